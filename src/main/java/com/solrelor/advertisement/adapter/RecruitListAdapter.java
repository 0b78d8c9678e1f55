/*
 * Draws job posting rows below the shared ad header of AdAdapter, inflating a new item_recruit
 * layout for each Recruit. Each row shows the title, company and address, wage and creation time.
 */
package com.solrelor.advertisement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.frame.ListDataAnalysis;
import com.solrelor.advertisement.model.Recruit;

/**
 * 招聘适配器
 * 
 * 
 */
public class RecruitListAdapter extends AdAdapter<Recruit> {
	public RecruitListAdapter(Context context, ListDataAnalysis<Recruit> analysis) {
		super(context, analysis);
	}

	@Override
	protected View getCustomView(Recruit data, View convertView) {
		convertView = LayoutInflater.from(context).inflate(R.layout.item_recruit, null);
		RelativeLayout rlayout = (RelativeLayout) convertView.findViewById(R.id.rl_list);
		// The row layout is tagged with the posting id so a click handler can tell which posting
		// was chosen.
		rlayout.setTag(data.getId());
		((TextView) convertView.findViewById(R.id.tv_title)).setText(data.getTitle());
		((TextView) convertView.findViewById(R.id.tv_address)).setText(data.getCompanyName() + " - " + data.getAddress());
		((TextView) convertView.findViewById(R.id.tv_jiage)).setText(data.getWage());
		((TextView) convertView.findViewById(R.id.tv_createTime)).setText(data.getCreateTime());
		return convertView;
	}
}
