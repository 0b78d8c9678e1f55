/*
 * Form that posts a transfer or rental listing: BaseInfoAdd gets the title, the Rent_Add endpoint,
 * two type labels and a JSON key and field label for each field, and extra adds the chosen area.
 */
package com.solrelor.advertisement.frame;

import android.widget.Spinner;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.PopmenuHelper;

import java.util.Map;

/**
 * 发布转让招租
 */
public class FragmentWarehouseAdd extends BaseInfoAdd {
	private Spinner mArea;

	public FragmentWarehouseAdd() {
		super("发布转让招租", HttpHelper.Rent_Add, "转让", "招租", "Title", "标题", "Address", "地址",
				"Price", "价格", "Area", "面积", "LinkMan", "联系人", "ContactNumber", "联系电话", "Content", "详细描述");
	}

	@Override
	protected void initViews() {
		super.initViews();
		mArea = spinner(R.id.spinner_area);
	}

	@Override
	protected void extra(Map<String, String> map) {
		// PopmenuHelper turns the spinner's position into an area id, which is sent as text under
		// AreaLv2Id.
		map.put("AreaLv2Id", "" + PopmenuHelper.getInstance().getAreaIndex(mArea.getSelectedItemPosition()));
	}
}
