/*
 * Seeds send orders and errand orders straight into Store, then opens the screens that modify them
 * and checks what they show, how they reprice, and what they save. Each test edits the JSONObject
 * that Store returned and later reads the saved fields from that same object. Every screen opened
 * through open is recorded and destroyed after the test, so none keeps receiving EventBus posts.
 * Failed requests are simulated with MssServer.down keys that count calls and are removed in
 * finally. Some checks call MssServer directly to show that the server itself refuses edits to
 * picked-up orders and to errands in progress.
 */
package com.aldatro.mss;

import static com.aldatro.mss.TestServer.popup;
import static com.aldatro.mss.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldatro.mss.bean.DoInfo;
import com.aldatro.mss.bean.SendAdressInfo;
import com.baidu.mapapi.model.LatLng;
import com.ypy.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import server.MssServer;
import server.Req;
import server.Store;

/** Modifying a placed send order and a placed do-something order. */
@RunWith(RobolectricTestRunner.class)
public class ModOrderTest {
	/**
	 * Filled by open and emptied only by destroying each screen in close.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** Opens the screen with the order code under key, as the order list does. */
	<T extends Activity> T open(Class<T> type, String key, JSONObject order) throws Exception {
		// The key differs by screen: "ordercode" for the send screen and "orderCode" for the
		// errand screens.
		ActivityController<T> screen = Robolectric.buildActivity(type, new Intent().putExtra(key, order.getString("orderCode")));
		opened.add(screen.setup());
		return screen.get();
	}

	/** Unregisters the screens from the event bus, which outlives a test. */
	@After
	public void close() {
		for (ActivityController<?> screen : opened) {
			screen.destroy();
		}
	}

	/** Stores an order the way the send and do-something saves do, from the keys the app sends. */
	static JSONObject order(Store.User user, int shipType, JSONObject body) throws Exception {
		// getDeclaredConstructor with setAccessible reaches the Req constructor even if it is not
		// public.
		Constructor<Req> req = Req.class.getDeclaredConstructor(JSONObject.class);
		req.setAccessible(true);
		return Store.newOrder(user, shipType, req.newInstance(body));
	}

	static JSONObject send(Store.User user) throws Exception {
		// A shipType 1 order. goodsType 1, goodsWeight 2, settlementWay 0, payWay 1 and distance
		// 3.9 appear on the screen as 文件, 2kg, 寄付, 微信支付 and 3.9km.
		return order(user, 1, new JSONObject("{shippingName:'李四',shippingNum:'13900000001',shippingAddr:'二七广场',"
				+ "shippingX:'113.6591',shippingY:'34.7531',settlementWay:'0',payWay:'1',customRemark:'轻放',freight:'10',"
				+ "totalGoodsMoney:'12',receiverName:'赵六',receiverNum:'13900000002',receiveAddr:'金水路',receiveX:'113.6850',"
				+ "receiveY:'34.7802',distance:'3.9',goodsType:'1',collectMoney:'100',gratuity:'1',collectMoneyRate:'0.01',"
				+ "goodsWeight:'2',premium:'100',insurance:'1',premiumRate:'0.01',shipType:'1',prescription:'',sendGoodsTime:''}"));
	}

	/**
	 * Status 0 appears as 待办理 and can be edited. A nonzero status makes the row refuse taps and
	 * long presses.
	 */
	static JSONObject errand(String thing, int status) throws Exception {
		return new JSONObject().put("goodsThing", thing).put("receiverName", "王五").put("receiverNum", "13900000003")
				.put("receiveAddr", thing + "处").put("endDate", "2030-01-01 10:00").put("receiveX", "113.6850")
				.put("receiveY", "34.7802").put("receive_city", "郑州市").put("bangbanStatus", status).put("isManging", 0);
	}

	/**
	 * A shipType 5 order starting from WD001, shown as 二七网点, with the given errands in order.
	 */
	static JSONObject ban(Store.User user, JSONObject... errands) throws Exception {
		return order(user, 5, new JSONObject().put("shippingName", "张三").put("shippingNum", "13900000004")
				.put("shippingAddr", "紫荆山路").put("startAddrId", "WD001").put("startAddr", "二七网点").put("distance", "5.0")
				.put("totalGoodsMoney", "20").put("moreGoodsList", new JSONArray(java.util.Arrays.asList(errands))));
	}

	static String row(ListView list, int position, int id) {
		// Renders the row through the adapter with no view to reuse, then reads one TextView from
		// it.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	static void longPress(ListView list, int position) {
		// Calls the long-click listener directly; the listener receives a null view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
	}

	static void deleteRow(ListView list, int position) {
		longPress(list, position);
		// Confirms the delete dialog through its exit button.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exit).performClick();
	}

	/** Taps a row and posts back the errand the editor receives (a copy), with the new task, as the editor does. */
	static void editRow(Activity a, ListView list, int position, String thing) {
		list.performItemClick(null, position, position);
		// The parcel round trip gives a separate DoInfo, so the list changes only when the posted
		// copy is handled.
		Parcel parcel = Parcel.obtain();
		shadowOf(a).getNextStartedActivity().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		DoInfo info = (DoInfo) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("dothingsinfo");
		info.setThings(thing);
		EventBus.getDefault().post(info);
	}

	/** Runs the action and waits until a new freight reply has replaced the estimate. */
	static void repriced(Activity a, Runnable action) throws Exception {
		// The "-" marks the old estimate; any other text means a new freight reply has arrived.
		TextView gsuan = (TextView) a.findViewById(R.id.gsuan);
		gsuan.setText("-");
		action.run();
		TestServer.waitFor(() -> !gsuan.getText().toString().equals("-"));
	}

	@Test
	public void modifySendOrderChangesSenderTypeAndTimes() throws Exception {
		Store.User user = TestServer.login();
		JSONObject order = send(user);
		ModSendActivity mod = open(ModSendActivity.class, "ordercode", order);
		// Waits for the order to load before reading its fields.
		TestServer.waitFor(() -> text(mod, R.id.name).length() > 0);
		assertEquals("文件 2kg 寄付 微信支付 3.9km", text(mod, R.id.send_type) + " " + text(mod, R.id.send_weight) + " "
				+ text(mod, R.id.send_settlementWay) + " " + text(mod, R.id.send_payway) + " " + text(mod, R.id.send_distance));

		mod.findViewById(R.id.jijianren_layout).performClick();
		// The sender picker is opened with id 1, so the posted sender also has id 1.
		assertEquals(1, shadowOf(mod).getNextStartedActivity().getIntExtra("id", 0));
		SendAdressInfo sender = new SendAdressInfo();
		sender.setId(1);
		sender.setName("王五");
		sender.setPhone("13900000005");
		sender.setAdress("中原路");
		sender.setLatLng(new LatLng(34.7610, 113.7710));
		repriced(mod, () -> EventBus.getDefault().post(sender));

		// Clicking bt2 requests a new price and opens the type grid; item 1 is chosen from that
		// grid.
		repriced(mod, () -> mod.findViewById(R.id.bt2).performClick());
		((GridView) popup().findViewById(R.id.gridView1)).performItemClick(null, 1, 1);
		// bt3 opens the time popup. Inside it, bt2 is tomorrow and grid slot 0 is 08:00.
		repriced(mod, () -> mod.findViewById(R.id.bt3).performClick());
		View slots = popup();
		slots.findViewById(R.id.bt2).performClick();
		((GridView) slots.findViewById(R.id.gridView2)).performItemClick(null, 0, 0);
		repriced(mod, () -> slots.findViewById(R.id.finish).performClick());

		mod.findViewById(R.id.postbut).performClick();
		TestServer.waitFor(mod::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("王五 中原路 约定件 60", order.getString("shippingName") + " " + order.getString("shippingAddr") + " "
				+ order.getString("shipTypeName") + " " + order.getString("prescription"));
		// The second line of the bt2 label is the date, so the expected time is that date plus "
		// 08:00".
		String tomorrow = ((RadioButton) slots.findViewById(R.id.bt2)).getText().toString().split("\n")[1];
		assertEquals(tomorrow + " 08:00", order.getString("sendGoodsTime"));
	}

	@Test
	public void sendOrderTimesWaitForTheOrder() throws Exception {
		Store.User user = TestServer.login();
		// If the order fails to load, the screen finishes. The type and time buttons then only
		// show the reload toast.
		MssServer.down.put("toEditGoodsForSong", 0);
		try {
			ModSendActivity mod = open(ModSendActivity.class, "ordercode", send(user));
			TestServer.waitFor(mod::isFinishing);
			for (int type : new int[] { R.id.bt2, R.id.bt3 }) {
				mod.findViewById(type).performClick();
				assertEquals("请求数据失败,请返回当前页面重新进入.", ShadowToast.getTextOfLatestToast());
			}
		} finally {
			MssServer.down.remove("toEditGoodsForSong");
		}
	}

	@Test
	public void modifyDoSomethingOrderDeletesEditsAddsAndSaves() throws Exception {
		Store.User user = TestServer.login();
		// The second errand is placed at 郑东 coordinates so that it decides the network point once
		// it becomes the first errand.
		JSONObject order = ban(user, errand("取文件", 0), errand("送钥匙", 0).put("receiveX", "113.7710").put("receiveY", "34.7610"));
		ModDoSomethingActivityNew mod = open(ModDoSomethingActivityNew.class, "orderCode", order);
		ListView list = (ListView) mod.findViewById(R.id.listview);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// Row 0 is the first errand: status 0 reads as 待办理.
		assertEquals("二七网点 5.0km 20元 取文件 待办理", text(mod, R.id.wangdian) + " " + text(mod, R.id.licheng) + " "
				+ text(mod, R.id.feiyong) + " " + row(list, 0, R.id.things) + " " + row(list, 0, R.id.status));

		// Without the first errand, the network point nearest the new first one (at 郑东) takes over.
		deleteRow(list, 0);
		TestServer.waitFor(() -> text(mod, R.id.wangdian).equals("郑东网点"));
		editRow(mod, list, 0, "取合同");
		assertEquals("取合同", row(list, 0, R.id.things));
		// One empty row is added. A second add, and a submit, are refused while that row is empty.
		mod.findViewById(R.id.add).performClick();
		assertEquals(2, list.getAdapter().getCount());
		mod.findViewById(R.id.add).performClick();
		assertEquals("请先填写最后一个帮办事件才能新添加事件", ShadowToast.getTextOfLatestToast());
		mod.findViewById(R.id.submit).performClick();
		assertEquals("请检查帮办事件是否填写完整", ShadowToast.getTextOfLatestToast());
		// Deleting the empty row lets submit save the single edited errand.
		deleteRow(list, 1);
		mod.findViewById(R.id.submit).performClick();
		TestServer.waitFor(mod::isFinishing);
		JSONArray errands = order.getJSONArray("moreGoodsList");
		assertEquals("1 取合同 0", errands.length() + " " + errands.getJSONObject(0).getString("goodsThing") + " "
				+ errands.getJSONObject(0).getInt("bangbanStatus"));

		// The older edit screen and the order list show the saved order, including its new network
		// point.
		ModDoSomethingActivity old = open(ModDoSomethingActivity.class, "orderCode", order);
		TestServer.waitFor(() -> text(old, R.id.things).length() > 0);
		assertEquals("张三 取合同 待办理 郑东网点", text(old, R.id.shipname) + " " + text(old, R.id.things) + " "
				+ text(old, R.id.status) + " " + text(old, R.id.wangdian));
		Order rows = Robolectric.buildActivity(Order.class).setup().get();
		ListView find = (ListView) rows.findViewById(R.id.find);
		// The list loads asynchronously, so the test waits for its single row.
		TestServer.waitFor(() -> find.getAdapter() != null && find.getAdapter().getCount() == 1);
		assertEquals("郑东网点", row(find, 0, R.id.do_wangdian));
	}

	@Test
	public void errandsInProgressAndPickedUpOrdersStayAsTheyAre() throws Exception {
		Store.User user = TestServer.login();
		// Status 1 makes the send screen refuse to load and finish with a toast.
		JSONObject send = send(user).put("goodStatus", 1);
		ModSendActivity modSend = open(ModSendActivity.class, "ordercode", send);
		TestServer.waitFor(modSend::isFinishing);
		assertEquals("获取信息失败,请稍后重试.", ShadowToast.getTextOfLatestToast());
		// The server also refuses the save with code 300 and keeps the stored sender name.
		JSONObject save = new JSONObject(send.toString()).put("method", "editGoodsForSong")
				.put("secretStrForUser", user.secret).put("shippingName", "王五");
		assertEquals(300, MssServer.call(save).getInt("code"));
		assertEquals("李四", send.getString("shippingName"));
		// The middle errand is in progress, so the screen refuses to edit or delete it.
		JSONObject order = ban(user, errand("取文件", 0), errand("办证", 1), errand("送钥匙", 0));
		ModDoSomethingActivityNew mod = open(ModDoSomethingActivityNew.class, "orderCode", order);
		ListView list = (ListView) mod.findViewById(R.id.listview);
		TestServer.waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, 1, 1);
		assertEquals("办理完成或者办理中的事情不能修改", ShadowToast.getTextOfLatestToast());
		longPress(list, 1);
		assertEquals("办理完成或者办理中的事情不能删除", ShadowToast.getTextOfLatestToast());
		// After a delete, an edit lands on the errand that was tapped.
		deleteRow(list, 0);
		editRow(mod, list, 1, "送钥匙两把");
		assertEquals("办证 送钥匙两把", row(list, 0, R.id.things) + " " + row(list, 1, R.id.things));

		// The server refuses dropping the in-progress errand and changing its endDate. It accepts
		// the list when that errand keeps its position and fields, and keeps its own status 1 over
		// the 0 sent.
		JSONObject edit = new JSONObject().put("method", "editGoodsForBan").put("secretStrForUser", user.secret)
				.put("orderCode", order.getString("orderCode")).put("startAddrId", "WD001").put("distance", "4.0")
				.put("totalGoodsMoney", "20");
		edit.put("moreGoodsList", new JSONArray().put(errand("取文件", 0)));
		assertEquals(300, MssServer.call(edit).getInt("code"));
		edit.put("moreGoodsList", new JSONArray().put(errand("取文件", 0)).put(errand("办证", 0).put("endDate", "2030-01-02 10:00")));
		assertEquals(300, MssServer.call(edit).getInt("code"));
		edit.put("moreGoodsList", new JSONArray().put(errand("新事", 0)).put(errand("办证", 0)));
		assertEquals(200, MssServer.call(edit).getInt("code"));
		assertEquals(1, order.getJSONArray("moreGoodsList").getJSONObject(1).getInt("bangbanStatus"));

	}

	@Test
	public void oldDoSomethingScreenEditsAnAddedRowAndRepricesFromTheNewFirstNetwork() throws Exception {
		Store.User user = TestServer.login();
		ModDoSomethingActivity old = open(ModDoSomethingActivity.class, "orderCode",
				ban(user, errand("取文件", 0), errand("送钥匙", 0)));
		TestServer.waitFor(() -> text(old, R.id.things).length() > 0);
		LinearLayout rows = (LinearLayout) old.findViewById(R.id.layout);
		// In this screen, row 0 of the layout is the second errand; the first errand fills the
		// fixed views.
		rows.getChildAt(0).performClick();
		DoInfo second = (DoInfo) shadowOf(old).getNextStartedActivity().getSerializableExtra("dothingsinfo");
		second.setThings("送钥匙两把");
		EventBus.getDefault().post(second);
		assertEquals("送钥匙两把", text(rows.getChildAt(0), R.id.things));
		TestServer.waitFor(() -> text(old, R.id.feiyong).startsWith("￥"));

		old.findViewById(R.id.info).performClick();
		// Moving the first errand to 郑东 coordinates switches the network point to 郑东网点, and the
		// total distance becomes 10.6km.
		DoInfo first = (DoInfo) shadowOf(old).getNextStartedActivity().getSerializableExtra("dothingsinfo");
		first.setLat("34.7610");
		first.setLng("113.7710");
		EventBus.getDefault().post(first);
		TestServer.waitFor(() -> text(old, R.id.wangdian).equals("郑东网点") && text(old, R.id.feiyong).startsWith("￥"));
		assertEquals("10.6km", text(old, R.id.licheng));
	}

	@Test
	public void doSomethingEditScreensSurviveFailedLoadsAndFees() throws Exception {
		Store.User user = TestServer.login();
		JSONObject order = ban(user, errand("取文件", 0), errand("送钥匙", 0));
		ModDoSomethingActivityNew mod = open(ModDoSomethingActivityNew.class, "orderCode", order);
		ListView list = (ListView) mod.findViewById(R.id.listview);
		TestServer.waitFor(() -> list.getAdapter() != null);
		try {
			// A failed fee request is shown once, not sent again.
			MssServer.down.put("getFreightForBan", 0);
			editRow(mod, list, 1, "送钥匙两把");
			TestServer.waitFor(() -> text(mod, R.id.feiyong).equals("计算失败,请重新选择办事地址"));
			assertEquals(1, (int) MssServer.down.get("getFreightForBan"));
			// The older screen still loads while fee requests fail.
			ModDoSomethingActivity old = open(ModDoSomethingActivity.class, "orderCode", order);
			TestServer.waitFor(() -> text(old, R.id.things).length() > 0);

			// For an unknown order code, both screens finish after their load fails.
			JSONObject none = new JSONObject().put("orderCode", "NOSUCH");
			ModDoSomethingActivityNew modNone = open(ModDoSomethingActivityNew.class, "orderCode", none);
			TestServer.waitFor(modNone::isFinishing);
			assertEquals("获取信息失败,请稍后重试.", ShadowToast.getTextOfLatestToast());
			ModDoSomethingActivity oldNone = open(ModDoSomethingActivity.class, "orderCode", none);
			TestServer.waitFor(oldNone::isFinishing);

			// Taps on screens whose order did not load do nothing, and the old screen adds from its first row.
			MssServer.down.put("toEditGoodsForBan", 0);
			ModDoSomethingActivityNew modDown = open(ModDoSomethingActivityNew.class, "orderCode", order);
			ModDoSomethingActivity oldDown = open(ModDoSomethingActivity.class, "orderCode", order);
			TestServer.waitFor(() -> MssServer.down.get("toEditGoodsForBan") == 2);
			// Taps on screens whose order did not load start nothing. The older screen's add still
			// checks its first errand and shows the fill-in toast.
			modDown.findViewById(R.id.add).performClick();
			oldDown.findViewById(R.id.info).performClick();
			assertNull(shadowOf(oldDown).getNextStartedActivity());
			oldDown.findViewById(R.id.add).performClick();
			assertEquals("请先填写完整您要办的事情,才能增加新的事件.", ShadowToast.getTextOfLatestToast());
		} finally {
			MssServer.down.remove("getFreightForBan");
			MssServer.down.remove("toEditGoodsForBan");
		}
	}
}
