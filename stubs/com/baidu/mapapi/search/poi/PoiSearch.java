/* Stand-in for the Baidu search SDK's PoiSearch: searchInCity looks for the keyword in the names and addresses of the stand-in place list's places of that city, and answers later on the main thread (the SDK is not served by any registry). */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** A place matches when its city contains the asked city (a trailing 市 ignored) and its name or address contains the keyword. */
	public void searchInCity(PoiCitySearchOption option) {
		String city = option.city == null ? "" : option.city.trim();
		if (city.endsWith("市")) {
			city = city.substring(0, city.length() - 1);
		}
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (Places.Place place : Places.all()) {
			if (place.city.contains(city) && (place.name.contains(keyword) || place.address.contains(keyword))) {
				PoiInfo info = new PoiInfo();
				info.name = place.name;
				info.address = place.address;
				info.city = place.city;
				info.location = place.location;
				found.add(info);
			}
		}
		final PoiResult result = found.isEmpty()
				? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
				: new PoiResult(SearchResult.ERRORNO.NO_ERROR, found);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onGetPoiResult(result);
			}
		});
	}

	/** Answers not yet delivered are dropped; calling it again does nothing. */
	public void destroy() {
		listener = null;
	}
}
