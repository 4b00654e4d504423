/*
 * Robolectric tests of the 帮你买 buy screen, its goods selector and its price detail, run against
 * the test server. Each screen is built through build, so closeScreens can take it through pause,
 * stop and destroy after the test. The selector is built from the intent the buy screen starts.
 * Places are fed in by posting the UserInfo the address search would post. priced recomputes the
 * freight from Store's buyTariff and the distance shown, so totals are checked against the
 * server's tariff, not fixed numbers.
 */
package com.aldatro.mss;

import static com.aldatro.mss.TestServer.popup;
import static com.aldatro.mss.TestServer.text;
import static com.aldatro.mss.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldatro.mss.bean.UserInfo;
import com.aldatro.mss.wxapi.PayOrderActivity;
import com.baidu.mapapi.model.LatLng;
import com.ypy.eventbus.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import server.MssServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {
	/**
	 * Controllers of every screen the current test built, torn down in the order they were built.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@After
	public void closeScreens() {
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
	}

	private <T extends Activity> T build(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Logs in and opens the buy screen from the home screen's 帮你买 tile. */
	private BuyActivity open() throws Exception {
		TestServer.login();
		MainActivity main = build(MainActivity.class, null);
		main.findViewById(R.id.buy).performClick();
		return build(BuyActivity.class, shadowOf(main).getNextStartedActivity());
	}

	/** Taps the goods row (once the goods list has loaded) and opens the selector it starts. */
	private GoodsTypeSelectActivityNew selector(BuyActivity buy) throws Exception {
		Intent[] started = new Intent[1];
		// The single-element array carries the started intent out of the lambda.
		TestServer.waitFor(() -> {
			buy.findViewById(R.id.goodstype).performClick();
			return (started[0] = shadowOf(buy).getNextStartedActivity()) != null;
		});
		return build(GoodsTypeSelectActivityNew.class, started[0]);
	}

	/** Picks goods number position in the selector. */
	private void choose(BuyActivity buy, int position) throws Exception {
		GridView grid = (GridView) selector(buy).findViewById(R.id.gridView);
		grid.performItemClick(null, position, position);
	}

	/** Posts the place the address search would post for flag id (1002 purchase, 1003 receiver). */
	private static void place(int id, String name, double lat, double lng) {
		// The id chooses which address the buy screen fills. The district is left unset.
		UserInfo info = new UserInfo();
		info.setId(id);
		info.setMsg(name);
		info.setCity("郑州市");
		info.setPr("河南省");
		info.setLl(new LatLng(lat, lng));
		EventBus.getDefault().post(info);
	}

	/** Waits for the estimate and returns the freight of the distance shown, by the buy tariff. */
	private static double priced(BuyActivity buy) throws Exception {
		TestServer.waitFor(() -> !text(buy, R.id.gsuan).contains("--"));
		JSONObject tariff = Store.data().getJSONObject("buyTariff");
		double km = Double.parseDouble(text(buy, R.id.distance).replace("km", ""));
		// Freight is qiBuJia plus chaoJuDanJia for each km past qiBuJuLi. For example, with a
		// tariff of 8, 3 and 2, a distance of 5.5km gives 8 + 2.5 * 2 = 13.
		return tariff.getDouble("qiBuJia") + Math.max(0, km - tariff.getDouble("qiBuJuLi")) * tariff.getDouble("chaoJuDanJia");
	}

	@Test
	public void placeBuyOrderOpensPayScreen() throws Exception {
		BuyActivity buy = open();
		// Position 3 is the 日用百货 category.
		choose(buy, 3);
		assertEquals("日用百货", text(buy, R.id.goodstype));
		type(buy, R.id.goods_money, "20");
		type(buy, R.id.goods_weight, "3");
		place(1002, "二七广场", 34.7568711, 113.663221);
		place(1003, "河南博物院", 34.7885, 113.6794);
		// "#.##" rounds to cents and drops trailing zeros. For example, 20 + 13.0 prints 33 and 20
		// + 12.5 prints 32.5.
		String total = new DecimalFormat("#.##").format(20 + priced(buy));
		assertTrue(text(buy, R.id.gsuan).startsWith("费用估算: " + total + "元"));
		// One tap on plus raises the quantity to 2, which the order later shows as goodsCount.
		buy.findViewById(R.id.img_jia).performClick();
		type(buy, R.id.recevied_name, "李四");
		type(buy, R.id.recevied_phone, "13912345678");
		((CheckBox) buy.findViewById(R.id.iagree)).setChecked(true);

		// The terms come from the server, so this repeats until the popup holds them. Each try
		// closes the popup it opened.
		TestServer.waitFor(() -> {
			buy.findViewById(R.id.tiaokuan).performClick();
			popup().findViewById(R.id.close).performClick();
			return ((TextView) popup().findViewById(R.id.goodsname)).getText().toString().contains("差价多退少补");
		});
		buy.findViewById(R.id.send_time).performClick();
		// Choosing the second option and then finish fills the field with a date and a whole hour.
		popup().findViewById(R.id.bt2).performClick();
		popup().findViewById(R.id.finish).performClick();
		assertTrue(text(buy, R.id.send_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00"));

		buy.findViewById(R.id.submit).performClick();
		Intent[] pay = new Intent[1];
		TestServer.waitFor(() -> (pay[0] = shadowOf(buy).getNextStartedActivity()) != null);
		assertEquals(PayOrderActivity.class.getName(), pay[0].getComponent().getClassName());
		// The pay screen gets the same rounded total as the estimate, and type "4" matches the
		// stored order's shipType.
		assertEquals(total, pay[0].getStringExtra("money"));
		assertEquals("4", pay[0].getStringExtra("type"));
		JSONObject order = Store.order(pay[0].getStringExtra("ordercode"));
		assertEquals(4, order.getInt("shipType"));
		assertEquals("日用百货", order.getString("goodsName"));
		assertEquals("2", order.getJSONArray("moreGoods").getJSONObject(0).getString("goodsCount"));
		assertEquals("李四", order.getString("receiverName"));
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(buy.isFinishing());
	}

	@Test
	public void goodsSelectorPostsItemOrTypedName() throws Exception {
		BuyActivity buy = open();
		GoodsTypeSelectActivityNew select = selector(buy);
		GridView grid = (GridView) select.findViewById(R.id.gridView);
		assertEquals(6, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("矿泉水(一箱)\n￥30  12kg", ((TextView) cell.findViewById(R.id.goodsname)).getText().toString());
		select.findViewById(R.id.sure).performClick();
		assertEquals("请选择商品或填写商品名称", ShadowToast.getTextOfLatestToast());
		type(select, R.id.goods_tpye, "香蕉");
		select.findViewById(R.id.sure).performClick();
		assertEquals("香蕉", text(buy, R.id.goodstype));
		assertTrue(select.isFinishing());

		choose(buy, 2);
		assertEquals("生日蛋糕(8寸)", text(buy, R.id.goodstype));
		assertEquals("金水区农业路16号好利来", text(buy, R.id.buy_adress));
		select = selector(buy);
		assertEquals(2, select.getIntent().getIntExtra("flag", 0));
		grid = (GridView) select.findViewById(R.id.gridView);
		// Reopening the selector passes the current pick (2) as its flag. That cell shows
		// xuanzhong and the others weixuanzhong.
		assertEquals(R.drawable.xuanzhong, mark(grid, 2));
		assertEquals(R.drawable.weixuanzhong, mark(grid, 0));
	}

	private static int mark(GridView grid, int position) {
		View cell = grid.getAdapter().getView(position, null, grid);
		// getCreatedFromResId names the drawable resource the cell's image was loaded from.
		return shadowOf(((ImageView) cell.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void fixedItemLocksFieldsAndQuantityScalesPriceAndWeight() throws Exception {
		BuyActivity buy = open();
		// The quantity is raised before the fixed item is picked. At 30 and 12 per item, 2 items
		// show as 60 and 24.
		buy.findViewById(R.id.img_jia).performClick();
		choose(buy, 0);
		assertEquals("60", text(buy, R.id.goods_money));
		assertEquals("24", text(buy, R.id.goods_weight));
		assertFalse(buy.findViewById(R.id.goods_money).isEnabled());
		assertFalse(buy.findViewById(R.id.goods_weight).isEnabled());
		buy.findViewById(R.id.buy_adress).performClick();
		// A fixed item also fixes the buying address, so tapping that row starts nothing.
		assertNull(shadowOf(buy).getNextStartedActivity());

		buy.findViewById(R.id.img_jia).performClick();
		assertEquals("90", text(buy, R.id.goods_money));
		assertEquals("36", text(buy, R.id.goods_weight));
		// Three minus taps from 3 stop at 1, so the quantity never drops below one.
		for (int i = 0; i < 3; i++) {
			buy.findViewById(R.id.img_jian).performClick();
		}
		assertEquals("1", text(buy, R.id.order_num));
		assertEquals("30", text(buy, R.id.goods_money));
		assertEquals("12", text(buy, R.id.goods_weight));

		// Position 4 has no fixed price, so both fields are enabled again.
		choose(buy, 4);
		assertTrue(buy.findViewById(R.id.goods_money).isEnabled());
		assertTrue(buy.findViewById(R.id.goods_weight).isEnabled());
	}

	@Test
	public void priceDetailShowsBreakdown() throws Exception {
		BuyActivity buy = open();
		choose(buy, 3);
		type(buy, R.id.goods_money, "20.12");
		place(1002, "二七广场", 34.7568711, 113.663221);
		place(1003, "河南博物院", 34.7885, 113.6794);
		double freight = priced(buy);
		buy.findViewById(R.id.gsuan).performClick();
		Intent intent = shadowOf(buy).getNextStartedActivity();
		PriceDetailActivity detail = build(PriceDetailActivity.class, intent);
		String km = text(buy, R.id.distance);
		assertEquals(km, text(detail, R.id.licheng));
		// The start price of 8 covers the first 3 km.
		assertEquals("(3km内)", text(detail, R.id.qibu));
		assertEquals("￥8", text(detail, R.id.qibujia));
		assertEquals("￥20.12", text(detail, R.id.goodscost));
		// The totals read as the buy screen's estimate, rounded to cents.
		String total = new DecimalFormat("#.##").format(20.12 + freight);
		assertTrue(text(buy, R.id.gsuan).startsWith("费用估算: " + total + "元"));
		assertEquals(total, text(detail, R.id.price));
		assertEquals("￥" + total, text(detail, R.id.dingdanjia));
		// The chaolicheng number times 2 equals the freight above the start price, within a cent.
		// For example, a freight of 12 shows 2 there.
		assertEquals(freight - 8, 2 * Double.parseDouble(text(detail, R.id.chaolicheng).replaceAll("[^0-9.]", "")), 0.01);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.goods).getVisibility());

		// The errand screen hands on its fee without goods (position 1).
		intent.putExtra("position", 1);
		assertEquals(View.GONE, build(PriceDetailActivity.class, intent).findViewById(R.id.goods).getVisibility());
	}

	@Test
	public void submitRefusesEachMissingField() throws Exception {
		BuyActivity buy = open();
		// The refusals are listed in the order submit checks them. After each one the switch
		// supplies only that field, so the next click reaches the next check.
		String[] refused = { "请先同意服务条款", "请输入建议购买地址", "请填写你要购买的商品类型", "请填写你要购买的商品价格",
				"请填写收货人姓名", "请填写收货人电话", "请输入有效手机号", "固话号码不正确,如有区号请用“-”隔开", "请填写你要购买的商品重量",
				"请检查购买地址或收货地址是否有效" };
		for (int i = 0; i < refused.length; i++) {
			buy.findViewById(R.id.submit).performClick();
			assertEquals(refused[i], ShadowToast.getTextOfLatestToast());
			switch (i) {
			case 0: ((CheckBox) buy.findViewById(R.id.iagree)).setChecked(true); break;
			case 1: place(1002, "二七广场", 34.7568711, 113.663221); break;
			case 2: EventBus.getDefault().post("香蕉"); break;
			case 3: type(buy, R.id.goods_money, "20"); break;
			case 4: type(buy, R.id.recevied_name, "李四"); break;
			// "1391234" fails as a mobile number and "0371-123" as a landline. "0371-66668888"
			// matches the area-number form: 0, three digits, a hyphen and eight digits.
			case 5: type(buy, R.id.recevied_phone, "1391234"); break;
			case 6: type(buy, R.id.recevied_phone, "0371-123"); break;
			case 7: type(buy, R.id.recevied_phone, "0371-66668888"); break;
			case 8: type(buy, R.id.goods_weight, "3"); break;
			}
		}
		// A receiver place and a priced estimate leave the delivery time as the only missing
		// field.
		place(1003, "河南博物院", 34.7885, 113.6794);
		priced(buy);
		buy.findViewById(R.id.submit).performClick();
		assertEquals("您还没填写送达时间呢", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(buy).getNextStartedActivity());
	}

	@Test
	public void timePickerWithoutSlotsAsksToReopen() throws Exception {
		// While this key is in MssServer.down, the toBangNiMai call fails. A value above 0 is read
		// as the call having been made.
		MssServer.down.put("toBangNiMai", 0);
		try {
			BuyActivity buy = open();
			TestServer.waitFor(() -> MssServer.down.get("toBangNiMai") > 0);
			buy.findViewById(R.id.send_time).performClick();
			assertEquals("请求数据失败,请返回当前页面重新进入.", ShadowToast.getTextOfLatestToast());
		} finally {
			// Removed in finally, so later tests reach the server even when an assertion fails.
			MssServer.down.remove("toBangNiMai");
		}
	}

	@Test
	public void estimateTapAfterFreightFailureOpensNothing() throws Exception {
		BuyActivity buy = open();
		type(buy, R.id.goods_money, "20");
		place(1002, "二七广场", 34.7568711, 113.663221);
		place(1003, "天安门广场", 39.9095, 116.4041);
		// A receiver outside the 30 km range gives this toast instead of an estimate.
		TestServer.waitFor(() -> "超出配送范围(30km),请重新选取距离计算运费".equals(ShadowToast.getTextOfLatestToast()));
		buy.findViewById(R.id.gsuan).performClick();
		// Without an estimate, tapping it opens no detail.
		assertNull(shadowOf(buy).getNextStartedActivity());

		place(1003, "河南博物院", 34.7885, 113.6794);
		priced(buy);
		buy.findViewById(R.id.gsuan).performClick();
		assertEquals(PriceDetailActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
		ShadowToast.reset();
		// A later out-of-range place also clears a previous estimate, so the tap opens nothing
		// again.
		place(1003, "天安门广场", 39.9095, 116.4041);
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		buy.findViewById(R.id.gsuan).performClick();
		assertNull(shadowOf(buy).getNextStartedActivity());
	}
}
