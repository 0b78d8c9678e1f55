/*
 * Parses a server response into two growing lists: each element under Data.List becomes a T built
 * through T's constructor that takes a JSONObject, and each element under Data.Advertisement
 * becomes an AD. Calls append to what is already held, so clear() must run before reloading from
 * the first page. getDataSize counts one slot more than the parsed entries.
 */
package com.solrelor.advertisement.frame;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solrelor.advertisement.model.Constant;

/**
 * 活动中列表页面数据解析类<br>
 * 1.解析AD以外的数据<br>
 * 2.解析AD数据
 * 
 * @param <T>
 */
public class ListDataAnalysis<T> {
	private ArrayList<T> lists = new ArrayList<T>();
	private ArrayList<AD> ads = new ArrayList<AD>();

	/**
	 * 解析信息数据
	 * 
	 * @param response
	 * @return
	 */
	public int addDatas(JSONObject response, Class<T> c) {
		// Counts only the entries added by this call, not the running total. For example, three
		// entries where the second constructor throws return 2. If T has no such constructor, the
		// lookup fails on the first entry and 0 is returned. A JSONException part way through
		// keeps the earlier entries and stops the rest.
		int count = 0;
		try {
			JSONArray list = response.getJSONObject(Constant.DATA).getJSONArray(Constant.LIST);
			for (int i = 0; i < list.length(); i++) {
				Class<?>[] paramTypes = { JSONObject.class };
				Object[] params = new Object[] { list.getJSONObject(i) };
				Constructor<T> con = c.getConstructor(paramTypes);
				// An entry whose construction throws is skipped and not counted; the rest are read.
				try {
					T instance = con.newInstance(params);
					lists.add(instance);
					count++;
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 解析广告数据
	 * 
	 * @param response
	 */
	public void addAds(JSONObject response) {
		try {
			// A missing Data or Advertisement key is caught here and leaves ads unchanged. An
			// error part way through keeps the AD objects already added.
			JSONArray ad = response.getJSONObject(Constant.DATA).getJSONArray(Constant.AD);
			for (int i = 0; i < ad.length(); i++) {
				ads.add(new AD(ad.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<T> getLists() {
		return lists;
	}

	public ArrayList<AD> getAds() {
		return ads;
	}

	/**
	 * 返回适配器的大小<br>
	 * 1.信息数据的数量+1(AD)
	 * 
	 * @return
	 */
	public int getDataSize() {
		// The extra slot is counted even when ads is empty, so 10 entries give 11.
		return lists.size() + 1;
	}

	public void clear() {
		lists.clear();
		ads.clear();
	}
}
