// Stand-in for the Baidu search SDK's GeoCoder: reverse geocoding over the data file's places. The address parts
// are those of the nearest place (within 50 km, else not found); the place list holds those within 2 km.
package com.baidu.mapapi.search.geocode;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
    private static final double ADDRESS_RANGE = 50000, NEAR_RANGE = 2000;
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng at = option.location;
        List<JSONObject> places = new ArrayList<JSONObject>(Places.all());
        places.sort(Comparator.comparingDouble(p -> DistanceUtil.getDistance(at, Places.location(p))));
        ReverseGeoCodeResult.AddressComponent address = null;
        List<PoiInfo> near = new ArrayList<PoiInfo>();
        if (!places.isEmpty() && DistanceUtil.getDistance(at, Places.location(places.get(0))) <= ADDRESS_RANGE) {
            JSONObject nearest = places.get(0);
            address = new ReverseGeoCodeResult.AddressComponent();
            address.city = nearest.getString("city");
            address.district = nearest.getString("district");
            address.street = nearest.getString("street");
            address.streetNumber = nearest.getString("number");
            for (JSONObject place : places) {
                if (DistanceUtil.getDistance(at, Places.location(place)) <= NEAR_RANGE) {
                    near.add(Places.poi(place));
                }
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(at, address, near);
        Places.deliver(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
    }

    /** Releases the listener: an answer still on its way is dropped. */
    public void destroy() {
        listener = null;
    }
}
