/* Stand-in for the Baidu POI search (not served by any registry here): searches a small built-in table of places. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
