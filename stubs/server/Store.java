/*
 * Server replacement (see MssServer): its state, kept in memory, and its fixed data, read from data.json beside
 * this file (by path from the project root, or the system property mss.data).
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
	/** One account. */
	public static class User {
		public String phone, password, realName, secret;
		public String address = "", headimgurl = "";
		/** Available and frozen money, in yuan. */
		public double userMoney, freezeMoney;
		/** Transaction records, oldest first. */
		public final List<JSONObject> transactions = new ArrayList<JSONObject>();
		/** Address book entries (getAddressList / saveAddress). */
		public final List<JSONObject> addresses = new ArrayList<JSONObject>();
	}

	public static final Map<String, User> byPhone = new HashMap<String, User>();
	public static final Map<String, User> bySecret = new HashMap<String, User>();
	/** The SMS outbox that stands in for the phones: the last code sent to each number. */
	public static final Map<String, String> smsOutbox = new HashMap<String, String>();
	/** Uploaded files by name. */
	public static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Every order, oldest first; each holds the fields the app sent and those the lists read. */
	public static final List<JSONObject> orders = new ArrayList<JSONObject>();
	private static JSONObject data;
	private static int counter;

	/** The fixed data of data.json. */
	public static synchronized JSONObject data() throws JSONException {
		if (data == null) {
			String path = System.getProperty("mss.data", "stubs/server/data.json");
			try {
				data = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + new File(path).getAbsolutePath(), e);
			}
		}
		return data;
	}

	/** Creates an account and gives it a secret. */
	public static synchronized User addUser(String phone, String password, String realName) {
		User user = new User();
		user.phone = phone;
		user.password = password;
		user.realName = realName;
		user.secret = UUID.randomUUID().toString().replace("-", "");
		byPhone.put(phone, user);
		bySecret.put(user.secret, user);
		return user;
	}

	/** Puts a new random 6-digit code into the outbox for phone and returns it. */
	public static synchronized String sendSms(String phone) {
		String code = String.valueOf(100000 + (int) (Math.random() * 900000));
		smsOutbox.put(phone, code);
		return code;
	}

	/** A new unique code with the given prefix, e.g. an order code. */
	public static synchronized String newCode(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++counter);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Stores a new order of the user: every value the app sent (but the secret and the method), with a new
	 * orderCode, shipType (1 准时件, 2 限时件, 3 约定件, 4 帮你买, 5 帮你办) and its shipTypeName, creatTime,
	 * goodStatus 0 (waiting for pick-up), isZhiFu 0 (unpaid), isFinish 0, pressMoneyStatus 0 and an empty
	 * operationRecordList.
	 */
	public static synchronized JSONObject newOrder(User user, int shipType, Req q) throws JSONException {
		JSONObject order = new JSONObject();
		for (java.util.Iterator<String> keys = q.body.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.equals("method") && !key.equals("secretStrForUser")) {
				order.put(key, q.body.get(key));
			}
		}
		order.put("orderCode", newCode("MSS")).put("shipType", shipType)
				.put("shipTypeName", data().getJSONArray("shipTypeNames").getString(shipType - 1))
				.put("creatTime", now()).put("goodStatus", 0).put("isZhiFu", 0).put("isFinish", 0)
				.put("pressMoneyStatus", 0).put("owner", user.phone).put("operationRecordList", new JSONArray());
		orders.add(order);
		return order;
	}

	/** The order with this code, or null. */
	public static JSONObject order(String orderCode) {
		for (JSONObject order : orders) {
			if (order.optString("orderCode").equals(orderCode)) {
				return order;
			}
		}
		return null;
	}

	/** Straight-line distance in km between two points given in degrees. */
	public static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The driving distance in km: the straight-line distance times the road factor of data.json. */
	public static double drivingKm(double lat1, double lng1, double lat2, double lng2) throws JSONException {
		return km(lat1, lng1, lat2, lng2) * data().getDouble("roadFactor");
	}

	/** Keeps an uploaded file and returns its new name. */
	public static synchronized String saveFile(byte[] file) {
		String name = newCode("head") + ".jpg";
		files.put(name, file);
		return name;
	}

	/** The content of the multipart part named field, or null. */
	static byte[] multipartFile(byte[] body, String boundary, String field) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String marker = "--" + boundary;
		for (int at = text.indexOf(marker); at >= 0;) {
			int next = text.indexOf(marker, at + marker.length());
			if (next < 0) {
				break;
			}
			String part = text.substring(at + marker.length(), next);
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd >= 0 && part.substring(0, headerEnd).contains("name=\"" + field + "\"")) {
				int start = at + marker.length() + headerEnd + 4;
				return Arrays.copyOfRange(body, start, next - 2);
			}
			at = next;
		}
		return null;
	}

	/** The entries of a data.json array as a list, for filtering. */
	public static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}
}
