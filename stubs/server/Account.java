/* Server replacement (see MssServer): accounts: log in, register, find password. */
package server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Account {
	/** The phone each smsSecret was given for: it pairs a code request with the registration, reset or phone change. */
	private static final Map<String, String> smsSecrets = new HashMap<String, String>();

	/** Checks phone and password and answers the account's secret. */
	public static JSONObject userLogin(Req q) throws Exception {
		Store.User user = Store.byPhone.get(q.str("phone"));
		if (user == null || !user.password.equals(q.str("password"))) {
			return Req.fail(300, "手机号或密码错误");
		}
		return Req.ok("登录成功").put("secretStrForUser", user.secret);
	}

	/** Sends a code to phone (the SMS outbox) and answers the smsSecret that goes back with it. */
	public static JSONObject getSmsForUserRegist(Req q) throws Exception {
		return sendSms(q.need("phone", "请输入手机号"));
	}

	/** Creates the account once the code sent to phone under smsSecret is given back. */
	public static JSONObject userRegist(Req q) throws Exception {
		String phone = q.need("phone", "请输入手机号");
		if (Store.byPhone.containsKey(phone)) {
			return Req.fail(300, "该手机号已注册");
		}
		String password = q.need("password", "请输入密码"), realName = q.need("realName", "请输入姓名");
		checkSms(q, phone);
		Store.addUser(phone, password, realName);
		return Req.ok("注册成功");
	}

	/** Sends a code to the phone of an account, for setting a new password. */
	public static JSONObject getSmsForFindPassword(Req q) throws Exception {
		return sendSms(account(q).phone);
	}

	/** Sets the account's new password once the code sent to its phone under smsSecret is given back. */
	public static JSONObject findPasswordForUser(Req q) throws Exception {
		Store.User user = account(q);
		String password = q.need("password", "请输入新密码");
		checkSms(q, user.phone);
		user.password = password;
		return Req.ok("密码修改成功");
	}

	private static Store.User account(Req q) {
		Store.User user = Store.byPhone.get(q.need("phone", "请输入手机号"));
		if (user == null) {
			throw new Req.Refused(300, "该手机号未注册");
		}
		return user;
	}

	static JSONObject sendSms(String phone) throws Exception {
		Store.sendSms(phone);
		String smsSecret = UUID.randomUUID().toString().replace("-", "");
		smsSecrets.put(smsSecret, phone);
		return Req.ok("验证码已发送").put("smsSecret", smsSecret);
	}

	/** Refuses unless smscode is the code last sent to phone under smsSecret; a matched smsSecret is used up. */
	static void checkSms(Req q, String phone) {
		String code = Store.smsOutbox.get(phone);
		if (!phone.equals(smsSecrets.get(q.str("smsSecret"))) || code == null || !code.equals(q.str("smscode"))) {
			throw new Req.Refused(300, "验证码错误");
		}
		smsSecrets.remove(q.str("smsSecret"));
	}
}
