/*
 * Paged list fragment built on XListView with pull-to-refresh and load-more. initXList wires the
 * list, adapter and click listener and shows the loading dialog. Subclasses override the
 * no-argument loadDate to build a URL with getUrl, getAreaUrl or getTypeUrl and then call
 * loadDate(url, class). pageIndex is shared state: onLoadMore raises it, onRefresh resets it
 * through clearDate, loadFailed steps it back, and getUrl appends it to the request path.
 * Successful responses go to ListDataAnalysis, and then the adapter is notified.
 */
package com.solrelor.advertisement.base;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.PopmenuHelper;
import com.solrelor.advertisement.common.TapHelper;
import com.solrelor.advertisement.frame.ListDataAnalysis;
import com.solrelor.advertisement.model.ID;
import com.solrelor.advertisement.model.Position;
import com.solrelor.advertisement.view.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseContentListFragment<T> extends BaseContentFragment implements XListView.IXListViewListener {

    protected BaseAdapter adapter;
    protected ArrayList<T> data = new ArrayList<T>();
    protected XListView shoplist;
    /**
     * Parses each response; clearDate empties it together with data so that a refresh starts from
     * nothing.
     */
    protected ListDataAnalysis<T> analysis = new ListDataAnalysis<T>();
    protected TapHelper mTapHelper;
    /**
     * One-based page number that getUrl appends to the request path.
     */
    protected int pageIndex = 1;

    protected void initXList(String title, BaseAdapter comboAdapter, AdapterView.OnItemClickListener listener) {
        shoplist = (XListView) findViewById(R.id.listView);
        shoplist.setPullLoadEnable(true);
        shoplist.setPullRefreshEnable(true);
        shoplist.setXListViewListener(this);
        setContentParment(title, 1);
        // The dialog stays up until the first response or error dismisses it.
        showLoadingDialog("加载中...");
        this.adapter = comboAdapter;
        shoplist.setAdapter(comboAdapter);
        shoplist.setOnItemClickListener(listener);
    }

    protected String getUrl(String tempString) {
        String url = "";
        // type picks the query: 1 is the plain page, 2 adds location, 3 adds type=0 and 4 adds
        // type=1; any other value returns an empty string. For example, type 4 on page 2 passes
        // tempString + "2&type=1".
        switch (type) {
            case 1:
                url = HttpHelper.getUrl(tempString + Integer.toString(pageIndex));
                break;
            case 2:
                Helper.startLocation(context);
                // Latitude and longitude are read from the Position singleton right after
                // startLocation, so they hold whatever values it has at that moment.
                url = HttpHelper.getUrl(tempString + Integer.toString(pageIndex)) + "&latitude=" + Position.getInstance().getLatitude() + "&longitude=" + Position.getInstance().getLontitude();
                break;
            case 3:
                url = HttpHelper.getUrl(tempString + Integer.toString(pageIndex) + "&type=" + "0");
                break;
            case 4:
                url = HttpHelper.getUrl(tempString + Integer.toString(pageIndex) + "&type=" + "1");
                break;
        }
        return url;
    }

    protected String getAreaUrl(String tempString) {
        // -1 means no TapHelper is set or no tab is selected, and then only the paged URL is
        // returned.
        int selectIndex = -1;
        if (mTapHelper != null) {
            selectIndex = mTapHelper.getSelectIndex();
        }
        String url = getUrl(tempString);
        if (selectIndex != -1) {
            // The tab index is mapped to an area id by PopmenuHelper and appended after
            // HttpHelper.getUrl has built the base URL.
            url += ("&areaLv2Id=" + PopmenuHelper.getInstance().getAreaIndex(selectIndex));
        }
        return url;
    }

    protected String getTypeUrl(String tempString) {
        int selectIndex = -1;
        if (mTapHelper != null) {
            selectIndex = mTapHelper.getSelectIndex();
        }
        String url = getUrl(tempString);
        if (selectIndex != -1) {
            // Unlike getAreaUrl, the raw tab index itself is sent as goodsKind.
            url += ("&goodsKind=" + mTapHelper.getSelectIndex());
        }
        return url;
    }

    /**
     * Chooses the getUrl branch; it defaults to the plain paged URL.
     */
    public int type = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; loadFailed puts it back if the request fails.
        pageIndex += 1;
        loadDate();
    }

    @Override
    public void onRefresh() {
        // Reset before loading so the request asks for page 1 and new rows are not appended to
        // stale ones.
        clearDate();
        loadDate();
    }

    public void clearDate() {
        pageIndex = 1;
        data.clear();
        analysis.clear();
    }

    /**
     * After a failed page load: the list may refresh and load more again, and the next load-more
     * asks for the same page.
     */
    protected void loadFailed() {
        // Never goes below 1. For example, load-more raises the page from 3 to 4; on failure it
        // drops back to 3, so the next load-more asks for 4 again.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
        shoplist.stopRefresh();
        shoplist.stopLoadMore();
    }

    /**
     * Empty hook that onLoadMore and onRefresh call; subclasses override it to send their request.
     */
    public void loadDate() {

    }

    public void loadDate(String url, final Class<T> c, JSONObject obj) {
        // Every load goes through the app-wide request queue.
        RequestQueue requestQueue = HttpHelper.getQueue();
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest
                (Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Successed equal to 1 marks success; any other value shows the
                            // server's Message and rolls the page back.
                            if (response.getInt("Successed") == 1) {
                                analysis.addAds(response);
                                // A count of zero means the page added no rows, and the user is
                                // told there is no more data.
                                if (analysis.addDatas(response, c) == 0) {
                                    showShortToast("没有更多数据");
                                }
                                adapter.notifyDataSetChanged();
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
                        // Runs after every parsed response, whether it succeeded or not, so the
                        // refresh spinner always stops.
                        shoplist.stopRefresh();
                        dismissLoadingDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        loadFailed();
                        dismissLoadingDialog();
                    }
                });
        requestQueue.add(jsonRequest);
    }

    public void loadDate(String url, final Class<T> c) {
        // Sends the POST with a null body.
        loadDate(url, c, null);
    }

    public String getItemId(int pos) {
        // Adapter items must implement ID; any other item type throws ClassCastException.
        ID id = (ID) adapter.getItem(pos);
        return id.getId();
    }
}
