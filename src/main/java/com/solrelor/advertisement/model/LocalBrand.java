/*
 * List item of one local brand post, built directly from a JSON row; Type becomes its label and
 * CreateTime becomes friendly_time's text, and getId serves the ID interface.
 */
package com.solrelor.advertisement.model;

import com.solrelor.advertisement.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当地品牌 list item.
 */
public class LocalBrand implements ID {
	/**
	 * The JSONObject constructor that ListDataAnalysis.addDatas looks up; a missing key stops
	 * filling at that point.
	 */
	public LocalBrand(JSONObject obj) {
		try {
			setId(obj.getString("Id"));
			setThumbnail(obj.getString("Thumbnail"));
			setBrand(obj.getString("Brand"));
			// Type 0 becomes 品牌招商 and every other number becomes 品牌需求.
			setType(obj.getInt("Type") == 0 ? "品牌招商" : "品牌需求");
			setProduct(obj.getString("Product"));
			setProductSpec(obj.getString("ProductSpec"));
			// CreateTime keeps friendly_time's text, not the raw server value.
			setCreateTime(Utils.friendly_time(obj.getString("CreateTime")));
		} catch (JSONException e) {
			// On a JSONException the fields already set keep their values and the rest stay null,
			// and the object is still built.
			e.printStackTrace();
		}
	}

	private String Id, Thumbnail, Brand, Type, Product, ProductSpec, CreateTime;

	@Override
	public String getId() { return Id; }
	public void setId(String id) { Id = id; }
	public String getThumbnail() { return Thumbnail; }
	public void setThumbnail(String thumbnail) { Thumbnail = thumbnail; }
	public String getBrand() { return Brand; }
	public void setBrand(String brand) { Brand = brand; }
	public String getType() { return Type; }
	public void setType(String type) { Type = type; }
	public String getProduct() { return Product; }
	public void setProduct(String product) { Product = product; }
	public String getProductSpec() { return ProductSpec; }
	public void setProductSpec(String productSpec) { ProductSpec = productSpec; }
	public String getCreateTime() { return CreateTime; }
	public void setCreateTime(String createTime) { CreateTime = createTime; }
}
