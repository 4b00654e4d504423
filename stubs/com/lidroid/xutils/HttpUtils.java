/* Stand-in for xUtils 2's HttpUtils: sends a real HTTP request off the main thread and calls back on the main thread (the library is not served by any registry). */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/** Sends the body entity of params (if any) to url; the body of a 2xx answer, read as UTF-8, becomes ResponseInfo.result. */
	@SuppressWarnings("unchecked")
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		Thread worker = new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				conn.setRequestMethod(method.name());
				HttpEntity entity = params == null ? null : params.getBodyEntity();
				if (entity != null) {
					Header type = entity.getContentType();
					if (type != null) {
						conn.setRequestProperty("Content-Type", type.getValue());
					}
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					entity.writeTo(out);
					out.close();
				}
				final int code = conn.getResponseCode();
				if (code < 200 || code > 299) {
					final String message = "HTTP " + code + " " + conn.getResponseMessage();
					conn.disconnect();
					// xUtils's HttpException carries the status code; this stub puts it only in
					// the message.
					main.post(() -> callBack.onFailure(new HttpException(message, null), message));
					return;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				in.close();
				conn.disconnect();
				final ResponseInfo<T> info = new ResponseInfo<T>((T) body.toString("UTF-8"));
				main.post(() -> callBack.onSuccess(info));
			} catch (final IOException e) {
				main.post(() -> callBack.onFailure(new HttpException(e.toString(), e), e.toString()));
			}
		}, "xutils-http");
		worker.setDaemon(true);
		worker.start();
	}
}
