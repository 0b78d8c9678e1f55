/*
 * Reads the old and new password and POSTs them as OldPassword and NewPassword through
 * JsonObjectRequestToken, so the stored user token goes in the Token header. The server's Message
 * is then shown. The screen closes only when Successed is 1; otherwise it stays open for another
 * try.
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
import com.android.volley.toolbox.JsonObjectRequestToken;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the logged-in user's password (old + new), sent with the user's token.
 */
public class SetPasswordActivity extends Activity {
	private EditText etOld;
	private EditText etNew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = getLayoutInflater().inflate(R.layout.activity_set_password, null);
		setContentView(root);
		Helper.setTitle(root, "修改密码", true);
		etOld = (EditText) findViewById(R.id.et_old_password);
		etNew = (EditText) findViewById(R.id.et_new_password);
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// A whitespace-only new password stops here, while the old password goes as its trimmed
		// text.
		if (!Helper.isNotEmpty(Helper.getText(etNew))) {
			toast("请输入新密码");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("OldPassword", Helper.getText(etOld));
		map.put("NewPassword", Helper.getText(etNew));
		// This request type is not retried, so a timeout never resends the change.
		HttpHelper.getQueue().add(new JsonObjectRequestToken(this, Request.Method.POST,
				HttpHelper.getUrl(HttpHelper.UserInfo_SetPassword), new JSONObject(map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// The message is shown before the check, so both success and refusal
							// are reported.
							toast(response.getString("Message"));
							if (response.getInt("Successed") == 1) {
								finish();
							}
						} catch (JSONException e) {
							// Reached when the answer has no Message or Successed; the screen
							// stays open.
							toast(e.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						toast("网络错误，请稍后再试");
					}
				}));
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
