/* Server replacement (see MssServer): 帮你送 send orders. */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.Locale;

public class Send {
	/** Amounts as the app writes them ("#.##"). */
	private static final DecimalFormat DF = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

	/** The send screen's options, rates and distance limits ("song" in data.json) and the booking slots. */
	public static JSONObject toBangNiSong(Req q) throws Exception {
		q.user();
		JSONObject result = Req.ok("成功");
		JSONObject song = Store.data().getJSONObject("song");
		for (Iterator<String> keys = song.keys(); keys.hasNext();) {
			String key = keys.next();
			result.put(key, song.get(key));
		}
		return Common.timeSlots(result);
	}

	/** The codeName of the option generalCode in a data.json option list (as toBangNiSong answers them). */
	static String optionName(String list, String generalCode) throws JSONException {
		JSONArray options = Store.data().getJSONObject("song").optJSONArray(list);
		for (int i = 0; options != null && i < options.length(); i++) {
			if (options.getJSONObject(i).optString("generalCode").equals(generalCode)) {
				return options.getJSONObject(i).optString("codeName");
			}
		}
		return "";
	}

	/** The freight of a send order and its parts. */
	public static JSONObject getFreightForSong(Req q) throws Exception {
		q.user();
		return quote(q, Req.ok("成功"));
	}

	/**
	 * Stores the order with every field sent; freight, insurance and collection fee are priced here again
	 * (insured value × premiumRate, at least premiumRateZuiDi; collected amount × collectMoneyRate).
	 */
	public static JSONObject saveGoodsForSong(Req q) throws Exception {
		Store.User user = q.user();
		q.need("shippingName", "请完善发件人信息");
		q.need("receiverName", "请完善收件人信息");
		JSONObject song = Store.data().getJSONObject("song");
		double freight = Double.parseDouble(quote(q, new JSONObject()).getString("freight"));
		double premium = number(q.str("premium").isEmpty() ? "0" : q.str("premium"));
		double insurance = premium > 0 ? round(Math.max(premium * song.getDouble("premiumRate"),
				song.getDouble("premiumRateZuiDi"))) : 0;
		double collectMoney = number(q.str("collectMoney").isEmpty() ? "0" : q.str("collectMoney"));
		double gratuity = round(collectMoney * song.getDouble("collectMoneyRate"));
		String total = DF.format(freight + insurance + gratuity);
		JSONObject order = Store.newOrder(user, Integer.parseInt(q.str("shipType")), q);
		order.put("freight", DF.format(freight)).put("insurance", DF.format(insurance))
				.put("gratuity", DF.format(gratuity)).put("totalGoodsMoney", total);
		return Req.ok("下单成功").put("totalGoodsMoney", total).put("orderCode", order.getString("orderCode"));
	}

	/**
	 * Puts the quote into result, from songTariff: the start price covers qiBuJuLi km and qiBuZhongLiang kg,
	 * each further km and kg is charged, settlement way 1 (到付) adds daoFuZengJia, and a 约定件 slot from 21
	 * o'clock adds addFreightFirst, before 7 addFreightSecond.
	 */
	static JSONObject quote(Req q, JSONObject result) throws Exception {
		JSONObject tariff = Store.data().getJSONObject("songTariff");
		String shipType = q.need("shipType", "请选择配送类型");
		JSONObject t = tariff.optJSONObject(shipType);
		if (t == null) {
			throw new Req.Refused(300, "没有此配送类型");
		}
		double distance = number(q.need("distance", "请先选择地址"));
		double weight = number(q.need("goodsWeight", "请填写商品重量"));
		double chaoJu = Math.max(0, distance - t.getDouble("qiBuJuLi"));
		double chaoZhong = Math.max(0, weight - t.getDouble("qiBuZhongLiang"));
		double chaoJuJia = round(chaoJu * t.getDouble("perKm"));
		double chaoZhongJia = round(chaoZhong * t.getDouble("perKg"));
		double daoFu = "1".equals(q.str("settlementWay")) ? tariff.getDouble("daoFuZengJia") : 0;
		double yeJian = 0;
		if (shipType.equals("3") && q.str("sendGoodsTime").length() >= 13) {
			int hour = (int) number(q.str("sendGoodsTime").substring(11, 13));
			JSONObject song = Store.data().getJSONObject("song");
			yeJian = hour >= 21 ? song.getDouble("addFreightFirst") : hour < 7 ? song.getDouble("addFreightSecond") : 0;
		}
		double freight = t.getDouble("qiBuJia") + chaoJuJia + chaoZhongJia + daoFu + yeJian;
		return result.put("freight", DF.format(freight)).put("qiBuJia", DF.format(t.getDouble("qiBuJia")))
				.put("qiBuJuLi", DF.format(t.getDouble("qiBuJuLi"))).put("chaoJu", DF.format(chaoJu))
				.put("chaoJuJia", DF.format(chaoJuJia)).put("qiBuZhongLiang", DF.format(t.getDouble("qiBuZhongLiang")))
				.put("chaoZhong", DF.format(chaoZhong)).put("chaoZhongJia", DF.format(chaoZhongJia))
				.put("daoFuZengJia", DF.format(daoFu)).put("yeJianFei", DF.format(yeJian));
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			throw new Req.Refused(300, "数值有误: " + text);
		}
	}

	/** An amount rounded as the app shows it. */
	private static double round(double amount) {
		return Double.parseDouble(DF.format(amount));
	}
}
