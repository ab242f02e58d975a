// Stand-in for the Baidu search service's data and delivery: the places of /places.json on the classpath
// (name, address, city, district, street, number, lat, lon); results reach listeners on the main thread.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class Places {
    private static List<JSONObject> places;

    public static synchronized List<JSONObject> all() {
        if (places == null) {
            try (InputStream in = Places.class.getResourceAsStream("/places.json")) {
                places = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), JSONObject.class);
            } catch (IOException e) {
                throw new IllegalStateException("places.json unreadable", e);
            }
        }
        return places;
    }

    public static LatLng location(JSONObject place) {
        return new LatLng(place.getDoubleValue("lat"), place.getDoubleValue("lon"));
    }

    public static PoiInfo poi(JSONObject place) {
        PoiInfo poi = new PoiInfo();
        poi.name = place.getString("name");
        poi.address = place.getString("address");
        poi.city = place.getString("city");
        poi.location = location(place);
        return poi;
    }

    /** Results are delivered later on the main thread, as the SDK delivers them. */
    public static void deliver(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
