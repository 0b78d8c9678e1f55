/*
 * Collects a merchant entry form and up to six pictures and posts them to the server. Tapping the
 * add-image tile opens the multi-image picker; its result replaces mSelectPath and starts
 * UpdateTextTask. That task rebuilds the preview row, records a pending UploadInfo per path under
 * its index, then compresses each picture and queues its upload through Save, whose reply marks
 * the entry uploaded with its server path. The send button reads every editor, adds the paths of
 * entries already marked uploaded and posts them, so pictures whose uploads have not answered are
 * left out.
 */
package com.solrelor.advertisement.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequestToken;
import com.android.volley.toolbox.MultipartEntity;
import com.android.volley.toolbox.MultipartRequest;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.base.BaseContentFragment;
import com.solrelor.advertisement.common.BitUtils;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.L;
import com.solrelor.advertisement.model.Constant;
import com.solrelor.advertisement.model.UploadInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry form. Each picked image is uploaded on its own multipart request; the text fields and the
 * uploaded images' paths are posted as one JSON object.
 */
public class FragmentEnteringrandAdd extends BaseContentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frame_enteringrand_add, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Holds the add-image tile followed by one preview per picked path, in mSelectPath order.
     */
    protected LinearLayout viewImageList;
    /**
     * Keyed by the picked path's index as a string ("0", "1" …). Type 0 means pending and type 1
     * means uploaded with loadUrl set; initAddImageButton swaps in a new map.
     */
    protected HashMap<String, UploadInfo> uploadInfos = new HashMap<String, UploadInfo>();
    /**
     * Request code for the picker, matched in onActivityResult.
     */
    protected static final int REQUEST_IMAGE = 2;
    /**
     * Paths from the picker; an index here lines up with the same index as a key in uploadInfos.
     */
    protected ArrayList<String> mSelectPath = new ArrayList<String>();

    @Override
    protected void initViews() {
        setContentParment("商家入驻", 0);
        // Each key becomes a field name in the posted JSON, with its editor's text as the value.
        // mEditors is declared further down, but as a field initializer it is set at construction,
        // before initViews runs.
        mEditors.put("Brand", ((EditText) findViewById(R.id.etBrand)));
        mEditors.put("Company", ((EditText) findViewById(R.id.etCpName)));
        mEditors.put("LinkMan", ((EditText) findViewById(R.id.etLinkMan)));
        mEditors.put("LinkPhone", ((EditText) findViewById(R.id.etContactNumber)));
        mEditors.put("Phone", ((EditText) findViewById(R.id.etContactNumber1)));
        mEditors.put("Address", ((EditText) findViewById(R.id.etCompanyAddress)));
        mEditors.put("Product", ((EditText) findViewById(R.id.etGoods)));
        mEditors.put("ProductSpec", ((EditText) findViewById(R.id.etStandard)));
        mEditors.put("CompanyIntro", ((EditText) findViewById(R.id.tvDescription)));
        progressBar = ((ProgressBar) findViewById(R.id.pb_upload));
        viewImageList = (LinearLayout) findViewById(R.id.ll_image_list);
        // Called last, after viewImageList has been found, since it clears that row and adds the
        // tile to it.
        initAddImageButton();
    }

    @Override
    protected void initEvents() {

        findViewById(R.id.m_btnSend).setOnClickListener(listener);
    }

    private HashMap<String, EditText> mEditors = new HashMap<String, EditText>();

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 1000 is the id given to the add-image tile in initAddImageButton, not a layout
                // id.
                case 1000:
                    Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                    // 是否显示拍摄图片
                    intent.putExtra("show_camera", true);
                    // 最大可选择图片数量
                    intent.putExtra("max_select_count", 6);
                    // 已选图片
                    intent.putStringArrayListExtra("default_list", mSelectPath);
                    // 选择模式
                    intent.putExtra("select_count_mode", 1);
                    // Started from the fragment so the result comes back to this fragment's
                    // onActivityResult; passing mSelectPath as the default list preselects the
                    // current pictures.
                    startActivityForResult(intent, REQUEST_IMAGE);
                    break;
                case R.id.m_btnSend:
                    showLoadingDialog("信息发布中...");
                    RequestQueue mQueue = HttpHelper.getQueue();
                    Map<String, String> params = new HashMap<String, String>();
                    // Text is read at send time, and every editor's key is put whatever its text.
                    for (String key : mEditors.keySet()) {
                        params.put(key, Helper.getText(mEditors.get(key)));
                    }
                    // Uploaded pictures go as HeadImageUrl, HeadImageUrl2 … HeadImageUrl6, in picked order.
                    for (int i = 0, n = 1; i < mSelectPath.size(); i++) {
                        // Entries still at type 0, pending or failed, are skipped, and n only
                        // grows on uploaded ones, so names stay gapless. With three picks where
                        // the second never uploaded, the first goes as HeadImageUrl and the third
                        // as HeadImageUrl2.
                        UploadInfo uploadInfo = uploadInfos.get(String.valueOf(i));
                        if (uploadInfo.getType() == 1) {
                            params.put(n == 1 ? "HeadImageUrl" : "HeadImageUrl" + n, uploadInfo.getLoadUrl());
                            n++;
                        }
                    }
                    // The map becomes a flat JSON object whose values are all strings.
                    JSONObject jsonObject = new JSONObject(params);
                    L.i(jsonObject.toString());
                    JsonObjectRequestToken jsonRequest = new JsonObjectRequestToken(context, Request.Method.POST, HttpHelper.getUrl(HttpHelper.Settle_add),
                            jsonObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        // On success the screen ends through defaultFinish; on a
                                        // failure status the form stays filled, so the user can
                                        // send again.
                                        if (response.getInt("Successed") == 1) {
                                            showShortToast("信息发布成功");
                                            dismissLoadingDialog();
                                            defaultFinish();
                                        } else {
                                            showShortToast(response.getString("Message"));
                                        }
                                    } catch (JSONException ex) {
                                        showShortToast(ex.getMessage());
                                    }
                                    dismissLoadingDialog();
                                }
                            },

                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // A network or HTTP error only closes the dialog, with no
                                    // message.
                                    dismissLoadingDialog();
                                }
                            }
                    );
                    mQueue.add(jsonRequest);
                    break;
            }
        }
    };

    /**
     * The picker's list replaces mSelectPath whole, and the task
     * rebuilds the preview row from it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            // A cancelled pick changes nothing: the old selection, previews and upload state stay
            // as they were.
            if (resultCode == Activity.RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                UpdateTextTask t = new UpdateTextTask(context);
                t.execute();
            }
        }
    }

    protected void initAddImageButton() {
        // Clears the previews and the upload map together, so entries from an earlier pick cannot
        // be sent.
        viewImageList.removeAllViews();
        uploadInfos = new HashMap<String, UploadInfo>();

        ImageView imageView = new ImageView(context);
        // 250 by 250 pixels, the same size viewImageList uses for each preview.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(250, 250);
        lp.setMargins(5, 5, 0, 5);
        imageView.setLayoutParams(lp);
        imageView.setImageResource(R.drawable.uploadimg);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setId(1000);
        viewImageList.addView(imageView);
        imageView.setOnClickListener(listener);
    }

    /**
     * Runs in stages: onPreExecute on the UI thread rebuilds the row and the upload map,
     * doInBackground compresses each picture and queues its upload, and progress and the finish
     * toast come back on the UI thread.
     */
    class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {


        private Context context;

        UpdateTextTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            initAddImageButton();/*将列表清空，并将上传按钮重新添加*/
            // The bar's max is the last index, so publishing index i for the final picture fills
            // it: six pictures give a max of 5, reached by index 5.
            progressBar.setMax(mSelectPath.size() - 1);
            for (int i = 0; i < mSelectPath.size(); i++) {
                UploadInfo uploadInfo = new UploadInfo();
                uploadInfo.setPutUrl(mSelectPath.get(i));
                uploadInfo.setType(0);
                // Every path starts at type 0 under its index key; doInBackground checks that
                // type, and Save's reply later sets it to 1.
                uploadInfos.put(String.valueOf(i), uploadInfo);
                viewImageList(uploadInfo.getPutUrl());
            }
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            for (int i = 0; i < mSelectPath.size(); i++) {
                if (uploadInfos.get(String.valueOf(i)).getType() == 0) {

                    // Each picture is decoded down to the upload size constants before it is sent.
                    Bitmap bm = BitUtils.decodeSampledBitmapFromFile(mSelectPath.get(i), Constant.UploadImageWidth, Constant.UploadImageHeight);//对图片进行压缩
                    // Save turns the bitmap into bytes before returning, so recycling it on the
                    // next line leaves the queued request its data.
                    Save(bm, String.valueOf(i));
                    bm.recycle();
                    publishProgress(i);
                }
            }
            // Returns once every upload has been queued; Volley sends them on its own threads, so
            // the toast in onPostExecute can appear before the server has answered.
            return null;
        }


        @Override
        protected void onPostExecute(Integer integer) {
            Toast.makeText(context, "图片上传完毕", Toast.LENGTH_SHORT).show();
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            // Each value is the index of the picture just queued.
            progressBar.setProgress(values[0]);
        }
    }


    /**
     * Builds one preview on the UI thread. Decoding with inSampleSize 4 keeps a quarter of each
     * side, so a 4000 by 3000 photo becomes 1000 by 750.
     */
    protected void viewImageList(String putUrl) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(250, 250);
        lp.setMargins(5, 5, 0, 5);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // 对图片进行压缩
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 4;
        Bitmap bm = BitmapFactory.decodeFile(putUrl, opts);
        imageView.setImageBitmap(bm);
        viewImageList.addView(imageView);
    }

    /**
     * Queues one multipart upload of bmp under the part name "file"; key is the uploadInfos index
     * that the reply updates.
     */
    public void Save(Bitmap bmp, final String key) {
        RequestQueue queue = HttpHelper.getQueue();
        final MultipartRequest mr =
                new MultipartRequest(HttpHelper.Upload_Path, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("Successed") == 1) {
                                // Data holds the server path, which becomes loadUrl while type
                                // becomes 1, so the send step includes this picture.
                                String ImageUrl = jsonObject.getString("Data");
                                UploadInfo uploadInfo = uploadInfos.get(key);
                                uploadInfo.setType(1);/*设置为已上传*/
                                uploadInfo.setLoadUrl(ImageUrl);/*设置成为服务器路径*/
                                L.i("设置:" + ImageUrl);

                            } else {
                                // A failed upload leaves the entry at type 0, so it is left out
                                // when sending.
                                showShortToast(jsonObject.getString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showShortToast(e.getMessage());
                        }
                    }
                });
        mr.addHeader("header-name", "value");
        MultipartEntity multi = mr.getMultiPartEntity();
        multi.addBinaryPart("file", bitmapToBytes(bmp));//图片数据
        queue.add(mr);
    }

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality value of 30 here and the bytes keep
     * the decoded pixels in full.
     */
    public byte[] bitmapToBytes(final Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 30, baos);
        return baos.toByteArray();
    }

    /**
     * Set in initViews and moved by UpdateTextTask as uploads are queued.
     */
    private ProgressBar progressBar;
}
