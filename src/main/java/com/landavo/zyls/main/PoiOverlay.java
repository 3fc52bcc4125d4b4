/*
 * Turns a map search result into one marker for each place and routes marker taps back to that
 * place's position in the result. setData stores the result. getOverlayOptions builds the markers
 * and tags each one with its list index in a Bundle. onMarkerClick reads that index back and
 * passes it to onPoiClick, which subclasses override.
 */
package com.landavo.zyls.main;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.landavo.zyls.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 检索结果的覆盖物：每个地点一个标注，标注记住自己的序号
 */
public class PoiOverlay extends OverlayManager {

	private PoiResult poiResult;

	public PoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(PoiResult poiResult) {
		this.poiResult = poiResult;
	}

	public PoiResult getPoiResult() {
		return poiResult;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		// No result, or a result without places, gives an empty list rather than null, so the list
		// can be iterated without checks.
		if (poiResult == null || poiResult.getAllPoi() == null) {
			return options;
		}
		List<PoiInfo> pois = poiResult.getAllPoi();
		for (int i = 0; i < pois.size(); i++) {
			Bundle index = new Bundle();
			// The index is the place's position in getAllPoi. For example, the third place gets 2,
			// and onMarkerClick maps that back to the same PoiInfo.
			index.putInt("index", i);
			options.add(new MarkerOptions().position(pois.get(i).location)
					.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)).extraInfo(index));
		}
		return options;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Taps on markers this overlay does not hold, or on markers without the index bundle,
		// return false as not handled.
		if (!overlays.contains(marker) || marker.getExtraInfo() == null) {
			return false;
		}
		return onPoiClick(marker.getExtraInfo().getInt("index"));
	}

	/** 点击了第 index 个地点 */
	public boolean onPoiClick(int index) {
		// The default ignores the tap. Subclasses override it to act on the index and return true
		// once the tap is handled.
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
