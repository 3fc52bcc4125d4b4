/* Stand-in for the Baidu map SDK (not served by any registry here): a plain map that keeps what the app puts on it. */
package com.baidu.mapapi.map;

public class UiSettings {
    boolean zoom = true, scroll = true, rotate = true, overlooking = true;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }
}
