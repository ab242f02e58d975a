// Stand-in for the Baidu map SDK's Marker: an icon whose bottom centre sits at its position.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    final BitmapDescriptor icon;
    final int zIndex;
    private final LatLng position;
    private final Bundle extraInfo;

    Marker(BitmapDescriptor icon, int zIndex, LatLng position, Bundle extraInfo) {
        this.icon = icon;
        this.zIndex = zIndex;
        this.position = position;
        this.extraInfo = extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    /** The icon's bitmap, or null when there is none to draw (the marker is then neither drawn nor tapped). */
    Bitmap bitmap() {
        Bitmap bitmap = icon == null ? null : icon.bitmap;
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }

    /** Whether (x, y) falls on the marker drawn with its position at the screen point p. */
    boolean contains(Point p, float x, float y) {
        Bitmap b = bitmap();
        return b != null && x >= p.x - b.getWidth() / 2f && x <= p.x + b.getWidth() / 2f && y >= p.y - b.getHeight() && y <= p.y;
    }
}
