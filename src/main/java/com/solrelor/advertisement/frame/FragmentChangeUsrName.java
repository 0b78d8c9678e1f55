/*
 * Lets the user change their nickname: tapping the send button posts the typed name as JSON with
 * the single key NickName to the user-edit endpoint through the shared Volley queue. The server's
 * Message is shown as a toast. When Successed is 1, the new name is written into the UserInfo
 * singleton before the screen closes, so screens that read UserInfo see it.
 */
package com.solrelor.advertisement.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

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
import com.solrelor.advertisement.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 修改用户名
 * 
 *
 */
public class FragmentChangeUsrName extends BaseContentFragment{

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

	}
	/**
	 * 当进入这个View的时候 创建这个view 返回显示
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.frame_change_usr_name, container, false);
	}
	@Override
	protected void initViews()
	{
		setContentParment("修改用户名",0);
	}

	@Override
	protected void initEvents()
	{
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
			
				// The response callback and the error callback each dismiss this loading dialog.
				showLoadingDialog();
				RequestQueue	requestQueue = HttpHelper.getQueue();
				Map<String, String> map = new HashMap<String, String>();
				// Declared final so the response callback can store this same name in UserInfo
				// after the server accepts it.
				final String name = Helper.getText((EditText)findViewById(R.id.et_content));
				map.put("NickName", name);
				JSONObject jsonObject = new JSONObject(map);
				L.i(jsonObject.toString());
				JsonObjectRequestToken jsonRequest = new JsonObjectRequestToken(context, Request.Method.POST,HttpHelper.getUrl(HttpHelper.UserInfo_Edit),jsonObject, new Response.Listener<JSONObject>()
						{
							@Override
							public void onResponse(JSONObject response)
							{
								try
								{
									// The toast shows whatever Message the server sends, success
									// or not; only Successed == 1 updates local state and finishes
									// the screen.
									Toast.makeText(context,response.getString("Message"), Toast.LENGTH_LONG).show();
									dismissLoadingDialog();
									if (response.getInt("Successed") == 1)
									{
										UserInfo.getInstance(context).setNickName(name);
										defaultFinish();
									}
								}
								catch (JSONException e)
								{
								}

							}
						},new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// On a network or HTTP error nothing is shown beyond closing the
								// dialog, and the screen stays open for another try.
								dismissLoadingDialog();
							}
						});
				
				 requestQueue.add(jsonRequest);
				
				}
			}
				
			);
		
		
	} 

	 
}
