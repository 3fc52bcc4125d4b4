/* Stand-in for the Baidu map SDK (not served by any registry here): a plain map that keeps what the app puts on it. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    final MarkerOptions options;

    Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public Bundle getExtraInfo() {
        return options.extraInfo;
    }
}
