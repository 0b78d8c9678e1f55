/*
 * Shows the market list as rows of two markets. initViews sets up the tab helper, the
 * pull-to-refresh list and its adapter over the shared data list, and opens a loading dialog.
 * loadDate posts to the area-specific market list URL and, on success, pairs the returned entries
 * into MarketList rows, appends them to data and refreshes the adapter. Taps on either cell of a
 * row go through listener, which opens FragmentMarketView.
 */
package com.solrelor.advertisement.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.adapter.MarketListAdapter;
import com.solrelor.advertisement.base.BaseContentListFragment;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.TapHelper;
import com.solrelor.advertisement.model.Market;
import com.solrelor.advertisement.model.MarketList;
import com.solrelor.advertisement.view.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMarket extends BaseContentListFragment<MarketList> implements
		AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_market, container, false);
	}

	@Override
	public void loadDate() {
		RequestQueue requestQueue = HttpHelper.getQueue();

		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
				getAreaUrl(HttpHelper.Market_List), (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Only a Successed value of 1 counts as success. A missing key throws
							// JSONException, which shows the exception text and calls loadFailed.
							if (response.getInt("Successed") == 1) {
								JSONArray jsonArray = response.getJSONObject(
										"Data").getJSONArray("List");
								if (jsonArray.length() == 0) {
                                    showShortToast("没有更多数据");
								}
								// each row holds two markets
								for (int i = 0; i < jsonArray.length(); i++) {
									MarketList marketList=new MarketList();

									Market temp=new Market();
									temp.setId(jsonArray.getJSONObject(i).getString("Id"));
									temp.setName(jsonArray.getJSONObject(i).getString("Name"));
									temp.setHeadImageUrl(jsonArray.getJSONObject(i).getString("ListImageUrl"));
									temp.setApart(Helper.getApart(jsonArray.getJSONObject(i)));
									marketList.market1=temp;
									// The extra i++ takes the second entry of the pair, and the
									// loop's own increment moves on to the next pair. For 5
									// entries the rows are (0,1), (2,3) and (4, none).
									i++;
									// With an odd count the last getJSONObject(i) throws and the
									// catch swallows it, so market2 keeps whatever default
									// MarketList gives it.
									try {
									temp=new Market();
									temp.setId(jsonArray.getJSONObject(i).getString("Id"));
									temp.setName(jsonArray.getJSONObject(i).getString("Name"));
									temp.setHeadImageUrl(jsonArray.getJSONObject(i).getString("ListImageUrl"));
									temp.setApart(Helper.getApart(jsonArray.getJSONObject(i)));
									marketList.market2=temp;
									}
									catch (Exception e){}
									// Rows are appended rather than replacing earlier ones.
									data.add(marketList);
								}
								adapter.notifyDataSetChanged();
								// A failure flag or parse error goes through loadFailed instead.
								// stopRefresh below runs for every response that reaches the listener.
								shoplist.stopLoadMore();
                                dismissLoadingDialog();
							} else {
                                showShortToast(response.getString("Message"));
                                loadFailed();
							}
						} catch (JSONException e) {
                            showShortToast(e.getMessage());
                            loadFailed();
						}
						shoplist.stopRefresh();
                        dismissLoadingDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
                        loadFailed();
                        dismissLoadingDialog();
					}
				});
		requestQueue.add(jsonRequest);
	}

	@Override
	protected void initViews() {
		mTapHelper = new TapHelper(context, this, TapHelper.TMARKET);
		shoplist = (XListView) findViewById(R.id.listView);
		shoplist.setPullLoadEnable(true);
		shoplist.setPullRefreshEnable(true);
		// Refresh and load-more callbacks come back to this fragment, so its type must be an
		// XListView listener through the base class.
		shoplist.setXListViewListener(this);
		setContentParment("市场分布", 0);
        // The dialog stays up until a response or error handler dismisses it.
        showLoadingDialog("加载中...");

        adapter=new MarketListAdapter(this,context,data);
		shoplist.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	/**
	 * Handles taps on either cell of a row. The view's tag is converted to a string and passed
	 * when opening FragmentMarketView, so a view with no tag throws NullPointerException here.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item1:	
			case R.id.item2:
				Helper.startContentActivity(context,
						FragmentMarketView.class, v.getTag().toString());
				break;
			}
		}
	};
}
