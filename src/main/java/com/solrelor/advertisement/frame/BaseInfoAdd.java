/*
 * Base fragment for posting forms. A subclass passes a title, a server path, two Type labels and
 * key/hint pairs. initViews builds one EditText per pair into ll_form and fills the Type spinner,
 * and initEvents wires the upload picture and the send button. On send, each editor's text, the
 * Type position and the uploaded image URL (or "") go into a string map, extra adds the subclass's
 * values, and the map is posted as JSON; success closes the page, otherwise the server's Message
 * is toasted. onActivityResult forwards picker results to the upload dialog.
 */
package com.solrelor.advertisement.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequestToken;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.base.BaseContentFragment;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.L;
import com.solrelor.advertisement.dialog.UploadImageDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posting form of frame_info_add: one EditText per key (tagged with the key, in ll_form), the Type
 * spinner (position 0/1) and the uploaded picture as Img1; every value is sent as a string.
 */
public abstract class BaseInfoAdd extends BaseContentFragment {
	private final String title, path;
	/**
	 * types are the two spinner labels, so Type is sent as 0 or 1. fields alternates key and hint,
	 * e.g. {"Brand","品牌","Price","价格"} gives two editors.
	 */
	private final String[] types, fields;
	/**
	 * Keyed by post key: if a key appears twice in fields, both editors are shown but only the
	 * last one is kept here and sent.
	 */
	protected HashMap<String, EditText> mEditors = new HashMap<String, EditText>();
	protected Spinner mType;
	/**
	 * Created on the first tap of iv_upload and reused after that, so the chosen image survives
	 * reopening the dialog; while it is null, Img1 is sent as "".
	 */
	protected UploadImageDialog uploadImageDialog;

	/**
	 * fields are pairs of post key and hint.
	 */
	protected BaseInfoAdd(String title, String path, String type0, String type1, String... fields) {
		this.title = title;
		this.path = path;
		this.types = new String[]{type0, type1};
		this.fields = fields;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_info_add, container, false);
	}

	@Override
	protected void initViews() {
		setContentParment(title, 0);
		mType = (Spinner) findViewById(R.id.spinner_type);
		mType.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, types));
		LinearLayout form = (LinearLayout) findViewById(R.id.ll_form);
		// Steps by two over key/hint pairs, so fields must have even length; with an odd count,
		// fields[i + 1] throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2) {
			EditText editText = new EditText(context);
			editText.setHint(fields[i + 1]);
			// The tag carries the post key on the view itself, next to the mEditors entry.
			editText.setTag(fields[i]);
			form.addView(editText);
			mEditors.put(fields[i], editText);
		}
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.iv_upload).setOnClickListener(listener);
		findViewById(R.id.btnSendAdd).setOnClickListener(listener);
	}

	/**
	 * Shows a spinner of the layout that is hidden by default and returns it.
	 */
	protected Spinner spinner(int id) {
		Spinner spinner = (Spinner) findViewById(id);
		spinner.setVisibility(View.VISIBLE);
		return spinner;
	}

	/**
	 * Adds the values that neither the editors nor Type and Img1 hold.
	 */
	protected void extra(Map<String, String> map) {
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_upload:
				if (uploadImageDialog == null) {
					uploadImageDialog = new UploadImageDialog(BaseInfoAdd.this, (ImageView) v);
				}
				uploadImageDialog.show();
				break;
			case R.id.btnSendAdd:
				// The loading dialog is closed again in both the response and the error callback.
				showLoadingDialog("信息发布中...");
				RequestQueue requestQueue = HttpHelper.getQueue();
				Map<String, String> map = new HashMap<String, String>();
				for (String key : mEditors.keySet()) {
					map.put(key, Helper.getText(mEditors.get(key)));
				}
				// Type is the selected spinner position as text: "0" for type0 and "1" for type1.
				map.put("Type", "" + mType.getSelectedItemPosition());
				String image = uploadImageDialog == null ? null : uploadImageDialog.getImageUrl();
				map.put("Img1", image == null ? "" : image);
				// extra runs last, so a subclass's put with the same key replaces any value set
				// above.
				extra(map);
				JSONObject jsonObject = new JSONObject(map);
				L.i(jsonObject.toString());
				JsonObjectRequestToken jsonRequest = new JsonObjectRequestToken(context, Method.POST,
						HttpHelper.getUrl(path), jsonObject, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								try {
									// Successed == 1 means the post was accepted, and
									// defaultFinish closes the page. Any other value toasts the
									// server's Message. A missing field lands in the JSONException
									// branch and toasts the exception's message.
									if (response.getInt("Successed") == 1) {
										showShortToast("信息发布成功");
										dismissLoadingDialog();
										defaultFinish();
									} else {
										showShortToast(response.getString("Message"));
									}
								} catch (JSONException e) {
									showShortToast(e.getMessage());
								}
								dismissLoadingDialog();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// On a network or server error only the dialog closes; the form
								// keeps its values, so the user can send again.
								dismissLoadingDialog();
							}
						});
				requestQueue.add(jsonRequest);
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The upload dialog started the picker, so its result is handed to it first; if no dialog
		// was ever opened, nothing is forwarded.
		if (uploadImageDialog != null) {
			uploadImageDialog.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
