/*
 * Tests the "my orders" screen (Order) under Robolectric against an in-process server. Each test
 * logs in through TestServer and stores orders straight into Store with place. It moves them on
 * with direct server calls such as courierStep or scrapGoods, then builds Order and reads or
 * clicks rows in its lists find, sending and finish, which the tabs bt0, bt1 and bt2 switch
 * between. Lists, popups and toasts appear asynchronously, so the checks poll through
 * TestServer.waitFor. The popup and started-screen helpers read Robolectric shadow state, so a
 * click's result must be read before another click replaces it.
 */
package com.aldatro.mss;

import static com.aldatro.mss.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.aldatro.mss.wxapi.PayOrderActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MssServer;
import server.Orders;
import server.Store;
import wxpay.WXPay;

/** My orders: orders are stored as the save methods store them, the courier moves them on. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	/**
	 * Set by each test from TestServer.login before any place call, because place puts this user's
	 * secret into the stored order.
	 */
	private Store.User user;

	/** Stores an order of shipType with the keys its save screen sends (errands as saveGoodsForBan keeps them). */
	private String place(int shipType, String... errands) throws Exception {
		// Every order gets the same total of 20 and the same receiver, which is why rows show
		// "￥:20" and the pay intent carries "20".
		JSONObject body = new JSONObject().put("secretStrForUser", user.secret).put("totalGoodsMoney", "20")
				.put("receiverName", "王五").put("receiverNum", "13900000002").put("receiveAddr", "金水路1号");
		// Ship types below 4 use the send-screen keys, with shipType stored as a string; 4 uses
		// the buy keys; any other value builds an errand list.
		if (shipType < 4) {
			body.put("shippingName", "李四").put("shippingNum", "13900000001").put("shippingAddr", "二七广场")
					.put("settlementWay", "0").put("payWay", "0").put("collectMoney", "0").put("prescription", "60")
					.put("sendGoodsTime", "2030-01-01 10:00").put("shipType", "" + shipType);
		} else if (shipType == 4) {
			// goodsName and goodsCount are the values the buy row later shows as 苹果两斤 and 2.
			body.put("freight", "8").put("shippingAddrSuggest", "丹尼斯超市").put("goodsName", "苹果两斤")
					.put("goodsEstimatedPrice", "12").put("goodsCount", "2").put("sendGoodsTime", "2030-01-01 10:00");
		} else {
			JSONArray list = new JSONArray();
			// Each errand gets a 1-based thingOrder and an address ending in its 0-based index, so
			// place(5, "交水费", "取快递") gives the second errand thingOrder "2" and address 中原路1.
			for (int i = 0; i < errands.length; i++) {
				list.put(new JSONObject().put("goodsThing", errands[i]).put("receiverName", "赵六")
						.put("receiverNum", "13900000003").put("receiveAddr", "中原路" + i).put("endDate", "2030-01-01 12:00")
						.put("thingOrder", "" + (i + 1)).put("bangbanStatus", 0).put("isManging", 0).put("creatTime", Store.now()));
			}
			// nowStationName is the value the errand row shows in do_wangdian.
			body.put("shippingName", "李四").put("shippingNum", "13900000001").put("shippingAddr", "二七广场")
					.put("startAddr", "二七网点").put("nowStationName", "二七网点").put("moreGoodsList", list);
		}
		// The returned order code is what the tests match against each row's 订单号 text and pass to
		// Store.order.
		return Store.newOrder(user, shipType, Orders.req(body)).getString("orderCode");
	}

	/**
	 * Sends a request straight to MssServer, bypassing the app. keyValues alternate key and value,
	 * so call("courierStep", "orderCode", c, "step", "pickup") sends {method: courierStep,
	 * orderCode: c, step: pickup}. An odd count makes keyValues[i + 1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static JSONObject call(String method, String... keyValues) throws Exception {
		JSONObject body = new JSONObject().put("method", method);
		for (int i = 0; i < keyValues.length; i += 2) {
			body.put(keyValues[i], keyValues[i + 1]);
		}
		return MssServer.call(body);
	}

	private static Order open(int rows) throws Exception {
		// setup drives the activity through create, start and resume, which triggers the first
		// load of the lists.
		Order order = Robolectric.buildActivity(Order.class).setup().get();
		// count gives -1 until an adapter is set, so even open(0) waits until the find list has
		// loaded.
		TestServer.waitFor(() -> count(order, R.id.find) == rows);
		return order;
	}

	private static int count(Order order, int list) {
		ListView view = (ListView) order.findViewById(list);
		return view.getAdapter() == null ? -1 : view.getAdapter().getCount();
	}

	private static View row(Order order, int list, int i) {
		ListView view = (ListView) order.findViewById(list);
		// No convertView is passed, so each call inflates a new row from the adapter's data at
		// that moment; a row kept across a data change still shows the older state.
		return view.getAdapter().getView(i, null, view);
	}

	private static PopupWindow popup() {
		// Returns the last PopupWindow the application created, or null before any has been
		// created.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Clicks the view and returns the content of the popup it opens. */
	private static View popupOf(View button) throws Exception {
		// The previous popup is kept so the wait can tell a newly opened window from one that is
		// still showing.
		PopupWindow before = popup();
		button.performClick();
		TestServer.waitFor(() -> popup() != before && popup().isShowing());
		return popup().getContentView();
	}

	private static void toast(String text) throws Exception {
		// Passes as soon as the latest toast has this text, so an earlier toast with the same text
		// would satisfy it at once.
		TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent started(Order order, Class<?> screen) {
		// Takes the next started intent off the shadow's queue. Each call consumes one intent, and
		// when the queue is empty intent is null and getComponent throws.
		Intent intent = shadowOf(order).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void tabsCountAndShowRowsOfAllShipTypes() throws Exception {
		user = TestServer.login();
		// One order of each ship type 1 to 5. limited is only picked up, agreed is picked up and
		// delivered, and the other three stay pending.
		String send = place(1), limited = place(2), agreed = place(3), buy = place(4), ban = place(5, "交水费");
		call("courierStep", "orderCode", limited, "step", "pickup");
		call("courierStep", "orderCode", agreed, "step", "pickup");
		call("courierStep", "orderCode", agreed, "step", "deliver");
		Order order = open(3);
		// The labels count 3 pending (send, buy, errand), 1 in delivery (limited) and 1 finished
		// (agreed).
		TestServer.waitFor(() -> text(order, R.id.bt0).equals("待取件(3)") && text(order, R.id.bt1).equals("配送中(1)")
				&& text(order, R.id.bt2).equals("已完成(1)"));

		// Rows come in the reverse of placing order here: the errand order placed last is row 0,
		// buy is row 1, send is row 2.
		View row = row(order, R.id.find, 0);
		assertEquals("订单号:" + ban, text(row, R.id.do_ordercode));
		assertEquals("二七网点", text(row, R.id.do_wangdian));
		ListView errands = (ListView) row.findViewById(R.id.mylistview);
		assertEquals("(待办理)", text(errands.getAdapter().getView(0, null, errands), R.id.status));
		row.findViewById(R.id.mod).performClick();
		// The errand edit screen reads the extra "orderCode", while the send edit screen below
		// reads "ordercode".
		assertEquals(ban, started(order, ModDoSomethingActivityNew.class).getStringExtra("orderCode"));
		row = row(order, R.id.find, 1);
		assertEquals("订单号:" + buy, text(row, R.id.ordercode));
		assertEquals("苹果两斤", text(row, R.id.goodsname));
		assertEquals("2", text(row, R.id.num));
		assertEquals("待付款", text(row, R.id.status));
		row = row(order, R.id.find, 2);
		// shipType 1 is rendered as "(帮送)准时件".
		assertEquals("(帮送)准时件", text(row, R.id.ordertype));
		assertEquals("王五", text(row, R.id.receviedname));
		assertEquals("￥:20", text(row, R.id.youfei));
		row.findViewById(R.id.mod).performClick();
		assertEquals(send, started(order, ModSendActivity.class).getStringExtra("ordercode"));
		row.findViewById(R.id.topay).performClick();
		assertEquals("20", started(order, PayOrderActivity.class).getStringExtra("money"));

		// Switching to bt1 shows the sending list and hides find.
		order.findViewById(R.id.bt1).performClick();
		TestServer.waitFor(() -> count(order, R.id.sending) == 1);
		assertEquals(View.VISIBLE, order.findViewById(R.id.sending).getVisibility());
		assertEquals(View.GONE, order.findViewById(R.id.find).getVisibility());
		row = row(order, R.id.sending, 0);
		assertEquals("订单号:" + limited, text(row, R.id.ordercode));
		assertEquals("查看物流", text(row, R.id.cancel));
		// Only the 【YD prefix of the waybill is fixed, so only the prefix is checked.
		assertTrue(text(row, R.id.yundan_code).startsWith("【YD"));
		order.findViewById(R.id.bt2).performClick();
		TestServer.waitFor(() -> count(order, R.id.finish) == 1);
		assertEquals("订单号:" + agreed, text(row(order, R.id.finish, 0), R.id.ordercode));
	}

	@Test
	public void cancelWithListedOrTypedReasonButNotOnceDelivered() throws Exception {
		user = TestServer.login();
		// Placing order makes the rows come out as listed, typed, delivered.
		String delivered = place(1), typed = place(2), listed = place(4);
		Order order = open(3);
		// The rows are inflated before the courier steps, so deliveredRow still offers cancel; the
		// refusal must come from the order's state at the time of the click.
		View listedRow = row(order, R.id.find, 0), typedRow = row(order, R.id.find, 1), deliveredRow = row(order, R.id.find, 2);
		call("courierStep", "orderCode", delivered, "step", "pickup");
		call("courierStep", "orderCode", delivered, "step", "deliver");

		popupOf(deliveredRow.findViewById(R.id.cancel)).findViewById(R.id.queding).performClick();
		toast("订单已取件或已结束,不能取消");
		// goodStatus stays at 2, the value the pickup and deliver steps left.
		assertEquals(2, Store.order(delivered).getInt("goodStatus"));

		View pop = popupOf(listedRow.findViewById(R.id.cancel));
		ListView reasons = (ListView) pop.findViewById(R.id.listView1);
		// Four reasons are offered; confirming without a pick stores the first one, as the
		// scrapReason check shows.
		assertEquals(4, reasons.getAdapter().getCount());
		pop.findViewById(R.id.queding).performClick();
		toast("订单已取消");
		assertEquals("计划有变,不需要了", Store.order(listed).getString("scrapReason"));
		assertTrue(!popup().isShowing());

		pop = popupOf(typedRow.findViewById(R.id.cancel));
		reasons = (ListView) pop.findViewById(R.id.listView1);
		EditText edit = (EditText) pop.findViewById(R.id.edit);
		// Position 3 is the fourth and last reason, the one that enables the edit field for a
		// typed reason.
		reasons.performItemClick(null, 3, 3);
		assertTrue(edit.isEnabled());
		edit.setText("不想寄了");
		pop.findViewById(R.id.queding).performClick();
		TestServer.waitFor(() -> "不想寄了".equals(Store.order(typed).optString("scrapReason")));
		// After two cancels and one delivery, pending is 0 and finished is 3, so cancelled orders
		// count under the finished tab.
		TestServer.waitFor(() -> text(order, R.id.bt0).equals("待取件(0)") && text(order, R.id.bt2).equals("已完成(3)"));
		// A cancelled order ends with goodStatus 10, unlike the 2 left by delivery.
		assertEquals(10, Store.order(typed).getInt("goodStatus"));
	}

	@Test
	public void supplementaryChargeOpensPayScreenWithBujiao() throws Exception {
		user = TestServer.login();
		String code = place(1);
		// The press step records a supplementary charge of 6 with its remark on the order.
		call("courierStep", "orderCode", code, "step", "press", "pressMoney", "6", "pressMoneyRemark", "超重2公斤");
		// Paying the order's total from the list while the charge is asked pays the order, not the charge.
		Order unpaid = open(1);
		assertEquals("立即支付", text(row(unpaid, R.id.find, 0), R.id.topay));
		row(unpaid, R.id.find, 0).findViewById(R.id.topay).performClick();
		Intent total = started(unpaid, PayOrderActivity.class);
		assertEquals("20", total.getStringExtra("money"));
		// setPaid(true) makes the WeChat payment succeed; finally resets it so later tests start
		// unpaid.
		WXPay.setPaid(true);
		try {
			Robolectric.buildActivity(PayOrderActivity.class, total).setup().get().findViewById(R.id.pay).performClick();
			TestServer.waitFor(() -> Store.order(code).optInt("isZhiFu") == 1);
		} finally {
			WXPay.setPaid(false);
		}
		// pressMoneyStatus is still 1 after the total is paid, so the charge is still being asked.
		assertEquals(1, Store.order(code).getInt("pressMoneyStatus"));
		// Opened again so the rows reload with the paid state.
		Order order = open(1);
		View row = row(order, R.id.find, 0);
		assertEquals("催款中", text(row, R.id.bujiao));
		assertEquals("补交费用", text(row, R.id.topay));
		View pop = popupOf(row.findViewById(R.id.topay));
		assertEquals("6", text(pop, R.id.feiyong));
		assertEquals("超重2公斤", text(pop, R.id.beizhu));
		pop.findViewById(R.id.jiaoqian).performClick();
		Intent pay = started(order, PayOrderActivity.class);
		// bujiao 1 with money "6" sends the pay screen to the charge, not the order total.
		assertEquals(1, pay.getIntExtra("bujiao", 0));
		assertEquals("6", pay.getStringExtra("money"));
		assertEquals(code, pay.getStringExtra("ordercode"));
	}

	@Test
	public void logisticsShowsTheRecordsNewestFirst() throws Exception {
		user = TestServer.login();
		String code = place(3);
		call("courierStep", "orderCode", code, "step", "pickup");
		call("courierStep", "orderCode", code, "step", "press", "pressMoney", "3", "pressMoneyRemark", "等候费");
		// open(0) because after pickup the order has left the pending list.
		Order order = open(0);
		order.findViewById(R.id.bt1).performClick();
		TestServer.waitFor(() -> count(order, R.id.sending) == 1);
		row(order, R.id.sending, 0).findViewById(R.id.cancel).performClick();
		LogisticsDetailActivity detail = Robolectric
				.buildActivity(LogisticsDetailActivity.class, started(order, LogisticsDetailActivity.class)).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.listView1);
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("订单号:" + code, text(detail, R.id.ordercode));
		// The newest record, the press charge, is at index 0 and the pickup record at index 1.
		assertEquals("配送员申请补交费用3元:等候费", text(list.getAdapter().getView(0, null, list), R.id.content));
		assertTrue(text(list.getAdapter().getView(1, null, list), R.id.content).startsWith("配送员已取件"));
	}

	@Test
	public void confirmFinishedOnlyForDeliveredOrders() throws Exception {
		user = TestServer.login();
		String done = place(5, "取快递"), cancelled = place(1);
		call("courierStep", "orderCode", done, "step", "pickup");
		call("courierStep", "orderCode", done, "step", "deliver");
		// scrapGoods cancels the order directly through the server with a reason.
		call("scrapGoods", "secretStrForUser", user.secret, "orderCode", cancelled, "reason", "其他");
		Order order = open(0);
		order.findViewById(R.id.bt2).performClick();
		TestServer.waitFor(() -> count(order, R.id.finish) == 2);
		View cancelledRow = row(order, R.id.finish, 0), doneRow = row(order, R.id.finish, 1);
		assertEquals("已取消", text(cancelledRow, R.id.cancel));
		// Clicking a cancelled row's button must not finish it; isFinish stays 0 below.
		cancelledRow.findViewById(R.id.cancel).performClick();
		assertEquals("确认完成", text(doneRow, R.id.cancel));
		doneRow.findViewById(R.id.cancel).performClick();
		toast("确认完成");
		assertEquals(1, Store.order(done).getInt("isFinish"));
		assertEquals(0, Store.order(cancelled).getInt("isFinish"));
		// The row is rebuilt from the adapter, because the doneRow view still shows the old label.
		TestServer.waitFor(() -> text(row(order, R.id.finish, 1), R.id.cancel).equals("已完成"));
	}

	@Test
	public void errandAndGoodsPopupsShowTheDetails() throws Exception {
		user = TestServer.login();
		place(4);
		place(5, "交水费", "取快递");
		Order order = open(2);
		ListView errands = (ListView) row(order, R.id.find, 0).findViewById(R.id.mylistview);
		PopupWindow before = popup();
		// The errand popup is read without waiting, so it must open synchronously on the item
		// click.
		errands.performItemClick(null, 1, 1);
		View pop = popup().getContentView();
		assertTrue(popup() != before);
		assertEquals("2", text(pop, R.id.index));
		assertEquals("取快递", text(pop, R.id.things));
		assertEquals("中原路1", text(pop, R.id.adress));
		pop = popupOf(row(order, R.id.find, 1).findViewById(R.id.goods_layout));
		assertEquals("苹果两斤", text(pop, R.id.goodsname));
		pop.findViewById(R.id.close).performClick();
		assertTrue(!popup().isShowing());
	}

	@Test
	public void callPhoneShowsTheNumberAndDials() {
		CallPhoneActivity call = Robolectric.buildActivity(CallPhoneActivity.class,
				new Intent().putExtra("telephonenum", "13900000009")).setup().get();
		assertEquals("13900000009", text(call, R.id.telephonenum));
		// Without the CALL_PHONE permission the click opens the dialer with ACTION_DIAL and
		// finishes the screen.
		call.findViewById(R.id.dialog_call).performClick();
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000009", dial.getDataString());
		assertTrue(call.isFinishing());

		// Once the permission is granted, a new screen places the call directly with ACTION_CALL.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		call = Robolectric.buildActivity(CallPhoneActivity.class, new Intent().putExtra("telephonenum", "13900000009")).setup().get();
		call.findViewById(R.id.dialog_call).performClick();
		dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13900000009", dial.getDataString());
	}
}
