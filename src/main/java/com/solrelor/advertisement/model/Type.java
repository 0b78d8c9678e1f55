/*
 * Plain holder for one category entry: a numeric id, parent id, name, icon and logo URLs, an info
 * id, a VIP flag and a browse number. It has only the eight-argument constructor, so every
 * instance starts fully populated, though setters can change any field later.
 */
package com.solrelor.advertisement.model;

public class Type {
	
	private int id;
	private String parid;
	private String typename;
	private String typeiconurl;
	private int infoId;
	private String logourl;
	/**
	 * Boxed Boolean, so it can hold null, and getIsVip can return null.
	 */
	private Boolean isVip;
	private String BrowseNumber;
	
	
	
	public String getBrowseNumber() {
		return BrowseNumber;
	}
	public void setBrowseNumber(String browseNumber) {
		BrowseNumber = browseNumber;
	}
	public String getLogourl() {
		return logourl;
	}
	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}
	public String getParid() {
		return parid;
	}
	public void setParid(String parid) {
		this.parid = parid;
	}
	public Boolean getIsVip() {
		return isVip;
	}
	public void setIsVip(Boolean isVip) {
		this.isVip = isVip;
	}
	public int getInfoId() {
		return infoId;
	}
	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}
	/**
	 * The argument order differs from the field order: isVip comes before parid and logourl, and
	 * BrowseNumber is last. Callers must follow this order, because parid, logourl and
	 * BrowseNumber are all Strings and a swap still compiles.
	 */
	public Type(int id, String typename, String typeiconurl, int infoId,Boolean isVip,String parid,String logourl,String BrowseNumber) {
		super();
		this.id = id;
		this.parid = parid;
		this.typename = typename;
		this.typeiconurl = typeiconurl;
		this.infoId = infoId;
		this.logourl = logourl;
		this.isVip = isVip;
		this.BrowseNumber=BrowseNumber;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getTypeiconurl() {
		return typeiconurl;
	}
	public void setTypeiconurl(String typeiconurl) {
		this.typeiconurl = typeiconurl;
	}
}
