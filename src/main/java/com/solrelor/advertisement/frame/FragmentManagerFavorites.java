/*
 * Shows the user's favourites. Each Data entry becomes a NewListItem from TypeId and Title, and
 * its Type picks the detail fragment from VIEWS, which is opened with TypeId.
 */
package com.solrelor.advertisement.frame;

import android.widget.BaseAdapter;

import com.solrelor.advertisement.adapter.ListItemAdapter;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.model.NewListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注: the user's favourites; a row opens its detail by CollectType.
 */
public class FragmentManagerFavorites extends BaseManagerList {
	/**
	 * Indexed by the favourite's Type, 0 to 4; e.g. Type 3 opens FragmentPoopView. Any other value
	 * registers null, so that row opens nothing.
	 */
	private static final Class<?>[] VIEWS = {FragmentRecruitView.class, FragmentMarketView.class,
			FragmentWarehouseView.class, FragmentPoopView.class, FragmentShowcaseView.class};

	public FragmentManagerFavorites() {
		super("我的关注", HttpHelper.Favourites_List);
	}

	@Override
	protected BaseAdapter rows(JSONArray data) throws JSONException {
		ArrayList<NewListItem> items = new ArrayList<NewListItem>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject jsonObject = data.getJSONObject(i);
			items.add(new NewListItem(jsonObject.getString("TypeId"), jsonObject.getString("Title")));
			int type = jsonObject.getInt("Type");
			add(jsonObject.getString("TypeId"), type >= 0 && type < VIEWS.length ? VIEWS[type] : null);
		}
		return new ListItemAdapter(context, items);
	}
}
