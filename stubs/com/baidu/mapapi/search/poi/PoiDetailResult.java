/* Stand-in for the Baidu search SDK's PoiDetailResult: the type OnGetPoiSearchResultListener.onGetPoiDetailResult takes; this stand-in never makes one, as the app asks for no POI details (the SDK is not served by any registry). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	private String name;
	private String address;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
