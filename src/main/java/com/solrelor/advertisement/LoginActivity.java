/*
 * Collects phone and password, POSTs them as JSON to the login path, and on a Successed value of 1
 * saves the Data object through UserInfo and closes. A progress dialog covers the request and is
 * dismissed on an answer or an error. The result is set to RESULT_FIRST_USER at creation, so
 * leaving by back or by the header button reports no login; only a successful answer replaces it.
 */
package com.solrelor.advertisement;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.dialog.HelloProgersssDialog;
import com.solrelor.advertisement.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phone + password login. On success the user is stored and the screen finishes with
 * RESULT_CANCELED (0), which the callers take as "replay the click"; left without a login it
 * finishes with RESULT_FIRST_USER, which they don't replay.
 */
public class LoginActivity extends Activity {
	private EditText etPhone;
	private EditText etPassword;
	private HelloProgersssDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = getLayoutInflater().inflate(R.layout.activity_login, null);
		setContentView(root);
		setResult(RESULT_FIRST_USER);
		Helper.setTitle(root, "登录", true);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etPassword = (EditText) findViewById(R.id.et_password);
		dialog = new HelloProgersssDialog(this);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		// getText trims both fields, so whitespace-only input counts as empty and no request is
		// sent.
		if (!Helper.isNotEmpty(Helper.getText(etPhone)) || !Helper.isNotEmpty(Helper.getText(etPassword))) {
			toast("请输入手机号和密码");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("Phone", Helper.getText(etPhone));
		map.put("Password", Helper.getText(etPassword));
		dialog.showWithText("登录中...");
		HttpHelper.getQueue().add(new JsonObjectRequest(Request.Method.POST,
				HttpHelper.getUrl(HttpHelper.UserInfo_Login), new JSONObject(map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The dialog is dismissed first so it closes on every path below,
						// including a JSON parse failure.
						dialog.dismiss();
						try {
							if (response.getInt("Successed") == 1) {
								UserInfo.getInstance(LoginActivity.this).save(response.getJSONObject("Data"));
								toast("登录成功");
								// RESULT_CANCELED is set before finish so that the caller reads
								// it.
								setResult(RESULT_CANCELED);
								finish();
							} else {
								toast(response.getString("Message"));
							}
						} catch (JSONException e) {
							// A missing Successed, Data or Message key lands here and shows the
							// parse message.
							toast(e.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						toast("网络错误，请稍后再试");
					}
				}));
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
