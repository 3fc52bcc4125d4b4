/* Stand-in for the Baidu map SDK (not served by any registry here): a plain map that keeps what the app puts on it. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
