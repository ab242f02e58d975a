// Stand-in for the Baidu map SDK's BaiduMap: the controller of a MapView. It holds the map status (target, zoom)
// and the overlays, and calls the marker-click and status-change listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private static final float MIN_ZOOM = 3, MAX_ZOOM = 21;
    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    // The SDK's start status: Beijing at city zoom.
    private MapStatus status = new MapStatus(new LatLng(39.915119, 116.403963), null, 12);
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    /** Applies the update at once, calling the status listener's start, change and finish. */
    public void setMapStatus(MapStatusUpdate update) {
        startChange();
        changeTo(resolve(update));
        finishChange();
    }

    /** The stand-in does not animate: the new status is applied at once, as setMapStatus does. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** The stand-in draws no info windows, so hiding one only redraws the map. */
    public void hideInfoWindow() {
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    void startChange() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
    }

    void changeTo(MapStatus next) {
        status = next;
        view.invalidate();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
        }
    }

    void finishChange() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    /** Moves the map content by (dx, dy) pixels, as a drag does. */
    void panBy(float dx, float dy) {
        Projection p = getProjection();
        changeTo(new MapStatus(p.fromScreen(p.anchorX - dx, p.anchorY - dy), status.targetScreen, status.zoom));
    }

    void zoomBy(float delta) {
        setMapStatus(new MapStatusUpdate(new MapStatus(status.target, status.targetScreen, status.zoom + delta), null));
    }

    /** A tap at (x, y): the topmost marker under it goes to the marker click listener. */
    boolean tapAt(float x, float y) {
        List<Marker> markers = markers();
        Projection p = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.contains(p.toScreenLocation(marker.getPosition()), x, y)) {
                return markerClickListener != null && markerClickListener.onMarkerClick(marker);
            }
        }
        return false;
    }

    /** The markers in drawing order: by zIndex, then in the order they were added. */
    List<Marker> markers() {
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        Collections.sort(markers, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
        return markers;
    }

    /** Drops overlays and listeners when the view is destroyed. */
    void clear() {
        overlays.clear();
        markerClickListener = null;
        statusChangeListener = null;
    }

    private MapStatus resolve(MapStatusUpdate update) {
        if (update.bounds == null) {
            MapStatus s = update.status;
            return new MapStatus(s.target != null ? s.target : status.target, s.targetScreen,
                    Float.isNaN(s.zoom) ? status.zoom : clamp(s.zoom));
        }
        LatLngBounds bounds = update.bounds;
        LatLng center = bounds.getCenter();
        float zoom = status.zoom;
        int width = view.getWidth(), height = view.getHeight();
        if (width > 0 && height > 0) {
            // Fit the box into 80% of the view: the scale it needs against zoom 0, where each level doubles it.
            Projection zoom0 = new Projection(new MapStatus(center, null, 0), width, height);
            double scale = Math.min(0.8 * width / ((bounds.northeast.longitude - bounds.southwest.longitude) * zoom0.pxPerDegLon),
                    0.8 * height / ((bounds.northeast.latitude - bounds.southwest.latitude) * zoom0.pxPerDegLat));
            zoom = clamp((float) (Math.log(scale) / Math.log(2)));
        }
        return new MapStatus(center, null, zoom);
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
