// Stand-in for the Baidu map SDK's SupportMapFragment: no map is rendered, a plain panel shows the centre.
package com.baidu.mapapi.map;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
    private double latitude;
    private double longitude;
    private String label = "地图";
    private TextView text;

    /**
     * The options are ignored here, so map status, compass and zoom controls have no effect,
     * whereas the SDK's newInstance applies them to its map.
     */
    public static SupportMapFragment newInstance(BaiduMapOptions options) {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        frame.setBackgroundColor(Color.rgb(0xDD, 0xF2, 0xD8));
        text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        frame.addView(text, new FrameLayout.LayoutParams(-1, -1));
        show();
        return frame;
    }

    public void setCenter(double lat, double lng, String label) {
        latitude = lat;
        longitude = lng;
        this.label = label;
        show();
    }

    public double getCenterLatitude() {
        return latitude;
    }

    public double getCenterLongitude() {
        return longitude;
    }

    private void show() {
        if (text != null) {
            text.setText(label + "\n" + latitude + ", " + longitude);
        }
    }
}
