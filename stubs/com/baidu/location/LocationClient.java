/* Stand-in for the Baidu location SDK's LocationClient: a location is a device, so start() reports one fix, on the main thread, from the system property mss.location ("lat,lng"), else the first place of the stand-in place list (the SDK is not served by any registry). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		final BDLocation fix = new BDLocation();
		String setting = System.getProperty("mss.location");
		if (setting != null) {
			String[] parts = setting.split(",");
			fix.setLatitude(Double.parseDouble(parts[0].trim()));
			fix.setLongitude(Double.parseDouble(parts[1].trim()));
		} else {
			Places.Place first = Places.all().get(0);
			fix.setLatitude(first.location.latitude);
			fix.setLongitude(first.location.longitude);
		}
		fix.setRadius(30f);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (started) {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(fix);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
