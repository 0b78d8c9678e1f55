/*
 * Runs a row of filter tabs in the host activity for a content list fragment. The constructor
 * finds four tab layouts and gives them one shared click listener, and setTapType relabels or
 * hides tabs for the module type before clicking the starting tab in code. A click on a new tab
 * resets every tab, highlights the chosen one, writes a filter code into baseContentFragment.type,
 * then clears and reloads its data. A repeat click on the selected tab opens a TypePopupMenu
 * instead, and showMenu, closeMenu and selectIndex serve that menu.
 */
package com.solrelor.advertisement.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelor.advertisement.LoginActivity;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.base.BaseContentFragment;
import com.solrelor.advertisement.base.BaseContentListFragment;
import com.solrelor.advertisement.dialog.CommentDialog;
import com.solrelor.advertisement.menu.TypePopupMenu;
import com.solrelor.advertisement.model.UserInfo;

import java.util.HashMap;

/**
 * TapHelper,小标签帮助类
 * 
 */
public class TapHelper {

	/**
	 * One of the six constants below; it picks the tab labels, whether arrows show and the code
	 * sent for tap_near.
	 */
	private int mTapType;// 类型
	/**
	 * Set through selectIndex; -1 means none and is restored whenever a different tab is clicked.
	 */
	private int mSelectIndex = -1;
	/**
	 * Layout id of the selected tab, -1 before any click; compared with v.getId() by unboxing and
	 * used by showMenu and closeMenu to find the layout.
	 */
	private Integer mSelectedTap = -1; // 选中小标签的ID
	private BaseContentListFragment baseContentFragment;
	private Activity activity;
	private HashMap<Integer, RelativeLayout> mLayouts;
	private Context context;
	/**
	 * Id of the strip added by showMenu, so initTap and closeMenu can find and remove it.
	 */
	private int Image_ID = 0xcd;
	public static final int Recruitment = 0;// 招聘
	public static final int TMARKET = 1;// 市场
	public static final int Rent = 2;// 租赁
	public static final int TAILGOODS = 3;// 急售
	public static final int TLOCALBRAND = 4;//品牌
	public static final int TSHOWCASE =5;//橱窗

	public TapHelper(Context context, BaseContentListFragment baseContentFragment) {
		this.context = context;
		// The context must be an Activity because the tabs are looked up in its view tree.
		this.activity = (Activity) context;
		this.baseContentFragment = baseContentFragment;
		mLayouts = new HashMap<Integer, RelativeLayout>();
		// Each tab is keyed by its own layout id, so the listener can match v.getId() against the
		// keys.
		mLayouts.put(R.id.tap_all, (RelativeLayout) activity.findViewById(R.id.tap_all));
		mLayouts.put(R.id.tap_near, (RelativeLayout) activity.findViewById(R.id.tap_near));
		mLayouts.put(R.id.tap_chushou, (RelativeLayout) activity.findViewById(R.id.tap_chushou));
		mLayouts.put(R.id.tap_sell, (RelativeLayout) activity.findViewById(R.id.tap_sell));
		for (Integer id : mLayouts.keySet()) {
			mLayouts.get(id).setOnClickListener(listener);
		}
	}

	public int getSelectIndex() {
		return mSelectIndex;
	}

	public TapHelper(Context context, BaseContentListFragment baseContentFragment,
			int type) {
		this(context, baseContentFragment);
		setTapType(type);
	}

	public void setTapType(int type) {
		this.mTapType = type;
		// Recruitment and TMARKET start on the all tab; Rent, TAILGOODS, TSHOWCASE and TLOCALBRAND
		// hide it, start on tap_chushou and rename two tabs. Any other value selects nothing, so
		// nothing loads.
		switch (type) {
		case Recruitment:
		case TMARKET:
			mLayouts.get(R.id.tap_all).performClick();
			break;
		case Rent:// 租赁
			mLayouts.get(R.id.tap_all).setVisibility(View.GONE);
			mLayouts.get(R.id.tap_chushou).setVisibility(View.VISIBLE);
			// performClick runs the listener at once, so selection and the first load happen
			// before these labels change.
			mLayouts.get(R.id.tap_chushou).performClick();
			((TextView) activity.findViewById(R.id.tap_chushou_text))
					.setText("转让");
			((TextView) activity.findViewById(R.id.tap_near_text))
					.setText("招租");
			break;
		case TAILGOODS:// 急售
		  case TSHOWCASE:
			mLayouts.get(R.id.tap_all).setVisibility(View.GONE);
			mLayouts.get(R.id.tap_chushou).setVisibility(View.VISIBLE);
			mLayouts.get(R.id.tap_chushou).performClick();
			((TextView) activity.findViewById(R.id.tap_chushou_text))
					.setText("出售");
			((TextView) activity.findViewById(R.id.tap_near_text))
					.setText("求购");
			break;
	    case TLOCALBRAND:
	    	mLayouts.get(R.id.tap_all).setVisibility(View.GONE);
			mLayouts.get(R.id.tap_chushou).setVisibility(View.VISIBLE);
			mLayouts.get(R.id.tap_chushou).performClick();
			((TextView) activity.findViewById(R.id.tap_chushou_text))
					.setText("品牌招商");
			((TextView) activity.findViewById(R.id.tap_near_text))
					.setText("品牌需求");
	    	break;
		default:
			
			break;
		}
		// Arrows show only for types up to TAILGOODS, the same gate the listener uses for the
		// popup menu; TLOCALBRAND and TSHOWCASE get none.
		if (mTapType <= TAILGOODS) {
			mLayouts.get(R.id.tap_all).findViewById(R.id.arrow_down)
					.setVisibility(View.VISIBLE);
			mLayouts.get(R.id.tap_near).findViewById(R.id.arrow_down)
					.setVisibility(View.VISIBLE);
			mLayouts.get(R.id.tap_chushou).findViewById(R.id.arrow_down)
					.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((TextView) activity.findViewById(R.id.tap_near_text))
					.setTextColor(activity.getResources().getColorStateList(R.color.text_huise)); // 招聘/招租/求购
			((TextView) activity.findViewById(R.id.tap_chushou_text))
					.setTextColor(activity.getResources().getColorStateList(R.color.text_huise));// 面试/转让/出售
			((TextView) activity.findViewById(R.id.tap_all_text))
					.setTextColor(activity.getResources().getColorStateList(R.color.text_huise));// 对应特定项目的全部
			// A click on the already selected tab returns here without reloading; the menu it may
			// open can later call selectIndex.
			if (mSelectedTap == v.getId()) {
				if (mTapType <= TAILGOODS && mSelectedTap != null) {
					new TypePopupMenu(v, TapHelper.this);
				}
				return;
			} else {
				mSelectIndex = -1;
				for (Integer id : mLayouts.keySet()) {
					RelativeLayout layout = mLayouts.get(id);
					// Every tab is reset first, then the clicked one gets the highlight line and
					// up arrow.
					initTap(layout); 
					if (v.getId() == id) {
						layout.findViewById(R.id.bottom_line)
								.setBackgroundResource(R.color.top);
						((ImageView) layout.findViewById(R.id.arrow_down))
								.setImageResource(R.drawable.jiantou_top);
					} else {
						if (v.getVisibility() != View.GONE) {
							layout.findViewById(R.id.bottom_line)
									.setBackgroundResource(R.color.gray_bg);
							((ImageView) layout.findViewById(R.id.arrow_down))
									.setImageResource(R.drawable.jiantou);
						}
					}
				}
			}
			mSelectedTap = v.getId();
			baseContentFragment.showLoadingDialog();
			// Codes: tap_all gives 1 and tap_chushou 3; tap_near gives 4 for Rent, TAILGOODS,
			// TLOCALBRAND and TSHOWCASE, else 2 (Rent plus tap_near sets 4). tap_sell has no case,
			// so it reloads with the previous code.
			switch (v.getId()) {
			case R.id.tap_all:// 全部
				baseContentFragment.type = 1;
				((TextView) activity.findViewById(R.id.tap_all_text))
						.setTextColor(activity.getResources().getColorStateList(R.color.top));
				break;
			case R.id.tap_near:// 附近
				if (mTapType==TSHOWCASE||mTapType==TLOCALBRAND||mTapType==Rent || mTapType==TAILGOODS) {
					baseContentFragment.type = 4;
					((TextView) activity.findViewById(R.id.tap_near_text))
					.setTextColor(activity.getResources().getColorStateList(R.color.top));
				}else {
				baseContentFragment.type = 2;
				((TextView) activity.findViewById(R.id.tap_near_text))
						.setTextColor(activity.getResources().getColorStateList(R.color.top));
				}
				break;
			case R.id.tap_chushou:// 出售
				baseContentFragment.type = 3;
				((TextView) activity.findViewById(R.id.tap_chushou_text))
						.setTextColor(activity.getResources().getColorStateList(R.color.top));
				break;
			default:
				break;
			}
			// The old list is cleared before loading with the code just written.
			baseContentFragment.clearDate();
			baseContentFragment.loadDate();
		}
	};

	private void initTap(RelativeLayout layout) {
		layout.removeViewInLayout(layout.findViewById(Image_ID));
		layout.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
		((ImageView) layout.findViewById(R.id.arrow_down))
				.setImageResource(R.drawable.jiantou);
	}

	/**
	 * Needs a selected tab, since mSelectedTap starts at -1. Each call adds a new strip, and
	 * closeMenu or initTap removes one by id, so calls should alternate.
	 */
	public void showMenu() {
		RelativeLayout layout = (RelativeLayout) activity
				.findViewById(mSelectedTap);
		layout.findViewById(R.id.bottom_line).setVisibility(View.GONE);
		ImageView image = new ImageView(context);
		image.setId(Image_ID);
		image.setBackgroundResource(R.drawable.hengtiao);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		image.setLayoutParams(layoutParams);
		layout.addView(image);
	}

	public void closeMenu() {
		RelativeLayout layout = (RelativeLayout) activity
				.findViewById(mSelectedTap);
		layout.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
		layout.removeViewInLayout(layout.findViewById(Image_ID));
	}

	// 评论
	public static void setCommentListener(final Context context,
			final BaseContentFragment fragment, final int type) {
		// Does nothing if the fragment has no tv_comment. Logged-in users get a CommentDialog,
		// which shows itself; others go to LoginActivity with request code 0.
		TextView comment = (TextView) fragment.findViewById(R.id.tv_comment);
		if (comment != null)
			comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (UserInfo.getInstance(context).isLogin()) {
						new CommentDialog(context, fragment, type);
					} else {
						Intent i = new Intent(context, LoginActivity.class);
						fragment.startActivityForResult(i, 0);
					}
				}
			});
	}

	/**
	 * The fragment refreshes after the index is stored and can read it back through
	 * getSelectIndex.
	 */
	public void selectIndex(int index) {
		this.mSelectIndex = index;
		baseContentFragment.onRefresh();
	}

	public int getType() {
		return mTapType;
	}

}
