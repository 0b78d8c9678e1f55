package com.solrelor.advertisement.common;

import com.solrelor.advertisement.AdApplication;
import com.solrelor.advertisement.R;

/**
 * Maps the positions of the area and goods-type menus (R.array.bg_area / bg_goodsType) to ids and
 * names.
 */
public class PopmenuHelper {
	private static final PopmenuHelper instance = new PopmenuHelper();

	public static PopmenuHelper getInstance() {
		return instance;
	}

	private String[] array(int id) {
		return AdApplication.getInstance().getResources().getStringArray(id);
	}

	/**
	 * Area id of a bg_area position (position + 1); 0 when out of range.
	 */
	public int getAreaIndex(int position) {
		return position >= 0 && position < array(R.array.bg_area).length ? position + 1 : 0;
	}

	/**
	 * Name of a goods kind; "" when out of range.
	 */
	public String getGoodsType(int goodsKind) {
		String[] types = array(R.array.bg_goodsType);
		return goodsKind >= 0 && goodsKind < types.length ? types[goodsKind] : "";
	}
}
