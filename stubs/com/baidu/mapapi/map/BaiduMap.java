/* Stand-in for the Baidu map SDK's BaiduMap: draws nothing, but keeps the map status and location data it is given so they can be read back (the SDK is not served by any registry). */
package com.baidu.mapapi.map;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private MapStatus status = new MapStatus(null, 12f);
	private MyLocationData locationData;

	BaiduMap() {
	}

	/** Nothing is drawn, so the map type changes nothing. */
	public void setMapType(int type) {
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
	}

	/** Applied at once: there is no animation to wait for. */
	public void animateMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	/** Removes overlays; this map holds none. */
	public void clear() {
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}
}
