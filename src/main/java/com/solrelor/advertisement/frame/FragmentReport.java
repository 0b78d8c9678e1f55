/*
 * Lets the user pick one of three report reasons and send it to the server as a report on the
 * current item. The shared row listener keeps the highlighted row's id in selecetedItem and its
 * label in msg. initEvents clicks the first row itself, so a reason is set before the send button
 * can be pressed. Send posts a JSON object built from getPar() and the message, with the third row
 * adding the typed text. The server's Message is shown, and the screen closes only when Successed
 * is 1.
 */
package com.solrelor.advertisement.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentReport extends BaseContentFragment{
	/**
	 * Id of the highlighted reason row. It is null until the first click, and initEvents makes
	 * that click itself.
	 */
	private Integer selecetedItem;
	/**
	 * Label text of the selected row, which becomes the report message.
	 */
	private String msg;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.frame_report, container,false);
	}

	@Override
	protected void initViews() {
		setContentParment("举报", 0);
	}
	
	@Override
	protected void initEvents() {
		//直接初始化选中第一个
		View report1=findViewById(R.id.ll_report_1);
		report1.setOnClickListener(listener);
		// The programmatic click runs the listener, so row 1 is highlighted and msg is filled
		// before the user taps anything.
		report1.performClick();
		
		findViewById(R.id.ll_report_2).setOnClickListener(listener);
		findViewById(R.id.rl_report_3).setOnClickListener(listener);
		
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showLoadingDialog();
				RequestQueue requestQueue = HttpHelper.getQueue();
				
				Map<String, String> map = new HashMap<String, String>();
				// Entries 0 and 1 of getPar() become the module type and id that the report refers
				// to.
				map.put("ModuleType", getPar()[0]);
				map.put("ModuleId", getPar()[1]);
				// Only the third row adds the edit text, directly after the label with no
				// separator: label "A" and typed "B" send "AB". The comparison unboxes
				// selecetedItem.
				map.put("Msg", selecetedItem == R.id.rl_report_3 ? msg + Helper.getText((EditText) findViewById(R.id.et_content)) : msg);
				JSONObject param = new JSONObject(map);
				
				L.i(param.toString());
				// The request is a POST of the JSON body to the report-add URL. Both the success
				// and error callbacks close the loading dialog.
				JsonObjectRequestToken jsonRequest = new JsonObjectRequestToken(context, Request.Method.POST, HttpHelper.getUrl(HttpHelper.Report_add),param, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								// The server's Message is shown whatever the outcome. A Successed
								// other than 1 leaves this screen open for another try.
								Toast.makeText(context, response.getString("Message"), Toast.LENGTH_LONG).show();
								dismissLoadingDialog();
								if (response.getInt("Successed")==1) {
									defaultFinish();
								}
							} catch (JSONException e) { }
						}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or server error the dialog closes, but no message is shown
						// and the screen stays open.
						dismissLoadingDialog();
					}
				});
				requestQueue.add(jsonRequest);
			}
		});
		
	}
	
	private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The previous row goes back to white before the new one is highlighted, so only one
			// row stays highlighted at a time.
			if (selecetedItem!=null) {
				findViewById(selecetedItem).setBackgroundResource(R.color.white);
			}
			selecetedItem=v.getId();
			findViewById(selecetedItem).setBackgroundResource(R.color.top);
			
			switch (v.getId()) {
			case R.id.ll_report_1:
			case R.id.ll_report_2:
				// Each row layout must contain a tv_reson child, because the label is read from
				// inside the clicked row.
				msg=((TextView)v.findViewById(R.id.tv_reson)).getText().toString();
				break;
			case R.id.rl_report_3:
				msg=((TextView)v.findViewById(R.id.tv_reson)).getText().toString();
				// The typed text is added when the report is sent, so it is what et_content holds
				// then.
				break;

			default:
				break;
			}
		}
	};
	
}
