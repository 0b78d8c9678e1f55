/*
 * Shows the signed-in user's personal center: nickname, level, follow and post counts, and avatar,
 * all read from the UserInfo singleton. initViews binds the views and fills them. initEvents
 * routes taps on the rows, counts and avatar to one shared listener, which opens content screens,
 * a share chooser or the avatar upload dialog. On each resume a logged-out user is sent back to
 * the main tab, and the user values are refreshed so edits made on other screens show up on
 * return.
 */
package com.solrelor.advertisement.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelor.advertisement.MainActivity;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.base.BaseFragment;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.ImageHelper;
import com.solrelor.advertisement.dialog.UploadImageDialog;
import com.solrelor.advertisement.model.UserInfo;

public class FragmentCenter extends BaseFragment {

	protected RelativeLayout wallet;
	protected RelativeLayout sendMsg;
	protected RelativeLayout msgManager;
	protected RelativeLayout concern;
	protected RelativeLayout user;
	protected RelativeLayout setting;
	protected RelativeLayout info;
	protected TextView ye ;
	protected TextView cz;
	protected TextView  accountInfo ;
	protected TextView collectCount;
	protected TextView releaseCount ;
	protected TextView level ;
	protected ImageView civImage ;
	protected UploadImageDialog uploadImageDialog;
	@Override
	public void onResume() {
		super.onResume();
		// This requires the host activity to be MainActivity, or the cast fails. Even after the
		// tab switch, initUserInfo below still runs.
		if (!UserInfo.getInstance(context).isLogin()) {
			MainActivity  parentActivity = (MainActivity) getActivity();
			parentActivity.setImageResource(parentActivity.menu1,R.drawable.index1);
			parentActivity.toFragment(parentActivity.fragmentMain,null);
		}
		 initUserInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_center, container, false);
	}
	
	private View.OnClickListener listener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Paired ids share one target: tapping the post count opens the same screen as the
			// message-manager row, and tapping the follow count opens the same screen as the
			// follow row.
			switch (v.getId()) {
			case R.id.rl_sendMsg:
				Helper.startContentActivity(context, FragmentSendMessage.class);
				break;
			case R.id.rl_msgManager:
			case R.id.tvReleaseCount:
				Helper.startContentActivity(context, FragmentManagerMessage.class);
				break;
			case R.id.rl_concern:
			case R.id.tvCollectCount:
				Helper.startContentActivity(context, FragmentManagerFavorites.class);
				break;
			case R.id.rl_user:
				Helper.startContentActivity(context, FragmentUser.class);
				break;
			case R.id.rl_Setting:
				Helper.startContentActivity(context, FragmentSetting.class);
				break;	
			case R.id.rl_Info:
				// Sends plain text through ACTION_SEND wrapped in a chooser, so the user picks the
				// app to share with; NEW_TASK is set on the inner intent.
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			    intent.setType("text/*"); 
			    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "找瓷砖");
			    intent.putExtra(android.content.Intent.EXTRA_TEXT, "找瓷砖APP下载地址：http://app.example/download (找瓷砖)");  
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    startActivity(Intent.createChooser(intent, "分享"));
				break;	
				
			case R.id.civImage:
				// Kept in a field so that onActivityResult can pass the picked image's result back
				// to this dialog.
				uploadImageDialog = new UploadImageDialog(FragmentCenter.this,civImage,UploadImageDialog.SaveHead);
				uploadImageDialog.show();
				break;
				
			case R.id.tvAccountInfo:
				Helper.startContentActivity(context, FragmentChangeUsrName.class);
				break;
				
			default:
				break;
			}
		}
	};

	@Override
	protected void initViews() {
		wallet = (RelativeLayout)findViewById(R.id.rl_Wallet);
		sendMsg = (RelativeLayout)findViewById(R.id.rl_sendMsg);
		msgManager = (RelativeLayout)findViewById(R.id.rl_msgManager);
		concern = (RelativeLayout)findViewById(R.id.rl_concern);
		user = (RelativeLayout)findViewById(R.id.rl_user);
		setting = (RelativeLayout)findViewById(R.id.rl_Setting);
		 info = (RelativeLayout)findViewById(R.id.rl_Info);
		  ye = (TextView)findViewById(R.id.tv_ye);
		 cz = (TextView)findViewById(R.id.tv_cz);
		  accountInfo = (TextView)findViewById(R.id.tvAccountInfo);
		  // Only accountInfo gets its listener here; the other clickable views get theirs in
		  // initEvents.
		  accountInfo.setOnClickListener(listener);
		  collectCount = (TextView)findViewById(R.id.tvCollectCount);
		  releaseCount = (TextView)findViewById(R.id.tvReleaseCount);
		  level = (TextView)findViewById(R.id.tvlevel);
		  civImage = (ImageView)findViewById(R.id.civImage);
		  initUserInfo();
	}
	
	/**
	 * Reads every value from UserInfo on each call. Counts get a line break and a label, so a
	 * collect count of 3 shows as 3 above 我的关注.
	 */
	protected void initUserInfo(){
		 accountInfo.setText(UserInfo.getInstance(context).getNickName());
		 level.setText(UserInfo.getInstance(context).getLevel());
		 collectCount.setText(UserInfo.getInstance(context).getCollectCount()+"\n我的关注");
		 releaseCount.setText(UserInfo.getInstance(context).getReleaseCount()+"\n已发布信息");
		 new ImageHelper(context).setImage(civImage,UserInfo.getInstance(context).getHeadImage());	
	}

	@Override
	protected void initEvents() {
		wallet.setOnClickListener(listener);
		sendMsg.setOnClickListener(listener);
		msgManager.setOnClickListener(listener);
		concern.setOnClickListener(listener);
		user.setOnClickListener(listener);
		setting.setOnClickListener(listener);
		info.setOnClickListener(listener);
		ye.setOnClickListener(listener);
		cz.setOnClickListener(listener);
		civImage.setOnClickListener(listener);
		collectCount.setOnClickListener(listener);
		releaseCount.setOnClickListener(listener);
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,  Intent data)
    {
		// The dialog exists only after an avatar tap, so the null check skips results that arrive
		// before any upload was started.
		if (uploadImageDialog!= null) {
			uploadImageDialog.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
    }
	
}
