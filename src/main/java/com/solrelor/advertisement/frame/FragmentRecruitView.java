/*
 * Shows one recruitment post in detail, fetched by its info id when the views are set up.
 * initViews binds the views and starts the detail request. On success it fills the text fields,
 * records the company name and contact number, attaches the phone listeners and sets up the
 * favorite control. The shared listener then dials the contact number from the phone and message
 * views, and starts map navigation to the displayed address.
 */
package com.solrelor.advertisement.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.base.BaseContentFragment;
import com.solrelor.advertisement.common.CollectType;
import com.solrelor.advertisement.common.FavoritesHelper;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.Navigation;
import com.solrelor.advertisement.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRecruitView extends BaseContentFragment {
	/**
	 * These are assigned in initViews and used in initEvents, so initViews has to run first or
	 * initEvents dereferences null.
	 */
	protected TextView dtdh, msdx;
	/**
	 * The full contact number from the response. It stays null until the detail load succeeds.
	 */
	protected String tel;
	/**
	 * The company name, passed to Helper.callPhone together with the number.
	 */
	private String mBrand;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_recruit_view, container,false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	protected void initViews() {
		msdx = (TextView) findViewById(R.id.tv_msdx);
		dtdh = (TextView) findViewById(R.id.tv_dtdh);
		// Created before the request so the response handler can call initFavorite once the post's
		// Id is known.
		FavoritesHelper favoritesHelper=new FavoritesHelper(context,findViewById(R.id.favorites),findViewById(R.id.sc),findViewById(R.id.iv_jb));
		setContentParment("岗位描述", 0);

		showLoadingDialog("加载中...");
		// 应用的请求队列
				RequestQueue requestQueue = HttpHelper.getQueue();
				// The post id from getInfoId() is appended to the Recruitment_Detail path and sent
				// as a POST with no body.
				JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Method.POST,
						HttpHelper.getUrl(HttpHelper.Recruitment_Detail + getInfoId()), (JSONObject) null,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								try {
									if (response.getInt("Successed") == 1) {
										JSONObject jsonObject=response.getJSONObject("Data");
										((TextView) findViewById(R.id.tv_title)).setText(jsonObject.getString("Title"));
										((TextView) findViewById(R.id.tv_wage)).setText(jsonObject.getString("Wage"));
										((TextView) findViewById(R.id.tv_day)).setText(Utils.friendly_time(jsonObject.getString("CreateTime")));
										((TextView) findViewById(R.id.tv_address)).setText(jsonObject.getString("Address"));
										((TextView) findViewById(R.id.tv_position)).setText(jsonObject.getString("Position"));
										((TextView) findViewById(R.id.tv_requirements)).setText(jsonObject.getString("Requirements"));
										mBrand=jsonObject.getString("CompanyName");
										((TextView) findViewById(R.id.tv_companyName)).setText(mBrand);
										((TextView) findViewById(R.id.tv_linkMan)).setText(jsonObject.getString("LinkMan"));
										// The base class is handed the whole Data object to
										// display the browse count.
										setBrowseCount(jsonObject);

										// The full number is kept in tel for dialing, while the
										// phone view shows it through Helper.getHideTel.
										tel =jsonObject.getString("ContactNumber");
										// These three views get the listener only at this point,
										// so they do nothing until the detail has loaded.
										findViewById(R.id.tv_phone).setOnClickListener(listener);
										findViewById(R.id.tv_connect).setOnClickListener(listener);
										findViewById(R.id.ll_tel1).setOnClickListener(listener);
										((TextView) findViewById(R.id.tv_phone)).setText(Helper.getHideTel(tel));
										favoritesHelper.initFavorite(jsonObject.getInt("Id"),CollectType.Recruitment);
										dismissLoadingDialog();							
									} else {
										showShortToast(response.getString("Message"));
									}
								} catch (JSONException e) {
									showShortToast(e.getMessage());
								}
								// The dialog is dismissed on every path, including a failed
								// Successed check and a parse error.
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
		msdx.setOnClickListener(listener);
		dtdh.setOnClickListener(listener);
	}
	private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_tel1:
			case R.id.tv_phone:
			case R.id.tv_connect:
			case R.id.tv_msdx:
				Helper.callPhone(context, tel,mBrand);
				break;
			case R.id.tv_dtdh:// 地图导航
				// The address is taken from the displayed text view, so it is whatever the last
				// successful load put there.
				String address=((TextView)findViewById(R.id.tv_address)).getText().toString();
				Navigation navigation=new Navigation(context);
				navigation.startNavigation(address);
				break;
			
			
			}
		}
	};
}
