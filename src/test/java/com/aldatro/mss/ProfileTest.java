/*
 * Tests the personal center (Person_Center) and the screens it opens: name and phone editing,
 * avatar picking and cropping, logout, the wallet and recharge. Each test logs in with TestServer
 * and often changes server state directly on the returned Store.User. It opens the center from
 * MainActivity's tile and drives the child screens, mostly through TestServer.open, then checks
 * toasts, texts and Store. The center field keeps the activity controller so a test can pause and
 * resume the center to make it reload after an edit. WXPay.setPaid switches the fake payment
 * result and is reset in finally blocks.
 */
package com.aldatro.mss;

import static com.aldatro.mss.TestServer.open;
import static com.aldatro.mss.TestServer.text;
import static com.aldatro.mss.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.aldatro.mss.Application.MyApplication;
import com.aldatro.mss.util.Utils;
import com.aldatro.mss.wxapi.ChargeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import server.Store;
import wxpay.WXPay;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * Controller from the latest center(user) call; pause().resume() on it is how tests make the
	 * center show edited data.
	 */
	private ActivityController<Person_Center> center;

	/** Opens 个人中心 from the home tile and waits for the profile of user. */
	private Person_Center center(Store.User user) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The center is started by a real click on the home tile, and its intent is taken from
		// MainActivity's shadow to build the screen.
		main.findViewById(R.id.person_center).performClick();
		center = Robolectric.buildActivity(Person_Center.class, shadowOf(main).getNextStartedActivity()).setup();
		// The profile counts as loaded once the phone text matches the user's phone.
		TestServer.waitFor(() -> text(center.get(), R.id.phone).equals(user.phone));
		return center.get();
	}

	/** Clicks id on from and builds the screen it starts. */

	private static void waitForToast(String text) throws Exception {
		TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until Universal Image Loader has loaded url into its memory cache. */
	private static void waitForImage(String url) throws Exception {
		// Universal Image Loader stores memory cache keys as the URL followed by an underscore and
		// a size suffix, so a prefix match finds the URL at any decoded size.
		TestServer.waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(url + "_")));
	}

	@Test
	public void profileShowsNameAddressAndAvatar() throws Exception {
		Store.User user = TestServer.login();
		// Address and avatar URL are set on the stored user before the center loads, so its first
		// fetch returns them.
		user.address = "郑州市二七区大学路";
		// The launcher icon bytes are saved into Store's files and served under the mss/files/
		// path of Utils.SERVER.
		user.headimgurl = Utils.SERVER + "mss/files/" + Store.saveFile(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png")));
		Person_Center pc = center(user);
		assertEquals("张三", text(pc, R.id.name));
		assertEquals("郑州市二七区大学路", text(pc, R.id.adress));
		waitForImage(user.headimgurl);
	}

	@Test
	public void editNameRefusesEmptyAndShowsNewName() throws Exception {
		Store.User user = TestServer.login();
		Person_Center pc = center(user);
		ModInfoActivity mod = open(pc, R.id.name_layout, ModInfoActivity.class);
		assertEquals("修改名字", text(mod, R.id.title));
		// Whitespace only is refused with the same toast as empty input.
		type(mod, R.id.edit, "  ");
		mod.findViewById(R.id.finish).performClick();
		assertEquals("内容不得为空！", ShadowToast.getTextOfLatestToast());
		type(mod, R.id.edit, "李四");
		mod.findViewById(R.id.finish).performClick();
		TestServer.waitFor(mod::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the center makes it fetch the profile again, so the new name
		// appears.
		center.pause().resume();
		TestServer.waitFor(() -> text(pc, R.id.name).equals("李四"));

		// Flag 2 edits the phone (without the SMS code it is refused), never the name.
		mod = Robolectric.buildActivity(ModInfoActivity.class, new Intent().putExtra("flag", 2)).setup().get();
		assertEquals("修改电话", text(mod, R.id.title));
		type(mod, R.id.edit, TestServer.newPhone());
		mod.findViewById(R.id.finish).performClick();
		// The phone edit through flag 2 is refused with this toast, and the name stays as it was.
		waitForToast("登录密码错误");
		assertEquals("李四", user.realName);
	}

	@Test
	public void changePhoneNeedsTheSmsCode() throws Exception {
		Store.User user = TestServer.login();
		String oldPhone = user.phone, newPhone = TestServer.newPhone();
		Person_Center pc = center(user);
		ModPhonenumActivity mod = open(pc, R.id.phone_layout, ModPhonenumActivity.class);
		type(mod, R.id.phone, newPhone);
		// The code request stores the SMS code in Store.smsOutbox under the new phone.
		mod.findViewById(R.id.yzm).performClick();
		waitForToast("验证码已发送");
		type(mod, R.id.psw, "123456");
		// A wrong code is refused and the screen stays open.
		type(mod, R.id.yzm_num, "000000");
		mod.findViewById(R.id.modpsw).performClick();
		waitForToast("验证码错误");
		assertFalse(mod.isFinishing());

		type(mod, R.id.yzm_num, Store.smsOutbox.get(newPhone));
		mod.findViewById(R.id.modpsw).performClick();
		TestServer.waitFor(mod::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The same user object is now stored under the new phone, and the old phone no longer maps
		// to anyone.
		assertSame(user, Store.byPhone.get(newPhone));
		assertNull(Store.byPhone.get(oldPhone));
		center.pause().resume();
		TestServer.waitFor(() -> text(pc, R.id.phone).equals(newPhone));
	}

	@Test
	public void avatarFromGalleryIsCroppedUploadedAndShown() throws Exception {
		// The avatar flow runs with external storage reported as mounted and its directory
		// created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		Store.User user = TestServer.login();
		Person_Center pc = center(user);
		pc.findViewById(R.id.menu_touxiang).performClick();
		// Dialog item 0 picks from the gallery, which starts an ACTION_PICK intent for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult pick = shadowOf(pc).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Returning the picked URI makes the center start a crop on that same URI.
		shadowOf(pc).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

		IntentForResult crop = shadowOf(pc).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		// The cropped image comes back as the "data" extra; the upload has finished once
		// headimgurl is no longer empty.
		shadowOf(pc).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		TestServer.waitFor(() -> !user.headimgurl.isEmpty());
		// The file name is the part of the URL after the files prefix, and it must be present in
		// Store.files.
		String name = user.headimgurl.substring((Utils.SERVER + "mss/files/").length());
		assertTrue(Store.files.containsKey(name));
		waitForImage(user.headimgurl);
	}

	@Test
	public void logoutSurvivesRestartAndGuardsTheProfile() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Store.User user = TestServer.login();
		// The secret is saved in the "mss" preferences, so the restart below would bring it back
		// if logout left it.
		app.getSharedPreferences("mss", Context.MODE_PRIVATE).edit().putString("secret", user.secret).commit();
		Person_Center pc = center(user);
		pc.findViewById(R.id.exit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exit).performClick();
		assertEquals("您已退出登录.", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(pc).getNextStartedActivity().getComponent().getClassName());
		// Running onCreate again acts as a restart; an empty userSecret shows logout cleared the
		// saved secret.
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals("", MyApplication.userSecret);

		// Once logged out, editing, recharge and a second logout are each refused with a toast and
		// start no screen.
		pc.findViewById(R.id.name_layout).performClick();
		assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
		pc.findViewById(R.id.charge).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		pc.findViewById(R.id.exit).performClick();
		assertEquals("您没有登录,不需要退出.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pc).getNextStartedActivity());
	}

	@Test
	public void walletShowsBalancesAndRecords() throws Exception {
		Store.User user = TestServer.login();
		// The total balance shown is the sum: 50 available plus 20 frozen gives ￥70.00.
		user.userMoney = 50;
		user.freezeMoney = 20;
		user.transactions.add(new JSONObject().put("create_time", "2024-05-01 10:00:00").put("transaction_type_name", "支付")
				.put("startMoney", "80.00").put("moneyAmount", "30.00").put("endMoney", "50.00"));
		MycountActivity wallet = open(center(user), R.id.qianbao, MycountActivity.class);
		ListView list = wallet.findViewById(R.id.listview);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals("￥70.00", text(wallet, R.id.yu_e));
		assertEquals("￥50.00", text(wallet, R.id.ky_money));
		assertEquals("￥20.00", text(wallet, R.id.dj_money));
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("支付", ((TextView) row.findViewById(R.id.type)).getText().toString());
		assertEquals("￥30.00", ((TextView) row.findViewById(R.id.jiaoyijine)).getText().toString());
		assertEquals("￥50.00", ((TextView) row.findViewById(R.id.endmoney)).getText().toString());
	}

	@Test
	public void rechargeCreditsOnlyWhenPaid() throws Exception {
		Store.User user = TestServer.login();
		Person_Center pc = center(user);
		ChargeActivity charge = open(pc, R.id.charge, ChargeActivity.class);
		ListView list = charge.findViewById(R.id.listview);
		TestServer.waitFor(() -> list.getAdapter() != null);
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("充100元", ((TextView) row.findViewById(R.id.chong)).getText().toString());
		assertEquals("送10元", ((TextView) row.findViewById(R.id.song)).getText().toString());

		WXPay.setPaid(false);
		// With payment failing, the first option credits nothing and the balance stays 0.
		list.performItemClick(row, 0, 0);
		waitForToast("支付未完成,未充值");
		assertEquals(0, user.userMoney, 0);
		try {
			WXPay.setPaid(true);
			list.performItemClick(row, 0, 0);
			TestServer.waitFor(charge::isFinishing);
		} finally {
			WXPay.setPaid(false);
		}
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		MycountActivity wallet = open(pc, R.id.qianbao, MycountActivity.class);
		ListView records = wallet.findViewById(R.id.listview);
		TestServer.waitFor(() -> records.getAdapter() != null);
		// 110 is the 100 paid plus the 10 bonus of the first option, also recorded as one 充值
		// transaction.
		assertEquals("￥110.00", text(wallet, R.id.ky_money));
		row = records.getAdapter().getView(0, null, records);
		assertEquals("充值", ((TextView) row.findViewById(R.id.type)).getText().toString());
		assertEquals("￥110.00", ((TextView) row.findViewById(R.id.jiaoyijine)).getText().toString());
	}
}
