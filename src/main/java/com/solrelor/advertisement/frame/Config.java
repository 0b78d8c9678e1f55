/*
 * Pairs an integer id with a title string in public fields.
 */
package com.solrelor.advertisement.frame;

class Config {
	public Config(int _id, String _title){
		id = _id;
		title = _title;
	}
	public int id;
	public String title;
}
