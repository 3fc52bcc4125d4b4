/*
 * Map of all projects. One request fetches a JSON array; each entry becomes a marker tagged with
 * its array index, and the map is fitted to all markers. Tapping a marker reads that entry again
 * to fill the hidden bottom panel with name and price. It also keeps the entry's url, which the
 * panel's button opens in HouseDetail.
 */
package com.landavo.zyls.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.detail.HouseDetail;
import com.landavo.zyls.http.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 一键看房：地图上的全部楼盘
 */
public class BaiduMapZyls extends BaseActivity {

	private BaiduMap mBaiduMap;
	private View bottom;
	/**
	 * Kept from the last successful load so marker taps can look up entries by index.
	 */
	private JSONArray listings;
	/**
	 * Null until a marker is tapped.
	 */
	private String detailUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map);
		bottom = findViewById(R.id.map_bottomRelative);
		bottom.setVisibility(View.GONE);
		findViewById(R.id.back_map_kf).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.map_lp_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaiduMapZyls.this, HouseDetail.class).putExtra("url", detailUrl));
			}
		});
		mBaiduMap = ((MapView) findViewById(R.id.bmapView)).getMap();
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				showListing(marker.getExtraInfo().getInt("index"));
				// Returning true marks the tap as handled.
				return true;
			}
		});
		getData();
	}

	private void getData() {
		x.http().get(new RequestParams(Config.URL + "?m=Newhouse&a=map"), new LoadCallback(R.id.proces, 0) {
			@Override
			public void onSuccess(String result) {
				try {
					listings = new JSONArray(result);
					LatLngBounds.Builder bounds = new LatLngBounds.Builder();
					for (int i = 0; i < listings.length(); i++) {
						// dt holds two comma-separated numbers, the first used as latitude and the
						// second as longitude: "34.7,113.6" gives LatLng(34.7, 113.6).
						String[] lxy = listings.getJSONObject(i).getString("dt").split(",");
						LatLng point = new LatLng(Double.parseDouble(lxy[0]), Double.parseDouble(lxy[1]));
						Bundle index = new Bundle();
						// The index travels with the marker, so the click listener can find this
						// entry in listings.
						index.putInt("index", i);
						mBaiduMap.addOverlay(new MarkerOptions().position(point)
								.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)).extraInfo(index));
						bounds.include(point);
					}
					// The view is fitted only when at least one marker was added.
					if (listings.length() > 0) {
						mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
					}
				} catch (JSONException e) {
					// A malformed entry stops the loop; markers added before it stay on the map.
					e.printStackTrace();
				}
			}
		});
	}

	/** 底部显示第 index 个楼盘的名称和单价 */
	private void showListing(int index) {
		try {
			JSONObject item = listings.getJSONObject(index);
			detailUrl = item.getString("url");
			// An empty or 待定 price shows 待定; any other value gets the unit, so "8500" shows
			// 8500元/m².
			String price = item.getString("jiage");
			((TextView) findViewById(R.id.map_lp_name)).setText(item.getString("subject"));
			((TextView) findViewById(R.id.map_lp_price)).setText(
					price.equals("") || price.equals("待定") ? "待定" : price + "元/m²");
			bottom.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
