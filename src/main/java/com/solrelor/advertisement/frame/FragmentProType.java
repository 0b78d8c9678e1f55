/*
 * Shows the companies of one category in a grid, loaded from the server when the view is created.
 * onCreateView reads the category arguments and sets up the grid. GetTypeList then picks one of
 * two requests: the top-type id posts to the pushed-company list, and any other id fetches that
 * category's companies. Both responses are parsed into Type items held in list and bound through
 * ProTypeAdapter, which is given this fragment. The shared listener handles taps on the top banner
 * image and on grid items, and opens FragmentCompanyView for the chosen company id.
 */
package com.solrelor.advertisement.frame;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.adapter.ProTypeAdapter;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.ImageHelper;
import com.solrelor.advertisement.model.Type;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProType extends Fragment {

	/**
	 * Items of the current load. GetTypeList replaces it with a new list on every call, and the
	 * response handlers fill it before the adapter is created over it.
	 */
	private ArrayList<Type> list;
	private Context context;
	private ProgressBar progressBar;
	private GridView listView;
	private ProTypeAdapter adapter;
	private String id;
	private String typename;
	private String TopCompanyImageUrl;
	private String TopCompanyId;
	private SmartImageView hint_img;
	private RelativeLayout hint_img_h;
	/**
	 * Holds the last Type built while parsing. Each item overwrites it, so after a load it refers
	 * only to the final entry.
	 */
	private Type type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.frame_pro_type, null);
		context = getActivity().getApplicationContext();
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		hint_img = (SmartImageView) view.findViewById(R.id.hint_img);
		hint_img_h=(RelativeLayout) view.findViewById(R.id.hint_img_h);
		Helper.setHeight(hint_img_h, 0.17);
		listView=(GridView) view.findViewById(R.id.listView);
		// getArguments() must be non-null and must carry an "id", because id.equals is called on
		// it below.
		typename = getArguments().getString("typename");
		id = getArguments().getString("id");
		// The top-type list is shown as a single white column instead of using the layout's column
		// count.
		if(id.equals(Helper.TopTypeString)){
			listView.setNumColumns(1);
			listView.setBackgroundColor(Color.WHITE);
		}
		TopCompanyImageUrl = getArguments().getString("TopCompanyImageUrl");
		TopCompanyId = getArguments().getString("TopCompanyId");
		((TextView) view.findViewById(R.id.toptype)).setText(typename);
		GetTypeList();
		return view;
	}

	private void GetTypeList() {
		list = new ArrayList<Type>();
		ImageHelper imgHelp=new ImageHelper(context);
		// The banner is shown only when the image URL has non-whitespace content. For example, "
		// " trims to length 0 and hides it.
		if(TopCompanyImageUrl!=null&&TopCompanyImageUrl.trim().length()!=0){
			hint_img_h.setVisibility(View.VISIBLE);
			imgHelp.setImage(hint_img, TopCompanyImageUrl);
			hint_img.setOnClickListener(listener);
		}else{
			hint_img_h.setVisibility(View.GONE);
		}
		// The top-type branch hides the banner even when a URL was given, which overrides the
		// choice made above.
		if(id.equals(Helper.TopTypeString)){
			hint_img_h.setVisibility(View.GONE);
			// 应用的请求队列
			RequestQueue requestQueue = HttpHelper.getQueue();
			JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Method.POST,
					HttpHelper.getUrl(HttpHelper.PushCompany_List), (JSONObject) null, new Response.Listener<JSONObject>() {
						
						@Override
						public void onResponse(JSONObject response) {
							try {
								// Any other Successed value leaves the grid without an adapter and
								// the progress bar still showing.
								if(response.getInt("Successed")==1){
									JSONArray jsonArray = response.getJSONArray("Data");
									// If an item lacks a key, the JSONException ends the loop: it
									// is logged and the progress bar hidden, and items parsed so
									// far stay in list but are never shown.
									for(int i=0; i < jsonArray.length();i++){
										String brand = jsonArray.getJSONObject(i).getString("Title");
										String url = jsonArray.getJSONObject(i).getString("ImageUrl");
										String HeadImageUrl = jsonArray.getJSONObject(i).getString("ImageUrl");
										String BrowseNumber = jsonArray.getJSONObject(i).getString("BrowseNumber");
										// Top-type items are always flagged true in the VIP slot
										// and carry the category id and the server's BrowseNumber.
										// The index i is their position in Data.
										type = new Type(i,brand,url,jsonArray.getJSONObject(i).getInt("CompanyId"),true,id,HeadImageUrl,BrowseNumber);
										list.add(type);
									}
									progressBar.setVisibility(View.GONE);
									// A new adapter is built for each response, so a repeated load
									// replaces the grid contents instead of appending to them.
									adapter = new ProTypeAdapter(FragmentProType.this,context, list);
									listView.setAdapter(adapter);
								}
								
							} catch (JSONException e) {
								Log.e("advertisement_debug", e.getMessage(), e);
								progressBar.setVisibility(View.GONE);
							}
						}
						
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("advertisement_debug", error.getMessage(),error);
						}
						
					}); 
			
			requestQueue.add(jsonRequest);					
		}else{
			// 应用的请求队列
			RequestQueue requestQueue = HttpHelper.getQueue();
			// This local shadows the field with the same application context, for use by the
			// handlers below.
			final Context context = getActivity().getApplicationContext();
			JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Method.GET,
					HttpHelper.getUrl(HttpHelper.Category_GetAllCompany + id), (JSONObject) null, new Response.Listener<JSONObject>() {
						
						@Override
						public void onResponse(JSONObject response) {
							try {
								if(response.getInt("Successed")==1){
									JSONArray jsonArray = response.getJSONArray("Data");
									for(int i=0; i < jsonArray.length();i++){
										String brand = jsonArray.getJSONObject(i).getString("Brand");
										String url = jsonArray.getJSONObject(i).getString("LogoUrl");
										Boolean isVip=jsonArray.getJSONObject(i).getBoolean("IsVIP");
										String HeadImageUrl = jsonArray.getJSONObject(i).getString("HeadImageUrl");
										// Category items take their VIP flag from IsVIP and pass
										// an empty browse number instead of reading one.
										type = new Type(i,brand,url,jsonArray.getJSONObject(i).getInt("Id"),isVip,id,HeadImageUrl,"");
										list.add(type);
									}
									progressBar.setVisibility(View.GONE);
									adapter = new ProTypeAdapter(FragmentProType.this,context, list);
									listView.setAdapter(adapter);
								}
								
							} catch (JSONException e) {
								Log.e("advertisement_debug", e.getMessage(), e);
								progressBar.setVisibility(View.GONE);
							}
						}
						
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("advertisement_debug", error.getMessage(),error);
						}
						
					}); 
			
			requestQueue.add(jsonRequest);
		}
		}
	/**
	 * Dispatches on the tapped view's id. Ids other than proitem and hint_img do nothing.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.proitem:
				// The visible count is raised locally before navigating: a count of 12 becomes 13
				// and is reformatted by Helper.getBrowseNum. Any failure, such as non-numeric text
				// or a missing count view, is swallowed so the company page still opens.
				try{
				TextView BrowseNumber=(TextView) v.findViewById(R.id.count);
				int temp=Integer.parseInt(BrowseNumber.getText().toString())+1;
				BrowseNumber.setText(Helper.getBrowseNum(String.valueOf(temp)));
			}catch(Exception e){}
				// The company id comes from the tapped view's tag, converted with String.valueOf,
				// so a null tag would be sent as "null".
				Helper.startContentActivity(context, FragmentCompanyView.class,
						String.valueOf(v.getTag()));
				break;
			case R.id.hint_img:
				// The banner opens a company only when TopCompanyId is non-empty. Otherwise the
				// tap is ignored.
				if(TopCompanyId!=null&&TopCompanyId.length()!=0)
				Helper.startContentActivity(context, FragmentCompanyView.class,
						TopCompanyId);
				break;
			default:
				break;
				
			}
		}
	};
	}
