/*
 * Gives content fragments access to the hosting ContentActivity: its title, view type, parameter
 * array, image list and selected index. onActivityCreated stores the activity before calling
 * super, because BaseFragment's onActivityCreated then runs the subclass's initViews, which may
 * already read these values. Comment data arrives as a JSON response, is parsed into Comment
 * objects, and each one is rendered through CommentController into the activity's ll_content
 * container. onUpdate simply reruns initViews.
 */
package com.solrelor.advertisement.base;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelor.advertisement.ContentActivity;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.common.Comment;
import com.solrelor.advertisement.common.CommentController;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.dialog.CommentDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseContentFragment extends BaseFragment implements CommentDelegate {
    private ContentActivity contentActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must come before super: super.onActivityCreated calls initViews, and subclasses reading
        // getPar or setContentParment there would otherwise find contentActivity still null.
        contentActivity = (ContentActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    protected void setContentParment(String title, int viewType) {
        setTitle(title);
        setViewType(viewType);
    }

    private void setTitle(String title) {
        contentActivity.setTitle(title);
    }

    private void setViewType(int viewType) {
        contentActivity.setViewType(viewType);
    }

    @Override
    public String getInfoId() {
        // The info id is the first entry of the activity's par array, so an empty or null array
        // throws here.
        return getPar()[0];
    }

    protected String[] getPar() {
        return contentActivity.par;
    }

    protected ArrayList<String> getImageList() {
        return contentActivity.arrayList;
    }

    protected int getSelectIndex() {
        return contentActivity.selectIndex;
    }

    public void onUpdate() {
        initViews();
    }

    protected void layoutComment(ArrayList<Comment> comments) {
        LinearLayout layout = (LinearLayout) contentActivity.findViewById(R.id.ll_content);
        // Cleared first so that repeated calls replace the shown comments instead of appending
        // duplicates.
        layout.removeAllViews();
        for (Comment c : comments) {
            layout.addView(new CommentController(context, c).getView());
        }
    }

    protected void setComments(JSONObject response) throws JSONException {
        // Expects Data.CommentList in the response; a missing key throws JSONException to the
        // caller, and an empty list just clears the container.
        JSONArray commentList = response.getJSONObject("Data").getJSONArray("CommentList");
        ArrayList<Comment> comments=new ArrayList<Comment>();
        for (int i = 0; i < commentList.length(); i++) {
            comments.add(new Comment(commentList.getJSONObject(i)));
        }
        layoutComment(comments);
    }

    protected void setBrowseCount(JSONObject jsonObject) throws JSONException {
        ((TextView) findViewById(R.id.BrowseNumber)).setText(Helper.getBrowseNum(jsonObject.getString("BrowseNumber")));
    }
}
