/*
 * Plain holder of a market's id, name, head image URL and Apart value, filled through its setters.
 */
package com.solrelor.advertisement.model;

/**
 * One market of the market list.
 */
public class Market {
	/**
	 * No constructor reads JSON here, so every field is null until its setter runs.
	 */
	private String Id, Name, HeadImageUrl, Apart;

	public String getId() { return Id; }
	public void setId(String id) { Id = id; }
	public String getName() { return Name; }
	public void setName(String name) { Name = name; }
	public String getHeadImageUrl() { return HeadImageUrl; }
	public void setHeadImageUrl(String headImageUrl) { HeadImageUrl = headImageUrl; }
	public String getApart() { return Apart; }
	public void setApart(String apart) { Apart = apart; }
}
