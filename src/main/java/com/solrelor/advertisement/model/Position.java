/*
 * Process-wide holder of the last location fix and its place names, shared through getInstance;
 * the browsing tests set the coordinates back to zero after each test.
 */
package com.solrelor.advertisement.model;

/**
 * The device's last location fix (0,0 until there is one) with its address and city.
 */
public class Position {
	/**
	 * Created once when the class loads, so every caller reads and writes the same fields.
	 */
	private static final Position instance = new Position();

	private double latitude;
	private double lontitude;
	private String addr = "";
	private String city_id = "";
	private String city_Name = "";

	public static Position getInstance() {
		return instance;
	}

	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLontitude() { return lontitude; }
	public void setLontitude(double lontitude) { this.lontitude = lontitude; }
	public String getAddr() { return addr; }
	public void setAddr(String addr) { this.addr = addr; }
	public String getCity_id() { return city_id; }
	public String getCity_Name() { return city_Name; }
	public void setCity_Name(String city_Name) { this.city_Name = city_Name; }
}
