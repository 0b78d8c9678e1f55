/*
 * Shows one market's detail page with its name, head image, brands, address, map and a favorites
 * control. initViews does all of the setup. It adds a FragmentBaiduMap to the map container and
 * then posts for the market's details, using the id from getInfoId. The response fills the views,
 * geocodes the address into the map fragment and starts the favorites state for that market id.
 * The top button later starts navigation to the location held by the map fragment, and initEvents
 * hides the send button.
 */
package com.solrelor.advertisement.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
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
import com.solrelor.advertisement.common.ImageHelper;
import com.solrelor.advertisement.common.L;
import com.solrelor.advertisement.common.Navigation;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMarketView extends BaseContentFragment {

    protected TextView msdx;
    protected ImageView ivHeadImage;
	protected LinearLayout layout_Brand;
	protected TextView tv_Address;

    private FragmentBaiduMap mapFragment;
    protected String tel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.frame_market_view, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initViews() {
        msdx = (TextView)findViewById(R.id.btnMsg);
        msdx.setText("导航到这里");
		setContentParment("市场信息", 0);

		// Passes a 0.3 ratio to Helper.setHeight for the header area.
		Helper.setHeight(findViewById(R.id.usHeight),0.3);
		ivHeadImage = (ImageView) findViewById(R.id.ivHeadImage);
		layout_Brand=(LinearLayout)findViewById(R.id.tv_Brand);
		tv_Address=(TextView)findViewById(R.id.tv_Address);

		// The helper is a local variable, but the response listener captures it so it can call
		// initFavorite once the market id is known.
		FavoritesHelper favoritesHelper=new FavoritesHelper(context,findViewById(R.id.favorites),findViewById(R.id.sc),findViewById(R.id.iv_jb));

        mapFragment = new FragmentBaiduMap();
        // commit() applies the transaction asynchronously. The map fragment is used only later, in
        // the response handler and in the navigation click.
        getFragmentManager().beginTransaction().add(R.id.map, mapFragment, "map_fragment").commit();

		RequestQueue requestQueue = HttpHelper.getQueue();
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
                HttpHelper.getUrl(HttpHelper.Market_Detail +getInfoId()), (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("Successed") == 1) {
                                JSONObject jsonObject = response.getJSONObject(
                                        "Data");
								setContentParment(
										jsonObject.getString("Name"), 0);
								new ImageHelper(context).setImage(ivHeadImage, jsonObject.getString("HeadImageUrl"));
								String temp=jsonObject.getString("Brands");
								if(temp!=null){
									// brands are '|'-separated, shown two per row
									String[] arr=temp.split("\\|");
									// j advances by two per row, once in the loop header and once
									// through arr[++j]. For A|B|C, the second arr[++j] throws
									// ArrayIndexOutOfBoundsException and the catch blanks the
									// second cell, which gives the rows (A,B) and (C, empty).
									for(int j=0;j<arr.length;j++){
										L.i("品牌："+arr[j]);
										View brand= LayoutInflater.from(context).inflate(R.layout.item_market_brand,null);
										((TextView)brand.findViewById(R.id.tv_Brand1)).setText(arr[j]);
										try {
											((TextView)brand.findViewById(R.id.tv_Brand2)).setText(arr[++j]);
										}
										catch (Exception e){
											((TextView)brand.findViewById(R.id.tv_Brand2)).setText("");
										}
										layout_Brand.addView(brand);
									}
								}
								tv_Address.setText(jsonObject.getString("Address"));

								setBrowseCount(jsonObject);
                                // The address is read back from the TextView that was just set, so
                                // the map geocodes the same text the user sees.
                                mapFragment.geocode(tv_Address.getText().toString());
                                // A missing Id throws JSONException. That skips this call and the
                                // dismissal just below, but the dismissal after the catch still
                                // runs.
                                favoritesHelper.initFavorite(jsonObject.getInt("Id"),CollectType.Market);

                                dismissLoadingDialog();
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
                // Network errors leave the views unchanged and only close the loading dialog.
                dismissLoadingDialog();
            }
        });
        requestQueue.add(jsonRequest);

    }

    @Override
    protected void initEvents() {
        // msdx is assigned in initViews, so this code depends on initViews having run first.
        msdx.setOnClickListener(listener);
		findViewById(R.id.btnSend).setVisibility(View.GONE);
    }


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnMsg:
                    Navigation navigation = new Navigation(context);
                    // The coordinates and address are read at click time. A click before the
                    // detail response arrives gets the map fragment's values from before geocode
                    // runs.
                    navigation.startNavigation(mapFragment.getLatLng(),mapFragment.getAddress());
                    break;
            }
        }
    };
}
