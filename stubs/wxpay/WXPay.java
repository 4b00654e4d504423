/*
 * Stand-in for WeChat Pay (a payment service that can't be had here): it answers unpaid. Only a test's own call
 * (setPaid) makes it pay; then, as the payment service tells the merchant's server, it first posts the payment
 * notice {"method":"wxPayNotify","tradeNo":...,"totalFee":...} to the notify address it is given.
 */
package wxpay;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WXPay {
	/** The payment's outcome, on the main thread. */
	public interface Callback {
		void onPayResult(boolean paid);
	}

	private static boolean paid;

	/** For tests only: whether the next payments succeed. */
	public static void setPaid(boolean paid) {
		WXPay.paid = paid;
	}

	/** Asks the user to pay totalFee (yuan) for tradeNo. */
	public static void pay(final String notifyUrl, final String tradeNo, final String totalFee, final Callback callback) {
		final boolean willPay = paid;
		new Thread(() -> {
			boolean done = false;
			if (willPay) {
				try {
					// The notice is posted once, unlike WeChat Pay, which sends it again when the
					// merchant's server does not acknowledge it.
					HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
					conn.setDoOutput(true);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(new JSONObject().put("method", "wxPayNotify").put("tradeNo", tradeNo)
								.put("totalFee", totalFee).toString().getBytes(StandardCharsets.UTF_8));
					}
					done = conn.getResponseCode() == 200;
					conn.disconnect();
				} catch (Exception e) {
					done = false;
				}
			}
			final boolean result = done;
			new Handler(Looper.getMainLooper()).post(() -> callback.onPayResult(result));
		}, "wxpay").start();
	}
}
