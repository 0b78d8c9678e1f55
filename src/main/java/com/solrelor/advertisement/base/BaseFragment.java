/*
 * Base for the app's fragments. onActivityCreated caches the activity, inflater, fragment manager
 * and a progress dialog, then calls the subclass's initViews and initEvents in that order, so both
 * hooks can use the cached fields. View lookup goes through the host activity rather than the
 * fragment's own view. The toast and loading-dialog helpers depend on onActivityCreated having run
 * first.
 */
package com.solrelor.advertisement.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.dialog.HelloProgersssDialog;
import com.solrelor.advertisement.frame.FragmentProtocol;
import com.solrelor.advertisement.view.HandyTextView;

public abstract class BaseFragment extends Fragment {
	protected Activity context;
	protected LayoutInflater inflater;
	protected FragmentManager manager;
	private HelloProgersssDialog progressDialog;



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		inflater = LayoutInflater.from(context);
		manager = getFragmentManager();
		progressDialog = new HelloProgersssDialog(context);


		initViews();
		initEvents();

		// Optional: only layouts that contain tv_msgType get a click handler, which opens
		// FragmentProtocol through Helper.startContentActivity.
		TextView protocol = (TextView) findViewById(R.id.tv_msgType);
		if (protocol!=null){
			protocol.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Helper.startContentActivity(context,FragmentProtocol.class );
				}
			});
		}
	}

	/**
	 * 控件初始化方法
	 */
	protected abstract void initViews();

	/**
	 * 事件绑定
	 */
	protected abstract void initEvents();

	/**
	 * 从所在 Activity 查找控件
	 */
	public View findViewById(int id) {
		// Searches the whole activity, so fragments sharing it need distinct ids; the result is
		// null when the id is absent.
		return context.findViewById(id);
	}

	public void startActivity(Class<?> cla) {
		Intent i = new Intent(getActivity(), cla);
		getActivity().startActivity(i);
	}

	/**
	 * 显示一个短的Toast
	 */
	public void showShortToast(String text) {
		// Uses the custom common_toast layout, centered on screen.
		View toastRoot = inflater.inflate(R.layout.common_toast, null);
		((HandyTextView) toastRoot.findViewById(R.id.toast_text)).setText(text);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.show();
	}

	protected void defaultFinish() {
		context.finish();
	}

	public void showLoadingDialog() {
		showLoadingDialog("加载中...");
	}

	protected void showLoadingDialog(String text) {
		// A null text leaves the dialog's previous text in place.
		if (text != null) {
			progressDialog.showWithText(text);
		}
		progressDialog.show();
	}

	protected void dismissLoadingDialog() {
		// The guard makes dismissing a dialog that is not showing a no-op.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}


}
