/*
 * Robolectric tests of login, registration and password reset, run against the in-process test
 * server and its Store. Each test starts from an account the test expects to log in with 123456,
 * whose secret is then cleared so the app treats it as logged out. The screens are driven by
 * typing and clicking, and each outcome is read from the toast that click waits for.
 */
package com.aldatro.mss;

import static com.aldatro.mss.TestServer.open;
import static com.aldatro.mss.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldatro.mss.Application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void loginRefusesBadInputThenStoresSecret() throws Exception {
		Store.User user = loggedOutAccount();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A 10-digit number fails the phone check before the password is considered.
		assertEquals("请输入正确的手机号码！", login(login, "1234567890", "123456"));
		// A password of spaces counts as missing.
		assertEquals("请输入密码！", login(login, user.phone, "  "));
		assertEquals("手机号或密码错误", login(login, user.phone, "654321"));
		assertFalse(login.isFinishing());
		// Failed attempts leave the secret empty and the login screen open.
		assertEquals("", MyApplication.userSecret);

		assertEquals("登录成功", login(login, user.phone, "123456"));
		assertTrue(login.isFinishing());
		assertEquals(user.secret, MyApplication.userSecret);
		// The secret is also kept in the "mss" preferences under the key "secret".
		assertEquals(user.secret, RuntimeEnvironment.getApplication().getSharedPreferences("mss", Context.MODE_PRIVATE)
				.getString("secret", ""));
	}

	@Test
	public void registerFillsInLoginScreen() throws Exception {
		loggedOutAccount();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegistActivity regist = open(login, R.id.register, RegistActivity.class);
		// The terms come from the server, so the click is repeated until the popup shows the
		// loaded text. Each try dismisses its own popup.
		TestServer.waitFor(() -> {
			regist.findViewById(R.id.tiaokuan).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			popup.dismiss();
			return ((TextView) popup.getContentView().findViewById(R.id.goodsname)).getText().toString()
					.startsWith("一、用户注册时");
		});

		// A fresh number, so this registration is not refused as a duplicate.
		String phone = TestServer.newPhone();
		type(regist, R.id.phone, "1234");
		assertEquals("请输入正确的手机号!", click(regist, R.id.yzm));
		type(regist, R.id.phone, phone);
		assertEquals("验证码已发送", click(regist, R.id.yzm));
		// Once a code is sent, the button shows a countdown ending in 秒.
		assertTrue(((TextView) regist.findViewById(R.id.yzm)).getText().toString().endsWith("秒"));
		type(regist, R.id.yzm_num, "000000");
		type(regist, R.id.name, "李四");
		type(regist, R.id.psw, "abc123");
		// The terms box is checked before the code, so the wrong code is reported only after
		// iagree is ticked.
		assertEquals("请先同意用户条款", click(regist, R.id.post_bt));
		((CheckBox) regist.findViewById(R.id.iagree)).setChecked(true);
		assertEquals("验证码错误", click(regist, R.id.post_bt));
		// smsOutbox holds the code the server sent to this number.
		type(regist, R.id.yzm_num, Store.smsOutbox.get(phone));
		assertEquals("注册成功", click(regist, R.id.post_bt));
		assertTrue(regist.isFinishing());
		// A successful registration fills the login screen's fields, so the next click logs in
		// with them.
		assertEquals(phone, ((EditText) login.findViewById(R.id.phone)).getText().toString());
		assertEquals("abc123", ((EditText) login.findViewById(R.id.psw)).getText().toString());
		assertEquals("登录成功", click(login, R.id.login));

		RegistActivity again = open(login, R.id.register1, RegistActivity.class);
		type(again, R.id.phone, phone);
		type(again, R.id.yzm_num, "000000");
		type(again, R.id.name, "王五");
		type(again, R.id.psw, "abc123");
		((CheckBox) again.findViewById(R.id.iagree)).setChecked(true);
		// No code was sent for this attempt, yet the refusal is about the number, so the duplicate
		// check comes first.
		assertEquals("该手机号已注册", click(again, R.id.post_bt));
	}

	@Test
	public void findPasswordSetsNewPassword() throws Exception {
		Store.User user = loggedOutAccount();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		FindPasswordActivity find = open(login, R.id.forget, FindPasswordActivity.class);
		type(find, R.id.phone, user.phone);
		assertEquals("验证码已发送", click(find, R.id.yzm));
		type(find, R.id.yzm_num, "000000");
		type(find, R.id.psw, "newpw1");
		type(find, R.id.surepsw, "newpw2");
		// A mismatched confirmation is refused before the code is checked.
		assertEquals("两次输入的密码不一致!", click(find, R.id.modpsw));
		type(find, R.id.surepsw, "newpw1");
		assertEquals("验证码错误", click(find, R.id.modpsw));
		type(find, R.id.yzm_num, Store.smsOutbox.get(user.phone));
		assertEquals("密码修改成功", click(find, R.id.modpsw));
		assertTrue(find.isFinishing());

		// After the reset the old password no longer logs in.
		assertEquals("手机号或密码错误", login(login, user.phone, "123456"));
		assertEquals("登录成功", login(login, user.phone, "newpw1"));
	}

	/**
	 * Clearing only the app's secret keeps the account in Store while the screens see no logged-in
	 * user.
	 */
	private static Store.User loggedOutAccount() throws Exception {
		Store.User user = TestServer.login();
		MyApplication.userSecret = "";
		return user;
	}

	private static String login(LoginActivity login, String phone, String psw) throws Exception {
		type(login, R.id.phone, phone);
		type(login, R.id.psw, psw);
		return click(login, R.id.login);
	}

	/** Clicks the view and answers the toast it brings, once it has come. */
	private static String click(Activity screen, int id) throws Exception {
		// Resetting first stops a toast from an earlier step being taken as this click's answer.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		// Polls because server answers arrive after performClick returns.
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
