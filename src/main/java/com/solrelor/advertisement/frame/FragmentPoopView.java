/*
 * Tail-goods detail: fill maps Data to the brand, the type with its goods kind, the price, the
 * count with the standard, and the content.
 */
package com.solrelor.advertisement.frame;

import com.solrelor.advertisement.common.CollectType;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.PopmenuHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 尾货详情
 */
public class FragmentPoopView extends BaseInfoView {
	public FragmentPoopView() {
		super("尾货详情", HttpHelper.TailGoods_Detail, CollectType.TailGoods);
	}

	@Override
	protected String[] fill(JSONObject o) throws JSONException {
		// GoodsKind goes through PopmenuHelper.getGoodsType, so a kind outside bg_goodsType shows
		// an empty name.
		return new String[]{o.getString("Brand"),
				type(o, "出售", "求购") + "　品类：" + PopmenuHelper.getInstance().getGoodsType(o.getInt("GoodsKind")),
				"价格：" + o.getString("Price"), "数量：" + o.getString("Count") + "　规格：" + o.getString("Standard"),
				o.getString("Content")};
	}
}
