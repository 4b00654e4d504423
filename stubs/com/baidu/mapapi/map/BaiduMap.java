/* Stand-in for the Baidu map SDK's BaiduMap: draws nothing, but keeps the map status, location data and overlays it is given so they can be read back (the SDK is not served by any registry). */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private MapStatus status = new MapStatus(null, 12f);
	private MyLocationData locationData;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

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

	/** Kept as given (the real SDK answers an Overlay, which the app does not use). */
	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	/** Removes the overlays. */
	public void clear() {
		overlays.clear();
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public List<OverlayOptions> getOverlays() {
		return overlays;
	}
}
