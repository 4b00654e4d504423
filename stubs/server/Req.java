/* Server replacement (see MssServer): one request's values, and the replies' common shapes. */
package server;

import org.json.JSONException;
import org.json.JSONObject;

public class Req {
	/** Thrown by a handler to answer a non-200 code with a msg. */
	public static class Refused extends RuntimeException {
		final int code;

		public Refused(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public final JSONObject body;

	Req(JSONObject body) {
		this.body = body;
	}

	/** The value sent under key, "" when missing or null. */
	public String str(String key) {
		return body.isNull(key) ? "" : body.optString(key);
	}

	/** The value under key, refused with msg when it is empty. */
	public String need(String key, String msg) {
		String value = str(key).trim();
		if (value.isEmpty()) {
			throw new Refused(300, msg);
		}
		return value;
	}

	/** The account of secretStrForUser; an unknown secret is refused. */
	public Store.User user() {
		Store.User user = Store.bySecret.get(str("secretStrForUser"));
		if (user == null) {
			throw new Refused(401, "登录已失效,请重新登录");
		}
		return user;
	}

	public static JSONObject ok(String msg) throws JSONException {
		return new JSONObject().put("code", 200).put("msg", msg);
	}

	public static JSONObject fail(int code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg);
	}
}
