/*
 * Shows one company's detail page. initViews sets the title, shows a loading dialog, adds a map
 * fragment and sends a GET for the company whose id comes from getInfoId. The response fills the
 * text fields, geocodes the address on the map, masks both phone numbers and builds an image
 * carousel from up to six head image URLs. One shared click listener calls either number, starts
 * navigation to the geocoded point, opens the micro web link, and expands or collapses the intro.
 * ContactNumber, ContactPhone, url and mBrand are set only when the response arrives, and the
 * listener reads them from there.
 */
package com.solrelor.advertisement.frame;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.solrelor.advertisement.adapter.ViewPagerAdapter;
import com.solrelor.advertisement.base.BaseContentFragment;
import com.solrelor.advertisement.common.FavoritesHelper;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.ImageHelper;
import com.solrelor.advertisement.common.Navigation;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 企业信息
 * 
 */
public class FragmentCompanyView extends BaseContentFragment {
	/**
	 * 当进入这个View的时候 创建这个view 返回显示
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_company_view,
				container, false);
	}

	protected TextView dtdh;
	protected TextView msdx;
	protected TextView microWeb;
	protected String Address;
	protected String ContactNumber;
	protected String url;
	private ImageHelper imageHelper;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Turns the literal text "null" into the placeholder 敬请期待; any other string, including an
	 * empty one, is returned unchanged.
	 */
	private String getNotNullString(String s)
	{
		return "null".equals(s) ? "敬请期待":s;
	}
	
	@Override
	protected void initViews() {
		setContentParment("企业信息", 0);
		showLoadingDialog("加载中...");
		Helper.setHeight(findViewById(R.id.usHeight),0.35);
		msdx = (TextView) findViewById(R.id.tv_msdx);
		dtdh = (TextView) findViewById(R.id.tv_dtdh);
		microWeb = (TextView) findViewById(R.id.tv_microweb);
		tv_cpIntro = (TextView) findViewById(R.id.tv_cpIntro);
		tv_more = (TextView) findViewById(R.id.tv_more);
		
		imageHelper = new ImageHelper(context);

		msdx.setText("给企业致电");
		dtdh.setText("到这里去");
		new FavoritesHelper(context,findViewById(R.id.favorites));
		mapFragment = new FragmentBaiduMap();
		// The map fragment must be added before the request is sent, because the response calls
		// its geocode and the navigation tap reads its position and address.
		getFragmentManager().beginTransaction().add(R.id.map, mapFragment, "map_fragment").commit();
		
		RequestQueue requestQueue = HttpHelper.getQueue();

		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.GET,
				HttpHelper.getUrl(HttpHelper.Company_GetCompany + getInfoId()),
				(JSONObject) null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getInt("Successed") == 1) {
								
								JSONObject jsonObject = response
										.getJSONObject("Data");
								ContactNumber = jsonObject
										.getString("ContactNumber");
								// ContactPhone is a second number, dialled separately from
								// ContactNumber by the tv_ContactPhone and ll_tel2 taps.
								ContactPhone = jsonObject
										.getString("Phone");
								
								Address = jsonObject.getString("Address");
								mapFragment.geocode(Address);
								url = jsonObject.getString("MicroWeb");
								((TextView) findViewById(R.id.tv_Address))
										.setText(Address);

								TextView tv_tel = (TextView) findViewById(R.id.tv_ContactNumber);
								// The label shows the number as returned by Helper.getHideTel,
								// while a tap dials the full ContactNumber field.
								tv_tel.setText(Helper
										.getHideTel(ContactNumber));
								// The phone views get their listener only here, once both numbers
								// exist.
								tv_tel.setOnClickListener(listener);
								
								TextView tv_phone = (TextView) findViewById(R.id.tv_ContactPhone);
								tv_phone.setText(Helper
										.getHideTel(ContactPhone));
								tv_phone.setOnClickListener(listener);

								findViewById(R.id.ll_tel1)
								.setOnClickListener(listener);
								findViewById(R.id.ll_tel2)
								.setOnClickListener(listener);

								mBrand = jsonObject.getString("Brand");
								((TextView) findViewById(R.id.tv_Brand))
										.setText(mBrand);
								((TextView) findViewById(R.id.tv_Name))
										.setText(jsonObject.getString("Name"));
								((TextView) findViewById(R.id.tv_LinkMan))
										.setText(jsonObject.getString("LinkMan"));
								((TextView) findViewById(R.id.tv_introduce))
										.setText(getNotNullString(jsonObject.getString("Content")));
								
								tv_cpIntro.setText(getNotNullString(jsonObject.getString("Intro")));
								// Posted so that setShowMore runs after the TextView has laid out
								// the new text; before layout, getLineCount would not reflect it.
								tv_cpIntro.post(new Runnable() {
									
									@Override
									public void run() {
										setShowMore();
										
									}
								});

								((TextView) findViewById(R.id.tv_spec))
								.setText(getNotNullString(jsonObject.getString("Spec")));
								
								ViewPager viewPager = (ViewPager) findViewById(R.id.vpHeadImage);

								// Reads up to six keys: HeadImageUrl, then HeadImageUrl2 to
								// HeadImageUrl6, up to the first empty, missing or null one. i is
								// the 1-based image position.
								for (int i = 1; i <= 6; i++) {
									String t_url;
									if (i == 1) {
										t_url = jsonObject.isNull("HeadImageUrl") ? "" : jsonObject.getString("HeadImageUrl");
									} else {
										t_url = jsonObject.isNull("HeadImageUrl" + i) ? "" : jsonObject.getString("HeadImageUrl" + i);
									}
									if (!Helper.isNotEmpty(t_url))
									{
										break;
									}
									addListItem(t_url);
									setImage(t_url,i);
								}
								// The adapter is set after the loop, so it receives every page
								// that setImage added; with no image keys the carousel is empty.
								viewPager.setAdapter(new ViewPagerAdapter(lists));
								CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
								circlePageIndicator.setViewPager(viewPager);
								// 选中轮播第一个
								viewPager.setCurrentItem(0);
								
								dismissLoadingDialog();
							} else {

								showShortToast(response.getString("Message"));
							}
						} catch (JSONException e) {
							showShortToast(e.getMessage());
						}
						// Runs on every path through the response, including a failure Message or
						// a JSON parse error.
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

	/**
	 * Carousel pages, one per image URL the loop accepts, handed to ViewPagerAdapter.
	 */
	protected List<View> lists = new ArrayList<View>();

	protected void addListItem(String t_url) {
		if (Helper.isNotEmpty(t_url)) {
			if (t_url.indexOf("http://") != -1) {
				list.add(t_url);
			}
		}

	}

	/**
	 * selectIndex is the 1-based position from the loop; the viewer takes it 0-based. It is final
	 * so the click listener can capture it.
	 */
	protected void setImage(String t_url,final int selectIndex) {
		// Each page inflates the ad layout, loads the URL into its image view stretched with
		// FIT_XY, and joins lists in loop order.
		View page = inflater.inflate(R.layout.frame_main_ad, null);
		ImageView imageView = (ImageView) page.findViewById(R.id.imageView1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		new ImageHelper(context).setImage(imageView, t_url);
		lists.add(page);
		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Converts to 0-based: for the third image, selectIndex is 3 and index 2 is
				// passed.
				Helper.startViewPageActivity(context, selectIndex - 1,list);			
			}
		
		}														);
		
	}

	/**
	 * 事件对象
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_microweb:
				showShortToast("如需开通请转到个人中心联系我们！");
				break;
			case R.id.ivHeadImage:
				Uri uri;
			    Intent intent;
			    try {
			    	// Opens the MicroWeb URL from the response. Any exception, such as url still
			    	// being null or no app handling the link, is ignored.
			    	uri = Uri.parse(url);
				    intent = new Intent(Intent.ACTION_VIEW, uri);
				    startActivity(intent);
			    } catch (Exception e) {
			    	
			    }
				break;
			case R.id.tv_dtdh:
				Navigation navigation = new Navigation(context);
				// Uses the point and address that the map fragment resolved from the geocoded
				// company address.
				navigation.startNavigation(mapFragment.getLatLng(),mapFragment.getAddress());
				break;
			case R.id.tv_msdx:
			case R.id.tv_ContactNumber:
			case R.id.ll_tel1:
			case R.id.tv_connect:
				Helper.callPhone(context, ContactNumber,mBrand);
				break;
			case R.id.tv_ContactPhone:
			case R.id.ll_tel2:
			case R.id.tv_connectPhone:
				Helper.callPhone(context, ContactPhone,mBrand);
				break;
			case R.id.tv_more:
				// m_state 0 means collapsed. A tap raises the cap to 1000 lines and labels the
				// button 收起; the next tap restores DEFAULT_MAX_LINE_COUNT + 1, that is 3 lines,
				// and the label 更多.
				if (m_state == 0)
				{
					m_state = 1;
					tv_cpIntro.setMaxLines(1000);
					tv_more.setText("收起");
				}
				else
				{
					m_state = 0;
					tv_cpIntro.setMaxLines(DEFAULT_MAX_LINE_COUNT + 1);
					tv_more.setText("更多");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initEvents() {
		msdx.setOnClickListener(listener);
		dtdh.setOnClickListener(listener);
		microWeb.setOnClickListener(listener);
		tv_more.setOnClickListener(listener);
	}
	private FragmentBaiduMap mapFragment;
	private TextView tv_cpIntro;
	private String mBrand;
	private int m_state = 0;
	private TextView tv_more;
	private static final int DEFAULT_MAX_LINE_COUNT = 2;
	private String ContactPhone;
	private ArrayList<String> list = new ArrayList<String>();
	
	private void setShowMore()
	{
		// An intro of at most 2 lines needs no toggle, so the button is hidden and the cap set to
		// 3; a longer intro shows the button and leaves the line cap unchanged.
		if (tv_cpIntro.getLineCount() <= DEFAULT_MAX_LINE_COUNT)
		{
			tv_more.setVisibility(View.GONE);
			tv_cpIntro.setMaxLines(DEFAULT_MAX_LINE_COUNT + 1);
		}
		else
		{
			tv_more.setVisibility(View.VISIBLE);
		}
	}
	
}
