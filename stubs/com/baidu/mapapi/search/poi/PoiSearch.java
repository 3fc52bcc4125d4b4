/* Stand-in for the Baidu POI search (not served by any registry here): searches a small built-in table of places. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers nearby and detail searches from the fixed PLACES table instead of querying Baidu's
 * online POI service, so it needs no network or key and always gives the same results. Like the
 * real SDK, it delivers results later through the listener, here by posting them to the main
 * looper. Nearby search reads no page number from the option, so it only ever returns the first
 * page.
 */
public class PoiSearch {
    /** kind, name, address, latitude, longitude: places around the listings of the server stand-in. */
    private static final Object[][] PLACES = {
            {"学校", "郑州市实验小学", "金水区纬五路12号", 34.7712, 113.6631},
            {"学校", "郑东新区外国语学校", "郑东新区商务外环路8号", 34.7645, 113.7251},
            {"学校", "二七区第一中学", "二七区大学路66号", 34.7318, 113.6318},
            {"公交", "花园路农业路公交站", "金水区花园路", 34.7800, 113.6710},
            {"公交", "CBD东站公交站", "郑东新区CBD外环", 34.7625, 113.7302},
            {"公交", "二七广场公交站", "二七区二七广场", 34.7541, 113.6645},
            {"医院", "郑州大学第一附属医院", "二七区建设东路1号", 34.7488, 113.6587},
            {"医院", "郑东新区人民医院", "郑东新区如意西路", 34.7690, 113.7208},
            {"医院", "金水区中心医院", "金水区东风路20号", 34.7956, 113.6684},
            {"银行", "中国银行金水支行", "金水区金水路100号", 34.7701, 113.6702},
            {"银行", "建设银行郑东支行", "郑东新区商务内环路", 34.7664, 113.7281},
            {"银行", "工商银行二七支行", "二七区解放路", 34.7530, 113.6620},
            {"超市", "丹尼斯百货花园店", "金水区花园路39号", 34.7790, 113.6745},
            {"超市", "家乐福郑东店", "郑东新区东风南路", 34.7602, 113.7236},
            {"超市", "大润发二七店", "二七区大学路", 34.7355, 113.6370},
            {"公园", "人民公园", "二七区二七路", 34.7582, 113.6603},
            {"公园", "如意湖公园", "郑东新区如意湖", 34.7650, 113.7262},
            {"公园", "紫荆山公园", "金水区紫荆山路", 34.7677, 113.6853},
    };

    private OnGetPoiSearchResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Results still on their way after this reach no one. */
    public void destroy() {
        listener = null;
    }

    private static PoiInfo place(int i) {
        PoiInfo poi = new PoiInfo();
        poi.uid = "poi" + i;
        poi.name = (String) PLACES[i][1];
        poi.address = (String) PLACES[i][2];
        poi.location = new LatLng((Double) PLACES[i][3], (Double) PLACES[i][4]);
        return poi;
    }

    /** Great-circle distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
        double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Places whose name or kind holds the keyword within the radius, nearest first, answered on the main thread. */
    public boolean searchNearby(final PoiNearbySearchOption option) {
        final List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (int i = 0; i < PLACES.length; i++) {
            PoiInfo poi = place(i);
            String keyword = option.keyword == null ? "" : option.keyword;
            boolean matches = poi.name.contains(keyword) || ((String) PLACES[i][0]).contains(keyword);
            if (matches && distance(option.location, poi.location) <= option.radius) {
                found.add(poi);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(option.location, a.location), distance(option.location, b.location));
            }
        });
        final List<PoiInfo> page = new ArrayList<PoiInfo>(found.subList(0, Math.min(option.pageCapacity, found.size())));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(page));
                }
            }
        });
        return true;
    }

    /** The place with that uid, or an error result. */
    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        PoiInfo poi = null;
        for (int i = 0; i < PLACES.length; i++) {
            if (("poi" + i).equals(option.uid)) {
                poi = place(i);
            }
        }
        final PoiDetailResult result = new PoiDetailResult(poi);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }
}
