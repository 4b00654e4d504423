/* Stand-in for the Baidu map SDK's SDKInitializer: initialize does nothing, as the stand-in map needs no native engine or key check (the SDK is not served by any registry). */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
