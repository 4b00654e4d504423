/* Server replacement (see MssServer): profile edits, avatar, wallet and recharge. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

public class Profile {
	public static JSONObject editNameForUser(Req q) throws Exception {
		q.user().realName = q.need("realName", "请输入名字");
		return Req.ok("修改成功");
	}

	/** Sends a code to newPhone (into the outbox) and answers the smsSecret that pairs it with the change. */
	public static JSONObject getSmsForEditPhone(Req q) throws Exception {
		q.user();
		String phone = q.need("newPhone", "请输入手机号");
		if (Store.byPhone.containsKey(phone)) {
			return Req.fail(300, "该手机号已注册");
		}
		return Account.sendSms(phone);
	}

	/** Moves the account to newPhone, given the code sent there, its smsSecret and the login password. */
	public static JSONObject editPhoneForUser(Req q) throws Exception {
		Store.User user = q.user();
		String phone = q.need("newPhone", "请输入手机号");
		if (!user.password.equals(q.str("password"))) {
			return Req.fail(300, "登录密码错误");
		}
		if (Store.byPhone.containsKey(phone)) {
			return Req.fail(300, "该手机号已注册");
		}
		Account.checkSms(q, phone);
		Store.byPhone.remove(user.phone);
		user.phone = phone;
		Store.byPhone.put(phone, user);
		return Req.ok("修改成功");
	}

	/** Makes the uploaded file (MssServer's /mss/upload) the account's avatar. */
	public static JSONObject editHeadImgForUser(Req q) throws Exception {
		Store.User user = q.user();
		if (!Store.files.containsKey(q.str("filename"))) {
			return Req.fail(300, "没有此图片");
		}
		user.headimgurl = "http://127.0.0.1:" + MssServer.PORT + "/" + q.str("path") + q.str("filename");
		return Req.ok("修改成功");
	}

	public static JSONObject getAccountForUser(Req q) throws Exception {
		return Req.ok("成功").put("accountMoney", accountMoney(q.user()));
	}

	/** The balances and the transaction records, newest first. */
	public static JSONObject toQingBaoForUser(Req q) throws Exception {
		Store.User user = q.user();
		JSONArray records = new JSONArray();
		for (int i = user.transactions.size() - 1; i >= 0; i--) {
			records.put(user.transactions.get(i));
		}
		return Req.ok("成功").put("accountMoney", accountMoney(user)).put("transactionRecordList", records);
	}

	/** The recharge plans of data.json. */
	public static JSONObject getChargeList(Req q) throws Exception {
		q.user();
		return Req.ok("成功").put("chargeList", Store.data().getJSONArray("chargeList"));
	}

	/** A paid recharge, told by Common.wxPayNotify: tradeNo is "planId_secret" (see ChargeActivity). */
	static JSONObject charged(Req q) throws Exception {
		String[] trade = q.str("tradeNo").split("_", 2);
		Store.User user = trade.length < 2 ? null : Store.bySecret.get(trade[1]);
		for (JSONObject plan : Store.list(Store.data().getJSONArray("chargeList"))) {
			if (user != null && plan.getString("id").equals(trade[0])) {
				record(user, "充值", plan.getDouble("rechargeMoney") + plan.getDouble("giftMoney"));
				return Req.ok("充值成功");
			}
		}
		return Req.fail(404, "没有此交易");
	}

	/** Adds amount to the available money and records the transaction. */
	static void record(Store.User user, String type, double amount) throws Exception {
		JSONObject record = new JSONObject().put("create_time", Store.now()).put("transaction_type_name", type)
				.put("startMoney", yuan(user.userMoney)).put("moneyAmount", yuan(amount));
		user.userMoney += amount;
		user.transactions.add(record.put("endMoney", yuan(user.userMoney)));
	}

	private static JSONObject accountMoney(Store.User user) throws Exception {
		return new JSONObject().put("moneyAmount", yuan(user.userMoney + user.freezeMoney))
				.put("userMoney", yuan(user.userMoney)).put("freezeMoney", yuan(user.freezeMoney));
	}

	private static String yuan(double money) {
		return String.format(Locale.US, "%.2f", money);
	}
}
