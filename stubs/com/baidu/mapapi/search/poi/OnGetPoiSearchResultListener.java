/* Stand-in for the Baidu search SDK's OnGetPoiSearchResultListener: receives PoiSearch answers on the main thread (the SDK is not served by any registry). */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
