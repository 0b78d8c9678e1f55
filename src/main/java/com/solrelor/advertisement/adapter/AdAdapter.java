/*
 * Builds list rows whose first position is an advertisement header and whose later positions are
 * the items of a ListDataAnalysis, each drawn by a subclass. Position 0 maps to getAds() and
 * position p maps to getLists().get(p - 1), so position 3 shows list index 2. getView sends the
 * header to getAdView, which fills a ViewFlipper with one clickable image per ad, and every other
 * row to getCustomView. While analysis is null the adapter reports no rows.
 */
package com.solrelor.advertisement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.ImageHelper;
import com.solrelor.advertisement.frame.AD;
import com.solrelor.advertisement.frame.FragmentCompanyView;
import com.solrelor.advertisement.frame.ListDataAnalysis;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

/**
 * 公告基础适配见<br>
 * 本类实现了供需列表的头部广告视图，具体内容由泛型子类实现
 */
public abstract class AdAdapter<T> extends BaseAdapter {
	protected Context context;
	protected ImageHelper imageHelper;
	protected ListDataAnalysis<T> analysis;

	public AdAdapter(Context context, ListDataAnalysis<T> analysis) {
		this.context = context;
		this.imageHelper = new ImageHelper(context);
		this.analysis = analysis;
	}

	public void setAnalysis(ListDataAnalysis<T> analysis) {
		this.analysis = analysis;
	}

	@Override
	public int getCount() {
		// The row total comes from getDataSize; the position mapping treats position 0 as the
		// header, so list items are reached at position minus one.
		return analysis == null ? 0 : analysis.getDataSize();
	}

	@Override
	public Object getItem(int position) {
		// With no analysis this returns the boxed Integer 0, not null.
		return analysis == null ? 0 : (position == 0 ? analysis.getAds()
				: analysis.getLists().get(position - 1));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Without analysis the recycled view is handed back unchanged.
		return analysis == null ? convertView : (position == 0 ? getAdView(convertView) : getCustomView(analysis.getLists().get(position - 1), convertView));
	}

	private View getAdView(View convertView) {
		// convertView is not reused, so each call inflates a new header whose flipper starts empty
		// and gains only this call's ad images.
		View adView = LayoutInflater.from(context).inflate(R.layout.item_ad, null);
		final ArrayList<AD> ads = analysis.getAds();
		for (int i = 0; i < ads.size(); i++) {
			final AD ad = ads.get(i);
			SmartImageView image = new SmartImageView(context, null, R.style.ad_image);
			imageHelper.setImage(image, ad.getImageUrl(), 1);
			// Looks up the same flipper on every pass, so images are added in the order of the ads
			// list.
			ViewFlipper viewFlipper = (ViewFlipper) adView.findViewById(R.id.vf_ad);
			viewFlipper.addView(image);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click opens the company content screen, passing the ad's target id as a
					// string; ad is final so the listener keeps its own ad.
					Helper.startContentActivity(context, FragmentCompanyView.class, String.valueOf(ad.getTargetId()));
				}
			});
		}
		return adView;
	}

	protected abstract View getCustomView(T t, View convertView);
}
