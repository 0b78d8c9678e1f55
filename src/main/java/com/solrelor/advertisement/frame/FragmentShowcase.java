/*
 * Lists showcase entries through the shared list fragment base. loadDate requests the showcase
 * list URL and passes the Showcase type. Tapping a row opens its detail screen by item id. The
 * send button opens the add form when the user is logged in; otherwise it starts LoginActivity for
 * a result. onActivityResult then replays the send click, so a successful login continues straight
 * into the add form.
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
import com.solrelor.advertisement.adapter.ShowcaseListAdapter;
import com.solrelor.advertisement.base.BaseContentListFragment;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.TapHelper;
import com.solrelor.advertisement.model.Showcase;
import com.solrelor.advertisement.model.UserInfo;

public class FragmentShowcase extends BaseContentListFragment<Showcase> implements AdapterView.OnItemClickListener{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_poop, container, false);
	}

	@Override
	public void loadDate() {
		// The Showcase class is passed with the list URL to the base loader.
		loadDate(getUrl(HttpHelper.Showcase_list), Showcase.class);
	}

	@Override
	protected void initViews() {
		// The TapHelper instance is not kept. It is built with this fragment and the showcase tab
		// constant.
		new TapHelper(context, this, TapHelper.TSHOWCASE);
		// The adapter is given analysis from the base class, and this fragment receives the item
		// clicks.
		initXList("展柜信息", new ShowcaseListAdapter(context, analysis), this);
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
				// The login check runs again on every click, including the replay from
				// onActivityResult.
				if(UserInfo.getInstance(context).isLogin()){
					Helper.startContentActivity(context, FragmentShowcaseAdd.class);
				}else{
					Intent intent = new Intent(context,LoginActivity.class);
					// Login is started through the host context with request code 0.
					context.startActivityForResult(intent, 0);
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This switches on resultCode, not requestCode. A result of 0 replays the send click, so
		// the login check runs again and the add screen opens. LoginActivity left without a login
		// gives another code, which is not replayed.
		switch (resultCode) {
		case 0:
			// Replaying the click repeats the login check instead of opening the add form
			// directly.
			findViewById(R.id.btnSend).performClick();
			break;
		default:
			break;
		}
		// The base handler still runs after the switch, for every result code.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped, and clicks from any list other than listView are ignored.
		// getItemId(position) supplies the id for the detail screen.
		if(position!=0&&R.id.listView==parent.getId())
			Helper.startContentActivity(context, FragmentShowcaseView.class, getItemId(position));
	}
}
