/*
 * Sends a POST whose body and content type both come from one MultipartEntity, so the parts added
 * through getMultiPartEntity are what goes out when the body is read. The answer bytes become a
 * UTF-8 string for the listener, and the headers are only those set with addHeader.
 */
package com.android.volley.toolbox;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs a MultipartEntity and delivers the answer text (UTF-8); errors go to no listener.
 */
public class MultipartRequest extends Request<String> {
	private final Response.Listener<String> listener;
	private final Map<String, String> headers = new HashMap<String, String>();
	private final MultipartEntity entity = new MultipartEntity();

	public MultipartRequest(String url, Response.Listener<String> listener) {
		super(Method.POST, url, null);
		this.listener = listener;
		setShouldCache(false);
		// A 20-second timeout with zero retries sends an upload once, and caching is off as well.
		setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	public MultipartEntity getMultiPartEntity() {
		return entity;
	}

	@Override
	public String getBodyContentType() {
		return entity.getContentType();
	}

	@Override
	public byte[] getBody() {
		return entity.getBody();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String text;
		try {
			text = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform charset if UTF-8 is not supported.
			text = new String(response.data);
		}
		return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		// With a null listener the answer is dropped.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
