/*
 * Displays the static user notice page. The view is inflated from frame_protocol, initViews sets
 * the title "用户须知" through the base class, and no events are wired.
 */
package com.solrelor.advertisement.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.base.BaseContentFragment;

public class FragmentProtocol extends BaseContentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_protocol, container,false);
	}
	@Override
	protected void initViews() {
		setContentParment("用户须知", 0);
	}
	@Override
	protected void initEvents() {
	
	}

}
