/* Stand-in for the Baidu search SDK's SearchResult: the base of every search answer, with its error code (the SDK is not served by any registry). */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND
	}

	public ERRORNO error;
}
