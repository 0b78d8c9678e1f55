/*
 * Lists local brands with the shared list base: loadDate fetches LocalBrand_List into LocalBrand
 * items, and initViews sets up TapHelper for the local-brand tab and the XList with
 * LocalBrandListAdapter. The send button opens the posting form for a logged-in user; otherwise it
 * starts LoginActivity for a result. Coming back with result code 0 replays that click.
 */
package com.solrelor.advertisement.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrelor.advertisement.LoginActivity;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.adapter.LocalBrandListAdapter;
import com.solrelor.advertisement.base.BaseContentListFragment;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.TapHelper;
import com.solrelor.advertisement.model.LocalBrand;
import com.solrelor.advertisement.model.UserInfo;

/**
 * Local brand list, reusing the frame_poop layout. There is no local brand detail, so rows open
 * nothing.
 */
public class FragmentLocalBrand extends BaseContentListFragment<LocalBrand> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_poop, container, false);
	}

	@Override
	public void loadDate() {
		// getUrl and analysis come from BaseContentListFragment; each row is parsed as a
		// LocalBrand.
		loadDate(getUrl(HttpHelper.LocalBrand_List), LocalBrand.class);
	}

	@Override
	protected void initViews() {
		// mTapHelper must be set before initXList so that the list base can use it.
		mTapHelper = new TapHelper(context, this, TapHelper.TLOCALBRAND);
		initXList("地方品牌", new LocalBrandListAdapter(context, analysis), null);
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
				if (UserInfo.getInstance(context).isLogin()) {
					Helper.startContentActivity(context, FragmentLocalBrandAdd.class);
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					// The login result returns through onActivityResult below, with request code
					// 0.
					context.startActivityForResult(intent, 0);
				}
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 0 (back from login) replays the send click, which checks the login again.
		switch (resultCode) {
		// Only result code 0 is acted on. If the user is still not logged in, the replayed click
		// starts LoginActivity again.
		case 0:
			findViewById(R.id.btnSend).performClick();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
