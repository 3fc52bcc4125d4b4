/*
 * Base for a group of map overlays: a subclass supplies OverlayOptions through getOverlayOptions,
 * addToMap turns them into Overlay objects on the map and records them, and removeFromMap takes
 * the recorded ones off again. zoomToSpan fits the view to the positions of the recorded markers.
 * It implements the marker and polyline click interfaces and leaves their methods to subclasses.
 * addToMap, removeFromMap and zoomToSpan return at once when map is null.
 */
package com.landavo.zyls.main;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener,
		BaiduMap.OnPolylineClickListener {
	/**
	 * 地图对象实例
	 */
	BaiduMap map = null;

	/**
	 * 覆盖物集合
	 */
	private List<OverlayOptions> overlayOptions = null;
	/**
	 * Overlays returned by map.addOverlay, kept so removeFromMap can remove exactly what addToMap
	 * placed.
	 */
	List<Overlay> overlays = null;

	/**
	 * 通过一个BaiduMap 对象构造
	 * 
	 * @param map
	 */
	public OverlayManager(BaiduMap map) {
		this.map = map;
		if (overlayOptions == null) {
			overlayOptions = new ArrayList<OverlayOptions>();
		}
		if (overlays == null) {
			overlays = new ArrayList<Overlay>();
		}
	}

	/**
	 * 覆写此方法设置要管理的Overlay列表
	 * 
	 * @return 管理的覆盖物列表
	 */
	public abstract List<OverlayOptions> getOverlayOptions();

	/**
	 * 将所有Overlay 添加到地图上
	 */
	public final void addToMap() {
		if (map == null) {
			return;
		}
		// The previous batch is cleared first, so repeated calls replace the overlays instead of
		// stacking copies.
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			overlayOptions.addAll(getOverlayOptions());
		}
		for (OverlayOptions option : overlayOptions) {
			overlays.add(map.addOverlay(option));
		}
	}

	/**
	 * 将所有Overlay 从 地图上消除
	 */
	public final void removeFromMap() {
		if (map == null) {
			return;
		}
		for (Overlay mMarker : overlays) {
			mMarker.remove();
		}
		overlayOptions.clear();
		overlays.clear();
	}

	/**
	 * 缩放地图，使所有Overlay都在合适的视野内 注： 该方法只对Marker类型的overlay有效
	 */
	public void zoomToSpan() {
		if (map == null) {
			return;
		}
		if (overlays.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Overlay overlay : overlays) {
				// 只按照marker 的点来缩放
				if (overlay instanceof Marker) {
					builder.include(((Marker) overlay).getPosition());
				}
				
			}
			map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder
					.build()));
		}
	}

}
