/*
 * Read-only item for one of the user's posts; it reads JSON with opt calls, so missing keys give
 * defaults instead of throwing.
 */
package com.solrelor.advertisement.model;

import com.solrelor.advertisement.common.Utils;

import org.json.JSONObject;

/**
 * One of the user's own posts (Info_MyList); Type 1 招聘, 2 招租, 3 尾货, 4 橱窗, 5 品牌.
 */
public class MessageList {
	private String Id, Title, StateStr, CreateTime;
	private boolean IsTop;
	private int Type;

	public MessageList(JSONObject obj) {
		Id = obj.optString("Id");
		Title = obj.optString("Title");
		StateStr = obj.optString("StateStr");
		CreateTime = Utils.friendly_time(obj.optString("CreateTime"));
		// optBoolean and optInt give false and 0 for absent or unparsable keys, so a missing Type
		// is 0, which matches none of the listed kinds.
		IsTop = obj.optBoolean("IsTop");
		Type = obj.optInt("Type");
	}

	public String getId() { return Id; }
	public String getTitle() { return Title; }
	public String getStateStr() { return StateStr; }
	public String getCreateTime() { return CreateTime; }
	public boolean getIsTop() { return IsTop; }
	public int getType() { return Type; }
}
