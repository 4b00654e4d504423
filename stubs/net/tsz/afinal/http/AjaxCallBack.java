/* Stand-in for afinal's AjaxCallBack: the answer of FinalHttp.post, called on the main thread; both methods do nothing unless overridden (the library is not served by any registry). */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
