/*
 * Shows a list of NewListItem entries, each as a new horizontal LinearLayout holding one TextView
 * with the item's name. The item's pcode is stored as the TextView's tag.
 */
package com.solrelor.advertisement.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelor.advertisement.model.NewListItem;

import java.util.List;

public class ListItemAdapter extends BaseAdapter {
	private Context context;
	private List<NewListItem> myList;

	public ListItemAdapter(Context context, List<NewListItem> myList) {
		this.context = context;
		this.myList = myList;
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 此方法由系统调用以获取当前ListView的视图
	public View getView(int position, View convertView, ViewGroup parent) {

		NewListItem myListItem = myList.get(position);
		// A new row view is built on every call, and convertView is never reused.
		return new MyAdapterView(context, myListItem);
	}

	// 自定义一个视图，继承自LinearLayout类
	class MyAdapterView extends LinearLayout {
		public static final String LOG_TAG = "MyAdapterView";

		public MyAdapterView(Context context, NewListItem myListItem) {
			super(context);

			this.setOrientation(HORIZONTAL);
			// The text gets a fixed width of 200 pixels and its content height, with a 1-pixel
			// margin on each side.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					200, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(1, 1, 1, 1);// 设置Margin
			// 添加文本组件
			TextView textView = new TextView(context);
			textView.setPadding(10, 10, 10, 10);
			// Tagging the TextView with the pcode lets a click handler read the code back from the
			// view.
			textView.setTag(myListItem.getPcode());
			textView.setText(myListItem.getName());
			addView(textView, layoutParams);
		}
	}
}
