/*
 * Serializable holder for an upload's load URL, put URL and integer type, so it can travel through
 * Java serialization.
 */
package com.solrelor.advertisement.model;

import java.io.Serializable;

public class UploadInfo implements Serializable {
	private String LoadUrl;
	private String PutUrl;
	private int Type;

	public String getPutUrl() {
		return PutUrl;
	}

	public void setPutUrl(String putUrl) {
		PutUrl = putUrl;
	}

	public String getLoadUrl() {
		return LoadUrl;
	}

	public void setLoadUrl(String loadUrl) {
		LoadUrl = loadUrl;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
}
