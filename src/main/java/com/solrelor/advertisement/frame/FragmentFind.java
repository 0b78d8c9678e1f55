/*
 * Builds a column of six entry cells and fills the first three with live favourite and browse
 * counts. initViews inflates one cell per configs entry and tags it with its index. From index 3
 * on, it hides the counters and arrow and replaces the title. Each onResume asks
 * HttpHelper.lazyCall for ModuleStats_List and writes the counts into the cells by position, so it
 * depends on initViews having added them. Clicks on the first three cells open their screens by
 * tag; the other cells do nothing.
 */
package com.solrelor.advertisement.frame;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.base.BaseFragment;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.ImageHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFind extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_find_new, container, false);
        Helper.setTitle(view, "发现更多", false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.v("FragmentOO", "Resume");
        // Data element i fills cell i, so the server's order must follow the order of configs.
        HttpHelper.lazyCall(HttpHelper.ModuleStats_List, null, new HttpHelper.CallBack() {
            @Override
            public void func(JSONObject response) {
                try {
                    JSONArray data = response.getJSONArray("Data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject json = data.getJSONObject(i);
                        // Only the first three cells show counts, and return ends the whole
                        // callback, not just this pass.
                        if (i >= 3) {
                            return;
                        }
                        // Each counter is checked for null before it is written.
                        TextView tv = (TextView) mScrollViewContainer.getChildAt(i).findViewById(R.id.tv_star);
                        if (tv != null) {
                            tv.setText("" + json.getInt("FavoriteNum"));
                        }
                        tv = (TextView) mScrollViewContainer.getChildAt(i).findViewById(R.id.tv_count);
                        if (tv != null) {
                            tv.setText("" + json.getInt("BrowseNum"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private ViewGroup mScrollViewContainer;

    /**
     * A cell's position in this array is also its tag and its case in the click switch, so
     * reordering moves both the counts and the screens.
     */
    static final Config[] configs = {new Config(R.drawable.rencaizhaopin, "人才招聘"),
            new Config(R.drawable.zhuanrangzhaozu, "转让招租"),
            new Config(R.drawable.shichangfenbu, "市场分布"),
            new Config(R.drawable.wbdaojia, "58到家"),
            new Config(R.drawable.yungou, "一元云购"),
            new Config(R.drawable.youxi, "游戏中心")};

    @Override
    protected void initViews() {

        mScrollViewContainer = (ViewGroup) findViewById(R.id.scrollViewContainer);
        for (int i = 0; i < configs.length; i++) {
            View view = inflater.inflate(R.layout.frame_find_cell, null);
            TextView tv = (TextView) view.findViewById(R.id.textView_title);
            tv.setText(configs[i].title);
            ImageView iv = (ImageView) view.findViewById(R.id.imageView);
            ImageHelper.setScaleImage(getResources(), iv, configs[i].id);
            // The tag is an Integer, unboxed by the cast in the click listener.
            view.setTag(i);
            view.setOnClickListener(listener);
            mScrollViewContainer.addView(view, i);
            // Cells from index 3 on are placeholders: counters and arrow hidden, title replaced by
            // a coming-soon text.
            if (i >= 3) {
                view.findViewById(R.id.iv_star).setVisibility(View.GONE);
                view.findViewById(R.id.tv_star).setVisibility(View.GONE);
                view.findViewById(R.id.iv_count).setVisibility(View.GONE);
                view.findViewById(R.id.tv_count).setVisibility(View.GONE);
                view.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
                tv.setText("敬请期待");
            }
        }
    }

    @Override
    protected void initEvents() {

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("TT", v.getTag().toString());
            // Tags 3 to 5 match no case, so placeholder cells ignore clicks.
            switch ((int) v.getTag()) {
                case 0:
                    Helper.startContentActivity(context, FragmentRecruit.class);
                    break;
                case 1:
                    Helper.startContentActivity(context, FragmentWarehouse.class);
                    break;
                case 2:
                    Helper.startContentActivity(context, FragmentMarket.class);
                    break;
            }
        }
    };
}
