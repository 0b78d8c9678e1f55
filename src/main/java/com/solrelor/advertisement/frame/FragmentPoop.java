/*
 * Shows the tail-goods list and lets a logged-in user add an item. The base class handles loading
 * and the list: loadDate passes the type-specific tail-goods URL and the Poop class. The send
 * button opens FragmentPoopAdd when the user is logged in and otherwise opens LoginActivity first.
 * Item taps open FragmentPoopView.
 */
package com.solrelor.advertisement.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solrelor.advertisement.LoginActivity;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.adapter.PoopListAdapter;
import com.solrelor.advertisement.base.BaseContentListFragment;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.TapHelper;
import com.solrelor.advertisement.model.Poop;
import com.solrelor.advertisement.model.UserInfo;

public class FragmentPoop extends BaseContentListFragment<Poop> implements  AdapterView.OnItemClickListener{


	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frame_poop, container, false);
    }

	@Override
	protected void initViews() {
		mTapHelper=new TapHelper(context,this,TapHelper.TAILGOODS);
		// The adapter wraps the base class's analysis field, and this fragment serves as the item
		// click listener.
		initXList("尾货中心",new PoopListAdapter(context,analysis),this);
		((TextView)findViewById(R.id.tap_chushou_text)).setTextColor(getResources().getColorStateList(R.color.text_grl));
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.btnSend).setOnClickListener(listener);
	}

    @Override
    public void loadDate() {
        loadDate(getTypeUrl(HttpHelper.TailGoods_List), Poop.class);
    }

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
                case R.id.btnSend:
					if(UserInfo.getInstance(context).isLogin()){
						Helper.startContentActivity(context,FragmentPoopAdd.class);
                    } else {
						Intent intent = new Intent(context, LoginActivity.class);
						// Started through context with request code 0.
						context.startActivityForResult(intent, 0);
                    }
                    break;
			}
		}
	};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branches on resultCode, not requestCode. A result of 0, which is the value of
        // Activity.RESULT_CANCELED, replays the send click, and that click checks the login state
        // again.
        switch (resultCode) {
            case 0:
                findViewById(R.id.btnSend).performClick();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Position 0 is ignored. Every other position gets its id from getItemId.
		if (position==0) return;
		switch (parent.getId()) {
			case R.id.listView:
				Helper.startContentActivity(context,FragmentPoopView.class,getItemId(position));
				break;
		}
	}
}
