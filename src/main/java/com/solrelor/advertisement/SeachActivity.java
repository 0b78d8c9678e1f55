/*
 * Searches companies by the typed keyword and lists them; tapping a row opens ContentActivity with
 * FragmentCompanyView and that row's pcode. search() URL-encodes the trimmed keyword into the
 * Company_Search path and GETs it, then rebuilds the shared items list, which the adapter reads in
 * place. New results therefore replace the old ones rather than being appended.
 */
package com.solrelor.advertisement;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrelor.advertisement.adapter.ListItemAdapter;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.frame.FragmentCompanyView;
import com.solrelor.advertisement.model.NewListItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Company search by name or brand; a result row opens the company page.
 */
public class SeachActivity extends Activity {
	private EditText etKeyword;
	/**
	 * The adapter holds this same list, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<NewListItem> items = new ArrayList<NewListItem>();
	private ListItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = getLayoutInflater().inflate(R.layout.activity_search, null);
		setContentView(root);
		Helper.setTitle(root, "搜索", true);
		etKeyword = (EditText) findViewById(R.id.et_keyword);
		adapter = new ListItemAdapter(this, items);
		ListView list = (ListView) findViewById(R.id.lv_result);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Helper.startContentActivity(SeachActivity.this, FragmentCompanyView.class, items.get(position).getPcode());
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
	}

	private void search() {
		String url;
		try {
			// Encoding keeps spaces and non-ASCII text valid in the query; for example, a space
			// becomes '+'. An empty keyword is still sent.
			url = HttpHelper.getUrl(HttpHelper.Company_Search + URLEncoder.encode(Helper.getText(etKeyword), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return;
		}
		HttpHelper.getQueue().add(new JsonObjectRequest(Request.Method.GET, url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Any Successed other than 1 shows the server's message and leaves the
							// previous results in place.
							if (response.getInt("Successed") != 1) {
								toast(response.getString("Message"));
								return;
							}
							JSONArray data = response.getJSONArray("Data");
							// A row lacking Id or Name stops the loop and jumps to the catch
							// before notifyDataSetChanged runs.
							items.clear();
							for (int i = 0; i < data.length(); i++) {
								JSONObject row = data.getJSONObject(i);
								items.add(new NewListItem(row.getString("Id"), row.getString("Name")));
							}
							adapter.notifyDataSetChanged();
							// An empty Data array clears the list and tells the user nothing was
							// found.
							if (items.isEmpty()) {
								toast("没有找到相关企业");
							}
						} catch (JSONException e) {
							toast(e.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						toast("网络错误，请稍后再试");
					}
				}));
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
