/*
 * Draws the local brand rows below the shared ad header of AdAdapter. Each row is a new
 * item_localbrand layout filled from one LocalBrand.
 */
package com.solrelor.advertisement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.frame.ListDataAnalysis;
import com.solrelor.advertisement.model.LocalBrand;

/**
 * 当地品牌适配器
 * 
 */
public class LocalBrandListAdapter extends AdAdapter<LocalBrand> {
	public LocalBrandListAdapter(Context context, ListDataAnalysis<LocalBrand> analysis) {
		super(context, analysis);
	}

	@Override
	protected View getCustomView(LocalBrand data, View convertView) {
		// Each call inflates a new layout instead of reusing the passed view.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_localbrand, null);
		ImageView ivHeadImageUrl = (ImageView) convertView.findViewById(R.id.ivHeadImage);
		// Loads the thumbnail into the head image through the shared ImageHelper.
		imageHelper.setImage(ivHeadImageUrl, data.getThumbnail());
		((TextView) convertView.findViewById(R.id.tv_Brand)).setText(data.getBrand());
		((TextView) convertView.findViewById(R.id.tv_msgType)).setText("【" + data.getType() + "】");
		((TextView) convertView.findViewById(R.id.tv_Type)).setText("品牌：" + data.getBrand());
		((TextView) convertView.findViewById(R.id.tv_Count)).setText("主营产品：" + data.getProduct());
		((TextView) convertView.findViewById(R.id.tv_Price)).setText("规格：" +data.getProductSpec());
		((TextView) convertView.findViewById(R.id.tv_createTime)).setText(data.getCreateTime());
		((TextView) convertView.findViewById(R.id.tv_gtype)).setText(data.getProduct());
		return convertView;
	}
}
