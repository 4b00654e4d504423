/* Stand-in for xUtils 2's HttpRequest: only its nested HttpMethod enum is used (the library is not served by any registry). */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only POST; xUtils's HttpMethod also has GET, PUT, DELETE and others.
		 */
		POST
	}
}
