/*
 * Contract for models that fill their own fields from a JSON object after construction.
 */
package com.solrelor.advertisement.model;

import org.json.JSONObject;

public interface JSONValue {
	/**
	 * 通过json字符串 给实体属性赋值
	 * */
	void setValuesByJson(JSONObject json);
}
