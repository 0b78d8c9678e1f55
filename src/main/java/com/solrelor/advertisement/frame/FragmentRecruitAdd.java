/*
 * A form for publishing a recruitment post. initViews binds the ten text fields and the area
 * spinner, and initEvents wires the send button. A click posts all values as one JSON object to
 * the Recruitment_Add endpoint through JsonObjectRequestToken, and the page closes when the server
 * reports success.
 */
package com.solrelor.advertisement.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.solrelor.advertisement.common.PopmenuHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRecruitAdd  extends BaseContentFragment {

	/**
	 * Each field is read with Helper.getText and sent under a key named after it without the tv
	 * prefix, for example tvWage as Wage and tvLinkMan as LinkMan.
	 */
	protected EditText tvTitle,// 标题
			tvWage,// 薪资待遇
			tvPosition,// 岗位
			tvAddress,// 公司地址
			tvContactNumber,// 联系电话
			tvRequirements,// 岗位要求
			tvCompanyName,// 公司名称
			tvCompanyScale,// 公司规模
			tvCompanyFeature,// 公司特征
			tvLinkMan;//联系人
	/**
	 * Only the selected position is used, and it is translated to an area id on submit.
	 */
	private Spinner mArea;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_recruit_add, container,false);
	}
	@Override
	protected void initViews() {
		tvTitle = (EditText) findViewById(R.id.tvTitle);
		tvWage = (EditText) findViewById(R.id.tvWage);
		tvPosition = (EditText) findViewById(R.id.tvPosition);
		tvAddress = (EditText) findViewById(R.id.tvAddress);
		tvContactNumber = (EditText) findViewById(R.id.tvContactNumber);
		tvRequirements = (EditText) findViewById(R.id.tvRequirements);
		tvCompanyName = (EditText) findViewById(R.id.tvCompanyName);
		tvCompanyScale = (EditText) findViewById(R.id.tvCompanyScale);
		tvCompanyFeature = (EditText) findViewById(R.id.tvCompanyFeature);
		tvLinkMan= (EditText) findViewById(R.id.tv_linkMan);
		mArea=(Spinner) findViewById(R.id.spinner_area);
		setContentParment("发布招聘", 0);
	}
	@Override
	protected void initEvents() {
		findViewById(R.id.btnSendAdd).setOnClickListener(listener);
	}
	
	private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnSendAdd:
			{
				// The loading dialog shown here is dismissed in every outcome: success, a
				// Successed other than 1, a parse error and a network error.
				showLoadingDialog("信息发布中...");
				// 应用的请求队列
				RequestQueue requestQueue = HttpHelper.getQueue();
				Map<String,String> map=new HashMap<String,String>();
				map.put("Title", Helper.getText(tvTitle));
				map.put("Wage",Helper.getText(tvWage));
				map.put("Position",Helper.getText(tvPosition));
				map.put("Address",Helper.getText(tvAddress));
				map.put("ContactNumber",Helper.getText(tvContactNumber));
				map.put("Requirements",Helper.getText(tvRequirements));
				map.put("CompanyName",Helper.getText(tvCompanyName));
				map.put("CompanyScale",Helper.getText(tvCompanyScale));
				map.put("CompanyFeature",Helper.getText(tvCompanyFeature));
				// PopmenuHelper maps the spinner position to a second-level area id, which is then
				// turned into text. If it returns 15, the value "15" is sent.
				map.put("AreaLv2Id",""+PopmenuHelper.getInstance().getAreaIndex(mArea.getSelectedItemPosition()));
				map.put("LinkMan",Helper.getText(tvLinkMan));
				
				// All eleven keys go into one JSONObject, which becomes the POST body.
				JSONObject jsonObject=new JSONObject(map);
				L.i(jsonObject.toString());
				JsonObjectRequestToken jsonRequest = new JsonObjectRequestToken(context,Method.POST,
						HttpHelper.getUrl(HttpHelper.Recruitment_Add),jsonObject, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								try {
									if (response.getInt("Successed") == 1) {
										showShortToast("信息发布成功");
										dismissLoadingDialog();
										// Only a Successed of 1 closes the page. Otherwise the
										// server's Message is shown as a toast and the form stays
										// open with its input.
										defaultFinish();
									} else {
										showShortToast(response.getString("Message"));
									}
								} catch (JSONException e) {
									// A response missing Successed, or missing Message on failure,
									// ends here and shows the parse error text.
									showShortToast(e.getMessage());
								}
								dismissLoadingDialog();							}

						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// Network or server errors only close the dialog, and the form
								// keeps its values so the user can send again.
								dismissLoadingDialog();
							}

						});

				requestQueue.add(jsonRequest);			}
				break;
			}
		}
	};
}
