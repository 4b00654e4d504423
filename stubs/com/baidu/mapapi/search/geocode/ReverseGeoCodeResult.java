/* Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the province, city and district of a point (the SDK is not served by any registry). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {

		public String province;
		public String city;
		public String district;
	}

	private final AddressComponent addressDetail;

	ReverseGeoCodeResult(ERRORNO error, AddressComponent addressDetail) {
		this.error = error;
		this.addressDetail = addressDetail;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
