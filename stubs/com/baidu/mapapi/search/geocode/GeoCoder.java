/* Stand-in for the Baidu search SDK's GeoCoder: reverseGeoCode answers, later on the main thread, with the province, city and district of the nearest place of the stand-in place list (the SDK is not served by any registry). */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** No point, or an empty place list, gives RESULT_NOT_FOUND with a null address detail. */
	public void reverseGeoCode(ReverseGeoCodeOption option) {
		Places.Place nearest = null;
		if (option.location != null) {
			double lat = option.location.latitude;
			double lng = option.location.longitude;
			double cos = Math.cos(Math.toRadians(lat));
			double best = Double.MAX_VALUE;
			for (Places.Place place : Places.all()) {
				double dLat = place.location.latitude - lat;
				double dLng = (place.location.longitude - lng) * cos;
				double d = dLat * dLat + dLng * dLng;
				if (d < best) {
					best = d;
					nearest = place;
				}
			}
		}
		final ReverseGeoCodeResult result;
		if (nearest == null) {
			result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
			detail.province = nearest.province;
			detail.city = nearest.city;
			detail.district = nearest.district;
			result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, detail);
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
	}

	/** Answers not yet delivered are dropped; calling it again does nothing. */
	public void destroy() {
		listener = null;
	}
}
