/* Server replacement (see MssServer): profile edits, avatar, wallet and recharge. */
package server;

import org.json.JSONObject;

public class Profile {

	/** A paid recharge, told by Common.wxPayNotify. */
	static JSONObject charged(Req q) throws Exception {
		return Req.fail(404, "没有此交易");
	}
}
