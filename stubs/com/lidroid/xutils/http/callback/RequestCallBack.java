/* Stand-in for xUtils 2's RequestCallBack: the answer of HttpUtils.send, called on the main thread (the library is not served by any registry). */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Unlike xUtils, there are no onStart, onLoading or onCancelled hooks here.
 */
public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
