/* Server replacement (see MssServer): 帮你买 buy orders. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Buy {

	/** The delivery slots, the service range and the goods on offer (commodities in data.json). */
	public static JSONObject toBangNiMai(Req q) throws Exception {
		q.user();
		JSONObject result = Req.ok("成功").put("maxDistance", tariff().getDouble("maxDistance"))
				.put("commodityList", Store.data().getJSONArray("commodities"));
		return Common.timeSlots(result);
	}

	/**
	 * Freight for distance (km) by buyTariff: qiBuJia up to qiBuJuLi km, then chaoJuDanJia for each km beyond
	 * (chaoJu km, costing chaoJuJia); refused beyond maxDistance.
	 */
	public static JSONObject getFreightForBuy(Req q) throws Exception {
		q.user();
		double distance = number(q.need("distance", "请选择地址"), "距离有误,");
		JSONObject tariff = tariff();
		if (distance > tariff.getDouble("maxDistance")) {
			return Req.fail(300, "超出配送范围(" + money(tariff.getDouble("maxDistance")) + "km),");
		}
		double chaoJu = Math.max(0, distance - tariff.getDouble("qiBuJuLi"));
		double chaoJuJia = chaoJu * tariff.getDouble("chaoJuDanJia");
		return Req.ok("成功").put("freight", money(tariff.getDouble("qiBuJia") + chaoJuJia))
				.put("chaoJu", money(chaoJu)).put("chaoJuJia", money(chaoJuJia))
				.put("qiBuJia", money(tariff.getDouble("qiBuJia"))).put("qiBuJuLi", money(tariff.getDouble("qiBuJuLi")));
	}

	/**
	 * Stores a buy order (ship type 4) with the freight of its distance; its total is the goods price plus
	 * that freight. The order lists also read shippingAddr (the purchase address), shippingNum (the
	 * orderer's phone) and moreGoods[0].goodsCount.
	 */
	public static JSONObject saveGoodsForBuy(Req q) throws Exception {
		Store.User user = q.user();
		q.need("shippingAddrSuggest", "请输入建议购买地址");
		q.need("goodsName", "请填写你要购买的商品类型");
		double price = number(q.need("goodsEstimatedPrice", "请填写你要购买的商品价格"), "商品价格有误");
		q.need("receiverName", "请填写收货人姓名");
		q.need("receiverNum", "请填写收货人电话");
		q.need("receiveAddr", "请选择收货地址");
		q.need("goodsWeight", "请填写你要购买的商品重量");
		q.need("sendGoodsTime", "您还没填写送达时间呢");
		JSONObject freight = getFreightForBuy(q);
		if (freight.getInt("code") != 200) {
			return freight;
		}
		JSONObject order = Store.newOrder(user, 4, q);
		String total = money(price + Double.parseDouble(freight.getString("freight")));
		String count = q.str("goodsCount").isEmpty() ? "1" : q.str("goodsCount");
		order.put("freight", freight.getString("freight")).put("totalGoodsMoney", total)
				.put("shippingAddr", q.str("shippingAddrSuggest")).put("shippingNum", user.phone)
				.put("moreGoods", new JSONArray().put(new JSONObject().put("goodsCount", count)));
		return Req.ok("下单成功").put("totalGoodsMoney", total).put("orderCode", order.getString("orderCode"));
	}

	private static JSONObject tariff() throws Exception {
		return Store.data().getJSONObject("buyTariff");
	}

	private static double number(String value, String msg) {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new Req.Refused(300, msg);
		}
	}

	/** An amount as the app shows it: at most two decimals, no trailing zeros. */
	private static String money(double amount) {
		return new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
	}
}
