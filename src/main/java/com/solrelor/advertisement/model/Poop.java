/*
 * Represents one goods listing, filled from a JSON object in its constructor. Its single
 * JSONObject constructor is the form ListDataAnalysis looks up by reflection. Most keys are copied
 * as strings, but Type becomes a sale or wanted label, CreateTime is passed through
 * Utils.friendly_time, and Apart comes from Helper.getApart on the whole object.
 */
package com.solrelor.advertisement.model;

import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Poop implements ID {
	public Poop(JSONObject obj) {

		// Keys are read in order, and the first missing or mistyped key throws. The exception is
		// caught, so the object is still built with that field and every later one left unset. For
		// example, a missing "Brand" leaves Brand, Count, Type, CreateTime and Apart null and
		// GoodsKind 0.
		try {
			setId(obj.getString("Id"));
			// The "Img1" key is what fills the head image URL.
			setHeadImageUrl(obj.getString("Img1"));
			setThumbnail(obj.getString("Thumbnail"));
			setPrice(obj.getString("Price"));
			setBrand(obj.getString("Brand"));
			setCount(obj.getString("Count"));
			// Only 0 maps to the sale label. Any other integer maps to the wanted label.
			setType(obj.getInt("Type")==0?"出售":"求购");
			setCreateTime(Utils.friendly_time(obj.getString("CreateTime")));
			setApart(Helper.getApart(obj));
			setGoodsKind(obj.getInt("GoodsKind"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String HeadImageUrl;
	private String Thumbnail;
	private String Price;
	private String Brand;
	/**
	 * The constructor never fills Standard, so it stays null unless setStandard is called.
	 */
	private String Standard;
	private String Id;
	private String Count;
	private int GoodsKind;
	private String CreateTime;
	private String Type;

	private String Apart;

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getApart() {
		return Apart;
	}

	public void setApart(String apart) {
		Apart = apart;
	}

	@Override
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getBrand() {
		return Brand;
	}

	public void setBrand(String brand) {
		Brand = brand;
	}

	public String getHeadImageUrl() {
		return HeadImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		HeadImageUrl = headImageUrl;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public String getThumbnail() {
		return Thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}

	public int getGoodsKind() {
		return GoodsKind;
	}

	public void setGoodsKind(int goodsKind) {
		GoodsKind = goodsKind;
	}

	public String getStandard() {
		return Standard;
	}

	public void setStandard(String standard) {
		Standard = standard;
	}
}
