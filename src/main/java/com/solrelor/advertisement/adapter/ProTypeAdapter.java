/*
 * Lists product types using two row layouts. Top-level types, whose parent id equals
 * Helper.TopTypeString, get a line layout with an icon and a browse count. All other types get a
 * compact layout that shows an icon only for VIP types. Every row uses the fragment's shared click
 * listener and carries the type's info id as its tag.
 */
package com.solrelor.advertisement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.ImageHelper;
import com.solrelor.advertisement.frame.FragmentProType;
import com.solrelor.advertisement.model.Type;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

public class ProTypeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ImageHelper imageHelper;
	private ArrayList<Type> list;
	private Context context;
	/**
	 * Holds only the type of the row most recently built, because getView overwrites it on each
	 * call.
	 */
	private Type type;
	private FragmentProType fragmentProType;

	public ProTypeAdapter(FragmentProType fragmentProType, Context context, ArrayList<Type> list) {
		mInflater = LayoutInflater.from(context);
		this.fragmentProType = fragmentProType;
		this.imageHelper = new ImageHelper(context);
		this.list = list;
		this.context = context;
	}

	public int getCount() {
		// A null or empty list both give zero rows.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		type = list.get(position);
		// getParid must not be null here, or equals throws.
		if (type.getParid().equals(Helper.TopTypeString)) {
			convertView = mInflater.inflate(R.layout.include_list_pro_type_item_line, null);

			SmartImageView icon = (SmartImageView) convertView.findViewById(R.id.typeicon);
			TextView name = (TextView) convertView.findViewById(R.id.typename);
			TextView BrowseNumber = (TextView) convertView.findViewById(R.id.count);

			// Sizes the icon area through Helper.setHeight with a factor of 0.2.
			Helper.setHeight(convertView.findViewById(R.id.typeicon_layout), 0.2);

			name.setText(type.getTypename());
			BrowseNumber.setText(type.getBrowseNumber());

			imageHelper.setImage(icon, type.getTypeiconurl());
			icon.setVisibility(View.VISIBLE);

			convertView.setOnClickListener(fragmentProType.listener);
			// The fragment's listener finds the chosen type by this info id tag.
			convertView.setTag(type.getInfoId());
		} else {
			convertView = mInflater.inflate(R.layout.include_list_pro_type_item, null);

			SmartImageView icon = (SmartImageView) convertView.findViewById(R.id.typeicon);
			TextView name = (TextView) convertView.findViewById(R.id.typename);
			LinearLayout typeicon_layout = (LinearLayout) convertView.findViewById(R.id.typeicon_layout);
			LinearLayout typeicon_layout_par = (LinearLayout) convertView.findViewById(R.id.typeicon_layout_par);
			name.setText(type.getTypename());
			if (type.getIsVip() == true) {
				imageHelper.setImage(icon, type.getTypeiconurl());
				icon.setVisibility(View.VISIBLE);
			} else {
				// Non-VIP rows shrink their parent to a fixed 120 pixels, remove the icon area
				// with GONE so it takes no space, and set the name to 14 sp.
				ViewGroup.LayoutParams lp = typeicon_layout_par.getLayoutParams();
				lp.height = 120;
				typeicon_layout_par.setLayoutParams(lp);
				typeicon_layout.setVisibility(View.GONE);
				name.setTextSize(14);
			}

			convertView.setOnClickListener(fragmentProType.listener);
			convertView.setTag(type.getInfoId());
		}
		return convertView;
	}
}
