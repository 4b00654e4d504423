/* Stand-in for the Baidu search SDK's GeoCodeResult: the type OnGetGeoCoderResultListener.onGetGeoCodeResult takes; this stand-in never makes one, as the app never geocodes an address (the SDK is not served by any registry). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	private LatLng location;

	public LatLng getLocation() {
		return location;
	}
}
