/*
 * Local-brand posting form: Type 0 is 品牌招商 and 1 is 品牌需求, with editors for brand, product, spec,
 * contact and number.
 */
package com.solrelor.advertisement.frame;

import com.solrelor.advertisement.common.HttpHelper;

/**
 * 发布地方品牌
 */
public class FragmentLocalBrandAdd extends BaseInfoAdd {
	public FragmentLocalBrandAdd() {
		super("发布地方品牌", HttpHelper.LocalBrand_Add, "品牌招商", "品牌需求", "Brand", "品牌", "Product", "主营产品",
				"ProductSpec", "产品规格", "LinkMan", "联系人", "ContactNumber", "联系电话");
	}
}
