/*
 * Shows a paged list of records fetched by a POST with type=0, and lets the user open one or start
 * a new entry. initViews shows the loading dialog, builds the adapter over the shared analysis
 * data and calls loadDate once. Each good reply appends rows to analysis and refreshes the
 * adapter; failures go to loadFailed. The send button checks login first, and when the login
 * screen returns, onActivityResult replays the click. Row clicks map the list position back to an
 * analysis index and pass that record's id on.
 */
package com.solrelor.advertisement.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.solrelor.advertisement.LoginActivity;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.adapter.PoopListAdapter;
import com.solrelor.advertisement.base.BaseContentListFragment;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.TapHelper;
import com.solrelor.advertisement.model.Poop;
import com.solrelor.advertisement.model.UserInfo;
import com.solrelor.advertisement.view.xlistview.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentEnteringrand extends BaseContentListFragment<Poop> implements
        AdapterView.OnItemClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frame_poop, container, false);
    }

    @Override
    public void loadDate() {
        RequestQueue mQueue = HttpHelper.getQueue();
        // The request body is null, so the only parameters are in the URL: type=0 is appended
        // after an ampersand to the list URL from getUrl.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(JsonRequest.Method.POST, getUrl(HttpHelper.TailGoods_List) + "&type=" + 0,
                (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Successed equal to 1 marks a good reply. addDatas returns how many
                            // records it added, and a count of 0 shows the no-more-data toast
                            // while the load-more spinner is still stopped below.
                            if (response.getInt("Successed") == 1) {
                                int i = analysis.addDatas(response, Poop.class);
                                if (i == 0) {
                                    showShortToast("没有更多数据");
                                }
                                analysis.addAds(response);
                                adapter.notifyDataSetChanged();
                                shoplist.stopLoadMore();
                                dismissLoadingDialog();
                            } else {
                                // A status other than 1 shows the server's Message and hands over
                                // to loadFailed; a reply missing Successed or Message lands in the
                                // catch below instead.
                                showShortToast(response.getString("Message"));
                                loadFailed();
                            }
                        } catch (JSONException ex) {
                            showShortToast(ex.getMessage());
                            loadFailed();
                        }
                        // Reached on every path through the try, so the dialog shown in initViews
                        // is closed whatever the reply held.
                        dismissLoadingDialog();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network or HTTP failures get no toast, only loadFailed.
                        loadFailed();
                        dismissLoadingDialog();
                    }
                }
        );
        mQueue.add(jsonRequest);

    }

    @Override
    protected void initViews() {
        TapHelper tap = new TapHelper(context, this);
        shoplist = (XListView) findViewById(R.id.listView);
        // Only pull-up loading is enabled, and this fragment is passed as the XListView listener.
        shoplist.setPullLoadEnable(true);
        shoplist.setPullRefreshEnable(false);
        shoplist.setXListViewListener(this);
        setContentParment("区域招商", 1);
        showLoadingDialog("加载中...");
        // The adapter is built over the same analysis object that loadDate fills, so new replies
        // appear once notifyDataSetChanged runs.
        adapter = new PoopListAdapter(context, analysis);
        shoplist.setAdapter(adapter);
        loadDate();
        shoplist.setOnItemClickListener(this);
        ((TextView) findViewById(R.id.tap_all_text)).setText("商家招商");
        ((TextView) findViewById(R.id.tap_near_text)).setText("个人需求");
        ((TextView) findViewById(R.id.tap_chushou_text)).setTextColor(getResources().getColorStateList(R.color.text_grl));

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.btnSend).setOnClickListener(listener);

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSend:
                    // Logged-in users go on to the add form; others get LoginActivity with request
                    // code 0, whose result comes back to onActivityResult.
                    if (UserInfo.getInstance(context).isLogin()) {
                        Helper.startContentActivity(context, FragmentEnteringrandAdd.class);
                    } else {
                        Intent mIntent = new Intent(context, LoginActivity.class);
                        context.startActivityForResult(mIntent, 0);
                    }
                    break;
            }
        }
    };

    /**
     * A result code of 0 replays the send click, so the login check runs again. A logged-in user
     * goes on to the add screen; LoginActivity left without a login gives another code, not replayed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 0:
                findViewById(R.id.btnSend).performClick();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is skipped and the rest are shifted down by one, so position 3 opens the
        // record at analysis index 2; the id is passed on as a string.
        if (i != 0) {
            if (R.id.listView == adapterView.getId()) {
                Helper.startContentActivity(context, FragmentPoopView.class, String.valueOf(analysis.getLists().get(i - 1).getId()));
            }
        }
    }
}
