/*
 * Showcase posting form: two Type labels and eight editors, from product intro through to address,
 * with no extra values.
 */
package com.solrelor.advertisement.frame;

import com.solrelor.advertisement.common.HttpHelper;

/**
 * 发布展柜
 */
public class FragmentShowcaseAdd extends BaseInfoAdd {
	public FragmentShowcaseAdd() {
		super("发布展柜", HttpHelper.Showcase_Add, "出售", "求购", "ProductIntro", "产品介绍", "Spec", "规格",
				"Amount", "数量", "Price", "价格", "UsrType", "用户类型（如厂家）", "LinkMan", "联系人",
				"ContactNumber", "联系电话", "Address", "地址");
	}
}
