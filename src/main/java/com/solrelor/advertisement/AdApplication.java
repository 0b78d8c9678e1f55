package com.solrelor.advertisement;

import android.app.Application;

/**
 * The application; gives code without a Context (HttpHelper, PopmenuHelper) the app-wide one.
 */
public class AdApplication extends Application {
	private static AdApplication instance;

	public static AdApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
