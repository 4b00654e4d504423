/* Stand-in for the Baidu search SDK's PoiCitySearchOption: the city and keyword of a PoiSearch.searchInCity (the SDK is not served by any registry). */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

	String city;
	String keyword;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}
}
