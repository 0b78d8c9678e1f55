/*
 * Rental and transfer listing built on the base list fragment. loadDate asks for the Rent_List
 * endpoint for the current area and parses the rows as Warehouse. initViews sets up the tap helper
 * and the list with its title and adapter. The publish button opens the add form for a logged-in
 * user and otherwise opens login for a result. A result code of 0 makes onActivityResult press the
 * button again, which re-runs the login check.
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
import com.solrelor.advertisement.adapter.WarehouseListAdapter;
import com.solrelor.advertisement.base.BaseContentListFragment;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.TapHelper;
import com.solrelor.advertisement.model.UserInfo;
import com.solrelor.advertisement.model.Warehouse;

/**
 * 仓库信息
 * 
 * 
 */
public class FragmentWarehouse extends
		BaseContentListFragment<Warehouse> implements AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_warehouse, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void loadDate() {
		loadDate(getAreaUrl(HttpHelper.Rent_List), Warehouse.class);
	}

	@Override
	protected void initViews() {
		mTapHelper = new TapHelper(context, this, TapHelper.Rent);
		// The adapter is built over the base class's analysis data and this fragment receives list
		// item taps.
		initXList("转让招租", new WarehouseListAdapter(context, analysis), this);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.btnSend).setOnClickListener(listener);
	}

	/**
	 * 发布
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.btnSend:
				if (UserInfo.getInstance(context).isLogin()) {
					Helper.startContentActivity(context,
							FragmentWarehouseAdd.class);
				} else {
					intent = new Intent(context, LoginActivity.class);
					// Started for a result with request code 0 so that onActivityResult can retry
					// publishing.
					context.startActivityForResult(intent, 0);
				}
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 重新发布
		switch (resultCode) {
		case 0:
			// Re-runs the publish listener, which opens the add form when the user is now logged
			// in and login again when not.
			findViewById(R.id.btnSend).performClick();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 顶部占位
		if (position == 0) {
			// Row 0 is the placeholder at the top of the list, so taps on it are ignored.
			return;
		}

		// Only taps from the listView open the detail page, passing the id the base class gives
		// for that position.
		if (R.id.listView == parent.getId()) {
			Helper.startContentActivity(context, FragmentWarehouseView.class, getItemId(position));
		}
	}
}
