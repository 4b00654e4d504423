/*
 * On creation this screen posts getChargeList with the stored user secret and fills the list view
 * with the plans in the reply. Tapping a row pays that plan through WXPay.pay. The list field is
 * shared by the item click and the adapter, and it stays null until a successful reply arrives.
 * The toast field is never assigned here, so every Utils.CreateToast call receives null and builds
 * a new toast.
 */
package com.aldatro.mss.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.aldatro.mss.R;
import com.aldatro.mss.Application.MyApplication;
import com.aldatro.mss.bean.ChargeInfo;
import com.aldatro.mss.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wxpay.WXPay;

/**
 * 充值: lists the recharge plans and pays the chosen one by WeChat Pay; the server credits the
 * account when WeChat Pay tells it of the payment.
 */
public class ChargeActivity extends Activity implements View.OnClickListener {
	private ListView listview;
	/**
	 * Plans from the last reply with code 200. The adapter is set only after this list is filled,
	 * so getCount never sees null.
	 */
	private List<ChargeInfo> list;
	private Context context;
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge);
		context = this;
		findViewById(R.id.back).setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the list directly, because no header rows are added to this
				// list view.
				pay(list.get(position));
			}
		});
		// Plans are fetched once per creation, and the list stays blank until the reply arrives.
		getChargeList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * 获取充值套餐
	 */
	private void getChargeList() {
		// The body becomes {"method":"getChargeList","secretStrForUser":"<secret>"}; a null secret
		// is sent as JSON null.
		String json = Utils.getJson("getChargeList", "secretStrForUser",
				MyApplication.userSecret);
		RequestParams params = new RequestParams();
		try {
			// UnsupportedEncodingException is the only checked exception caught here. If it is
			// thrown, no request is sent.
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("charge", arg1);
							Utils.CreateToast(toast, context, "获取充值信息失败,请稍候重试！");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.e("charge", arg0.result);
							try {
								// The reply must be an object with result.code, and with
								// result.chargeList when the code is 200. Any missing key throws a
								// JSONException, which is only printed: the previous list and
								// adapter stay and no toast appears.
								JSONObject object = new JSONObject(arg0.result)
										.getJSONObject("result");
								if (object.getInt("code") == 200) {
									JSONArray array = object.getJSONArray("chargeList");
									// A fresh list replaces the old one, so reloading never
									// appends duplicate plans.
									list = new ArrayList<ChargeInfo>();
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = array.getJSONObject(i);
										ChargeInfo info = new ChargeInfo();
										info.setId(obj.getString("id"));
										info.setRechargeMoney(obj.getString("rechargeMoney"));
										info.setGiftMoney(obj.getString("giftMoney"));
										list.add(info);
									}
									listview.setAdapter(new chargeAdapter());
								} else {
									// Any code other than 200 shows the server's msg text.
									Utils.CreateToast(toast, context, object.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pays the plan's rechargeMoney. The trade number names the plan and the account
	 * ("id_secret"), so the server knows what to credit when WeChat Pay tells it of the payment.
	 */
	private void pay(ChargeInfo info) {
		// The trade number joins the plan id and the secret with an underscore. For example, plan
		// 5 with secret abc gives 5_abc.
		WXPay.pay(Utils.BASE_URL, info.getId() + "_" + MyApplication.userSecret,
				info.getRechargeMoney(), new WXPay.Callback() {

					@Override
					public void onPayResult(boolean paid) {
						// A completed payment closes the screen. An unfinished one keeps it open
						// so another plan can be tried.
						if (paid) {
							Utils.CreateToast(toast, context, "充值成功");
							finish();
						} else {
							Utils.CreateToast(toast, context, "支付未完成,未充值");
						}
					}
				});
	}

	/**
	 * Renders each plan as two texts, 充<rechargeMoney>元 and 送<giftMoney>元, read from list on every
	 * call.
	 */
	class chargeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is, and both texts are set on every call, so stale
			// values never show.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.charge_item, null);
			}
			((TextView) convertView.findViewById(R.id.chong)).setText("充" + list.get(position).getRechargeMoney() + "元");
			((TextView) convertView.findViewById(R.id.song)).setText("送" + list.get(position).getGiftMoney() + "元");
			return convertView;
		}
	}
}
