package com.lorleto.app.mgr;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位管理类: wraps the AMap location client. latLng (latitude, longitude) and ppcd (province, city,
 * country, district) hold the last fix the screens stored.
 */
public class LocalMgr {

    public static double[] latLng = new double[2];

    public static String[] ppcd = new String[4];

    public static double[] getLatLng() {
        return latLng;
    }

    /**
     * Started clients. Where no location device answers (a test or a run), feed() hands them a fix.
     */
    private static final List<LocalMgr> started = new ArrayList<>();

    public static void feed(AMapLocation location) {
        for (LocalMgr mgr : new ArrayList<>(started)) {
            if (mgr.listener != null) {
                mgr.listener.onLocationChanged(location);
            }
        }
    }

    private final AMapLocationClient client;

    private AMapLocationListener listener;

    public LocalMgr(Context context) {
        client = new AMapLocationClient(context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
        client.setLocationListener(listener);
    }

    public void startLocation() {
        started.add(this);
        client.startLocation();
    }

    public void stopLocation() {
        started.remove(this);
        client.stopLocation();
    }

    public void destroyLocation() {
        started.remove(this);
        client.onDestroy();
    }
}
