/*
 * Shows a menu of five message types, and each row opens a separate screen that hosts the add form
 * for that type. initViews looks up the five rows and sets the title, and initEvents attaches one
 * shared listener to them. Because initEvents uses the fields filled by initViews, initViews has
 * to run first or the listener calls fail on null.
 */
package com.solrelor.advertisement.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.base.BaseContentFragment;
import com.solrelor.advertisement.common.Helper;

public class FragmentSendMessage extends BaseContentFragment {

	/**
	 * Row views for the five types, looked up in initViews and used only to attach the click
	 * listener.
	 */
	protected RelativeLayout rl_rczp;
	protected RelativeLayout rl_zrzz;
	protected RelativeLayout rl_scfb;
	protected RelativeLayout rl_localbrand;
	protected RelativeLayout rl_showcase;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_send_message, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		rl_rczp=(RelativeLayout) findViewById(R.id.rl_rczp);
		rl_zrzz=(RelativeLayout) findViewById(R.id.rl_zrzz);
		rl_scfb=(RelativeLayout) findViewById(R.id.rl_scfb);
		rl_localbrand=(RelativeLayout) findViewById(R.id.rl_localbrand);
		rl_showcase=(RelativeLayout) findViewById(R.id.rl_showcase);
		
		setContentParment("信息类型", 0);
	}
	
	@Override
	protected void initEvents() {
		rl_rczp.setOnClickListener(listener);
		rl_zrzz.setOnClickListener(listener);
		rl_scfb.setOnClickListener(listener);
		rl_localbrand.setOnClickListener(listener);
		rl_showcase.setOnClickListener(listener);
	}
	
	private View.OnClickListener listener=new View.OnClickListener() {
		public void onClick(View v) {
			// Dispatches on the clicked view's id, and each known row starts its matching add
			// fragment through Helper. Ids not listed fall through to default and do nothing.
			switch (v.getId()) {
			case R.id.rl_rczp://人才招聘
				Helper.startContentActivity(context, FragmentRecruitAdd.class);
				break;
			case R.id.rl_zrzz://招商租赁
				Helper.startContentActivity(context, FragmentWarehouseAdd.class);
				break;
			case R.id.rl_scfb://市场分布
				Helper.startContentActivity(context, FragmentPoopAdd.class);
				break;
			case R.id.rl_localbrand://地方品牌
				Helper.startContentActivity(context, FragmentLocalBrandAdd.class);
				break;
			case R.id.rl_showcase://展柜信息
				Helper.startContentActivity(context, FragmentShowcaseAdd.class);
				break;

			default:
				break;
			}
		}
	};
	
	
	
}
