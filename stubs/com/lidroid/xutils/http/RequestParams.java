/* Stand-in for xUtils 2's RequestParams: holds the request body entity (the library is not served by any registry). */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

public class RequestParams {

	private HttpEntity bodyEntity;

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	/** Read by HttpUtils.send. */
	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}
}
