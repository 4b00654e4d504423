/* Stand-in for the Baidu search SDK's SuggestionResult: the type OnGetSuggestionResultListener.onGetSuggestionResult takes; this stand-in never makes one, as the app requests no suggestions (the SDK is not served by any registry). */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
}
