/*
 * Builds a Baidu SupportMapFragment with a -20 overlook, zoom level 15 and zoom controls hidden.
 */
package com.solrelor.advertisement.common;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.SupportMapFragment;

public class BaiduMapHelper {
    public SupportMapFragment getSupportMapFragment() {
        MapStatus ms = new MapStatus.Builder().overlook(-20).zoom(15).build();
        // The last compassEnabled call, with true, is the one that takes effect.
        BaiduMapOptions bo = new BaiduMapOptions().mapStatus(ms).compassEnabled(false).zoomControlsEnabled(false).compassEnabled(true);
        return SupportMapFragment.newInstance(bo);
    }
}
