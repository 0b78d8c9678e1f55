/*
 * Draws product showcase rows below the shared ad header of AdAdapter, inflating a new
 * item_showcase layout for each Showcase. The fields are filled with labelled spec, amount and
 * price, along with the intro, type, user type and creation time.
 */
package com.solrelor.advertisement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.frame.ListDataAnalysis;
import com.solrelor.advertisement.model.Showcase;

/**
 * 商品橱窗适配器
 * 
 * 
 */
public class ShowcaseListAdapter extends AdAdapter<Showcase> {
	public ShowcaseListAdapter(Context context, ListDataAnalysis<Showcase> analysis) {
		super(context, analysis);
	}

	@Override
	protected View getCustomView(Showcase data, View convertView) {
		// A new view is inflated on every call, so the passed view is not reused.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_showcase, null);
		ImageView ivHeadImageUrl = (ImageView) convertView.findViewById(R.id.ivHeadImage);
		imageHelper.setImage(ivHeadImageUrl, data.getThumbnail());
		((TextView) convertView.findViewById(R.id.tv_Brand)).setText(data.getProductIntro());
		((TextView) convertView.findViewById(R.id.tv_msgType)).setText("【" + data.getType() + "】");
		((TextView) convertView.findViewById(R.id.tv_Type)).setText("规格：" + data.getSpec());
		((TextView) convertView.findViewById(R.id.tv_Count)).setText("数量：" + data.getAmount());
		((TextView) convertView.findViewById(R.id.tv_Price)).setText("价格：" + data.getPrice());
		((TextView) convertView.findViewById(R.id.tv_type)).setText(data.getUsrType());
		((TextView) convertView.findViewById(R.id.tv_createTime)).setText(data.getCreateTime());
		return convertView;
	}
}
