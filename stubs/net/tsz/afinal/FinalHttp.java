/* Stand-in for afinal's FinalHttp: sends a real POST off the main thread and calls back on the main thread (the library is not served by any registry). */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

	/** Posts params (a url-encoded form, or multipart/form-data when a file is in it); the body of a 2xx answer, read as UTF-8, goes to onSuccess. */
	@SuppressWarnings("unchecked")
	public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		Thread worker = new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				HttpEntity entity = (params == null ? new AjaxParams() : params).getEntity();
				conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
				final int code = conn.getResponseCode();
				if (code < 200 || code > 299) {
					final String message = "HTTP " + code + " " + conn.getResponseMessage();
					conn.disconnect();
					main.post(() -> callBack.onFailure(new IOException(message), code, message));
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
				final T result = (T) body.toString("UTF-8");
				main.post(() -> callBack.onSuccess(result));
			} catch (final IOException e) {
				main.post(() -> callBack.onFailure(e, 0, e.toString()));
			}
		}, "afinal-http");
		worker.setDaemon(true);
		worker.start();
	}
}
