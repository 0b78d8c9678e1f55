/*
 * Drives a favorite toggle and a report button for a single item. The constructors attach one
 * shared click listener to the given views. initFavorite records the item's type and id and asks
 * the server whether the item is already a favorite, then sets the star image. Clicking favorites
 * posts the same Type and TypeId pair to the toggle endpoint and updates the image from the reply,
 * while the report view opens FragmentReport with the type and id. initFavorite should run before
 * any click, because type and infoId stay 0 until then. The button is cast to ImageView wherever
 * its image changes.
 */
package com.solrelor.advertisement.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequestToken;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.dialog.HelloProgersssDialog;
import com.solrelor.advertisement.frame.FragmentReport;
import com.solrelor.advertisement.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesHelper {
    private View button;
    private Context context;
    private int type;
    private int infoId;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches on view id: favorites toggles and iv_jb opens the report; a view with any
            // other id does nothing.
            switch (view.getId()) {
                case R.id.favorites:
                    Map<String, String> map = new HashMap<String, String>();
                    // Both values are sent as strings; for example, type 2 with id 15 gives
                    // {"Type":"2","TypeId":"15"}.
                    map.put("Type", Integer.toString(type));
                    map.put("TypeId", Integer.toString(infoId));
                    setSelectByUrl(HttpHelper.getUrl(HttpHelper.Favourites_Favourites), new JSONObject(map),
                            R.drawable.takeout_order_comment_bg_rating_selected, R.drawable.takeout_order_comment_bg_rating_unselected);
                    break;
                case R.id.iv_jb:
                    Helper.startContentActivity(context, FragmentReport.class, new String[]{Integer.toString(type), Integer.toString(infoId)});
                    break;
            }
        }
    };

    public FavoritesHelper(Context context, View button, View favoritesView, View report) {
        // Chains through the other constructors, so the button and favoritesView are wired before
        // the report view.
        this(context, button, favoritesView);
        report.setOnClickListener(listener);
    }


    public FavoritesHelper(Context context, View button) {
        this.context = context;
        this.button = button;
        this.button.setOnClickListener(listener);
    }

    public FavoritesHelper(Context context, View button, View favoritesView) {
        this(context, button);
        favoritesView.setOnClickListener(listener);
    }

    private void setSelectByUrl(String url, JSONObject jsonObject, final int resSelected, final int resUnSelected) {
        // A logged-out user gets a toast and no request is sent.
        if (!UserInfo.getInstance(context).isLogin()) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
        } else {
            // A new dialog is created for each click, and every response and error path below
            // dismisses it.
            final HelloProgersssDialog dialog = new HelloProgersssDialog(context);
            dialog.show();
            RequestQueue requestQueue = HttpHelper.getQueue();
            L.i(jsonObject.toString());
            JsonObjectRequestToken jsonRequest = new JsonObjectRequestToken(context,
                    Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        if (jsonObject.getInt("Successed") == 1) {
                            // A Data value of "ok" shows the selected image; any other value shows
                            // the unselected one.
                            if (jsonObject.getString("Data").equals("ok")) {
                                ((ImageView) button).setImageResource(resSelected);
                            } else {
                                ((ImageView) button).setImageResource(resUnSelected);
                            }
                            // The server message is shown only when Successed is 1; other replies
                            // only close the dialog.
                            Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    } catch (JSONException e) {
                        dialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dialog.dismiss();
                }
            });
            requestQueue.add(jsonRequest);
        }

    }

    /**
     * Takes the id first and the type second, and stores both for later favorite and report
     * clicks.
     */
    public void initFavorite(int id, int type) {
        this.type = type;
        this.infoId = id;
        RequestQueue requestQueue = HttpHelper.getQueue();
        Map<String, String> map = new HashMap<String, String>();

        map.put("Type", Integer.toString(type));
        map.put("TypeId", Integer.toString(infoId));
        JSONObject jsonObject = new JSONObject(map);
        L.i(jsonObject.toString());
        JsonObjectRequestToken jsonRequest = new JsonObjectRequestToken(context,
                Request.Method.POST, HttpHelper.getUrl(HttpHelper.Favourites_CheckIsFavourites), jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Only a success reply sets the selected image; a non-success reply leaves the
                    // image as it is.
                    if (jsonObject.getInt("Successed") == 1) {
                        ((ImageView) button).setImageResource(R.drawable.takeout_order_comment_bg_rating_selected);
                    }
                } catch (JSONException e) {
                    // 返回格式异常时保持当前状态
                }

            }
        }, new Response.ErrorListener() {
            // A network error sets the unselected image.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ((ImageView) button).setImageResource(R.drawable.takeout_order_comment_bg_rating_unselected);
            }
        });
        requestQueue.add(jsonRequest);

    }
}
