/* Stand-in for the Baidu search SDK's SuggestionSearch: the app makes one and registers a listener but never requests suggestions, so it never answers (the SDK is not served by any registry). */
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	/** No request is ever made, so the listener is never called. */
	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
	}

	public void destroy() {
	}
}
