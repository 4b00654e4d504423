/* Server replacement (see MssServer): the account's address book and own address. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class Address {
	private static final String[] FIELDS = { "customName", "customPhone", "address", "addressX", "addressY",
			"province", "city", "eare", "addressType" };

	/** The entries of addressType (1 receiver, 2 sender), or all when it is empty. */
	public static JSONObject getAddressList(Req q) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject entry : q.user().addresses) {
			if (q.str("addressType").isEmpty() || entry.getString("addressType").equals(q.str("addressType"))) {
				list.put(entry);
			}
		}
		return Req.ok("成功").put("customAddressList", list);
	}

	/** Adds an entry, or updates the one with id; isDefault 1 makes it the default of its type. */
	public static JSONObject saveAddress(Req q) throws Exception {
		Store.User user = q.user();
		q.need("customName", "请填写姓名");
		q.need("customPhone", "请填写电话");
		q.need("address", "请选择地址");
		JSONObject entry = null;
		for (JSONObject e : user.addresses) {
			if (e.getString("id").equals(q.str("id"))) {
				entry = e;
			}
		}
		if (entry == null) {
			entry = new JSONObject().put("id", Store.newCode("AD"));
			user.addresses.add(entry);
		}
		for (String field : FIELDS) {
			entry.put(field, q.str(field));
		}
		int isDefault = "1".equals(q.str("isDefault")) ? 1 : 0;
		if (isDefault == 1) {
			for (JSONObject e : user.addresses) {
				if (e.getString("addressType").equals(entry.getString("addressType"))) {
					e.put("isDefault", 0);
				}
			}
		}
		entry.put("isDefault", isDefault);
		return Req.ok("保存成功");
	}

	/** Sets the account's own address, which userCenter then reports. */
	public static JSONObject editAdressForUser(Req q) throws Exception {
		q.user().address = q.need("address", "请选择地址");
		return Req.ok("修改成功");
	}
}
