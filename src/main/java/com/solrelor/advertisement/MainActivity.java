package com.solrelor.advertisement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.frame.FragmentCenter;
import com.solrelor.advertisement.frame.FragmentFind;
import com.solrelor.advertisement.frame.FragmentInfo;
import com.solrelor.advertisement.frame.FragmentType;
import com.solrelor.advertisement.model.Constant;
import com.solrelor.advertisement.model.UserInfo;

/**
 * Launcher: four bottom tabs (首页, 信息, 发现, 我的) over one content area; 我的 needs a login.
 */
public class MainActivity extends FragmentActivity {
	private static final int[] SELECTED = {R.drawable.index1, R.drawable.info1, R.drawable.find1, R.drawable.mine1};
	private static final int[] NORMAL = {R.drawable.index0, R.drawable.info0, R.drawable.find0, R.drawable.mine0};
	private static final int[] TABS = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};

	public ImageView menu1;
	public FragmentType fragmentMain;
	private ImageView[] menus;
	private Fragment[] fragments;
	private Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tab fragments are made here once, so none are restored from a saved state.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Constant.displayWidth = dm.widthPixels;
		Constant.displayHeight = dm.heightPixels;
		Constant.density = dm.density;
		Helper.startLocation(this);

		menu1 = (ImageView) findViewById(R.id.menu1);
		menus = new ImageView[]{menu1, (ImageView) findViewById(R.id.menu2),
				(ImageView) findViewById(R.id.menu3), (ImageView) findViewById(R.id.menu4)};
		fragmentMain = new FragmentType();
		fragmentMain.setArguments(new Bundle());
		fragments = new Fragment[]{fragmentMain, new FragmentInfo(), new FragmentFind(), new FragmentCenter()};
		for (int i = 0; i < TABS.length; i++) {
			View tab = findViewById(TABS[i]);
			tab.setTag(i);
			tab.setOnClickListener(tabListener);
		}
		showTab(0);
	}

	private View.OnClickListener tabListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showTab((Integer) v.getTag());
		}
	};

	private void showTab(int i) {
		if (fragments[i] instanceof FragmentCenter && !UserInfo.getInstance(this).isLogin()) {
			startActivityForResult(new Intent(this, LoginActivity.class), 1);
			return;
		}
		setImageResource(menus[i], SELECTED[i]);
		toFragment(fragments[i], null);
	}

	/**
	 * Shows res on menu and the normal icon on every other tab.
	 */
	public void setImageResource(ImageView menu, int res) {
		for (int i = 0; i < menus.length; i++) {
			menus[i].setImageResource(NORMAL[i]);
		}
		menu.setImageResource(res);
	}

	/**
	 * Shows f in the content area and hides the tab shown before; tabs keep their state. x is unused.
	 */
	public void toFragment(Fragment f, Object x) {
		if (f == current) {
			return;
		}
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			t.hide(current);
		}
		// The tag is set when the add is queued, so a fragment is never added twice.
		if (f.getTag() == null) {
			t.add(R.id.main_content, f, f.getClass().getSimpleName());
		} else {
			t.show(f);
		}
		t.commitAllowingStateLoss();
		current = f;
	}

	/**
	 * Kept as the home fragment's "typeId" argument.
	 */
	public void setTypeId(String typeId) {
		fragmentMain.getArguments().putString("typeId", typeId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && UserInfo.getInstance(this).isLogin()) {
			showTab(3);
		}
	}
}
