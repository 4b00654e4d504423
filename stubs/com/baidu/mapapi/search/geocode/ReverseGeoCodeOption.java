/* Stand-in for the Baidu search SDK's ReverseGeoCodeOption: the point a GeoCoder.reverseGeoCode asks about (the SDK is not served by any registry). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

	LatLng location;

	public ReverseGeoCodeOption location(LatLng location) {
		this.location = location;
		return this;
	}
}
