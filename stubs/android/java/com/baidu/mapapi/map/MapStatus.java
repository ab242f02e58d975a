// Stand-in for the Baidu map SDK's MapStatus: the map's centre (target), where it sits on screen and the zoom level.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    final LatLng target;
    /** Screen point the target is drawn at; null means the view's centre. */
    final Point targetScreen;
    final float zoom;

    MapStatus(LatLng target, Point targetScreen, float zoom) {
        this.target = target;
        this.targetScreen = targetScreen;
        this.zoom = zoom;
    }

    /** Unset target or zoom keep the map's current ones when the status is applied. */
    public static final class Builder {
        private LatLng target;
        private Point targetScreen;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder targetScreen(Point point) {
            this.targetScreen = point == null ? null : new Point(point);
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, targetScreen, zoom);
        }
    }
}
