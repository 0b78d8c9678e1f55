/*
 * Inflates one comment row and fills it from a Comment: the user name, the content, the add time
 * formatted by Utils.friendly_time, and a head image loaded through ImageHelper. The constructor
 * does all the work, and getView returns the finished row for the caller to add to a layout.
 */
package com.solrelor.advertisement.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelor.advertisement.R;

public class CommentController {
    private View view;
    private Context context;

    public CommentController(Context context, Comment comment) {
        this.context = context;
        initViews(comment);
    }

    private void initViews(Comment comment) {
        // Inflated with a null root, so the row has no parent until the caller adds it.
        view = View.inflate(context, R.layout.item_message_cell, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(comment.getUsrName());
        ((TextView) view.findViewById(R.id.tv_content)).setText(comment.getContent());
        ((TextView) view.findViewById(R.id.tv_time)).setText(Utils.friendly_time(comment.getAddTime()));
        new ImageHelper(context).setImage((ImageView) view.findViewById(R.id.iv_head), comment.getHeadUrl());
    }

    public View getView(){
        return view;
    }

}
