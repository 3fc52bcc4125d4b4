/* Stand-in for the Baidu POI search (not served by any registry here): searches a small built-in table of places. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public LatLng location;
}
