package com.solrelor.advertisement.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog: a spinner with a message.
 */
public class HelloProgersssDialog extends ProgressDialog {

	public HelloProgersssDialog(Context context) {
		super(context);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Sets the message and shows the dialog if it is not showing yet.
	 */
	public void showWithText(String text) {
		setMessage(text);
		if (!isShowing()) {
			show();
		}
	}
}
