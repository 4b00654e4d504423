/*
 * Tests the send-order screen: the price estimate as options change, submit checks, failures of
 * distance and freight, cash on delivery, the price breakdown and the pay screen. Most tests use
 * open(lat, lng), which stores a default sender and receiver on the user, opens SendActivity from
 * MainActivity's tile and waits for a positive estimate. The others build SendActivity directly
 * and post addresses over EventBus. The popup helper reads the application's latest popup window,
 * so each call reads whichever window opened last. MssServer.down makes a named server method fail
 * and is cleared in finally blocks.
 */
package com.aldatro.mss;

import static com.aldatro.mss.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.aldatro.mss.bean.SendAdressInfo;
import com.aldatro.mss.wxapi.PayOrderActivity;
import com.baidu.mapapi.model.LatLng;
import com.ypy.eventbus.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MssServer;
import server.Store;
import wxpay.WXPay;

/** 帮你送: place a send order, its price breakdown and paying for it. */
@RunWith(RobolectricTestRunner.class)
public class SendActivityTest {
	/**
	 * The screen under test, set by open or directly; click and estimate read it.
	 */
	private SendActivity send;

	@Test
	public void placeOrderFollowsEachChoiceAndOpensPayScreen() throws Exception {
		open(34.7802, 113.6850);
		// The distance has one decimal digit, e.g. "3.4km".
		assertTrue(text(send, R.id.send_distance).matches("\\d+\\.\\dkm"));
		// Each later check is relative to this default estimate, so the steps hold whatever the
		// route distance is.
		double base = estimate();
		click(R.id.weight);
		// bt3 in the weight popup gives 5kg, which raises the estimate by 4.5.
		popup(R.id.bt3).performClick();
		popup(R.id.sure).performClick();
		assertEquals("5kg", text(send, R.id.send_weight));
		waitEstimate(base + 4.5);
		click(R.id.baojia);
		((EditText) popup(R.id.money)).setText("1000");
		popup(R.id.sure).performClick();
		waitEstimate(base + 9.5);
		click(R.id.daishou);
		((EditText) popup(R.id.money)).setText("");
		popup(R.id.sure).performClick();
		assertEquals("请填写代收货款", ShadowToast.getTextOfLatestToast());
		((EditText) popup(R.id.money)).setText("500");
		popup(R.id.sure).performClick();
		waitEstimate(base + 14.5);
		click(R.id.goods_type);
		((GridView) popup(R.id.gridView1)).performItemClick(null, 2, 2);
		popup(R.id.sure).performClick();
		assertEquals("数码", text(send, R.id.send_type));
		click(R.id.tiaokuan);
		assertTrue(((TextView) popup(R.id.goodsname)).getText().toString().startsWith("一、寄件人"));
		((CheckBox) send.findViewById(R.id.iagree)).setChecked(true);
		click(R.id.postbut);
		// Without a chosen time the limited type is refused; submit picks one.
		assertEquals("限时件请选择限时时间", ShadowToast.getTextOfLatestToast());

		Intent pay = submit();
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(base + 14.5, Double.parseDouble(pay.getStringExtra("money")), 0.001);
		JSONObject order = Store.order(pay.getStringExtra("ordercode"));
		assertEquals("3", order.getString("goodsType"));
		assertEquals("5", order.getString("goodsWeight"));
		// prescription "30" comes from the first time option that submit picks.
		assertEquals("30", order.getString("prescription"));
		assertEquals("5", order.getString("insurance"));
		assertEquals("5", order.getString("gratuity"));
		assertEquals(0, order.getInt("goodStatus"));
		assertEquals(0, order.getInt("isZhiFu"));
	}

	@Test
	public void submitRefusesMissingFieldsAndTooFarForTimeLimit() throws Exception {
		TestServer.login();
		send = Robolectric.buildActivity(SendActivity.class).setup().get();
		// The default weight "1kg" shows once the screen has finished loading.
		TestServer.waitFor(() -> send.findViewById(R.id.send_weight) != null && "1kg".equals(text(send, R.id.send_weight)));
		// The checks come in order: terms, then sender, then receiver; the message after each post
		// shows which address was filled.
		click(R.id.postbut);
		assertEquals("请先同意服务条款", ShadowToast.getTextOfLatestToast());
		((CheckBox) send.findViewById(R.id.iagree)).setChecked(true);
		click(R.id.postbut);
		assertEquals("请完善发件人信息", ShadowToast.getTextOfLatestToast());
		EventBus.getDefault().post(address(1, "李四", 34.7531, 113.6591));
		click(R.id.postbut);
		assertEquals("请完善收件人信息", ShadowToast.getTextOfLatestToast());

		// The receiver is posted with id 2, and its coordinates give a distance over the 15.0km
		// limit of the limited type.
		EventBus.getDefault().post(address(2, "王五", 34.6197, 112.4540));
		TestServer.waitFor(() -> text(send, R.id.send_distance).endsWith("km"));
		click(R.id.bt1);
		click(R.id.bt2);
		// The limit is checked when the type is chosen and again on submit, each with its own
		// message.
		assertEquals("限时件配送距离不能超过15.0km,请选择其他配送类型", ShadowToast.getTextOfLatestToast());
		((GridView) popup(R.id.gridView1)).performItemClick(null, 0, 0);
		click(R.id.postbut);
		assertEquals("限时件不能大于15.0km,请选择其他类型", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void submitWaitsForTheDistanceAndTheFreight() throws Exception {
		TestServer.login();
		send = Robolectric.buildActivity(SendActivity.class).setup().get();
		TestServer.waitFor(() -> send.findViewById(R.id.send_weight) != null && "1kg".equals(text(send, R.id.send_weight)));
		((CheckBox) send.findViewById(R.id.iagree)).setChecked(true);
		EventBus.getDefault().post(address(1, "李四", 34.7531, 113.6591));
		// While getDistanceByDriving is down the distance shows 距离计算失败, and a submit then asks for
		// an address.
		MssServer.down.put("getDistanceByDriving", 0);
		try {
			EventBus.getDefault().post(address(2, "王五", 34.7802, 113.6850));
			TestServer.waitFor(() -> "距离计算失败".equals(text(send, R.id.send_distance)));
		} finally {
			MssServer.down.remove("getDistanceByDriving");
		}
		click(R.id.postbut);
		assertEquals("请先选择地址", ShadowToast.getTextOfLatestToast());

		// With getFreightForSong down the distance still loads, but submit refuses because no fee
		// was computed.
		MssServer.down.put("getFreightForSong", 0);
		try {
			EventBus.getDefault().post(address(2, "王五", 34.7802, 113.6850));
			TestServer.waitFor(() -> text(send, R.id.send_distance).endsWith("km"));
			click(R.id.bt1);
			click(R.id.postbut);
			assertEquals("费用计算失败,请重选选择收货地位置.", ShadowToast.getTextOfLatestToast());
		} finally {
			MssServer.down.remove("getFreightForSong");
		}
	}

	@Test
	public void settlementOnDeliveryClosesWithoutPaying() throws Exception {
		Store.User user = open(34.7802, 113.6850);
		double base = estimate();
		click(R.id.payway);
		((GridView) popup(R.id.gridView1)).performItemClick(null, 1, 1);
		assertEquals("到付", text(send, R.id.send_settlementWay));
		waitEstimate(base + 2);
		click(R.id.bt1);
		TestServer.waitFor(() -> estimate() != base + 2);
		((CheckBox) send.findViewById(R.id.iagree)).setChecked(true);
		click(R.id.postbut);
		TestServer.waitFor(() -> send.isFinishing());
		// Paying on delivery starts no pay screen; the screen only finishes.
		assertNull(shadowOf(send).getNextStartedActivity());
		JSONObject order = Store.orders.get(Store.orders.size() - 1);
		// Starts from the last stored order and keeps the last one owned by this user's phone.
		for (JSONObject o : Store.orders) {
			order = o.getString("owner").equals(user.phone) ? o : order;
		}
		assertEquals(user.phone, order.getString("owner"));
		assertEquals("1", order.getString("settlementWay"));
		assertEquals(1, order.getInt("shipType"));
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void breakdownShowsTheQuotePartsWithNightFee() throws Exception {
		open(34.7802, 113.6850);
		double limited = estimate();
		click(R.id.bt3);
		TestServer.waitFor(() -> estimate() != limited);
		double scheduled = estimate();
		popup(R.id.bt2).performClick();
		((GridView) popup(R.id.gridView2)).performItemClick(null, 7, 7);
		popup(R.id.finish).performClick();
		waitEstimate(scheduled + 5);
		click(R.id.fei_layout);
		Intent intent = shadowOf(send).getNextStartedActivity();
		PriceSendDetailActivity detail = Robolectric.buildActivity(PriceSendDetailActivity.class, intent).setup().get();
		assertEquals(scheduled + 5, Double.parseDouble(text(detail, R.id.total_price)), 0.001);
		assertEquals(text(send, R.id.send_distance), text(detail, R.id.licheng));
		assertEquals("￥10", text(detail, R.id.qibujia));
		assertEquals("￥5", text(detail, R.id.yejianfwfei));
		assertEquals("(3km内)", text(detail, R.id.qibu));
		assertEquals("￥0", text(detail, R.id.baoxianfei));
	}

	@Test
	public void payScreenPaysOnlyWhenWeChatPays() throws Exception {
		open(34.7802, 113.6850);
		Intent intent = submit();
		String code = intent.getStringExtra("ordercode");
		PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
		assertEquals(code, text(pay, R.id.ordercode_text));
		assertEquals(intent.getStringExtra("money"), text(pay, R.id.money_text));
		// With payment failing by default the status says 支付未完成 and isZhiFu stays 0.
		pay.findViewById(R.id.pay).performClick();
		TestServer.waitFor(() -> pay.findViewById(R.id.status) != null);
		assertTrue(text(pay, R.id.status).startsWith("支付未完成"));
		assertEquals(0, Store.order(code).getInt("isZhiFu"));

		WXPay.setPaid(true);
		try {
			// A new pay screen is built with the same intent for the paid attempt.
			PayOrderActivity paid = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
			paid.findViewById(R.id.pay).performClick();
			TestServer.waitFor(() -> paid.findViewById(R.id.status) != null);
			assertTrue(text(paid, R.id.status).startsWith("支付成功"));
			assertEquals(1, Store.order(code).getInt("isZhiFu"));
		} finally {
			WXPay.setPaid(false);
		}
		// bujiao 1 turns the pay screen into the 补交费用 form and shows the given amount.
		intent.putExtra("money", "3.5").putExtra("bujiao", 1);
		PayOrderActivity extra = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
		assertEquals("补交费用", text(extra, R.id.title));
		assertEquals("3.5", text(extra, R.id.money_text));
	}

	/** Logs in with a default sender at 二七 and a default receiver at lat/lng, and opens the send tile of the home screen. */
	private Store.User open(double lat, double lng) throws Exception {
		Store.User user = TestServer.login();
		user.addresses.add(entry("2", "李四", 34.7531, 113.6591));
		user.addresses.add(entry("1", "王五", lat, lng));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.send).performClick();
		send = Robolectric.buildActivity(SendActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Waits until the estimate view exists and holds a positive amount, so every test starts
		// from a computed base.
		TestServer.waitFor(() -> send.findViewById(R.id.gsuan) != null && estimate() > 0);
		return user;
	}

	/** Picks the first 限时 minutes, agrees to the terms and submits; the screen started next. */
	private Intent submit() throws Exception {
		click(R.id.bt2);
		((GridView) popup(R.id.gridView1)).performItemClick(null, 0, 0);
		((CheckBox) send.findViewById(R.id.iagree)).setChecked(true);
		click(R.id.postbut);
		// A one-element array lets the lambda keep the intent, since getNextStartedActivity
		// removes it from the queue while polling.
		Intent[] next = new Intent[1];
		TestServer.waitFor(() -> (next[0] = shadowOf(send).getNextStartedActivity()) != null);
		return next[0];
	}

	private static JSONObject entry(String type, String name, double lat, double lng) throws Exception {
		// addressX holds the longitude and addressY the latitude, both as strings.
		return new JSONObject().put("id", name).put("customName", name).put("customPhone", "13800000000")
				.put("address", name + "家").put("addressX", "" + lng).put("addressY", "" + lat).put("province", "河南省")
				.put("city", "郑州市").put("eare", "二七区").put("addressType", type).put("isDefault", 1);
	}

	private static SendAdressInfo address(int id, String name, double lat, double lng) {
		// The bean the tests post over EventBus; id 1 fills the sender and id 2 the receiver, as
		// the submit messages show.
		SendAdressInfo info = new SendAdressInfo();
		info.setId(id);
		info.setName(name);
		info.setPhone("13800000000");
		info.setAdress(name + "家");
		info.setPr("河南省");
		info.setCity("郑州市");
		info.setDicr("二七区");
		info.setLatLng(new LatLng(lat, lng));
		return info;
	}

	private void click(int id) {
		send.findViewById(id).performClick();
	}

	private static View popup(int id) {
		// Reads a view from the latest popup window's content; it throws if no popup has been
		// created.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** The 费用估算 amount. */
	private double estimate() {
		// Everything but digits and dots is stripped, so a label such as "￥15.5" gives 15.5.
		return Double.parseDouble(text(send, R.id.gsuan).replaceAll("[^0-9.]", ""));
	}

	private void waitEstimate(double amount) throws Exception {
		// The 0.001 tolerance absorbs floating-point error in sums such as base + 14.5.
		TestServer.waitFor(() -> Math.abs(estimate() - amount) < 0.001);
	}
}
