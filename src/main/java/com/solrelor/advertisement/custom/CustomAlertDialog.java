/*
 * An AlertDialog with a custom yes/no layout: create() shows it, then swaps in dialog_yes_no with
 * the given title. The chainable button setters fill that layout's buttons, so they work only
 * after create.
 */
package com.solrelor.advertisement.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solrelor.advertisement.R;

public class CustomAlertDialog extends AlertDialog {

	public CustomAlertDialog(Context context) {
		super(context);
	}

	public static CustomAlertDialog create(Context context,String title) {
		CustomAlertDialog dialog=new CustomAlertDialog(context);
		// show() must come first, because the dialog installs its own content on its first show
		// and would overwrite a layout set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_yes_no);
		((TextView)window.findViewById(R.id.tv_title)).setText(title);
		return dialog;
	}
	
	public CustomAlertDialog setOkButton(String text,View.OnClickListener listener){
		TextView btn = (TextView)findViewById(R.id.btn_ok);
		btn.setText(text);
		btn.setOnClickListener(listener);
		return this;
	}
	
	public CustomAlertDialog setCancleButton(String text,View.OnClickListener listener){
		TextView btn = (TextView)findViewById(R.id.btn_cancel);
		btn.setText(text);
		btn.setOnClickListener(listener);
		return this;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}
	

}
