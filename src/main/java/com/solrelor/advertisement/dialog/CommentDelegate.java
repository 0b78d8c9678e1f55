/*
 * Callback contract: report that comments changed and supply the commented item's id.
 */
package com.solrelor.advertisement.dialog;

public interface CommentDelegate {
	
	public void onUpdate();
	
	public String getInfoId();
}
