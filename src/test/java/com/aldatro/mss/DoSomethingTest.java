/*
 * Tests the errand (do-something) order screen and its per-errand form under Robolectric, against
 * the server reached through TestServer, MssServer and Store. The three tests cover placing a
 * two-errand order through to the pay screen, time-slot conflicts between errands, and failed slot
 * or fee requests. The helpers chain together: form builds the form activity from the intent the
 * screen just started, save fills that form and posts a picked address on EventBus, and pickTime
 * chooses a slot from the time popup. A request is made to fail by putting its method name into
 * MssServer.down with 0; the value read back later counts the calls, and each key is removed in
 * finally so later tests get working requests.
 */
package com.aldatro.mss;

import static com.aldatro.mss.TestServer.popup;
import static com.aldatro.mss.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.aldatro.mss.bean.DoInfo;
import com.aldatro.mss.bean.UserInfo;
import com.aldatro.mss.wxapi.PayOrderActivity;
import com.baidu.mapapi.model.LatLng;
import com.ypy.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.MssServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class DoSomethingTest {

	@Test
	public void placeOrderWithTwoErrands() throws Exception {
		// The logged-in user's phone is what the screen later shows as the sender number.
		Store.User user = TestServer.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The screen is built from the intent the tile click started, so it receives the same
		// extras the app would pass.
		main.findViewById(R.id.dosth).performClick();
		ActivityController<DoSomethingActivity> screen = Robolectric
				.buildActivity(DoSomethingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		DoSomethingActivity dsa = screen.get();
		// The sender name arrives asynchronously, so the test waits for it before asserting.
		TestServer.waitFor(() -> text(dsa, R.id.shipname).length() > 0);
		assertEquals("张三", text(dsa, R.id.shipname));
		assertEquals(user.phone, text(dsa, R.id.shipnum));
		// The terms text also loads asynchronously, so each attempt clicks again and checks the
		// popup until the expected text is present.
		TestServer.waitFor(() -> {
			dsa.findViewById(R.id.tiaokuan).performClick();
			return text(popup(), R.id.goodsname).startsWith("一、用户应如实描述所办事项");
		});

		// Only errands after the first become rows here; the first errand fills fixed views on the
		// screen itself (things, wangdian, licheng, feiyong).
		LinearLayout rows = (LinearLayout) dsa.findViewById(R.id.layout);
		// Adding is refused while the first errand is empty: a toast is shown and no row is
		// created.
		dsa.findViewById(R.id.add).performClick();
		assertEquals("请先填写完整您要办的事情,才能增加新的事件.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows.getChildCount());

		dsa.findViewById(R.id.info).performClick();
		// The first address is placed so that the 二七网点 network point gives 0.0km and the base fee
		// of ￥10.00.
		save(form(dsa), "交水费", "13800001111", "二七广场", 0);
		TestServer.waitFor(() -> text(dsa, R.id.feiyong).startsWith("￥"));
		assertEquals("交水费", text(dsa, R.id.things));
		assertEquals("二七网点", text(dsa, R.id.wangdian));
		assertEquals("0.0km", text(dsa, R.id.licheng));
		assertEquals("￥10.00", text(dsa, R.id.feiyong));

		// Once the first errand is complete, add creates one empty row, and tapping that row opens
		// the form for the second errand.
		dsa.findViewById(R.id.add).performClick();
		assertEquals(1, rows.getChildCount());
		rows.getChildAt(0).performClick();
		// The quotes in the task text are checked again in the stored order, so they must survive
		// encoding to the server.
		save(form(dsa), "取\"快递\"", "0371-66668888", "郑州东站", 1);
		assertEquals("0371-66668888", text(rows.getChildAt(0), R.id.phone));
		TestServer.waitFor(() -> text(dsa, R.id.feiyong).startsWith("￥"));
		// The second errand's farther address raises the total to 13.9km and the fee to ￥32.00.
		assertEquals("13.9km", text(dsa, R.id.licheng));
		assertEquals("￥32.00", text(dsa, R.id.feiyong));

		// Each pair is the phone text typed into shipnum and the toast expected on submit. An
		// empty phone goes with the agreement box unchecked, so the agreement check is hit first.
		// The last pair has a valid fixed-line number and fails only on the missing contact
		// address.
		String[][] refusals = { { "", "请先同意服务条款" }, { "1380000", "请输入有效手机号" },
				{ "0371-666", "固话号码不正确,如有区号请用“-”隔开" }, { "0371-66668888", "请填写联系人地址" } };
		for (String[] refusal : refusals) {
			((CheckBox) dsa.findViewById(R.id.iagree)).setChecked(!refusal[0].isEmpty());
			((EditText) dsa.findViewById(R.id.shipnum)).setText(refusal[0]);
			dsa.findViewById(R.id.submit).performClick();
			assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
		}
		// A plain String posted on EventBus becomes the contact address, as the address picker
		// would deliver it.
		EventBus.getDefault().post("紫荆山公园");
		dsa.findViewById(R.id.submit).performClick();
		// The screen finishes only after the order is saved, and then starts the pay screen.
		TestServer.waitFor(dsa::isFinishing);
		Intent pay = shadowOf(dsa).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		// Type "5" matches the shipType 5 that the order is stored under.
		assertEquals("5", pay.getStringExtra("type"));
		assertEquals("32.00", pay.getStringExtra("money"));

		// Store.order returns the order exactly as the server stored it, so its fields are checked
		// against what the screen sent.
		JSONObject order = Store.order(pay.getStringExtra("ordercode"));
		assertEquals(5, order.getInt("shipType"));
		assertEquals("紫荆山公园", order.getString("shippingAddr"));
		assertEquals("二七网点", order.getString("nowStationName"));
		JSONArray errands = order.getJSONArray("moreGoodsList");
		assertEquals(2, errands.length());
		assertEquals("取\"快递\"", errands.getJSONObject(1).getString("goodsThing"));
		// thingOrder counts from 1, so the errand at index 1 carries "2".
		assertEquals("2", errands.getJSONObject(1).getString("thingOrder"));
		assertEquals(0, errands.getJSONObject(1).getInt("bangbanStatus"));
		// Destroying the screen stops it from receiving EventBus posts made by later tests.
		screen.destroy();
	}

	@Test
	public void editErrandRefusesATimeTakenByAnother() throws Exception {
		TestServer.login();
		// Built with no intent, unlike the first test, which opened the screen through the main
		// tile.
		ActivityController<DoSomethingActivity> screen = Robolectric.buildActivity(DoSomethingActivity.class).setup();
		DoSomethingActivity dsa = screen.get();
		dsa.findViewById(R.id.info).performClick();
		save(form(dsa), "交水费", "13800001111", "二七广场", 0);

		// Editing errand 0 again: the form comes prefilled, and the new time frees the old one.
		dsa.findViewById(R.id.info).performClick();
		DoSomethingInfoActivity edit = form(dsa);
		assertEquals("交水费", text(edit, R.id.things));
		// Slot 0 of tomorrow is 08:00, so the reopened form shows that time.
		assertTrue(text(edit, R.id.send_time).endsWith(" 08:00"));
		assertEquals("二七广场", text(edit, R.id.adress));
		((EditText) edit.findViewById(R.id.things)).setText("交电费");
		// Moving errand 0 to slot 1 frees 08:00 and takes slot 1 for it.
		pickTime(edit, 1);
		edit.findViewById(R.id.save).performClick();
		assertEquals("交电费", text(dsa, R.id.things));

		dsa.findViewById(R.id.add).performClick();
		((LinearLayout) dsa.findViewById(R.id.layout)).getChildAt(0).performClick();
		// The second errand also asks for slot 1, which errand 0 now holds. The conflict toast
		// names errand 1 and the form stays open.
		DoSomethingInfoActivity second = save(form(dsa), "取快递", "13800002222", "郑州东站", 1);
		assertEquals("与第1件事时间冲突,请重新选择时间", ShadowToast.getTextOfLatestToast());
		assertFalse(second.isFinishing());
		// Slot 0 is free since errand 0 moved, so this save succeeds and closes the form.
		pickTime(second, 0);
		second.findViewById(R.id.save).performClick();
		assertTrue(second.isFinishing());
		assertEquals("取快递", text(((LinearLayout) dsa.findViewById(R.id.layout)).getChildAt(0), R.id.things));

		// Once this screen is closed, an errand edited from the order-edit screen is checked
		// against that order's errands only (here one at 14:00), not this screen's old times.
		screen.destroy();
		// This single loaded errand sits at 14:00 on tomorrow's date, taken from the second form's
		// 08:00 time.
		DoInfo loaded = new DoInfo();
		loaded.setTime(text(second, R.id.send_time).replace("08:00", "14:00"));
		// The form built with an "id" extra reads this static list; it is set back to null
		// afterwards so no other test sees it.
		ModDoSomethingActivityNew.infos = new ArrayList<DoInfo>();
		ModDoSomethingActivityNew.infos.add(loaded);
		// Slot 1 conflicted on the closed screen, yet this save finishes because only the static
		// list is checked.
		DoSomethingInfoActivity later = save(
				Robolectric.buildActivity(DoSomethingInfoActivity.class, new Intent().putExtra("id", 1)).setup().get(),
				"取快递", "13800002222", "郑州东站", 1);
		ModDoSomethingActivityNew.infos = null;
		assertTrue(later.isFinishing());
	}

	@Test
	public void missingHoursAndFeeAreShownNotUsed() throws Exception {
		TestServer.login();
		ActivityController<DoSomethingActivity> screen = Robolectric.buildActivity(DoSomethingActivity.class).setup();
		DoSomethingActivity dsa = screen.get();
		try {
			// The slot request fails; the form's one call raises the count to 1.
			MssServer.down.put("toBangNiBan", 0);
			dsa.findViewById(R.id.info).performClick();
			DoSomethingInfoActivity hourless = form(dsa);
			TestServer.waitFor(() -> MssServer.down.get("toBangNiBan") == 1);
			// Finishing the popup with no slots loaded gives the reload toast instead of a chosen
			// time.
			hourless.findViewById(R.id.time_layout).performClick();
			popup().findViewById(R.id.finish).performClick();
			assertEquals("请求数据失败,请返回当前页面重新进入.", ShadowToast.getTextOfLatestToast());
			// Removed here so the forms below can load their slots.
			MssServer.down.remove("toBangNiBan");

			// A failed fee request is shown once, not sent again, and the order is not submitted unpriced.
			MssServer.down.put("getFreightForBan", 0);
			dsa.findViewById(R.id.info).performClick();
			save(form(dsa), "交水费", "13800001111", "二七广场", 0);
			// The wait also covers the sender name, so submit is not stopped by sender checks
			// before it reaches the fee check.
			TestServer.waitFor(() -> text(dsa, R.id.feiyong).equals("计算失败,请重新选择办事地址")
					&& text(dsa, R.id.shipname).length() > 0);
			// A count of 1 means the failed fee request was not retried.
			assertEquals(1, (int) MssServer.down.get("getFreightForBan"));
			((CheckBox) dsa.findViewById(R.id.iagree)).setChecked(true);
			EventBus.getDefault().post("紫荆山公园");
			dsa.findViewById(R.id.submit).performClick();
			assertEquals("费用计算失败,请检查帮办事件", ShadowToast.getTextOfLatestToast());
		} finally {
			MssServer.down.remove("toBangNiBan");
			MssServer.down.remove("getFreightForBan");
			screen.destroy();
		}
	}

	/** The errand form the screen opened. */
	private static DoSomethingInfoActivity form(Activity from) {
		// Asserts that the started intent targets the form before building the form from it, so
		// the intent's extras reach it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(DoSomethingInfoActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DoSomethingInfoActivity.class, intent).setup().get();
	}

	/** Fills the form (address: a place of the map stand-in; tomorrow's time slot number slot) and saves it. */
	private static DoSomethingInfoActivity save(DoSomethingInfoActivity form, String things, String phone,
			String place, int slot) throws Exception {
		((EditText) form.findViewById(R.id.things)).setText(things);
		((EditText) form.findViewById(R.id.name)).setText("李四");
		((EditText) form.findViewById(R.id.phone)).setText(phone);
		form.findViewById(R.id.selected_adress).performClick();
		// The address picker is started with flag 1001. The posted UserInfo carries the same id,
		// 1001.
		assertEquals(1001, shadowOf(form).getNextStartedActivity().getIntExtra("flag", 0));
		UserInfo picked = new UserInfo();
		picked.setId(1001);
		picked.setMsg(place);
		picked.setPr("河南省");
		picked.setCity("郑州市");
		// 二七广场 gets coordinates near 二七网点; every other place gets one fixed farther point.
		picked.setLl(place.equals("二七广场") ? new LatLng(34.7568711, 113.663221) : new LatLng(34.7635, 113.7797));
		EventBus.getDefault().post(picked);
		pickTime(form, slot);
		form.findViewById(R.id.save).performClick();
		return form;
	}

	/** Picks tomorrow's time slot number slot in the time popup, once the slots have come. */
	private static void pickTime(DoSomethingInfoActivity form, int slot) throws Exception {
		// The popup is reopened until the bt2 label no longer ends in "null", which shows that the
		// slot dates have loaded.
		TestServer.waitFor(() -> {
			form.findViewById(R.id.time_layout).performClick();
			return !text(popup(), R.id.bt2).endsWith("null");
		});
		((RadioGroup) popup().findViewById(R.id.radio_group)).check(R.id.bt2);
		((GridView) popup().findViewById(R.id.gridView2)).performItemClick(null, slot, slot);
		// The choice reaches the form only when finish is clicked.
		popup().findViewById(R.id.finish).performClick();
	}
}
