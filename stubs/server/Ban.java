/* Server replacement (see MssServer): 帮你办 do-something orders. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

public class Ban {

	/** The booking slots of the errand form: today's still ahead, tomorrow's and the day after's. */
	public static JSONObject toBangNiBan(Req q) throws Exception {
		q.user();
		return Common.timeSlots(Req.ok("成功"));
	}

	/**
	 * The fee for distance by banTariff: qiBuJia covers the first qiBuJuLi km, each further km begun
	 * (chaoJu of them) costs perKm, together chaoJuJia.
	 */
	public static JSONObject getFreightForBan(Req q) throws Exception {
		q.user();
		JSONObject tariff = Store.data().getJSONObject("banTariff");
		double distance;
		try {
			distance = Double.parseDouble(q.need("distance", "距离还没有计算,"));
		} catch (NumberFormatException e) {
			return Req.fail(300, "距离有误,");
		}
		int chaoJu = (int) Math.ceil(Math.max(0, distance - tariff.getDouble("qiBuJuLi")));
		double chaoJuJia = chaoJu * tariff.getDouble("perKm");
		return Req.ok("成功").put("freight", money(tariff.getDouble("qiBuJia") + chaoJuJia))
				.put("qiBuJuLi", String.valueOf(tariff.getInt("qiBuJuLi")))
				.put("qiBuJia", money(tariff.getDouble("qiBuJia"))).put("chaoJu", String.valueOf(chaoJu))
				.put("chaoJuJia", money(chaoJuJia));
	}

	/**
	 * Stores the order (ship type 5) with its errands (moreGoodsList), each waiting (bangbanStatus 0);
	 * its amount is the tariff's fee for the distance sent.
	 */
	public static JSONObject saveGoodsForBan(Req q) throws Exception {
		Store.User user = q.user();
		q.need("shippingName", "请填写委托人姓名");
		q.need("shippingNum", "请填写电话");
		q.need("shippingAddr", "请填写联系人地址");
		q.need("startAddrId", "请选择网点");
		JSONArray errands = q.body.optJSONArray("moreGoodsList");
		if (errands == null || errands.length() == 0) {
			return Req.fail(300, "请填写您要办理的事情");
		}
		JSONObject fee = getFreightForBan(q);
		if (fee.getInt("code") != 200) {
			return fee;
		}
		JSONObject order = Store.newOrder(user, 5, q);
		order.put("totalGoodsMoney", fee.getString("freight")).put("nowStationName", q.str("startAddr"));
		for (int i = 0; i < errands.length(); i++) {
			errands.getJSONObject(i).put("bangbanStatus", 0).put("isManging", 0)
					.put("creatTime", order.getString("creatTime"));
		}
		return Req.ok("下单成功").put("totalGoodsMoney", order.getString("totalGoodsMoney"))
				.put("orderCode", order.getString("orderCode"));
	}

	/** An amount in yuan, two decimals. */
	static String money(double yuan) {
		return String.format(Locale.US, "%.2f", yuan);
	}
}
