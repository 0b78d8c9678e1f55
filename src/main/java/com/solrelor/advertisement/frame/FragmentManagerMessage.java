/*
 * Shows the user's own posts: each Data entry is parsed into a MessageList, and its type selects
 * the detail class from VIEWS, which is opened with the post id.
 */
package com.solrelor.advertisement.frame;

import android.widget.BaseAdapter;

import com.solrelor.advertisement.adapter.MessageListAdapter;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.model.MessageList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 已发布信息: the user's posts; a row opens its detail by Type (5, local brand, has none).
 */
public class FragmentManagerMessage extends BaseManagerList {
	/**
	 * Index 0 is null and the guard needs type > 0, so types 0, 5 and negatives register null;
	 * e.g. type 2 opens FragmentWarehouseView.
	 */
	private static final Class<?>[] VIEWS = {null, FragmentRecruitView.class, FragmentWarehouseView.class,
			FragmentPoopView.class, FragmentShowcaseView.class};

	public FragmentManagerMessage() {
		super("已发布信息", HttpHelper.Info_MyList);
	}

	@Override
	protected BaseAdapter rows(JSONArray data) throws JSONException {
		ArrayList<MessageList> messageLists = new ArrayList<MessageList>();
		for (int i = 0; i < data.length(); i++) {
			MessageList messageList = new MessageList(data.getJSONObject(i));
			messageLists.add(messageList);
			int type = messageList.getType();
			add(messageList.getId(), type > 0 && type < VIEWS.length ? VIEWS[type] : null);
		}
		return new MessageListAdapter(context, messageLists);
	}
}
