package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.solrelor.advertisement.model.UserInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JsonObjectRequest that sends the logged-in user's token as the "Token" header. It is not
 * retried, so a post is never sent twice.
 */
public class JsonObjectRequestToken extends JsonObjectRequest {
	private final Context context;

	public JsonObjectRequestToken(Context context, int method, String url, JSONObject jsonRequest,
			Listener<JSONObject> listener, ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
		this.context = context.getApplicationContext();
		setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
		headers.put("Token", UserInfo.getInstance(context).getToken());
		return headers;
	}
}
