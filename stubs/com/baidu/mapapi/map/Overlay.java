/* Stand-in for the Baidu map SDK (not served by any registry here): a plain map that keeps what the app puts on it. */
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }
}
