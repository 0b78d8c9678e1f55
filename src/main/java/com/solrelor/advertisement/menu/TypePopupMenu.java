/*
 * Builds a drop-down below the given view as soon as it is constructed, and lays the options out
 * in rows of five with a one-pixel separator after each row. The option strings come from the
 * goods-type array when the helper's type is TAILGOODS, and from the area array otherwise. Tapping
 * an option passes its index to the helper and then dismisses the window. The back key and outside
 * touches also dismiss it. The constructor calls helper.showMenu, and every dismissal reaches
 * helper.closeMenu through the dismiss listener.
 */
package com.solrelor.advertisement.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.L;
import com.solrelor.advertisement.common.TapHelper;

public class TypePopupMenu {

	/**
	 * Number of options per row. With 12 options, rows hold 5, 5 and 2.
	 */
	private final int OneLineCount = 5;
	private PopupWindow mWindow;
	private View mContentView;
	TapHelper mHelper;

	public TypePopupMenu(View view, TapHelper helper) {
		mHelper = helper;
		mContentView = initItems(view);
		// The final true makes the window focusable so key events reach the content view.
		mWindow = new PopupWindow(mContentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		mWindow.setTouchable(true);
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		mWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				helper.closeMenu();
			}
		});
		mContentView.setFocusableInTouchMode(true);
		mContentView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flg = false;
				// Only the back key is consumed, and only while the window is showing. Other keys
				// return false so they pass on.
				if (keyCode == KeyEvent.KEYCODE_BACK && mWindow.isShowing()) {
					mWindow.dismiss();
					flg = true;
				}
				return flg;
			}
		});

		// PopupWindow relies on a background drawable for outside touches to dismiss it on older
		// platform versions, so an empty one is set.
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		mWindow.showAsDropDown(view);
		helper.showMenu();
	}

	private View initItems(View view) {

		// Views are built with the application context rather than the view's own context.
		Context context = view.getContext().getApplicationContext();
		LinearLayout layoutV = new LinearLayout(context);
		layoutV.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutV.setBackgroundColor(Color.WHITE);
		layoutV.setLayoutParams(params1);

		String[] item;
		if (mHelper.getType()==TapHelper.TAILGOODS) {
			item=context.getResources().getStringArray(R.array.bg_goodsType);
		} else {
			item=context.getResources().getStringArray(R.array.bg_area);
		}
		
		LinearLayout layoutH = null;
		for (int i = 0; i < item.length; i++) {
			L.d("Menu", item[i]);
			// A new row starts at i = 0, 5, 10 and so on. Because i starts at 0, a row always
			// exists before the first option is added.
			if (i % OneLineCount == 0) {
				layoutH = new LinearLayout(context);
				layoutH.setOrientation(LinearLayout.HORIZONTAL);
				LayoutParams params2 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layoutH.setLayoutParams(params2);
				layoutV.addView(layoutH);
				View split=new View(context);
				LayoutParams viewParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Helper.getPX(1));
				split.setBackgroundResource(R.color.gray_bg);
				split.setLayoutParams(viewParams);
				layoutV.addView(split);
			}
			if (layoutH == null)
				continue;

			TextView text = new TextView(context);
			LayoutParams params3 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			int padding=Helper.getPX(5);
			params3.setMargins(padding, padding, padding,padding);
			text.setPadding(Helper.getPX(2),0, Helper.getPX(2),0);
			text.setLayoutParams(params3);
			text.setText(item[i]);
			// The index is copied into a final local so the click listener can capture it.
			final int index = i;
			text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHelper.selectIndex(index);
					mWindow.dismiss();
				}
			});
			// The option matching the helper's current selection gets the highlight background and
			// colour. Other options keep the defaults.
			if (mHelper.getSelectIndex()==i) {
				text.setBackgroundResource(R.drawable.setbar_bg);
				text.setTextColor(context.getResources().getColor(R.color.top));
			}
			layoutH.addView(text);
		}
		return layoutV;
	}

	public boolean isShowing() {
		return mWindow != null && mWindow.isShowing();
	}
}
