/*
 * Lets a fragment pick or photograph an image, crop it to 150 by 150 and upload it. show() offers
 * album or camera, and both start activities on the fragment, which must forward its
 * onActivityResult here. A good pick or capture goes to beginCrop, and the crop result reaches
 * handleCrop. handleCrop displays the bitmap, uploads it as PNG and, on success, stores the
 * returned URL for getImageUrl and runs the follow-up chosen by action. photoUri and the URL live
 * in this object, so it must outlive the activity round trips.
 */
package com.solrelor.advertisement.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequestToken;
import com.android.volley.toolbox.MultipartEntity;
import com.android.volley.toolbox.MultipartRequest;
import com.solrelor.advertisement.AdApplication;
import com.solrelor.advertisement.base.BaseFragment;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.L;
import com.solrelor.advertisement.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageDialog {
	private static final int CUT_PHOTO = 3;
	protected static final int SELECT_PICTURE = 0;
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/**
	 * An action code, not a request code: it shares the value 3 with CUT_PHOTO, but the two are
	 * never compared.
	 */
	public static final int SaveHead = 0x03;
	private BaseFragment fragment;
	private ImageView ivImageUrl;
	private Uri photoUri;
	private Bitmap bmp;
	/**
	 * 0, the default, uploads without any follow-up.
	 */
	private int action = 0;
	/**
	 * Null until an upload succeeds.
	 */
	String ImageUrl = null;

	public UploadImageDialog(BaseFragment fragment, ImageView ivImageUrl) {
		this.fragment = fragment;
		this.ivImageUrl = ivImageUrl;
	}

	public UploadImageDialog(BaseFragment fragment, ImageView ivImageUrl,
			int action) {
		this.fragment = fragment;
		this.ivImageUrl = ivImageUrl;
		this.action = action;
	}

	public void show() {
		CharSequence[] items = new String[] { "相册", "相机" };
		new AlertDialog.Builder(fragment.getActivity()).setTitle("选择图片来源")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the album; any other item takes the camera path.
						if (which == 0) {
							Intent choosePictureIntent = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							fragment.startActivityForResult(choosePictureIntent,
									SELECT_PIC_BY_PICK_PHOTO);
						} else {
							takePhoto();
						}
					}
				}).create().show(); // 实例化AlertDialog
	}

	private void takePhoto() {
		String status = Environment.getExternalStorageState();
		// Without mounted external storage only a toast appears and no capture starts.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
			fragment.showShortToast("内存卡不存在");
		} else {
			try {
				// Inserts an empty MediaStore row for the camera to fill; a null Uri or any
				// exception gives the same toast and starts nothing.
				photoUri = fragment
						.getActivity()
						.getContentResolver()
						.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new ContentValues());
				if (photoUri != null) {
					// 跳转到相机Activity
					Intent i = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);// 创建意图
					i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					fragment.startActivityForResult(i,
							SELECT_PIC_BY_TACK_PHOTO);
				} else {
					fragment.showShortToast("发生意外，无法写入相册");
				}
			} catch (Exception e) {
				e.printStackTrace();
				fragment.showShortToast("发生意外，无法写入相册");
			}

		}
	}

	/**
	 * 处理返回的数据，可能的分支有 1、拍照返回 2、选择照片返回 3、裁剪返回
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored in every branch, but a cancelled capture's empty
		// row from takePhoto is deleted.
		if (resultCode != Activity.RESULT_OK && requestCode == SELECT_PIC_BY_TACK_PHOTO) {
			fragment.getActivity().getContentResolver().delete(photoUri, null, null);
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SELECT_PIC_BY_TACK_PHOTO:
				// The capture result carries no image Uri, so the one stored in takePhoto is
				// cropped.
				beginCrop(photoUri);// 裁剪图片
				break;
			case SELECT_PIC_BY_PICK_PHOTO:
				// The picked image's Uri comes in the result Intent.
				beginCrop(data.getData());// 裁剪图片
				break;
			case CUT_PHOTO:
				handleCrop(data);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Same as the album choice in show(), without the chooser.
	 */
	public void onChoosePhoto() {
		Intent choosePictureIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		fragment.startActivityForResult(choosePictureIntent,
				SELECT_PIC_BY_PICK_PHOTO);
	}

	public void beginCrop(Uri uri) { // 裁减照片
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150); // 输出图片大小
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", false);// 黑边相关
		intent.putExtra("scaleUpIfNeeded", false); // 黑边相关
		// return-data puts the cropped bitmap in the result extras under data, which handleCrop
		// reads instead of a file.
		intent.putExtra("return-data", true); // 返回裁剪后的图片数据
		fragment.startActivityForResult(intent, CUT_PHOTO);
	}

	public byte[] bitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	private void handleCrop(Intent result) {
		Bundle extras = result.getExtras();
		// Without extras nothing is shown or uploaded.
		if (extras != null) {
			bmp = extras.getParcelable("data");
			if (ivImageUrl != null) {
				ivImageUrl.setImageBitmap(bmp); // 显示在图片控件上
			}
			RequestQueue queue = HttpHelper.getQueue();
			MultipartRequest multipartRequest = new MultipartRequest(
					HttpHelper.Upload_Path,

					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								// Any other value toasts the server message, and malformed JSON is
								// only printed. Only a success listener is passed to this request.
								if (jsonObject.getInt("Successed") == 1) {
									ImageUrl = jsonObject.getString("Data"); // 图片地址
									L.e(ImageUrl);
									action(ImageUrl);
								} else
									fragment.showShortToast(jsonObject.getString("Message"));

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			multipartRequest.addHeader("header-name", "value");
			MultipartEntity multi = multipartRequest.getMultiPartEntity();
			// The cropped bitmap goes as PNG bytes in the part named file.
			multi.addBinaryPart("file", bitmapToBytes(bmp));
			queue.add(multipartRequest);
		}
	}

	/**
	 * Only SaveHead does anything: it posts HeadUrl to UserInfo_Edit and keeps it as the stored head
	 * image on success. Any exception is swallowed.
	 */
	private void action(final String imageUrl) {
		try {
			switch (action) {
			case SaveHead: // 修改用户头像
				RequestQueue requestQueue = HttpHelper.getQueue();
				Map<String, String> map = new HashMap<String, String>();
				map.put("HeadUrl", imageUrl);
				JSONObject jsonObject = new JSONObject(map);
				JsonObjectRequestToken jsonRequest = new JsonObjectRequestToken(
						fragment.getActivity(), Request.Method.POST,
						HttpHelper.getUrl(HttpHelper.UserInfo_Edit),
						jsonObject, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								try {
									// A failure toasts the server message; a network error is only
									// logged.
									if (response.getInt("Successed") != 1) {
										fragment.showShortToast(response
												.getString("Message"));
									} else {
										UserInfo.getInstance(AdApplication.getInstance()).setHeadImage(imageUrl);
									}
								} catch (JSONException e) {
									fragment.showShortToast(e.getMessage());
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								L.e(error.getMessage());
							}
						});
				requestQueue.add(jsonRequest);
				break;

			default:
				break;
			}

		} catch (Exception e) {
		}
	}

	public String getImageUrl() {

		return ImageUrl;
	}

}
