package com.solrelor.advertisement.common;

import android.util.Log;

/**
 * Log shortcuts under the app's tag; a null message is logged as "null".
 */
public class L {
	public static final String TAG = "advertisement";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
