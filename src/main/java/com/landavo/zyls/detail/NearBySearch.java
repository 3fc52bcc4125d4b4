/*
 * Shows a map centred on a coordinate passed in the intent and searches for places around it.
 * onCreate reads the "ditu" and "title" extras, then initMapView parses the coordinate, drops a
 * marker, centres the map and starts one nearby search keyed on title. The listener replaces the
 * marker with a PoiOverlay of the results. Tapping a result makes MyPoiOverlay start a detail
 * search on the same mPoiSearch, whose answer is shown as a toast. Resume, pause and destroy are
 * forwarded to the MapView, and mPoiSearch is released on destroy.
 */
package com.landavo.zyls.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.main.PoiOverlay;

/**
 * 周边检索
 */
public class NearBySearch extends BaseActivity {
    /**
     * Assigned in initMapView, which onCreate calls, so it is set before onResume, onPause and
     * onDestroy forward to it.
     */
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView topTitle;
    private RelativeLayout bottom, progress;
    private ImageButton back;
    /**
     * Both come from intent extras. title is used as the heading suffix and as the search keyword,
     * and ditu must hold two comma-separated numbers.
     */
    private String ditu, title;
    /**
     * Parsed from ditu. lx is passed first to LatLng, so it is the latitude and ly the longitude.
     */
    private double lx, ly;
    /**
     * Created once in initMapView and shared by the result listener, MyPoiOverlay.onPoiClick and
     * onDestroy.
     */
    private PoiSearch mPoiSearch = null;
    private PoiNearbySearchOption op;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidu_map);

        // Read before initMapView, because that method parses ditu and uses title straight away.
        ditu = getIntent().getStringExtra("ditu");
        title = getIntent().getStringExtra("title");

        initMapView();
    }

    private void initMapView() {
        topTitle = (TextView) findViewById(R.id.map_toptitle);
        bottom = (RelativeLayout) findViewById(R.id.map_bottomRelative);

        topTitle.setText("周边" + title);
        // The bottom panel of the map layout is hidden on this screen.
        bottom.setVisibility(View.GONE);

        back = (ImageButton) findViewById(R.id.back_map_kf);
        // Both search callbacks hide this view as soon as any answer arrives, whether it succeeded
        // or not.
        progress = (RelativeLayout) findViewById(R.id.proces);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // "ditu" 形如 "纬度,经度"
        String[] lxy = ditu.split(",");
        // For "1.5,2.5" the split gives two parts, so lx = 1.5 and ly = 2.5. Fewer than two parts
        // throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException, both inside onCreate.
        lx = Double.parseDouble(lxy[0]);
        ly = Double.parseDouble(lxy[1]);

        //显示地图覆盖物
        LatLng point = new LatLng(lx, ly);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_gcoding);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);


        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
        //设置地图中心点和缩放级别
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(14f).build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        //create PoiSearch instance
        mPoiSearch = PoiSearch.newInstance();

        // The nearby search is centred on the marker point and uses title as keyword, with up to
        // 30 results per page and a radius of 10000.
        op = new PoiNearbySearchOption();
        op.location(point);
        op.keyword(title);
        op.pageCapacity(30);
        op.radius(10000);


        //set listener
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }

            // Reached after MyPoiOverlay.onPoiClick calls searchPoiDetail. Any error other than
            // NO_ERROR gives the not-found toast; otherwise the name and address are shown.
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                progress.setVisibility(View.GONE);
                if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getApplicationContext(), "抱歉，未找到结果"
                            , Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), poiDetailResult.getName() + ": " + poiDetailResult.getAddress()
                            , Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                progress.setVisibility(View.GONE);
                // A null result or RESULT_NOT_FOUND shows a toast and leaves the start marker in
                // place. Error codes other than these and NO_ERROR leave the map unchanged.
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    Toast.makeText(getApplicationContext(), "未找到结果", Toast.LENGTH_LONG).show();
                } else if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Clearing removes the start marker too, so after a successful search only the
                    // result markers remain.
                    mBaiduMap.clear();
                    //创建PoiOverlay
                    PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
                    //设置overlay可以处理标注点击事件
                    mBaiduMap.setOnMarkerClickListener(overlay);
                    //设置PoiOverlay数据
                    overlay.setData(poiResult);
                    //添加PoiOverlay到地图中
                    overlay.addToMap();
                    // Refits the view around the result markers, replacing the zoom level 14 set
                    // earlier.
                    overlay.zoomToSpan();

                }else if(poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD){

                }
            }
        });
        // The search runs asynchronously and answers through the listener registered just above,
        // which is why the listener is set first.
        mPoiSearch.searchNearby(op);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the search object created in initMapView, then the map view.
        mPoiSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Overlay for the nearby results; tapping one of its markers starts a detail search for that
     * place.
     */
    private class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            // index is used as a position in the list held by the overlay's PoiResult, and that
            // entry's uid drives the detail search.
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
                    .poiUid(poi.uid));
            // Returning true reports the tap as handled.
            return true;
        }
    }

}
