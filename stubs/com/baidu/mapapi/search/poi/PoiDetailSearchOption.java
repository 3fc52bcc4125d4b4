/* Stand-in for the Baidu POI search (not served by any registry here): searches a small built-in table of places. */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    String uid;

    public PoiDetailSearchOption poiUid(String uid) {
        this.uid = uid;
        return this;
    }
}
