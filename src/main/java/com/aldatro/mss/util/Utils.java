package com.aldatro.mss.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Server address, request bodies, toasts, logging and input checks shared by every screen.
 */
public class Utils {
	/**
	 * The server the app talks to: this machine (the real server's address is not known here).
	 */
	public static final String SERVER = "http://127.0.0.1:8088/";
	/** Every request is a POST of a getJson body to this address. */
	public static final String BASE_URL = SERVER + "mss/api";
	/** Avatar upload (multipart field "file"). */
	public static final String UPLOAD_PIC = SERVER + "mss/upload";

	/**
	 * Builds the request body {"method":method,key:value,...}. Values are escaped and may be null.
	 * An unpaired last argument is a ready JSON member (e.g. "moreGoodsList":[...]) and is put in
	 * as it stands.
	 */
	public static String getJson(String method, String... keyValues) {
		// getJson("a", "k", "v") gives {"method":"a","k":"v"}.
		StringBuilder sb = new StringBuilder("{\"method\":" + JSONObject.quote(method));
		int i = 0;
		// Stops at the last whole key/value pair, so an odd trailing argument is left for the raw
		// append below.
		for (; i + 1 < keyValues.length; i += 2) {
			// A null value is written as the JSON literal null, not as the string "null".
			sb.append("," + JSONObject.quote(keyValues[i]) + ":"
					+ (keyValues[i + 1] == null ? "null" : JSONObject.quote(keyValues[i + 1])));
		}
		if (i < keyValues.length) {
			// Not quoted or escaped, so it must already be a valid JSON member.
			sb.append("," + keyValues[i]);
		}
		return sb.append("}").toString();
	}

	/**
	 * Shows text in the given toast, or in a new one when it is null.
	 */
	public static void CreateToast(Toast toast, Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	/**
	 * 1 for a mobile number (11 digits starting with 1), 0 otherwise.
	 */
	public static int verifyPhoneNumber(String phone) {
		// 13912345678 passes; 12912345678 fails on the second digit; 1391234 fails on length.
		return phone != null && phone.matches("1[3-9]\\d{9}") ? 1 : 0;
	}

	/**
	 * 1 for a landline written "area-number" (e.g. 010-12345678), 0 otherwise.
	 */
	public static int verifyTelePhoneNumber(String phone) {
		// 0371-66668888 passes; 0371-123 is too short; a number without the dash fails.
		return phone != null && phone.matches("0\\d{2,3}-\\d{7,8}") ? 1 : 0;
	}

	public static void e(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.e(tag, String.valueOf(msg));
	}

	public static void show(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * Keeps a price field a number with at most two decimals; a leading "." becomes "0.".
	 */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (text.startsWith(".")) {
					// The insert fires this watcher again; "0." no longer starts with ".", so it
					// runs only once more.
					s.insert(0, "0");
				} else if (text.contains(".") && text.length() - text.indexOf(".") > 3) {
					// "1.2345": the dot is at 1 and the length is 6, 6 - 1 = 5 > 3, so chars from
					// 4 go, leaving "1.23".
					s.delete(text.indexOf(".") + 3, text.length());
				}
			}
		});
	}
}
