package com.solrelor.advertisement.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.solrelor.advertisement.R;

/**
 * A CustomAlertDialog (dialog_yes_no) made by a Builder: title and message in tv_title, the
 * buttons call their listeners with BUTTON_POSITIVE / BUTTON_NEGATIVE.
 */
public class CustomDialog extends CustomAlertDialog {
	private final Builder builder;
	private boolean laidOut;

	private CustomDialog(Builder builder) {
		super(builder.context);
		this.builder = builder;
	}

	@Override
	public void show() {
		super.show();
		if (laidOut) {
			return;
		}
		laidOut = true;
		getWindow().setContentView(R.layout.dialog_yes_no);
		String text = builder.title == null ? "" : builder.title;
		if (builder.message != null) {
			text = text.length() == 0 ? builder.message : text + "\n" + builder.message;
		}
		((TextView) findViewById(R.id.tv_title)).setText(text);
		button(R.id.btn_ok, builder.positiveText, builder.positive, BUTTON_POSITIVE);
		button(R.id.btn_cancel, builder.negativeText, builder.negative, BUTTON_NEGATIVE);
	}

	private void button(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
		TextView btn = (TextView) findViewById(id);
		if (text != null) {
			btn.setText(text);
		}
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(CustomDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
	}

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
		 * The dialog, not shown yet.
		 */
		public CustomDialog create() {
			return new CustomDialog(this);
		}
	}
}
