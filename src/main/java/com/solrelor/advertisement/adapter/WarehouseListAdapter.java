/*
 * Draws warehouse rental rows below the shared ad header of AdAdapter. Each Warehouse fills a new
 * item_warehouse layout with a thumbnail, title, address, price and creation time.
 */
package com.solrelor.advertisement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.frame.ListDataAnalysis;
import com.solrelor.advertisement.model.Warehouse;

/**
 * 仓库仓租适配器
 * 
 */
public class WarehouseListAdapter extends AdAdapter<Warehouse> {
	public WarehouseListAdapter(Context context, ListDataAnalysis<Warehouse> analysis) {
		super(context, analysis);
	}

	@Override
	protected View getCustomView(Warehouse data, View convertView) {
		convertView = LayoutInflater.from(context).inflate(R.layout.item_warehouse, null);
		// This layout names its image view ivHeadImageUrl, unlike the ivHeadImage used by the
		// other adapters.
		ImageView ivHeadImageUrl = (ImageView) convertView.findViewById(R.id.ivHeadImageUrl);
		imageHelper.setImage(ivHeadImageUrl, data.getThumbnail());
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(data.getTitle());
		((TextView) convertView.findViewById(R.id.tvAddress)).setText("地址：" + data.getAddress());
		((TextView) convertView.findViewById(R.id.tvPrice)).setText("价格：" + data.getPrice());
		((TextView) convertView.findViewById(R.id.tv_createTime)).setText(data.getCreateTime());
		return convertView;
	}
}
