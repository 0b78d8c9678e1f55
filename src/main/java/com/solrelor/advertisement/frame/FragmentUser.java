/*
 * Contact page: sets its title in initViews and wires two text views to one listener, which picks
 * the number to dial from the tapped view's id and calls Helper.callPhone with it and a label.
 */
package com.solrelor.advertisement.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.base.BaseContentFragment;
import com.solrelor.advertisement.common.Helper;

/**
 * 联系客服画面
 * 
 */
public class FragmentUser extends BaseContentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.frame_user, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.tv_tel).setOnClickListener(listener);
		findViewById(R.id.tv_phone).setOnClickListener(listener);
	}

	@Override
	protected void initViews() {
		// Passes the page title and 0 to the base class's content setup.
		setContentParment("联系客服", 0);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only the two registered views reach this switch; any other id does nothing.
			switch (view.getId()) {
			case R.id.tv_phone:
				Helper.callPhone(context, "13000000000", "客服");
				break;
			case R.id.tv_tel:
				Helper.callPhone(context, "010-00000000", "客服");
				break;
			}
		}
	};
}
