/*
 * Represents one recruitment listing, built from a JSON object in its constructor. It copies the
 * wage, title, address and company strings, formats CreateTime with Utils.friendly_time and
 * derives Apart with Helper.getApart.
 */
package com.solrelor.advertisement.model;

import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Recruit implements ID {
	public Recruit(JSONObject obj) {
		// As with the other list models, the first missing key stops reading. The exception is
		// caught, so that field and all later ones stay null, yet the object is still built.
		try {
			setId(obj.getString("Id"));
			setWage(obj.getString("Wage"));
			setTitle(obj.getString("Title"));
			setAddress(obj.getString("Address"));
			setCompanyName(obj.getString("CompanyName"));
			setCreateTime(Utils.friendly_time(obj.getString("CreateTime")));
			setApart(Helper.getApart(obj));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String Wage;
	private String CompanyName;
	private String Title;
	private String Address;
	private String Id;
	private String CreateTime;

	private String Apart;

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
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

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getWage() {
		return Wage;
	}

	public void setWage(String wage) {
		Wage = wage;
	}

}
