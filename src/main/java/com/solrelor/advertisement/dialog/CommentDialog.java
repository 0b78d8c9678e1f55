/*
 * A top-anchored comment box that shows itself from its constructor and raises the keyboard.
 * Publishing posts the non-blank text with the module type and the fragment's info id. A server
 * success closes the dialog, the server message is toasted, and the fragment's onUpdate runs after
 * every response or error. cancel hides the keyboard before dismissing, both for the cancel button
 * and after a successful post.
 */
package com.solrelor.advertisement.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequestToken;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.base.BaseContentFragment;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.L;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDialog extends Dialog implements View.OnClickListener {

	private boolean isFocus;
	private BaseContentFragment mFragment;
	private int mType;
	private EditText et_comment;

	public CommentDialog(Context context, BaseContentFragment fragment, int type) {
		super(context);
		this.mFragment = fragment;
		this.mType = type;
		init();
	}

	public void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉顶部标题
		setContentView(R.layout.dialog_comment);
		et_comment = (EditText) findViewById(R.id.et_comment);
		et_comment.requestFocus();
		// The keyboard request runs 500 ms later, so it comes after show() at the end of init.
		onFocusChange(et_comment.isFocused()); // 弹出键盘
		findViewById(R.id.comment_cancel).setOnClickListener(this);
		findViewById(R.id.comment_fb).setOnClickListener(this);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.TOP);
		dialogWindow.getAttributes().y = Helper.getPX(70);
		show();
	}

	private void onFocusChange(boolean hasFocus) {
		isFocus = hasFocus;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) et_comment
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (isFocus) {
					// toggleSoftInput flips the keyboard state, so it opens here only if it was
					// closed.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(et_comment.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}, 500);
	}

	public void hideSoftkeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) et_comment
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_comment.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException e) {
		}
	}

	public void requestComment(String Msg) {
		RequestQueue queue = HttpHelper.getQueue();
		JSONObject obj = new JSONObject();
		try {
			obj.put("Msg", Msg);
			obj.put("ModuleType", mType);
			obj.put("ModuleId", mFragment.getInfoId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		queue.add(new JsonObjectRequestToken(getContext(), Request.Method.POST,
				HttpHelper.getUrl(HttpHelper.Message_add), obj,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Only Successed == 1 closes the dialog, so on any other value the
							// text stays for another try. A missing field lands in the catch,
							// which toasts the parse error instead.
							if (response.getInt("Successed") == 1) {
								L.d("TTTTTTT", response.toString());
								cancel();
							}
							mFragment.showShortToast(response.getString("Message"));
						} catch (JSONException e) {
							mFragment.showShortToast(e.getMessage());
						}
						// Runs for success and failure alike, as does the error listener, so the
						// fragment refreshes whatever the outcome.
						mFragment.onUpdate();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mFragment.onUpdate();
					}
				}));
	}

	@Override
	public void cancel() {
		hideSoftkeyboard();
		super.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_cancel: // 取消
			cancel();
			break;
		case R.id.comment_fb: // 发布

			String Msg = et_comment.getText().toString();
			// Blank or whitespace-only text is not sent; the untrimmed text is.
			if (!Msg.trim().isEmpty()) {
				requestComment(Msg);
			}
			break;
		}
	}
}
