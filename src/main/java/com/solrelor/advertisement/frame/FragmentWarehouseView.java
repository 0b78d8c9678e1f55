/*
 * Detail screen of one transfer or rental post, loaded by BaseInfoView from Rent_Detail with
 * CollectType.Rent; fill maps the JSON to five strings.
 */
package com.solrelor.advertisement.frame;

import com.solrelor.advertisement.common.CollectType;
import com.solrelor.advertisement.common.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转让招租详情
 */
public class FragmentWarehouseView extends BaseInfoView {
	public FragmentWarehouseView() {
		super("转让招租", HttpHelper.Rent_Detail, CollectType.Rent);
	}

	@Override
	protected String[] fill(JSONObject o) throws JSONException {
		// The two type labels come in the same order as in FragmentWarehouseAdd.
		return new String[]{o.getString("Title"), type(o, "转让", "招租"), "价格：" + o.getString("Price"),
				"面积：" + o.getString("Area"), o.getString("Content")};
	}
}
