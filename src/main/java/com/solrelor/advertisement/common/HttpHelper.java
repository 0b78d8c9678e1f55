/*
 * Builds request URLs by joining a base server address with fixed API paths, and owns the one
 * Volley RequestQueue that the screens add requests to. getServer reads the system property on
 * each call and adds a trailing slash when it is missing, so getUrl puts exactly one slash before
 * paths that, like those here, have none. getQueue ties the queue to the current AdApplication
 * instance. lazyCall is a fire-and-forget POST that reaches its callback only on success.
 */
package com.solrelor.advertisement.common;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solrelor.advertisement.AdApplication;

import org.json.JSONObject;

/**
 * Server paths and the app-wide request queue. The server base is the system property
 * "advertisement.server" (default the loopback address); list paths end where the page number
 * goes, detail paths where the id goes.
 */
public class HttpHelper {
	/**
	 * Paths ending in = or / are completed by the caller: Recruitment_List + 2 requests page 2,
	 * and Rent_Detail + an id requests that detail.
	 */
	public static final String Recruitment_List = "api/Recruitment/List?pageIndex=";
	public static final String Recruitment_Detail = "api/Recruitment/Detail/";
	public static final String Recruitment_Add = "api/Recruitment/Add";
	public static final String Rent_List = "api/Rent/List?pageIndex=";
	public static final String Rent_Detail = "api/Rent/Detail/";
	public static final String Rent_Add = "api/Rent/Add";
	public static final String TailGoods_List = "api/TailGoods/List?pageIndex=";
	public static final String TailGoods_Detail = "api/TailGoods/Detail/";
	public static final String TailGoods_Add = "api/TailGoods/Add";
	public static final String Showcase_list = "api/Showcase/List?pageIndex=";
	public static final String Showcase_Detail = "api/Showcase/Detail/";
	public static final String Showcase_Add = "api/Showcase/Add";
	public static final String LocalBrand_List = "api/LocalBrand/List?pageIndex=";
	public static final String LocalBrand_Add = "api/LocalBrand/Add";
	public static final String Market_List = "api/Market/List?pageIndex=";
	public static final String Market_Detail = "api/Market/Detail/";
	public static final String Category_List = "api/Category/List";
	public static final String Category_GetAllCompany = "api/Category/GetAllCompany/";
	public static final String PushCompany_List = "api/PushCompany/List";
	public static final String Company_GetCompany = "api/Company/GetCompany/";
	public static final String Company_Search = "api/Company/Search?keyword=";
	public static final String Favourites_Favourites = "api/Favourites/Favourites";
	public static final String Favourites_CheckIsFavourites = "api/Favourites/CheckIsFavourites";
	public static final String Favourites_List = "api/Favourites/List";
	public static final String Info_MyList = "api/Info/MyList";
	public static final String Report_add = "api/Report/Add";
	public static final String Message_add = "api/Message/Add";
	public static final String UserInfo_Edit = "api/UserInfo/Edit";
	public static final String UserInfo_Login = "api/UserInfo/Login";
	public static final String UserInfo_SetPassword = "api/UserInfo/SetPassword";
	public static final String Settle_add = "api/Settle/Add";
	public static final String ModuleStats_List = "api/ModuleStats/List";
	/**
	 * Unlike the other paths this one is a full URL, fixed when the class loads, so a later change
	 * of the server property does not reach it.
	 */
	public static final String Upload_Path = getServer() + "api/Upload/Image";

	private static RequestQueue queue;
	/**
	 * Records which application instance the queue was made with, so getQueue can tell when it
	 * must be rebuilt.
	 */
	private static AdApplication queueOwner;

	public static String getServer() {
		String server = System.getProperty("advertisement.server", "http://127.0.0.1:8080/");
		return server.endsWith("/") ? server : server + "/";
	}

	public static String getUrl(String path) {
		return getServer() + path;
	}

	/**
	 * The request queue of the running application, made anew when the application changes.
	 */
	public static synchronized RequestQueue getQueue() {
		// The method is synchronized so that concurrent first calls build a single queue.
		AdApplication app = AdApplication.getInstance();
		// A different application instance gets a fresh queue, and the old queue is stopped first
		// so its dispatcher threads end.
		if (queue == null || queueOwner != app) {
			if (queue != null) {
				queue.stop();
			}
			queue = Volley.newRequestQueue(app);
			queueOwner = app;
		}
		return queue;
	}

	public interface CallBack {
		void func(JSONObject response);
	}

	/**
	 * POSTs body to the path; callBack gets only answers with Successed 1, the rest is logged.
	 */
	public static void lazyCall(String path, JSONObject body, final CallBack callBack) {
		getQueue().add(new JsonObjectRequest(Request.Method.POST, getUrl(path), body,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// optInt gives 0 for a missing or non-numeric field, so such answers count
						// as failures instead of throwing.
						if (response.optInt("Successed") == 1) {
							callBack.func(response);
						} else {
							L.e(response.optString("Message"));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and parse errors only reach the log; callBack never hears of a
						// failure.
						L.e("lazyCall " + error);
					}
				}));
	}
}
