/*
 * Lists recruitment posts for the current area and lets a logged-in user publish a new one. The
 * base list fragment drives loading through loadDate and binds items with RecruitListAdapter.
 * Tapping a row opens FragmentRecruitView for that item. The send button leads to
 * FragmentRecruitAdd, and goes through LoginActivity first when no user is logged in.
 */
package com.solrelor.advertisement.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solrelor.advertisement.LoginActivity;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.adapter.RecruitListAdapter;
import com.solrelor.advertisement.base.BaseContentListFragment;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.TapHelper;
import com.solrelor.advertisement.model.Recruit;
import com.solrelor.advertisement.model.UserInfo;

public class FragmentRecruit extends BaseContentListFragment<Recruit> implements AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_recruit, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void loadDate() {
		// getAreaUrl makes the list URL specific to the area, and each result is parsed as a
		// Recruit.
		loadDate(getAreaUrl(HttpHelper.Recruitment_List),Recruit.class);
	}
	@Override
	protected void initViews() {
		mTapHelper=new TapHelper(context, this, TapHelper.Recruitment);
		initXList("人才招聘",new RecruitListAdapter(context, analysis),this);
	}
	@Override
	protected void initEvents() {
		findViewById(R.id.btnSend).setOnClickListener(listener);
	}
	private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnSend:
				if(UserInfo.getInstance(context).isLogin()){
					Helper.startContentActivity(context, FragmentRecruitAdd.class);
				}else{
					Intent intent=new Intent(context,LoginActivity.class);
					// Uses request code 0. The result is handled in onActivityResult, which
					// repeats this click.
					context.startActivityForResult(intent, 0);
				}
				break;
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 0:
			// A result code of 0 replays the send click, so the login check runs again and opens
			// the publish form if the user is now logged in.
			findViewById(R.id.btnSend).performClick();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is ignored, so the first row never opens a detail page. Other positions are
		// mapped to an id by getItemId.
		if(position==0) return;
		switch (parent.getId()) {
		case R.id.listView:
			Helper.startContentActivity(context, FragmentRecruitView.class, getItemId(position));
			break;
		}
	}
}
