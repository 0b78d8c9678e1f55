/*
 * Holds one advertisement record built from a JSON object: the constructor copies six keys (Id,
 * Name, ImageUrl, TargetId, Type, AreaId) into fields, which the getters and setters then expose.
 */
package com.solrelor.advertisement.frame;

import org.json.JSONException;
import org.json.JSONObject;

public class AD {
	private int Id;
	private String Name;
	private String ImageUrl;
	private int TargetId;
	private int Type;
	private int AreaId;
	
	public AD(JSONObject obj){
		// Keys are read in this order. The first missing or mistyped key throws, the trace is
		// printed, and that field and every field after it keep their defaults (0 or null).
		try {
			setId(obj.getInt("Id"));
			setName(obj.getString("Name"));
			setImageUrl(obj.getString("ImageUrl"));
			setTargetId(obj.getInt("TargetId"));
			setType(obj.getInt("Type"));
			setAreaId(obj.getInt("AreaId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public int getTargetId() {
		return TargetId;
	}
	public void setTargetId(int targetId) {
		TargetId = targetId;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public int getAreaId() {
		return AreaId;
	}
	public void setAreaId(int areaId) {
		AreaId = areaId;
	}
}
