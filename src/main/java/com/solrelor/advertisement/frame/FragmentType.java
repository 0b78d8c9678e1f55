/*
 * Shows product categories as a vertical column of tabs and the chosen category's content in a
 * frame beside them. onActivityCreated reads an optional "typeId" argument and starts a Volley
 * POST for the category list. The response fills toolsList and views at the same index i and gives
 * each tab view the id i, so a tap maps straight back to its category. toItem(int) swaps in a
 * fresh FragmentProType built from that category, highlights its tab and scrolls to it. A tap also
 * clears MainActivity's type id, while the selection made when the list first loads leaves it as
 * is.
 */
package com.solrelor.advertisement.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.solrelor.advertisement.MainActivity;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.SeachActivity;
import com.solrelor.advertisement.base.BaseFragment;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.model.Position;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品
 * 
 */
public class FragmentType extends BaseFragment {
	/**
	 * Category JSON objects in server order, appended in the response handler and read by index in
	 * getItem and toItem(String).
	 */
	private ArrayList<JSONObject> toolsList = new ArrayList<JSONObject>();
	/**
	 * Category Id to preselect, taken from the "typeId" argument; stays null when there are no
	 * arguments, which selects index 0.
	 */
	private String currentItem = null;// 当前位置
	private FrameLayout shop_pager;
	private ScrollView scrollView;
	private View mSearchBar;
	/**
	 * Tab views indexed like toolsList; null until the category response arrives, so every method
	 * that reads it runs only after that.
	 */
	private View[] views;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.frame_type, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getArguments() != null) {
			currentItem = getArguments().getString("typeId");
		}

		showToolsView();

	}

	/**
	 * Copies Name, Id, TopCompanyImageUrl and TopCompanyId of entry index into the arguments of a
	 * new FragmentProType. If a key is missing the JSONException is only printed, the keys set
	 * before it stay, and the fragment is still returned.
	 */
	public Fragment getItem(int index) {
		Fragment fragment = new FragmentProType();
		Bundle bundle = new Bundle();
		try {
			bundle.putString("typename", toolsList.get(index).getString("Name"));
			bundle.putString("id", toolsList.get(index).getString("Id"));
			bundle.putString("TopCompanyImageUrl", toolsList.get(index)
					.getString("TopCompanyImageUrl"));
			bundle.putString("TopCompanyId", toolsList.get(index)
					.getString("TopCompanyId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initViews() {
		scrollView = (ScrollView) findViewById(R.id.tools_scrlllview);
		shop_pager = (FrameLayout) findViewById(R.id.goods_pager);
		// 设置城市
		mSearchBar = findViewById(R.id.header_search);
		((TextView) mSearchBar.findViewById(R.id.textView_left))
		.setText(Position.getInstance().getCity_Name());
	}

	@Override
	protected void initEvents() {
		mSearchBar.findViewById(R.id.ll_constact_serach).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, SeachActivity.class);
						context.startActivity(intent);
					}
				});

	}

	/**
	 * 显示二级目录
	 */
	private void showToolsView() {

		RequestQueue requestQueue = HttpHelper.getQueue();
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
				Method.POST, HttpHelper.getUrl(HttpHelper.Category_List), (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Successed equal to 1 means success; any other value shows the
							// server's Message as a toast.
							if (response.getInt("Successed") == 1) {
								JSONArray jsonArray = response
										.getJSONArray("Data");
								LinearLayout toolsLayout = (LinearLayout) findViewById(R.id.tools);

								views = new View[jsonArray.length()];
								for (int i = 0; i < jsonArray.length(); i++) {
									toolsList.add(jsonArray.getJSONObject(i));

									View view = inflater.inflate(
											R.layout.item_b_top_nav_layout,
											null);
									view.setOnClickListener(toolsItemListener);
									TextView textView = (TextView) view
											.findViewById(R.id.text);
									// A "|" in the name becomes a line break, so "A|B" is shown on
									// two lines.
									textView.setText(jsonArray.getJSONObject(i)
											.getString("Name")
											.replace("|", "\n"));
									// The id equals the index, which toolsItemListener passes to
									// toItem(int).
									view.setId(i);
									views[i] = view;
									toolsLayout.addView(view);
								}
								// Tab 0 is highlighted first; toItem(String) finds no match when
								// no entry has that Id, and then this highlight is all that is
								// shown.
								changeTextColor(0);
								// 判断是否为空， 默认加载0 item
								if (currentItem != null) {
									toItem(currentItem);
								} else {
									toItem(0);
								}
							} else {
								showShortToast(response.getString("Message"));
							}
						} catch (JSONException e) {
							showShortToast(e.getMessage());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or parse failure is only logged; no tabs or fragment appear.
						Log.e("advertisement_debug", error.getMessage(), error);
					}
				});

		requestQueue.add(jsonRequest);

	}

	/**
	 * 切换产品画面Item
	 * 
	 * @param index
	 */
	private void setCurrentItem(int index) {
		// Uses the activity's fragment manager and replaces whatever is in goods_pager, so each
		// switch builds a new fragment instead of reusing one.
		FragmentManager manager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.goods_pager, getItem(index));
		transaction.commit();
	}

	/**
	 * 根据ID，进入当前内容
	 * 
	 * @param id
	 * @throws JSONException
	 */
	public void toItem(String id) throws JSONException {
		// Linear scan comparing each entry's Id string; the first match wins and later duplicates
		// are ignored.
		for (int index = 0; index < toolsList.size(); index++) {
			if (toolsList.get(index).getString("Id").equals(id)) {
				toItem(index);
				break;
			}
		}
	}

	public void toItem(int index) {
		setCurrentItem(index);
		changeTextColor(index);
		changeTextLocation(index);

	}

	/**
	 * 将MainActivity中的类型ID 改为 null
	 */
	private void setMainTypeId() {
		((MainActivity) getActivity()).setTypeId(null);
	}

	/**
	 * 设置item 字体颜色
	 */
	private void changeTextColor(int id) {
		// Every tab except the selected one goes back to the normal background and black text, so
		// exactly one tab looks selected.
		for (int i = 0; i < views.length; i++) {
			if (i != id) {
				views[i].setBackgroundResource(R.drawable.t_nav_border_normal);
				((TextView) views[i].findViewById(R.id.text))
						.setTextColor(getResources().getColor(R.color.black));

			}
		}
		views[id].setBackgroundResource(R.drawable.t_nav_border_selected);
		((TextView) views[id].findViewById(R.id.text)).setTextColor(getResources().getColor(R.color.top));

	}

	private View.OnClickListener toolsItemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The view id is the tab's index.
			toItem(v.getId());
			// Only user taps clear the type id.
			setMainTypeId();
		}
	};

	/**
	 * 根据点击位置滚动到对应item
	 * 
	 * @param clickPosition
	 */
	private void changeTextLocation(int clickPosition) {

		// Scrolls so the selected tab's top edge sits at the top of the scroll view, as far as the
		// scroll range allows.
		scrollView.smoothScrollTo(0, views[clickPosition].getTop());
	}

}
