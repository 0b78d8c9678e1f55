/*
 * Lays out wholesale markets two to a row: each MarketList entry gives a left market (getMarket1)
 * and a right market (getMarket2). Each side gets a name, a head image and a tag holding the
 * market id. Its click listener comes from the FragmentMarket's listener field, which can read the
 * tag. When the right side cannot be filled, it is hidden.
 */
package com.solrelor.advertisement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.common.ImageHelper;
import com.solrelor.advertisement.frame.FragmentMarket;
import com.solrelor.advertisement.model.MarketList;

import java.util.ArrayList;

/**
 * 批发市场列表适配器
 * 
 * 
 */
public class MarketListAdapter extends BaseAdapter {
	/**
	 * The empty list is replaced by the constructor argument, so a null argument makes getCount
	 * throw.
	 */
	private ArrayList<MarketList> data = new ArrayList<MarketList>();
	private Context context;
	private ImageHelper imageHelper;
	private FragmentMarket fragmentMarket;

	public MarketListAdapter(FragmentMarket fragmentMarket, Context context, ArrayList<MarketList> list) {
		this.context = context;
		this.imageHelper = new ImageHelper(context);
		this.fragmentMarket = fragmentMarket;
		this.data = list;
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new item_market layout is inflated for every row.
		View view = LayoutInflater.from(context).inflate(R.layout.item_market, null);

		LinearLayout item1 = (LinearLayout) view.findViewById(R.id.item1);
		LinearLayout item2 = (LinearLayout) view.findViewById(R.id.item2);

		item1.setOnClickListener(this.fragmentMarket.listener);
		// The click handler tells the markets apart by this id tag, not by position.
		item1.setTag(this.data.get(position).getMarket1().getId());
		((TextView) view.findViewById(R.id.Name1)).setText(this.data.get(position).getMarket1().getName());
		imageHelper.setImage((ImageView) view.findViewById(R.id.ivHeadImage1), this.data.get(position).getMarket1().getHeadImageUrl());

		// Any exception while filling the right side, for example a null second market on a last
		// row with one market, ends the block. Because setTag runs first, a missing market fails
		// before a listener is attached.
		try {
			item2.setTag(this.data.get(position).getMarket2().getId());
			item2.setOnClickListener(this.fragmentMarket.listener);

			((TextView) view.findViewById(R.id.Name2)).setText(this.data.get(position).getMarket2().getName());

			imageHelper.setImage((ImageView) view.findViewById(R.id.ivHeadImage2), this.data.get(position).getMarket2().getHeadImageUrl());

		} catch (Exception e) {
			// INVISIBLE hides the right slot but keeps its space in the layout.
			view.findViewById(R.id.item2).setVisibility(View.INVISIBLE);
		}

		return view;
	}
}
