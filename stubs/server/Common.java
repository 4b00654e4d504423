/* Server replacement (see MssServer): methods several screens share (clauses, profile, distances, network points). */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Common {

	/** The clause text of xieYiCode (no login needed). */
	public static JSONObject getXieYi(Req q) throws Exception {
		JSONObject clause = Store.data().getJSONObject("xieYi").optJSONObject(q.str("xieYiCode"));
		if (clause == null) {
			return Req.fail(300, "没有此条款");
		}
		return Req.ok("成功").put("helpCenter", clause);
	}

	/** The account's profile; address and headimgurl only once they are set. */
	public static JSONObject userCenter(Req q) throws Exception {
		Store.User u = q.user();
		JSONObject user = new JSONObject().put("realName", u.realName).put("phone", u.phone);
		if (!u.address.isEmpty()) {
			user.put("address", u.address);
		}
		if (!u.headimgurl.isEmpty()) {
			user.put("headimgurl", u.headimgurl);
		}
		return Req.ok("成功").put("user", user);
	}

	/** Driving distance in km between origin and destination, each "lat,lng". */
	public static JSONObject getDistanceByDriving(Req q) throws Exception {
		q.user();
		double[] from = point(q.need("origin", "请选择寄件地址")), to = point(q.need("destination", "请选择收件地址"));
		return Req.ok("成功").put("distance", km(Store.drivingKm(from[0], from[1], to[0], to[1])));
	}

	/** Driving distance in km from start ("lat,lng") through each point of end ("city:lat,lng;" each). */
	public static JSONObject getDistanceByDrivingForMore(Req q) throws Exception {
		q.user();
		double[] at = point(q.need("start", "请选择地址"));
		double total = 0;
		for (String stop : q.need("end", "请选择地址").split(";")) {
			if (!stop.trim().isEmpty()) {
				double[] next = point(stop.substring(stop.indexOf(':') + 1));
				total += Store.drivingKm(at[0], at[1], next[0], next[1]);
				at = next;
			}
		}
		return Req.ok("成功").put("distance", km(total));
	}

	/** The network point nearest to latitude/longitude, if one is within maxNetKm. */
	public static JSONObject getNetInfoByAddress(Req q) throws Exception {
		q.user();
		double lat, lng;
		try {
			lat = Double.parseDouble(q.str("latitude"));
			lng = Double.parseDouble(q.str("longitude"));
		} catch (NumberFormatException e) {
			return Req.fail(300, "地址没有坐标,");
		}
		JSONObject nearest = null;
		double best = Double.MAX_VALUE;
		for (JSONObject point : Store.list(Store.data().getJSONArray("netPoints"))) {
			double d = Store.km(lat, lng, point.getDouble("latitude"), point.getDouble("longitude"));
			if (d < best) {
				best = d;
				nearest = point;
			}
		}
		if (nearest == null || best > Store.data().getDouble("maxNetKm")) {
			return Req.fail(300, "该地址附近没有网点,");
		}
		return Req.ok("成功").put("factoryId", nearest.getString("factoryId"))
				.put("factoryName", nearest.getString("factoryName"))
				.put("latitudeForNet", nearest.getString("latitude"))
				.put("longitudeForNet", nearest.getString("longitude"));
	}

	/**
	 * WeChat Pay's notice of a payment (see stubs/wxpay): an order's code marks its asked supplementary charge
	 * paid when totalFee is the charge's amount, else the order paid; any other trade is a recharge.
	 */
	public static JSONObject wxPayNotify(Req q) throws Exception {
		JSONObject order = Store.order(q.str("tradeNo"));
		if (order == null) {
			return Profile.charged(q);
		}
		if (order.optInt("pressMoneyStatus") == 1 && q.body.optDouble("totalFee") == order.optDouble("pressMoney")) {
			order.put("pressMoneyStatus", 2);
		} else {
			order.put("isZhiFu", 1);
		}
		return Req.ok("支付成功");
	}

	/**
	 * Puts the booking slots of today (those still ahead), tomorrow and the day after into result:
	 * todayDate, tomorrowDate, aftertomorrowDate and todayHoursList, tomorrowList, aftertomorrowList of
	 * {dateTime "yyyy-MM-dd HH:mm", hoursView "HH:mm"}, at the hours of slotHours in data.json.
	 */
	static JSONObject timeSlots(JSONObject result) throws Exception {
		String[] dates = { "todayDate", "tomorrowDate", "aftertomorrowDate" };
		String[] lists = { "todayHoursList", "tomorrowList", "aftertomorrowList" };
		Calendar day = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		JSONArray hours = Store.data().getJSONArray("slotHours");
		for (int d = 0; d < 3; d++) {
			String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
			JSONArray slots = new JSONArray();
			for (int i = 0; i < hours.length(); i++) {
				if (d > 0 || hours.getInt(i) > now.get(Calendar.HOUR_OF_DAY)) {
					String hour = String.format(Locale.US, "%02d:00", hours.getInt(i));
					slots.put(new JSONObject().put("dateTime", date + " " + hour).put("hoursView", hour));
				}
			}
			result.put(dates[d], date).put(lists[d], slots);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return result;
	}

	/** "lat,lng" as two numbers. */
	static double[] point(String latLng) {
		String[] parts = latLng.split(",");
		try {
			return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
		} catch (RuntimeException e) {
			throw new Req.Refused(300, "坐标有误");
		}
	}

	/** A distance as the app shows it, one decimal. */
	static String km(double km) {
		return String.format(Locale.US, "%.1f", km);
	}
}
