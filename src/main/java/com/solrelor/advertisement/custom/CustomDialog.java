/*
 * Collects a title, a message and two button texts with their listeners in a Builder. create()
 * then hands them to CustomAlertDialog: the title and message are joined with a newline into one
 * text. Each button click is wrapped so that the DialogInterface listener receives the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.solrelor.advertisement.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds a CustomAlertDialog (dialog_yes_no): title and message in tv_title, the buttons call their
 * listeners with BUTTON_POSITIVE / BUTTON_NEGATIVE.
 */
public class CustomDialog {

	public static class Builder {
		private final Context context;
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positive, negative;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) { this.title = title; return this; }
		public Builder setMessage(String message) { this.message = message; return this; }
		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text; positive = listener; return this;
		}
		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text; negative = listener; return this;
		}

		/**
		 * The dialog, already shown: CustomAlertDialog lays out its content when it is shown.
		 */
		public CustomAlertDialog create() {
			// A title or message that was never set appears as the text "null", since string
			// concatenation turns null into it.
			CustomAlertDialog dialog = CustomAlertDialog.create(context, title + "\n" + message);
			dialog.setOkButton(positiveText, click(dialog, positive, DialogInterface.BUTTON_POSITIVE));
			dialog.setCancleButton(negativeText, click(dialog, negative, DialogInterface.BUTTON_NEGATIVE));
			return dialog;
		}

		/**
		 * Adapts a View click to the DialogInterface callback. The listener is captured when
		 * create() runs, so setting another one on the Builder afterwards does not change a dialog
		 * that already exists.
		 */
		private static View.OnClickListener click(final CustomAlertDialog dialog,
				final DialogInterface.OnClickListener listener, final int which) {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			};
		}
	}
}
