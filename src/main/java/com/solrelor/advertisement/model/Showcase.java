/*
 * List item of one showcase post built from a JSON row: the constructor reads each key in order,
 * turns Type into 出售 or 求购, and turns CreateTime into friendly_time's text.
 */
package com.solrelor.advertisement.model;

import com.solrelor.advertisement.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品橱窗 list item.
 */
public class Showcase implements ID {
	/**
	 * The JSONObject constructor that ListDataAnalysis.addDatas looks up; a missing key stops
	 * filling at that point.
	 */
	public Showcase(JSONObject obj) {
		try {
			setId(obj.getString("Id"));
			setThumbnail(obj.getString("Thumbnail"));
			setProductIntro(obj.getString("ProductIntro"));
			// Type 0 is 出售, and any other number is 求购.
			setType(obj.getInt("Type") == 0 ? "出售" : "求购");
			setSpec(obj.getString("Spec"));
			// Amount and Price are read with getString, so numbers in the JSON arrive as their
			// text.
			setAmount(obj.getString("Amount"));
			setPrice(obj.getString("Price"));
			setUsrType(obj.getString("UsrType"));
			setCreateTime(Utils.friendly_time(obj.getString("CreateTime")));
		} catch (JSONException e) {
			// A missing key skips the remaining setters, so later fields such as CreateTime stay
			// null while the item is still returned.
			e.printStackTrace();
		}
	}

	private String Id, Thumbnail, ProductIntro, Type, Spec, Amount, Price, UsrType, CreateTime;

	@Override
	public String getId() { return Id; }
	public void setId(String id) { Id = id; }
	public String getThumbnail() { return Thumbnail; }
	public void setThumbnail(String thumbnail) { Thumbnail = thumbnail; }
	public String getProductIntro() { return ProductIntro; }
	public void setProductIntro(String productIntro) { ProductIntro = productIntro; }
	public String getType() { return Type; }
	public void setType(String type) { Type = type; }
	public String getSpec() { return Spec; }
	public void setSpec(String spec) { Spec = spec; }
	public String getAmount() { return Amount; }
	public void setAmount(String amount) { Amount = amount; }
	public String getPrice() { return Price; }
	public void setPrice(String price) { Price = price; }
	public String getUsrType() { return UsrType; }
	public void setUsrType(String usrType) { UsrType = usrType; }
	public String getCreateTime() { return CreateTime; }
	public void setCreateTime(String createTime) { CreateTime = createTime; }
}
