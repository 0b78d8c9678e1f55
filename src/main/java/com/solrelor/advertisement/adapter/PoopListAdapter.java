/*
 * Draws leftover-stock rows below the shared ad header of AdAdapter, inflating a new item_poop
 * layout for each Poop. Labels are prefixed in Chinese, and the goods kind code is turned into a
 * name.
 */
package com.solrelor.advertisement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.common.PopmenuHelper;
import com.solrelor.advertisement.frame.ListDataAnalysis;
import com.solrelor.advertisement.model.Poop;

/**
 * 尾货适配器
 * 
 * 
 */
public class PoopListAdapter extends AdAdapter<Poop> {
	public PoopListAdapter(Context context, ListDataAnalysis<Poop> analysis) {
		super(context, analysis);
	}

	@Override
	protected View getCustomView(Poop data, View convertView) {
		// Each call inflates a fresh layout, so nothing is kept from a recycled view.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_poop, null);
		ImageView ivHeadImageUrl = (ImageView) convertView.findViewById(R.id.ivHeadImage);
		imageHelper.setImage(ivHeadImageUrl, data.getThumbnail());
		((TextView) convertView.findViewById(R.id.tv_Brand)).setText(data.getBrand());
		((TextView) convertView.findViewById(R.id.tv_msgType)).setText("【" + data.getType() + "】");
		((TextView) convertView.findViewById(R.id.tv_Type)).setText("类型：" + data.getType());
		((TextView) convertView.findViewById(R.id.tv_Count)).setText("数量：" + data.getCount());
		((TextView) convertView.findViewById(R.id.tv_Price)).setText("价格：" + data.getPrice());
		((TextView) convertView.findViewById(R.id.tv_goodsType)).setText(PopmenuHelper.getInstance().getGoodsType(data.getGoodsKind()));
		((TextView) convertView.findViewById(R.id.tv_createTime)).setText(data.getCreateTime());
		return convertView;
	}
}
