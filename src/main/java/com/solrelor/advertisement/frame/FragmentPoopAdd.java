/*
 * Tail-goods posting form with eight editors, the Type labels 出售 and 求购, and the extra GoodsKind
 * value.
 */
package com.solrelor.advertisement.frame;

import android.widget.Spinner;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.common.HttpHelper;

import java.util.Map;

/**
 * 发布尾货; GoodsKind is the position in bg_goodsType.
 */
public class FragmentPoopAdd extends BaseInfoAdd {
	private Spinner mGoodsType;

	public FragmentPoopAdd() {
		super("发布尾货", HttpHelper.TailGoods_Add, "出售", "求购", "Brand", "品牌", "Price", "价格",
				"Count", "数量", "Standard", "规格", "LinkMan", "联系人", "ContactNumber", "联系电话",
				"Address", "地址", "Content", "详细描述");
	}

	@Override
	protected void initViews() {
		super.initViews();
		// spinner_goodsType is hidden in the shared layout; spinner() shows it once
		// super.initViews has built the base form.
		mGoodsType = spinner(R.id.spinner_goodsType);
	}

	@Override
	protected void extra(Map<String, String> map) {
		// Sent as the selected position, e.g. the third entry sends "2";
		// PopmenuHelper.getGoodsType maps it back to the name.
		map.put("GoodsKind", "" + mGoodsType.getSelectedItemPosition());
	}
}
