/*
 * Settings screen with four actions. One shows the stored location, one shows the app version, one
 * opens the password-change activity and one logs out after a confirmation. initViews finds the
 * logout button, and initEvents attaches a single shared listener that switches on the clicked
 * view's id.
 */
package com.solrelor.advertisement.frame;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.SetPasswordActivity;
import com.solrelor.advertisement.base.BaseContentFragment;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.custom.CustomDialog;
import com.solrelor.advertisement.model.Position;
import com.solrelor.advertisement.model.UserInfo;

public class FragmentSetting  extends BaseContentFragment{

	/**
	 * Logout button. It is assigned in initViews and needed by initEvents, so initViews must run
	 * first.
	 */
	protected Button out;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.frame_setting,container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	protected void initViews() {
		out = (Button) findViewById(R.id.btn_out);
		setContentParment("设置",0);
	}
	
	@Override
	protected void initEvents() {
		out.setOnClickListener(listener);
		findViewById(R.id.rl_location).setOnClickListener(listener);
		findViewById(R.id.rl_gy).setOnClickListener(listener);
		findViewById(R.id.rl_updatepwd).setOnClickListener(listener);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			
			Intent intent;
			// The switch has no default case, so clicks from other views fall through and do
			// nothing.
			switch (v.getId()) {
			case R.id.rl_location:
				// The toast is built from the Position singleton: the address, then longitude and
				// latitude joined by a comma, then the city id, each on its own line.
				showShortToast(Position.getInstance().getAddr()+"\n经纬度："+
						Position.getInstance().getLontitude()+","+Position.getInstance().getLatitude()+
						"\n城市ID："+Position.getInstance().getCity_id());
				break;
			case R.id.rl_updatepwd:
				intent=new Intent(context,SetPasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_gy:
				showShortToast("当前版本："+Helper.Version);
				break;
			case R.id.btn_out:
				// Logout goes through a confirmation dialog and only happens if the positive
				// button is pressed.
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setMessage("确定退出登录？");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						// The dialog is dismissed first. Then the UserInfo singleton logs out, and
						// this screen closes.
						UserInfo.getInstance(context).out();
						defaultFinish();
					}
				});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// Cancel only closes the dialog, so the login state is unchanged.
						dialog.dismiss();
					}
				});
				builder.create().show();
				break;
			}
		}
	};
	
	
}
