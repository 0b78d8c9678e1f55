package com.solrelor.advertisement.common;

import org.json.JSONObject;

/**
 * One row of a detail's CommentList; AddTime is kept as the server's text.
 */
public class Comment {
	private String usrName, content, addTime, headUrl;

	public Comment(JSONObject obj) {
		usrName = obj.optString("UserName");
		content = obj.optString("Msg");
		addTime = obj.optString("AddTime");
		headUrl = obj.optString("HeadUrl");
	}

	public String getUsrName() { return usrName; }
	public String getContent() { return content; }
	public String getAddTime() { return addTime; }
	public String getHeadUrl() { return headUrl; }
}
