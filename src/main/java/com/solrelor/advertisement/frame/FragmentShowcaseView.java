/*
 * Detail screen of one showcase post: BaseInfoView gets the title, the Showcase_Detail endpoint
 * and CollectType.Showcase, and fill turns the loaded JSON into display strings.
 */
package com.solrelor.advertisement.frame;

import com.solrelor.advertisement.common.CollectType;
import com.solrelor.advertisement.common.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展柜详情
 */
public class FragmentShowcaseView extends BaseInfoView {
	public FragmentShowcaseView() {
		super("展柜详情", HttpHelper.Showcase_Detail, CollectType.Showcase);
	}

	@Override
	protected String[] fill(JSONObject o) throws JSONException {
		// A missing key makes getString throw JSONException, and fill passes it on to its caller.
		return new String[]{o.getString("ProductIntro"), type(o, "出售", "求购") + "　" + o.getString("UsrType"),
				"价格：" + o.getString("Price"), "数量：" + o.getString("Amount") + "　规格：" + o.getString("Spec"), ""};
	}
}
