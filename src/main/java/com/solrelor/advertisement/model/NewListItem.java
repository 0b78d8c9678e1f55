package com.solrelor.advertisement.model;

/**
 * A named row keeping an id (pcode).
 */
public class NewListItem {
	private String pcode;
	private String name;

	public NewListItem(String pcode, String name) {
		this.pcode = pcode;
		this.name = name;
	}

	public String getPcode() { return pcode; }
	public String getName() { return name; }
}
