/*
 * Builds a geo: URI from either free-text address or a LatLng with a label, then starts an
 * ACTION_VIEW activity for it so an installed map app can show or route to the place. Both
 * startNavigation overloads end in start.
 */
package com.solrelor.advertisement.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

/**
 * Hands an address or a point to a map app through a geo: intent.
 */
public class Navigation {
	private Context context;

	public Navigation(Context context) {
		this.context = context;
	}

	public void startNavigation(String address) {
		start("geo:0,0?q=" + Uri.encode(address));
	}

	/**
	 * With no point it falls back to the address-only query. With a point, e.g. 31.2,121.5 and
	 * address X, the URI becomes geo:31.2,121.5?q=31.2,121.5(X), so the map centres on the point
	 * and labels it; a null address gives an empty label.
	 */
	public void startNavigation(LatLng latLng, String address) {
		if (latLng == null) {
			startNavigation(address);
			return;
		}
		String point = latLng.latitude + "," + latLng.longitude;
		start("geo:" + point + "?q=" + point + "(" + Uri.encode(address == null ? "" : address) + ")");
	}

	private void start(String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// A context that is not an Activity, such as the application, can only start an activity
		// with FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "未找到地图应用", Toast.LENGTH_SHORT).show();
		}
	}
}
