/*
 * Shows the user's messages, one new item_message layout per row. Each row shows a title, state
 * text and date, an optional pinned marker and a category label picked by the numeric type. The
 * message id is stored as the tag of the row's RelativeLayout.
 */
package com.solrelor.advertisement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.model.MessageList;

import java.util.ArrayList;

/**
 * 消息列表适配器
 * 
 * 
 */
public class MessageListAdapter extends BaseAdapter {
	private ArrayList<MessageList> data = new ArrayList<MessageList>();
	private Context context;

	public MessageListAdapter(Context context, ArrayList<MessageList> messageLists) {
		this.context = context;
		this.data = messageLists;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_message, null);
		RelativeLayout rlayout = (RelativeLayout) view.findViewById(R.id.rl_list);
		// A click handler on the row layout can recover the message id from this tag.
		rlayout.setTag(data.get(position).getId());
		((TextView) view.findViewById(R.id.tv_title)).setText(data.get(position).getTitle());
		((TextView) view.findViewById(R.id.tv_state)).setText(data.get(position).getStateStr());
		((TextView) view.findViewById(R.id.tv_date)).setText(data.get(position).getCreateTime());
		// The marker is only ever made visible here. Because every row is freshly inflated, rows
		// that are not pinned keep the layout's default visibility.
		if (data.get(position).getIsTop() == true)
			view.findViewById(R.id.tv_IsTop).setVisibility(View.VISIBLE);
		int type = data.get(position).getType();
		// Types 1, 2 and 3 map to recruitment, rental and leftover-stock labels. Any other value
		// leaves tv_type with the layout's default text.
		switch (type) {
		case 1:
			((TextView) view.findViewById(R.id.tv_type)).setText("招聘信息");
			break;
		case 2:
			((TextView) view.findViewById(R.id.tv_type)).setText("招租信息");
			break;
		case 3:
			((TextView) view.findViewById(R.id.tv_type)).setText("尾货信息");
			break;
		}
		return view;
	}
}
