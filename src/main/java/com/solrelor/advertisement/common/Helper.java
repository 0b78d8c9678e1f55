/*
 * Shared static helpers for the screens: starting ContentActivity with a fragment class and its
 * extras, filling the include_title header, a confirm-then-dial flow, text and size conversions,
 * and location. startLocation stores fixes in the Position singleton, and getApart reads them back
 * to show distances, so distances stay empty until a fix arrives.
 */
package com.solrelor.advertisement.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrelor.advertisement.ContentActivity;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.custom.CustomAlertDialog;
import com.solrelor.advertisement.frame.FragmentViewPagerExample;
import com.solrelor.advertisement.model.Constant;
import com.solrelor.advertisement.model.Position;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen starts, header, phone, text and location helpers shared by the screens.
 */
public class Helper {
	public static final String Version = "1.0";
	/** Id of the top "推荐" category, whose page lists the pushed companies. */
	public static final String TopTypeString = "0";

	/**
	 * These extra keys must match what ContentActivity reads from its intent.
	 */
	public static final String EXTRA_FRAGMENT = "fragment";
	public static final String EXTRA_PAR = "par";
	public static final String EXTRA_SELECT_INDEX = "selectIndex";
	public static final String EXTRA_ARRAY_LIST = "arrayList";

	public static void startContentActivity(Context context, Class<?> fragment) {
		// An empty array rather than null, so par is always present for the fragment.
		startContentActivity(context, fragment, new String[0]);
	}

	public static void startContentActivity(Context context, Class<?> fragment, String par) {
		startContentActivity(context, fragment, new String[] { par });
	}

	public static void startContentActivity(Context context, Class<?> fragment, String[] par) {
		Intent intent = contentIntent(context, fragment);
		// A null par becomes an empty array, which keeps the extra present in every case.
		intent.putExtra(EXTRA_PAR, par == null ? new String[0] : par);
		context.startActivity(intent);
	}

	public static void startViewPageActivity(Context context, int selectIndex, ArrayList<String> list) {
		Intent intent = contentIntent(context, FragmentViewPagerExample.class);
		// par is still sent empty so that ContentActivity's par is not null for this fragment.
		intent.putExtra(EXTRA_PAR, new String[0]);
		intent.putExtra(EXTRA_SELECT_INDEX, selectIndex);
		intent.putStringArrayListExtra(EXTRA_ARRAY_LIST, list);
		context.startActivity(intent);
	}

	private static Intent contentIntent(Context context, Class<?> fragment) {
		Intent intent = new Intent(context, ContentActivity.class);
		intent.putExtra(EXTRA_FRAGMENT, fragment.getName());
		// Starting an activity from a non-Activity context, such as the application, needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/**
	 * Fills an include_title header: the title, and btnBack shown (finishing the view's activity)
	 * or hidden.
	 */
	public static void setTitle(View view, String title, boolean showBack) {
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_header_title);
		// Either view may be absent from a layout; each is filled only when it is found.
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
		View back = view.findViewById(R.id.btnBack);
		if (back == null) {
			return;
		}
		back.setVisibility(showBack ? View.VISIBLE : View.GONE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getContext() instanceof Activity) {
					((Activity) v.getContext()).finish();
				}
			}
		});
	}

	/**
	 * Asks first, then opens the dialer with the number.
	 */
	public static void callPhone(final Context context, final String tel, String name) {
		final CustomAlertDialog dialog = CustomAlertDialog.create(context, "拨打 " + name + " 电话 " + tel + "？");
		dialog.setOkButton("拨打", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		});
		dialog.setCancleButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public static String getText(EditText editText) {
		// The text is trimmed, so surrounding spaces never reach a request; for example, " 138 "
		// gives "138".
		return editText.getText().toString().trim();
	}

	public static boolean isNotEmpty(String text) {
		return text != null && text.trim().length() > 0;
	}

	public static int getPX(int dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which
		// becomes 5.
		return (int) (dp * Constant.density + 0.5f);
	}

	/**
	 * Height = screen width x ratio.
	 */
	public static void setHeight(View view, double ratio) {
		// A view without layout params is left unchanged; for example, a width of 1080 and a ratio
		// of 0.5 give a height of 540.
		ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
		if (params != null) {
			params.height = (int) (Constant.displayWidth * ratio);
			view.setLayoutParams(params);
		}
	}

	/**
	 * "13812345678" → "138****5678"; shorter numbers are shown as they are.
	 */
	public static String getHideTel(String tel) {
		if (tel == null) {
			return "";
		}
		// Below eight characters the number is returned whole; from eight up, the first three and
		// last four remain, so "12345678" becomes "123****5678".
		if (tel.length() < 8) {
			return tel;
		}
		return tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4);
	}

	public static String getBrowseNum(String num) {
		return "浏览 " + num + " 次";
	}

	/**
	 * Distance from the last fix in Position to the item's Latitude/Longitude ("850m", "1.2km");
	 * "" while there is no fix.
	 */
	public static String getApart(JSONObject obj) throws JSONException {
		double lat = obj.getDouble("Latitude");
		double lng = obj.getDouble("Longitude");
		Position position = Position.getInstance();
		// A Position of 0,0 is treated as no fix yet.
		if (position.getLatitude() == 0 && position.getLontitude() == 0) {
			return "";
		}
		double lat1 = Math.toRadians(position.getLatitude()), lat2 = Math.toRadians(lat);
		// Haversine formula for the great-circle distance, with 6371000 as the Earth radius in
		// meters.
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
				* Math.pow(Math.sin(Math.toRadians(lng - position.getLontitude()) / 2), 2);
		// min(1, ...) keeps rounding error from pushing asin past its domain.
		double meters = 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
		// Under 1000 m whole meters are shown, so 849.6 gives "850m"; from there one decimal of km
		// is shown, so 1234 gives "1.2km". Locale.US keeps a dot as the decimal separator.
		if (meters < 1000) {
			return Math.round(meters) + "m";
		}
		return String.format(Locale.US, "%.1fkm", meters / 1000);
	}

	/**
	 * Fills Position from the newest last known fix of the enabled providers and asks for the
	 * next one; the address and city come from the Geocoder.
	 */
	public static void startLocation(Context context) {
		// The listener and the Geocoder keep the application context, so the calling activity is
		// not held.
		final Context app = context.getApplicationContext();
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return;
		}
		Location best = null;
		LocationListener listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				setPosition(app, location);
			}

		};
		boolean requested = false;
		// Only enabled providers are checked, and the newest last known fix wins, compared by
		// time.
		for (String provider : manager.getProviders(true)) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
				// One live request is made, on the first non-passive provider, because the passive
				// provider only relays the fixes of others; its answer arrives on the main looper.
				if (!requested && !LocationManager.PASSIVE_PROVIDER.equals(provider)) {
					manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
					requested = true;
				}
			} catch (SecurityException e) {
				// A missing location permission is logged for that provider and the loop goes on.
				L.e("location " + e.getMessage());
			}
		}
		// With no stored fix, Position stays as it was until the requested update arrives.
		if (best != null) {
			setPosition(app, best);
		}
	}

	private static void setPosition(Context context, Location location) {
		Position position = Position.getInstance();
		position.setLatitude(location.getLatitude());
		position.setLontitude(location.getLongitude());
		try {
			List<Address> list = new Geocoder(context, Locale.CHINA)
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				Address address = list.get(0);
				if (address.getMaxAddressLineIndex() >= 0) {
					position.setAddr(address.getAddressLine(0));
				}
				if (address.getLocality() != null) {
					position.setCity_Name(address.getLocality());
				}
			}
		} catch (Exception e) {
			// Geocoding can throw, for example an IOException; the coordinates were already saved
			// above.
			L.e("geocoder " + e.getMessage());
		}
	}
}
