/* Server replacement (see MssServer): my orders: lists, cancel, finish, track, modify, and the courier stand-in. */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Orders {
	/** goodStatus after pick-up, after delivery, and of a cancelled order; a new order has 0 (waiting for pick-up). */
	static final int DELIVERING = 1, DELIVERED = 2, CANCELLED = 10;
	/** The text values the list rows read; a missing or null one is sent as "". */
	private static final String[] ROW_TEXTS = { "orderCode", "creatTime", "shipTypeName", "shippingName", "shippingNum",
			"shippingAddr", "totalGoodsMoney", "yunDanCode", "receiverName", "receiverNum", "receiveAddr",
			"collectMoney", "prescription", "sendGoodsTime", "freight", "goodsName", "goodsEstimatedPrice",
			"goodsRealPrice", "shippingAddrSuggest", "nowStationName", "pressMoney", "pressMoneyRemark" };
	private static final String[] ROW_INTS = { "shipType", "isZhiFu", "goodStatus", "isFinish", "pressMoneyStatus" };
	private static final String[] ERRAND_TEXTS = { "goodsThing", "thingOrder", "receiverName", "receiverNum",
			"receiveAddr", "endDate", "creatTime" };

	/** The user's orders waiting for pick-up, newest first. */
	public static JSONObject goodsListForQuUser(Req q) throws Exception {
		return list(q, 0);
	}

	/** The user's orders on their way. */
	public static JSONObject goodsListForDeleveryUser(Req q) throws Exception {
		return list(q, 1);
	}

	/** The user's delivered and cancelled orders. */
	public static JSONObject goodsListForOverUser(Req q) throws Exception {
		return list(q, 2);
	}

	/** How many of the user's orders each tab holds. */
	public static JSONObject getCountForGoodsUser(Req q) throws Exception {
		String owner = q.user().phone;
		int[] counts = new int[3];
		for (JSONObject order : Store.orders) {
			if (order.optString("owner").equals(owner)) {
				counts[tab(order)]++;
			}
		}
		return Req.ok("成功").put("countForQu", counts[0]).put("countForDelevery", counts[1])
				.put("countForOver", counts[2]);
	}

	public static JSONObject getScrapReason(Req q) throws Exception {
		q.user();
		return Req.ok("成功").put("reasonList", Store.data().getJSONArray("scrapReasons"));
	}

	/** Cancels an order that still waits for pick-up. */
	public static JSONObject scrapGoods(Req q) throws Exception {
		JSONObject order = own(q);
		String reason = q.need("reason", "请选择取消原因");
		if (order.getInt("goodStatus") != 0) {
			return Req.fail(300, "订单已取件或已结束,不能取消");
		}
		order.put("goodStatus", CANCELLED).put("scrapReason", reason);
		record(order, "订单已取消,原因:" + reason);
		return Req.ok("订单已取消");
	}

	/** The user confirms a delivered order finished. */
	public static JSONObject finishOrder(Req q) throws Exception {
		JSONObject order = own(q);
		if (order.getInt("goodStatus") != DELIVERED) {
			return Req.fail(300, "订单未送达,不能确认完成");
		}
		if (order.getInt("isFinish") == 1) {
			return Req.fail(300, "订单已确认完成");
		}
		order.put("isFinish", 1);
		record(order, "用户已确认完成");
		return Req.ok("确认完成");
	}

	/** The order's logistics records, newest first. */
	public static JSONObject getLogistInfo(Req q) throws Exception {
		JSONArray records = own(q).getJSONArray("operationRecordList");
		JSONArray list = new JSONArray();
		for (int i = records.length() - 1; i >= 0; i--) {
			list.put(records.get(i));
		}
		return Req.ok("成功").put("operationRecordList", list);
	}

	/**
	 * The courier side, a stand-in the app never calls (for tests and tries): step "pickup" picks the order up
	 * (a waybill code; a buy order's goodsRealPrice, else its estimate; an errand order's first errand in hand),
	 * "deliver" delivers it (every errand done), "press" asks the supplementary charge pressMoney with
	 * pressMoneyRemark. Each step writes a logistics record.
	 */
	public static JSONObject courierStep(Req q) throws Exception {
		JSONObject order = Store.order(q.str("orderCode"));
		if (order == null) {
			return Req.fail(300, "没有此订单");
		}
		int status = order.getInt("goodStatus");
		JSONArray errands = order.optJSONArray("moreGoodsList");
		if (q.str("step").equals("pickup") && status == 0) {
			String yunDanCode = Store.newCode("YD");
			order.put("goodStatus", DELIVERING).put("yunDanCode", yunDanCode);
			if (order.getInt("shipType") == 4) {
				order.put("goodsRealPrice", q.str("goodsRealPrice").isEmpty() ? order.optString("goodsEstimatedPrice")
						: q.str("goodsRealPrice"));
			}
			if (errands != null && errands.length() > 0) {
				errands.getJSONObject(0).put("bangbanStatus", 1).put("isManging", 1);
			}
			record(order, "配送员已取件,运单号:" + yunDanCode);
		} else if (q.str("step").equals("deliver") && status == DELIVERING) {
			order.put("goodStatus", DELIVERED);
			for (int i = 0; errands != null && i < errands.length(); i++) {
				errands.getJSONObject(i).put("bangbanStatus", 2).put("isManging", 0);
			}
			record(order, "订单已送达");
		} else if (q.str("step").equals("press") && status < DELIVERED) {
			String money = q.need("pressMoney", "请填写补交金额");
			order.put("pressMoney", money).put("pressMoneyRemark", q.str("pressMoneyRemark")).put("pressMoneyStatus", 1);
			record(order, "配送员申请补交费用" + money + "元:" + q.str("pressMoneyRemark"));
		} else {
			return Req.fail(300, "订单当前状态不能" + q.str("step"));
		}
		return Req.ok("成功");
	}

	/** A request of body, for tests that store orders as the save methods do (Store.newOrder). */
	public static Req req(JSONObject body) {
		return new Req(body);
	}

	/** The order of orderCode when it is the user's, else refused. */
	static JSONObject own(Req q) {
		JSONObject order = Store.order(q.str("orderCode"));
		if (order == null || !order.optString("owner").equals(q.user().phone)) {
			throw new Req.Refused(300, "没有此订单");
		}
		return order;
	}

	/** The tab of an order: 0 waiting for pick-up, 1 on its way, 2 delivered or cancelled. */
	private static int tab(JSONObject order) {
		int status = order.optInt("goodStatus");
		return status == 0 ? 0 : status == DELIVERING ? 1 : 2;
	}

	private static JSONObject list(Req q, int tab) throws Exception {
		String owner = q.user().phone;
		JSONArray list = new JSONArray();
		for (int i = Store.orders.size() - 1; i >= 0; i--) {
			JSONObject order = Store.orders.get(i);
			if (order.optString("owner").equals(owner) && tab(order) == tab) {
				list.put(row(order));
			}
		}
		return Req.ok("成功").put("goodsList", list);
	}

	/** An order as the list rows read it: texts, ints, the payment names, and moreGoods (goods count or errands). */
	private static JSONObject row(JSONObject order) throws JSONException {
		JSONObject row = copy(order, ROW_TEXTS, ROW_INTS);
		if (order.has("settlementWay")) {
			row.put("settlementWay", order.optInt("settlementWay"))
					.put("settlementWayName", Send.optionName("settlementWayList", text(order, "settlementWay")))
					.put("payWayName", Send.optionName("payWayList", text(order, "payWay")));
		}
		JSONArray moreGoods = new JSONArray();
		if (order.getInt("shipType") == 4) {
			moreGoods.put(new JSONObject().put("goodsCount", text(order, "goodsCount")));
		}
		JSONArray errands = order.optJSONArray("moreGoodsList");
		for (int i = 0; errands != null && i < errands.length(); i++) {
			moreGoods.put(copy(errands.getJSONObject(i), ERRAND_TEXTS, new String[] { "bangbanStatus", "isManging" })
					.put("orderCode", order.getString("orderCode")));
		}
		return row.put("moreGoods", moreGoods);
	}

	private static JSONObject copy(JSONObject from, String[] texts, String[] ints) throws JSONException {
		JSONObject to = new JSONObject();
		for (String key : texts) {
			to.put(key, text(from, key));
		}
		for (String key : ints) {
			to.put(key, from.optInt(key));
		}
		return to;
	}

	private static String text(JSONObject from, String key) {
		return from.isNull(key) ? "" : from.optString(key);
	}

	private static void record(JSONObject order, String content) throws JSONException {
		order.getJSONArray("operationRecordList")
				.put(new JSONObject().put("operatorContent", content).put("operatorTimeView", Store.now()));
	}
}
