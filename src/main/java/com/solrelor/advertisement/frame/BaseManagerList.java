/*
 * Base list of the user's own records. A subclass gives the title and the list path, and
 * implements rows to build the adapter from the Data array. While building it, rows registers each
 * row's id and detail class through add, in adapter order. initViews posts an empty JSON body with
 * the token request, clears the old registrations and sets the new adapter. onItemClick looks up
 * the tapped position in those parallel lists.
 */
package com.solrelor.advertisement.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequestToken;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.base.BaseContentFragment;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own records (posts, favourites) posted for with the token into lv_list; a row opens
 * the detail kept for it by add(id, view), or nothing when that view is null.
 */
public abstract class BaseManagerList extends BaseContentFragment implements AdapterView.OnItemClickListener {
	private final String title, path;
	protected ListView lv_list;
	/**
	 * ids and views are parallel lists indexed by list position, so rows must call add exactly
	 * once per adapter row, in order.
	 */
	private ArrayList<String> ids = new ArrayList<String>();
	private ArrayList<Class<?>> views = new ArrayList<Class<?>>();

	protected BaseManagerList(String title, String path) {
		this.title = title;
		this.path = path;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_manager_list, container, false);
	}

	/**
	 * Builds the adapter of the Data rows, calling add for each row in order.
	 */
	protected abstract BaseAdapter rows(JSONArray data) throws JSONException;

	/**
	 * A null view marks a row without a detail page; it is still counted, so the positions of
	 * later rows stay aligned.
	 */
	protected void add(String id, Class<?> view) {
		ids.add(id);
		views.add(view);
	}

	@Override
	protected void initViews() {
		setContentParment(title, 0);
		lv_list = (ListView) findViewById(R.id.lv_list);
		showLoadingDialog("加载中...");
		RequestQueue requestQueue = HttpHelper.getQueue();
		JsonObjectRequestToken jsonRequest = new JsonObjectRequestToken(context, Method.POST,
				HttpHelper.getUrl(path), new JSONObject(), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getInt("Successed") == 1) {
								// Cleared only on success, just before rows refills them, so a
								// failed reload keeps the old list together with its mapping.
								ids.clear();
								views.clear();
								lv_list.setAdapter(rows(response.getJSONArray("Data")));
							} else {
								showShortToast(response.getString("Message"));
							}
						} catch (JSONException e) {
							showShortToast(e.getMessage());
						}
						dismissLoadingDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissLoadingDialog();
					}
				});
		requestQueue.add(jsonRequest);
	}

	@Override
	protected void initEvents() {
		lv_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows registered with a null class do nothing; the others start their detail with the
		// row's id.
		if (views.get(position) != null) {
			Helper.startContentActivity(context, views.get(position), ids.get(position));
		}
	}
}
