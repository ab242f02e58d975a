// Stand-in for the Baidu map SDK's MapView: a plain view standing in for the map renderer. It draws a background,
// the markers and the zoom controls, pans the map on a drag and hands a tap on a marker to the marker click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A flat background and the markers are drawn where the SDK's view renders map tiles; a drag pans
 * the map, and the buttons drawn at the bottom right zoom it by one level.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean zoomControls = true;
    private boolean paused;
    private boolean dragging;
    private float downX, downY, lastX, lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
        invalidate();
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    /** A paused renderer draws only its background. */
    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        if (paused) {
            return;
        }
        Projection projection = map.getProjection();
        for (Marker marker : map.markers()) {
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap bitmap = marker.bitmap();
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), null);
            }
        }
        if (zoomControls) {
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < 2; i++) {
                RectF r = zoomRect(i == 0);
                paint.setColor(0xFFFFFFFF);
                canvas.drawRect(r, paint);
                paint.setColor(0xFF333333);
                paint.setTextSize(r.height() * 0.7f);
                canvas.drawText(i == 0 ? "+" : "-", r.centerX(), r.bottom - r.height() * 0.25f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // Only single-pointer down, move, up and cancel are handled, and other actions go to View,
        // so there is no pinch zoom as in the SDK's map view.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    map.startChange();
                }
                if (dragging) {
                    map.panBy(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.finishChange();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    tap(x, y);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void tap(float x, float y) {
        if (zoomControls && zoomRect(true).contains(x, y)) {
            map.zoomBy(1);
        } else if (zoomControls && zoomRect(false).contains(x, y)) {
            map.zoomBy(-1);
        } else {
            map.tapAt(x, y);
        }
    }

    /** The zoom-in (plus) or zoom-out button at the bottom right, 40 dp square. */
    private RectF zoomRect(boolean plus) {
        float dp = getResources().getDisplayMetrics().density, size = 40 * dp, margin = 8 * dp;
        float bottom = getHeight() - margin - (plus ? size : 0);
        return new RectF(getWidth() - margin - size, bottom - size, getWidth() - margin, bottom);
    }
}
