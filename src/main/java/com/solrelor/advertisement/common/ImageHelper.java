package com.solrelor.advertisement.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.model.Constant;

/**
 * Loads image URLs into ImageViews over the app-wide Volley queue; R.drawable.default_image stays
 * while loading, for an empty URL and on failure.
 */
public class ImageHelper {
	private Context context;

	public ImageHelper(Context context) {
		this.context = context;
	}

	public void setImage(ImageView view, String url) {
		setImage(view, url, 0);
	}

	/**
	 * With scale &gt; 0 the image is decoded at most screen width / scale wide; 0 decodes it at
	 * full size.
	 */
	public void setImage(final ImageView view, String url, int scale) {
		view.setImageResource(R.drawable.default_image);
		if (url == null || url.trim().length() == 0) {
			return;
		}
		int screen = Constant.displayWidth > 0 ? Constant.displayWidth
				: context.getResources().getDisplayMetrics().widthPixels;
		int maxWidth = scale > 0 ? screen / scale : 0;
		HttpHelper.getQueue().add(new ImageRequest(url.trim(), new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				}
			}
		}, maxWidth, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				L.e("image " + error);
			}
		}));
	}

	/**
	 * Shows a drawable scaled to the screen width (its own width while that is unknown), keeping
	 * its aspect ratio.
	 */
	public static void setScaleImage(Resources res, ImageView view, int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
		if (bitmap == null || bitmap.getWidth() == 0) {
			view.setImageResource(resId);
			return;
		}
		int width = Constant.displayWidth > 0 ? Constant.displayWidth : bitmap.getWidth();
		int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
		view.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
	}
}
