/* Stand-in for the Baidu map SDK (not served by any registry here): a plain map that keeps what the app puts on it. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** Draws each marker as a dot where a flat projection of the map status puts it; a tap on a dot goes to the marker listener. */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These two ignore their argument, while Baidu's MapView shows or hides its zoom buttons and
     * scale bar.
     */
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    /** No render thread runs here, so pausing and resuming have nothing to stop or start. */
    public void onPause() {
    }

    public void onResume() {
    }

    /** Drops all that the map holds. */
    public void onDestroy() {
        map.clear();
    }

    /** Pixels per degree for the current status. */
    private double scale() {
        if (map.fitBounds != null) {
            double lat = Math.max(map.fitBounds.northeast.latitude - map.fitBounds.southwest.latitude, 0.005);
            double lng = Math.max(map.fitBounds.northeast.longitude - map.fitBounds.southwest.longitude, 0.005);
            return 0.8 * Math.min(getWidth() / lng, getHeight() / lat);
        }
        return 256 * Math.pow(2, map.status.zoom) / 360 * getResources().getDisplayMetrics().density / 4;
    }

    float[] toScreen(LatLng point) {
        double s = scale();
        return new float[]{(float) (getWidth() / 2 + (point.longitude - map.status.target.longitude) * s),
                (float) (getHeight() / 2 - (point.latitude - map.status.target.latitude) * s)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.mapType == BaiduMap.MAP_TYPE_NORMAL ? Color.rgb(232, 240, 226) : Color.rgb(80, 90, 70));
        float radius = 8 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.rgb(229, 57, 53));
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                float[] p = toScreen(((Marker) overlay).getPosition());
                canvas.drawCircle(p[0], p[1], radius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float reach = 24 * getResources().getDisplayMetrics().density;
        Marker nearest = null;
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                float[] p = toScreen(((Marker) overlay).getPosition());
                float d = (float) Math.hypot(p[0] - event.getX(), p[1] - event.getY());
                if (d <= reach) {
                    reach = d;
                    nearest = (Marker) overlay;
                }
            }
        }
        if (nearest != null && map.markerClickListener != null) {
            map.markerClickListener.onMarkerClick(nearest);
        }
        return true;
    }
}
