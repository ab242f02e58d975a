// Stand-in for the Baidu map SDK's Projection: screen point <-> LatLng from the map status (the target sits at
// targetScreen or the view centre; 156543.03 * cos(lat) / 2^zoom metres per pixel).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final LatLng target;
    final double anchorX, anchorY;
    final double pxPerDegLon, pxPerDegLat;

    Projection(MapStatus status, int width, int height) {
        target = status.target;
        anchorX = status.targetScreen != null ? status.targetScreen.x : width / 2.0;
        anchorY = status.targetScreen != null ? status.targetScreen.y : height / 2.0;
        pxPerDegLon = 256 * Math.pow(2, status.zoom) / 360;
        pxPerDegLat = pxPerDegLon / Math.cos(Math.toRadians(target.latitude));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(anchorX + (location.longitude - target.longitude) * pxPerDegLon),
                (int) Math.round(anchorY - (location.latitude - target.latitude) * pxPerDegLat));
    }

    LatLng fromScreen(double x, double y) {
        return new LatLng(target.latitude - (y - anchorY) / pxPerDegLat, target.longitude + (x - anchorX) / pxPerDegLon);
    }
}
