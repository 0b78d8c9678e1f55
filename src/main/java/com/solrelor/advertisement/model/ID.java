/*
 * Gives list models such as Poop and Recruit a common way to expose their string identifier.
 */
package com.solrelor.advertisement.model;

public interface ID {
	String getId();
}
