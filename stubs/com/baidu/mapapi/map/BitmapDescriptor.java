/* Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker, here just its drawable resource id (the SDK is not served by any registry). */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
