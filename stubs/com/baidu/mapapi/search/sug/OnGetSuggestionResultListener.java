/* Stand-in for the Baidu search SDK's OnGetSuggestionResultListener: receives SuggestionSearch answers (the SDK is not served by any registry). */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}
