/* Stand-in for the Baidu map SDK's OverlayOptions: the base of what BaiduMap.addOverlay draws (the SDK is not served by any registry). */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
