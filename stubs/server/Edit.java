/* Server replacement (see MssServer): loading and saving changes of placed send and do-something orders. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class Edit {
	/** The send order's fields ModSendActivity reads back and saves. */
	private static final String[] SONG = { "shippingName", "shippingNum", "shippingAddr", "shippingX", "shippingY",
			"settlementWay", "payWay", "customRemark", "freight", "totalGoodsMoney", "receiverName", "receiverNum",
			"receiveAddr", "receiveX", "receiveY", "distance", "goodsType", "collectMoney", "gratuity", "goodsWeight",
			"premium", "insurance", "shipType", "prescription", "sendGoodsTime" };
	/** An errand's fields as the app sends them; those of an errand in progress may not change. */
	private static final String[] ERRAND = { "goodsThing", "receiverName", "receiverNum", "receiveAddr", "endDate",
			"receiveX", "receiveY", "receive_city" };

	/** A send order of the user with its options and booking slots; only while waiting for pick-up. */
	public static JSONObject toEditGoodsForSong(Req q) throws Exception {
		JSONObject order = order(q, false);
		JSONObject result = Send.toBangNiSong(q);
		JSONObject goods = new JSONObject();
		for (String field : SONG) {
			goods.put(field, order.optString(field));
		}
		goods.put("goodsTypeName", Send.optionName("goodsTypeList", order.optString("goodsType")))
				.put("settlementWayName", Send.optionName("settlementWayList", order.optString("settlementWay")))
				.put("payWayName", Send.optionName("payWayList", order.optString("payWay")));
		return result.put("goods", goods);
	}

	/** Saves the changed send order, its ship type included. */
	public static JSONObject editGoodsForSong(Req q) throws Exception {
		JSONObject order = order(q, false);
		q.need("shippingName", "请完善发件人信息");
		q.need("receiverName", "请完善收件人信息");
		int shipType = Integer.parseInt(q.need("shipType", "请选择配送类型"));
		for (String field : SONG) {
			order.put(field, q.str(field));
		}
		order.put("collectMoneyRate", q.str("collectMoneyRate")).put("premiumRate", q.str("premiumRate"))
				.put("shipType", shipType)
				.put("shipTypeName", Store.data().getJSONArray("shipTypeNames").getString(shipType - 1));
		return Req.ok("修改成功");
	}

	/** A do-something order of the user: contact, network point and errands, while it is not over. */
	public static JSONObject toEditGoodsForBan(Req q) throws Exception {
		JSONObject order = order(q, true);
		JSONObject goods = new JSONObject();
		for (String field : new String[] { "shippingName", "shippingNum", "shippingAddr", "distance", "totalGoodsMoney" }) {
			goods.put(field, order.optString(field));
		}
		JSONObject factory = new JSONObject().put("factoryId", order.optString("startAddrId"))
				.put("factoryName", order.optString("startAddr"));
		for (JSONObject point : Store.list(Store.data().getJSONArray("netPoints"))) {
			if (point.getString("factoryId").equals(order.optString("startAddrId"))) {
				factory.put("factoryLatitude", point.getString("latitude"))
						.put("factoryLongitude", point.getString("longitude"));
			}
		}
		JSONArray errands = new JSONArray();
		for (JSONObject stored : Store.list(order.getJSONArray("moreGoodsList"))) {
			JSONObject errand = new JSONObject().put("bangbanStatus", stored.optInt("bangbanStatus"))
					.put("thingOrder", stored.optString("thingOrder"));
			for (String field : ERRAND) {
				errand.put(field, stored.optString(field));
			}
			errands.put(errand);
		}
		return Req.ok("成功").put("goods", goods).put("factory", factory).put("moreGoodsList", errands);
	}

	/**
	 * Saves the errands as sent: an errand sent unchanged keeps its status, others start waiting; an
	 * errand in progress or done must come back unchanged.
	 */
	public static JSONObject editGoodsForBan(Req q) throws Exception {
		JSONObject order = order(q, true);
		java.util.List<JSONObject> sent = Store.list(q.body.getJSONArray("moreGoodsList"));
		if (sent.isEmpty()) {
			return Req.fail(300, "至少要保留一件事情");
		}
		java.util.List<JSONObject> old = Store.list(order.getJSONArray("moreGoodsList"));
		JSONArray errands = new JSONArray();
		for (JSONObject errand : sent) {
			JSONObject same = null;
			for (JSONObject stored : old) {
				if (same == null && same(stored, errand)) {
					same = stored;
				}
			}
			old.remove(same);
			errand.put("bangbanStatus", same == null ? 0 : same.optInt("bangbanStatus"))
					.put("isManging", same == null ? 0 : same.optInt("isManging"))
					.put("creatTime", same == null ? Store.now() : same.optString("creatTime"));
			errands.put(errand);
		}
		for (JSONObject stored : old) {
			if (stored.optInt("bangbanStatus") != 0) {
				return Req.fail(300, "办理完成或者办理中的事情不能修改");
			}
		}
		order.put("startAddrId", q.need("startAddrId", "请选择网点")).put("startAddr", q.str("startAddr"))
				.put("nowStationName", q.str("startAddr"))
				.put("distance", q.need("distance", "距离还没有计算")).put("totalGoodsMoney", q.need("totalGoodsMoney", "费用计算失败"))
				.put("moreGoodsList", errands);
		return Req.ok("修改成功");
	}

	/**
	 * The user's order of orderCode, a do-something order (ban) or a send order; refused when another's or
	 * when it can no longer change: a send order once picked up, a do-something order once cancelled or finished.
	 */
	private static JSONObject order(Req q, boolean ban) throws Exception {
		Store.User user = q.user();
		JSONObject order = Store.order(q.str("orderCode"));
		int type = order == null ? 0 : order.optInt("shipType");
		if (order == null || !order.optString("owner").equals(user.phone) || (ban ? type != 5 : type < 1 || type > 3)) {
			throw new Req.Refused(300, "没有此订单");
		}
		if (ban ? order.optInt("goodStatus") == Orders.CANCELLED || order.optInt("isFinish") == 1 : order.optInt("goodStatus") != 0) {
			throw new Req.Refused(300, "订单已不能修改");
		}
		return order;
	}

	private static boolean same(JSONObject a, JSONObject b) {
		for (String field : ERRAND) {
			if (!a.optString(field).equals(b.optString(field))) {
				return false;
			}
		}
		return true;
	}
}
