/*
 * Robolectric tests of the address search, the sender address book and the network-point map, run
 * against the test server. Some tests set the system properties mss.location and mss.places to
 * change the device position and the file places are looked up in. cleanUp clears both after every
 * test, together with the Events subscriber. Results are checked three ways: what the search posts
 * on EventBus, what ends up in the logged-in user's address list in Store, and where the map is
 * centred.
 */
package com.aldatro.mss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.aldatro.mss.baidu.SearchAddressActivity;
import com.aldatro.mss.bean.SendAdressInfo;
import com.aldatro.mss.bean.UserInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.ypy.eventbus.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	/** Records what the address screens post. */
	public static class Events {
		UserInfo user;
		String text;
		SendAdressInfo send;

		public void onEventMainThread(UserInfo e) {
			user = e;
		}

		public void onEventMainThread(String e) {
			text = e;
		}

		public void onEventMainThread(SendAdressInfo e) {
			send = e;
		}
	}

	/**
	 * Only tests that read posts register this instance.
	 */
	private final Events events = new Events();

	@After
	public void cleanUp() {
		// Cleared so a location or place file set by one test does not affect the next.
		System.clearProperty("mss.location");
		System.clearProperty("mss.places");
		EventBus.getDefault().unregister(events);
	}

	@Test
	public void ownAddressIsPickedSavedAndOnTheProfile() throws Exception {
		Store.User user = TestServer.login();
		Person_Center center = Robolectric.buildActivity(Person_Center.class).setup().get();
		center.findViewById(R.id.adress_layout).performClick();
		SearchAddressActivity search = search(shadowOf(center).getNextStartedActivity());
		search.findViewById(R.id.save).performClick();
		// Saving before any suggestion is picked is refused.
		assertEquals("请选择推荐地址才能进行保存", ShadowToast.getTextOfLatestToast());

		assertEquals("河南博物院", pick(search, "博物", 0));
		// Picking a suggestion centres the map on that place.
		assertEquals(34.7885, map(search).getMapStatus().target.latitude, 1e-9);
		((EditText) search.findViewById(R.id.detail_adr_text)).setText("3号楼");
		search.findViewById(R.id.save).performClick();
		TestServer.waitFor(search::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The saved address joins the picked name and the typed detail with a hyphen, and the
		// profile row shows the same text.
		assertEquals("河南博物院-3号楼", user.address);
		assertEquals("河南博物院-3号楼", ((TextView) center.findViewById(R.id.adress)).getText().toString());
	}

	@Test
	public void searchOpensAtTheLocationAndTellsNoMatch() throws Exception {
		TestServer.login();
		// The search map opens centred on this location.
		System.setProperty("mss.location", "34.8219,113.5422");
		SearchAddressActivity search = search(new Intent());
		assertEquals(113.5422, map(search).getMapStatus().target.longitude, 1e-9);

		((AutoCompleteTextView) search.findViewById(R.id.keyworlds_antotxt)).setText("外滩");
		// A keyword with no known place ends in this toast and leaves nothing picked.
		TestServer.waitFor(() -> "未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		search.findViewById(R.id.save).performClick();
		assertEquals("请选择推荐地址才能进行保存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherCallersGetAPlaceOrItsText() throws Exception {
		TestServer.login();
		EventBus.getDefault().register(events);
		// With flag 1002 the search posts a UserInfo carrying that id, the name, province, city,
		// district and point. Without a flag it posts only the place name as a String, which is
		// checked second.
		SearchAddressActivity search = search(new Intent().putExtra("flag", 1002));
		pick(search, "东站", 0);
		search.findViewById(R.id.save).performClick();
		TestServer.waitFor(search::isFinishing);
		assertEquals(1002, events.user.getId());
		assertEquals("郑州东站 河南省 郑州市 金水区 34.7635", events.user.getMsg() + " " + events.user.getPr() + " "
				+ events.user.getCity() + " " + events.user.getDisc() + " " + events.user.getLl().latitude);

		search = search(new Intent());
		pick(search, "火车站", 0);
		search.findViewById(R.id.save).performClick();
		TestServer.waitFor(search::isFinishing);
		assertEquals("郑州火车站", events.text);
	}

	@Test
	public void filteredRowIsPickedAndAnUnlocatedPlaceIsNotSaved() throws Exception {
		TestServer.login();
		SearchAddressActivity search = search(new Intent().putExtra("flag", 1002));
		AutoCompleteTextView text = (AutoCompleteTextView) search.findViewById(R.id.keyworlds_antotxt);
		text.setText("郑州");
		// "郑州" matches three known places.
		TestServer.waitFor(() -> text.getAdapter() != null && text.getAdapter().getCount() == 3);
		// Typing on filters the shown rows before the search for the longer text answers.
		((Filterable) text.getAdapter()).getFilter().filter("郑州东");
		TestServer.waitFor(() -> text.getAdapter().getCount() == 1);
		// Position 0 now means the single filtered row, 郑州东站, not the first of the three.
		text.getOnItemClickListener().onItemClick(null, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("郑州东站", text.getText().toString());
		assertEquals(34.7635, map(search).getMapStatus().target.latitude, 1e-9);

		// With no place to look the point up in, the reverse geocode fails.
		File none = File.createTempFile("places", ".txt");
		none.deleteOnExit();
		// The empty file becomes the place list for the lookup made on save.
		System.setProperty("mss.places", none.getPath());
		search.findViewById(R.id.save).performClick();
		TestServer.waitFor(() -> "无法获取位置信息".equals(ShadowToast.getTextOfLatestToast()));
		// The failed lookup keeps the search open so another place can be picked.
		assertFalse(search.isFinishing());
	}

	@Test
	public void historyRowIsSavedAsDefaultWithItsDistrict() throws Exception {
		Store.User user = TestServer.login();
		// Sets up two sender entries (type 2) and one receiver entry (type 1). The sender screen
		// should show the default sender, 二七广场, and the book only the two sender rows.
		JSONObject a = entry(user, "李四", "二七广场", "二七区", "2", 1);
		JSONObject b = entry(user, "王五", "河南博物院", "金水区", "2", 0);
		entry(user, "赵六", "郑州东站", "金水区", "1", 1);
		EventBus.getDefault().register(events);
		SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
		TextView sender = (TextView) send.findViewById(R.id.adress);
		// SendActivity loads the default sender from the server by itself.
		TestServer.waitFor(() -> "二七广场".equals(sender.getText().toString()));
		send.findViewById(R.id.jijianren_layout).performClick();
		SendAdressInfoActivity book = Robolectric.buildActivity(SendAdressInfoActivity.class,
				shadowOf(send).getNextStartedActivity()).setup().get();
		ListView list = (ListView) book.findViewById(R.id.listview);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());

		// Row 1 is 王五's entry, the one that is not the default.
		list.performItemClick(null, 1, 1);
		assertEquals("河南博物院", ((TextView) book.findViewById(R.id.adress)).getText().toString());
		book.findViewById(R.id.save).performClick();
		TestServer.waitFor(book::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The id in the post is the sender book's id, 1.
		assertEquals("王五 河南博物院 金水区 1", events.send.getName() + " " + events.send.getAdress() + " "
				+ events.send.getDicr() + " " + events.send.getId());
		assertEquals("河南博物院", sender.getText().toString());
		// Saving a history row updates it in place instead of adding one. It gains the district
		// and the default flag, and 李四's entry loses the flag.
		assertEquals(3, user.addresses.size());
		assertEquals("金水区 1", b.getString("eare") + " " + b.getInt("isDefault"));
		assertEquals(0, a.getInt("isDefault"));
	}

	@Test
	public void searchedPlaceAfterAHistoryRowIsANewEntry() throws Exception {
		Store.User user = TestServer.login();
		JSONObject a = entry(user, "李四", "二七广场", "二七区", "2", 1);
		// Opened with no entry, as for a first sender address.
		SendAdressInfoActivity book = book(user, null);
		ListView list = (ListView) book.findViewById(R.id.listview);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// A history row is chosen first, to show that a later searched place does not overwrite
		// that entry.
		list.performItemClick(null, 0, 0);

		book.findViewById(R.id.select_adress).performClick();
		Intent next = shadowOf(book).getNextStartedActivity();
		// The book starts the search with flag 18.
		assertEquals(18, next.getIntExtra("flag", 0));
		SearchAddressActivity search = search(next);
		pick(search, "东站", 0);
		search.findViewById(R.id.save).performClick();
		TestServer.waitFor(search::isFinishing);
		assertEquals("郑州东站", ((TextView) book.findViewById(R.id.adress)).getText().toString());

		book.findViewById(R.id.save).performClick();
		TestServer.waitFor(book::isFinishing);
		// The searched place is stored as a new type 2 entry with its district, and the row chosen
		// earlier keeps its address.
		assertEquals(2, user.addresses.size());
		assertEquals("二七广场", a.getString("address"));
		assertEquals("郑州东站 金水区 2", user.addresses.get(1).getString("address") + " "
				+ user.addresses.get(1).getString("eare") + " " + user.addresses.get(1).getString("addressType"));
	}

	@Test
	public void networkPointNearestTheLocationIsOnTheMap() throws Exception {
		TestServer.login();
		MapWangdianActivity screen = Robolectric.buildActivity(MapWangdianActivity.class).setup().get();
		BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
		// The label is the second of the two overlays.
		TestServer.waitFor(() -> map.getOverlays().size() == 2);
		TextOptions label = (TextOptions) map.getOverlays().get(1);
		assertEquals("二七网点", label.getText());
		assertEquals(34.7531, label.getPosition().latitude, 1e-9);
		// The map centres on the nearest point's label.
		assertEquals(label.getPosition(), map.getMapStatus().target);

		// A location far from every network point gives this toast and leaves the map empty.
		System.setProperty("mss.location", "39.9095,116.4041");
		screen = Robolectric.buildActivity(MapWangdianActivity.class).setup().get();
		TestServer.waitFor(() -> "该地址附近没有网点,".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((MapView) screen.findViewById(R.id.bmapView)).getMap().getOverlays().isEmpty());
	}

	private static SearchAddressActivity search(Intent intent) {
		// setClass keeps the caller's extras and only changes the target, so any prepared intent
		// can be passed in.
		intent.setClass(RuntimeEnvironment.getApplication(), SearchAddressActivity.class);
		return Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();
	}

	private static BaiduMap map(SearchAddressActivity search) {
		return ((MapView) search.findViewById(R.id.bmapView)).getMap();
	}

	/** Types keyword, waits for the suggestions and picks row; returns the row's name. */
	private static String pick(SearchAddressActivity search, String keyword, int row) throws Exception {
		AutoCompleteTextView text = (AutoCompleteTextView) search.findViewById(R.id.keyworlds_antotxt);
		text.setText(keyword);
		TestServer.waitFor(() -> text.getAdapter() != null && text.getAdapter().getCount() > row);
		// Suggestion rows are maps, and their "name" key holds the shown place name.
		String name = (String) ((Map<?, ?>) text.getAdapter().getItem(row)).get("name");
		// The listener is called with row as both position and id, and with null views.
		text.getOnItemClickListener().onItemClick(null, null, row, row);
		// Idling the main looper runs whatever the pick posted, such as moving the map.
		shadowOf(Looper.getMainLooper()).idle();
		return name;
	}

	/** The sender book (id 1) opened as SendActivity opens it, showing entry (or nothing). */
	private static SendAdressInfoActivity book(Store.User user, JSONObject entry) throws Exception {
		// The extras copy the entry's fields. latlng takes addressY as latitude and addressX as
		// longitude.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendAdressInfoActivity.class).putExtra("id", 1);
		if (entry != null) {
			intent.putExtra("name", entry.getString("customName")).putExtra("phone", entry.getString("customPhone"))
					.putExtra("adress", entry.getString("address")).putExtra("pr", entry.getString("province"))
					.putExtra("city", entry.getString("city")).putExtra("dis", entry.getString("eare"))
					.putExtra("latlng", new LatLng(entry.getDouble("addressY"), entry.getDouble("addressX")));
		}
		return Robolectric.buildActivity(SendAdressInfoActivity.class, intent).setup().get();
	}

	/** An address book entry as saveAddress keeps it (addressType 1 receiver, 2 sender). */
	private static JSONObject entry(Store.User user, String name, String address, String eare, String type,
			int isDefault) throws Exception {
		// Store.newCode gives each entry its own id. The coordinates are stored as strings, which
		// JSONObject.getDouble parses when book reads them.
		JSONObject e = new JSONObject().put("id", Store.newCode("AD")).put("customName", name)
				.put("customPhone", TestServer.newPhone()).put("address", address).put("addressX", "113.66")
				.put("addressY", "34.75").put("province", "河南省").put("city", "郑州市").put("eare", eare)
				.put("addressType", type).put("isDefault", isDefault);
		user.addresses.add(e);
		return e;
	}
}
