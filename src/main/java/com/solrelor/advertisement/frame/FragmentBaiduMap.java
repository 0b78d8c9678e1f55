package com.solrelor.advertisement.frame;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.common.BaiduMapHelper;
import com.solrelor.advertisement.common.L;

import java.util.List;

/**
 * Shows the map of BaiduMapHelper and centres it on a geocoded address.
 */
public class FragmentBaiduMap extends Fragment {
	private SupportMapFragment map = new BaiduMapHelper().getSupportMapFragment();
	private LatLng latLng;
	private String address;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_baidu_map, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// support-v4 r7 has no child fragment manager, so the map goes through the activity's one.
		getFragmentManager().beginTransaction().add(R.id.map_view, map).commit();
	}

	/**
	 * Keeps the address; the point (and the map centre) changes only when Geocoder finds it.
	 */
	public void geocode(String address) {
		this.address = address;
		try {
			List<Address> list = new Geocoder(getActivity()).getFromLocationName(address, 1);
			if (list != null && !list.isEmpty()) {
				latLng = new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude());
				map.setCenter(latLng.latitude, latLng.longitude, address);
			}
		} catch (Exception e) {
			L.e("geocode: " + e.getMessage());
		}
	}

	/**
	 * null until a geocode succeeds.
	 */
	public LatLng getLatLng() {
		return latLng;
	}

	public String getAddress() {
		return address;
	}
}
