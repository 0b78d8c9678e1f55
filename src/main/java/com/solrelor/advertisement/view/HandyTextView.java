/*
 * TextView subclass that adds nothing of its own; its three constructors pass straight to
 * TextView, so the view can be made in code or inflated from XML.
 */
package com.solrelor.advertisement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView of the app's toast (common_toast).
 */
public class HandyTextView extends TextView {

	public HandyTextView(Context context) {
		super(context);
	}

	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HandyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
