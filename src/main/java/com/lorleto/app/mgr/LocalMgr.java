package com.lorleto.app.mgr;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 定位管理类: wraps the AMap location client. latLng (latitude, longitude) and ppcd (province, city,
 * country, district) hold the last fix the screens stored.
 */
public class LocalMgr {

    /**
     * Shared and written in place by callers. getLatLng returns this same array, not a copy.
     */
    public static double[] latLng = new double[2];

    /**
     * Index order: province, city, country, district.
     */
    public static String[] ppcd = new String[4];

    public static double[] getLatLng() {
        return latLng;
    }

    /**
     * Started clients. Where no location device answers (a test or a run), feed() hands them a fix.
     */
    private static final List<LocalMgr> started = new ArrayList<>();

    public static void feed(AMapLocation location) {
        // Iterates a copy, so a listener may start or stop a client without a
        // ConcurrentModificationException.
        for (LocalMgr mgr : new ArrayList<>(started)) {
            // A client started without a listener is skipped.
            if (mgr.listener != null) {
                mgr.listener.onLocationChanged(location);
            }
        }
    }

    /**
     * Places by name. Where AMap's geocode server can't be reached (a test or a run), Geocoder answers
     * the names fed here; other names go to AMap's GeocodeSearch.
     */
    public static final Map<String, LatLonPoint> places = new HashMap<>();

    /** AMap's GeocodeSearch by name, answering a name in places itself. */
    public static class Geocoder {
        private final GeocodeSearch search;
        private GeocodeSearch.OnGeocodeSearchListener listener;

        public Geocoder(Context context) {
            search = new GeocodeSearch(context);
        }

        public void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
            this.listener = listener;
            search.setOnGeocodeSearchListener(listener);
        }

        public void getFromLocationNameAsyn(GeocodeQuery query) {
            // The name must match a key of places exactly.
            LatLonPoint point = places.get(query.getLocationName());
            if (point == null) {
                search.getFromLocationNameAsyn(query);
                return;
            }
            GeocodeAddress address = new GeocodeAddress();
            address.setLatLonPoint(point);
            // Answers synchronously, before this method returns, unlike AMap.
            // setOnGeocodeSearchListener must come first.
            listener.onGeocodeSearched(new GeocodeResult(query, Collections.singletonList(address)), AMapException.CODE_AMAP_SUCCESS);
        }
    }

    /** AMap's PoiSearch, answering a keyword that a name in places holds itself, a page (counted from 1) at a time. */
    public static class PoiFinder {
        private final PoiSearch search;
        private final PoiSearch.Query query;
        private PoiSearch.OnPoiSearchListener listener;

        public PoiFinder(Context context, PoiSearch.Query query) {
            search = new PoiSearch(context, query);
            this.query = query;
        }

        public void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
            this.listener = listener;
            search.setOnPoiSearchListener(listener);
        }

        public void searchPOIAsyn() {
            ArrayList<PoiItem> found = new ArrayList<>();
            // The TreeMap gives matches in name order, so the pages stay the same across calls.
            for (Map.Entry<String, LatLonPoint> place : new TreeMap<>(places).entrySet()) {
                // An empty keyword matches nothing here and goes to AMap.
                if (!query.getQueryString().isEmpty() && place.getKey().contains(query.getQueryString())) {
                    // The place name serves as id, title and snippet.
                    found.add(new PoiItem(place.getKey(), place.getValue(), place.getKey(), place.getKey()));
                }
            }
            if (found.isEmpty()) {
                search.searchPOIAsyn();
                return;
            }
            // With page size 10 and 25 matches, page 1 is 0–9, page 3 is 20–24, and page 4 starts
            // at 25, so it is empty.
            int from = Math.min(found.size(), (query.getPageNum() - 1) * query.getPageSize());
            ArrayList<PoiItem> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.getPageSize())));
            // The total is the count of all matches, not just this page. Answers synchronously, so
            // the listener must be set first.
            listener.onPoiSearched(PoiResult.createPagedResult(query, null, null, null, query.getPageSize(), found.size(), page), AMapException.CODE_AMAP_SUCCESS);
        }
    }

    private final AMapLocationClient client;

    private AMapLocationListener listener;

    public LocalMgr(Context context) {
        client = new AMapLocationClient(context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        // Kept here too, so that feed() can reach the same listener.
        this.listener = listener;
        client.setLocationListener(listener);
    }

    public void startLocation() {
        // Each start adds an entry and each stop removes one, so a client started twice gets each
        // fed fix twice.
        started.add(this);
        client.startLocation();
    }

    public void stopLocation() {
        started.remove(this);
        client.stopLocation();
    }

    /**
     * Also unregisters, so feed() reaches no destroyed client.
     */
    public void destroyLocation() {
        started.remove(this);
        client.onDestroy();
    }
}
