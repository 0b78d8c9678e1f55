/*
 * Base detail fragment. A subclass gives a title, a detail path and a collect type, and implements
 * fill to turn the Data object into the five texts of FIELDS. initViews posts to path +
 * getInfoId() and fills those texts plus the date, address, contact, masked phone and image. It
 * stores name, address and tel for the click handlers, then sets the browse count, the favourite
 * state and the comments. The response callback uses favoritesHelper, which initEvents creates
 * together with the phone, tel-row and map click bindings.
 */
package com.solrelor.advertisement.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.base.BaseContentFragment;
import com.solrelor.advertisement.common.FavoritesHelper;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.ImageHelper;
import com.solrelor.advertisement.common.Navigation;
import com.solrelor.advertisement.common.TapHelper;
import com.solrelor.advertisement.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail page of a rent, tail-goods or showcase post loaded by getInfoId(), with favourite, report,
 * call, navigation and comments. initViews only reloads, so onUpdate wires nothing twice.
 */
public abstract class BaseInfoView extends BaseContentFragment {
	/**
	 * fill's array is written to these views by index, so fill must return at least five strings
	 * in exactly this order.
	 */
	private static final int[] FIELDS = {R.id.tv_title, R.id.tv_info1, R.id.tv_info2, R.id.tv_info3, R.id.tv_detail};
	private final String title, path;
	private final int type;
	private FavoritesHelper favoritesHelper;
	/**
	 * Set only by a successful load; tel stays null until then, and the click listener checks for
	 * that.
	 */
	protected String tel, name, address;

	protected BaseInfoView(String title, String path, int type) {
		this.title = title;
		this.path = path;
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_info_view, container, false);
	}

	/**
	 * The texts of tv_title, tv_info1, tv_info2, tv_info3 and tv_detail.
	 */
	protected abstract String[] fill(JSONObject jsonObject) throws JSONException;

	/**
	 * Type 0 gives type0 and any other value gives type1; e.g. Type 1 with 出售 and 求购 gives 类型：求购.
	 */
	protected static String type(JSONObject jsonObject, String type0, String type1) throws JSONException {
		return "类型：" + (jsonObject.getInt("Type") == 0 ? type0 : type1);
	}

	@Override
	protected void initViews() {
		setContentParment(title, 0);
		showLoadingDialog("加载中...");
		RequestQueue requestQueue = HttpHelper.getQueue();
		// The info id is appended to the path and the body is an empty JSON object. Unlike the
		// posting and manager requests, this one is a plain JsonObjectRequest.
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
				HttpHelper.getUrl(path + getInfoId()), new JSONObject(),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getInt("Successed") == 1) {
								JSONObject jsonObject = response.getJSONObject("Data");
								String[] texts = fill(jsonObject);
								for (int i = 0; i < FIELDS.length; i++) {
									((TextView) findViewById(FIELDS[i])).setText(texts[i]);
								}
								// The title text also serves as the name passed to
								// Helper.callPhone.
								name = texts[0];
								address = jsonObject.getString("Address");
								((TextView) findViewById(R.id.tv_day)).setText(Utils.friendly_time(jsonObject.getString("CreateTime")));
								((TextView) findViewById(R.id.tv_address)).setText("地址：" + address);
								((TextView) findViewById(R.id.tv_linkMan)).setText("联系人：" + jsonObject.getString("LinkMan"));
								// The full number is kept for dialling, while tv_phone shows the
								// version returned by Helper.getHideTel.
								tel = jsonObject.getString("ContactNumber");
								((TextView) findViewById(R.id.tv_phone)).setText(Helper.getHideTel(tel));
								new ImageHelper(context).setImage((ImageView) findViewById(R.id.ivHeadImage), jsonObject.getString("Img1"));
								setBrowseCount(jsonObject);
								// The favourite controls are bound only once the server's Id is
								// known.
								favoritesHelper.initFavorite(jsonObject.getInt("Id"), type);
								setComments(response);
							} else {
								showShortToast(response.getString("Message"));
							}
						} catch (JSONException e) {
							// A missing or mistyped field stops filling at that point, so later
							// views keep their old text and the exception message is toasted.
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
		favoritesHelper = new FavoritesHelper(context, findViewById(R.id.favorites), findViewById(R.id.sc), findViewById(R.id.iv_jb));
		findViewById(R.id.tv_phone).setOnClickListener(listener);
		findViewById(R.id.ll_tel1).setOnClickListener(listener);
		findViewById(R.id.tv_dtdh).setOnClickListener(listener);
		// Comment input is handed to TapHelper with this page's collect type.
		TapHelper.setCommentListener(context, this, type);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// tel and address come with the detail; before it there is nothing to call or find.
			if (tel == null) return;
			// tv_dtdh starts navigation from the address text; tv_phone and ll_tel1 both reach
			// default and dial tel.
			switch (v.getId()) {
			case R.id.tv_dtdh:// 地图导航
				new Navigation(context).startNavigation(address);
				break;
			default:
				Helper.callPhone(context, tel, name);
				break;
			}
		}
	};
}
