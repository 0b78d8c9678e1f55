/*
 * List item of one warehouse transfer or rental post, made from a JSON row; Type becomes its label
 * and CreateTime becomes friendly_time's text.
 */
package com.solrelor.advertisement.model;

import com.solrelor.advertisement.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仓库仓租 (Rent) list item.
 */
public class Warehouse implements ID {
	/**
	 * The JSONObject constructor that ListDataAnalysis.addDatas looks up; a missing key stops
	 * filling at that point.
	 */
	public Warehouse(JSONObject obj) {
		try {
			setId(obj.getString("Id"));
			setTitle(obj.getString("Title"));
			setAddress(obj.getString("Address"));
			setPrice(obj.getString("Price"));
			setThumbnail(obj.getString("Thumbnail"));
			// Type 0 is 转让 and any other number is 招租, the same labels that the detail and add
			// screens use.
			setType(obj.getInt("Type") == 0 ? "转让" : "招租");
			setCreateTime(Utils.friendly_time(obj.getString("CreateTime")));
		} catch (JSONException e) {
			// After a JSONException the fields read so far keep their values and the others stay
			// null.
			e.printStackTrace();
		}
	}

	private String Id, Title, Address, Price, Thumbnail, Type, CreateTime;

	@Override
	public String getId() { return Id; }
	public void setId(String id) { Id = id; }
	public String getTitle() { return Title; }
	public void setTitle(String title) { Title = title; }
	public String getAddress() { return Address; }
	public void setAddress(String address) { Address = address; }
	public String getPrice() { return Price; }
	public void setPrice(String price) { Price = price; }
	public String getThumbnail() { return Thumbnail; }
	public void setThumbnail(String thumbnail) { Thumbnail = thumbnail; }
	public String getType() { return Type; }
	public void setType(String type) { Type = type; }
	public String getCreateTime() { return CreateTime; }
	public void setCreateTime(String createTime) { CreateTime = createTime; }
}
