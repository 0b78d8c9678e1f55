package com.solrelor.advertisement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.solrelor.advertisement.common.Helper;

import java.util.ArrayList;

/**
 * Hosts one content fragment under the header; the intent names its class ("fragment") and its
 * parameters ("par", "selectIndex", "arrayList").
 */
public class ContentActivity extends FragmentActivity {
	public String[] par;
	public ArrayList<String> arrayList;
	public int selectIndex;
	private Fragment fragment;
	private View root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment is made anew from the intent, so none is restored beside it.
		super.onCreate(null);
		root = getLayoutInflater().inflate(R.layout.activity_content, null);
		setContentView(root);
		Intent intent = getIntent();
		par = intent.getStringArrayExtra(Helper.EXTRA_PAR);
		selectIndex = intent.getIntExtra(Helper.EXTRA_SELECT_INDEX, 0);
		arrayList = intent.getStringArrayListExtra(Helper.EXTRA_ARRAY_LIST);
		try {
			fragment = (Fragment) Class.forName(intent.getStringExtra(Helper.EXTRA_FRAGMENT)).newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
	}

	public void setTitle(String title) {
		Helper.setTitle(root, title, true);
	}

	/**
	 * 1 shows the header's 发布 button (btnSend), 0 hides it.
	 */
	public void setViewType(int viewType) {
		findViewById(R.id.btnSend).setVisibility(viewType == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of the fragment's own calls (index in the high bits) were delivered by super.
		if (fragment != null && requestCode >> 16 == 0) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
