/*
 * Shows the user's wallet amounts and transaction records. onCreate sends two POST requests
 * carrying MyApplication.userSecret. getmoney fills the moneyAmount, userMoney and freezeMoney
 * views. toQingBaoForUser, reached through getDate, fetches the same three amounts plus a record
 * list, stores them in count and list, then calls setDate to fill the views and attach a
 * transportAdapter. The two requests run independently, so the amounts on screen come from
 * whichever reply arrives last. Parse failures are only logged and leave the views as they were.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.aldatro.mss.Application.MyApplication;
import com.aldatro.mss.bean.UserMoneyCount;
import com.aldatro.mss.bean.Usertransaction;
import com.aldatro.mss.ui.MyListView2;
import com.aldatro.mss.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MycountActivity extends Activity implements View.OnClickListener {
	/**
	 * yu_e, ky_money and dj_money show moneyAmount, userMoney and freezeMoney in that order, each
	 * prefixed with ￥.
	 */
	private TextView yu_e, ky_money, dj_money;
	/**
	 * count and list are replaced with new objects on each successful toQingBaoForUser reply
	 * rather than updated in place.
	 */
	private UserMoneyCount count;
	private List<Usertransaction> list;
	private MyListView2 listview;
	private Context context;
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acuont_layout);
		context = this;
		initView();
		// getmoney and getDate both fetch the amounts, and neither waits for the other.
		getmoney();
		getDate();
	}

	/**
	 * 获取我的钱包信息
	 */
	private void getmoney() {
		String json = Utils.getJson("getAccountForUser",
				"secretStrForUser", MyApplication.userSecret);
		RequestParams params = new RequestParams();
		try {
			// UTF-8 is always supported, so this catch exists only for the checked exception.
			StringEntity entity = new StringEntity(json, "UTF-8");
			params.setBodyEntity(entity);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("mycountswt", arg1);
							Utils.CreateToast(toast, context,
									"获取钱包信息失败,请稍候重试！");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.e("mycountswt", arg0.result);
							try {
								JSONObject object = new JSONObject(arg0.result);
								JSONObject object2 = object
										.getJSONObject("result");
								// Only this request checks the result code. toQingBaoForUser
								// parses the body whatever code came back.
								if (object2.getInt("code") == 200) {
									JSONObject obj = object2
											.getJSONObject("accountMoney");
									
									// The values are shown as the server's strings behind a ￥
									// prefix, with no number parsing or formatting.
									yu_e.setText("￥"
											+ obj.getString("moneyAmount"));
									ky_money.setText("￥"
											+ obj.getString("userMoney"));
									dj_money.setText("￥"
											+ obj.getString("freezeMoney"));
								} else {
									Utils.CreateToast(toast, context,
											"获取钱包信息失败,请稍候重试！");
								}
							} catch (JSONException e) {
								// A missing key or a malformed body ends up here and leaves the
								// three text views unchanged.
								e.printStackTrace();
								Log.e("mycountswt", e.toString());
							}
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delegates to toQingBaoForUser, which does the loading and fills the list.
	 */
	private void getDate() {
		toQingBaoForUser();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		yu_e = (TextView) findViewById(R.id.yu_e);
		dj_money = (TextView) findViewById(R.id.dj_money);
		ky_money = (TextView) findViewById(R.id.ky_money);
		listview = (MyListView2) findViewById(R.id.listview);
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
	 * 获取钱包及交易记录
	 */
	private void toQingBaoForUser() {
		String json = Utils.getJson("toQingBaoForUser", "secretStrForUser",
				MyApplication.userSecret);
		RequestParams params = new RequestParams();
		try {
			StringEntity entity = new StringEntity(json, "UTF-8");
			params.setBodyEntity(entity);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("qianbao", arg1);
							Utils.CreateToast(toast, context,
									"获取钱包信息失败,请稍候重试！");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {

							Utils.e("qianbao", arg0.result);
							try {
								JSONObject object0 = new JSONObject(
										arg0.result);
								JSONObject object = object0
										.getJSONObject("result");
								JSONObject object2 = object
										.getJSONObject("accountMoney");
								// count is built from accountMoney before the records are parsed.
								// If a later key is missing, count has already been replaced but
								// setDate is never reached, so the screen does not change.
								count = new UserMoneyCount();

								count.setFreezeMoney(object2
										.getString("freezeMoney"));
								count.setMoneyAmount(object2
										.getString("moneyAmount"));
								count.setUserMoney(object2
										.getString("userMoney"));

								JSONArray array = object
										.getJSONArray("transactionRecordList");
								// A new list is made on each reply. An empty transactionRecordList
								// gives an empty list and a list view with no rows.
								list = new ArrayList<Usertransaction>();

								for (int i = 0; i < array.length(); i++) {
									// object2 is reused for each record once the accountMoney
									// fields have been read.
									object2 = array.getJSONObject(i);
									Usertransaction trans = new Usertransaction();
									// The create_time key is stored through setDeposit_time, and
									// getView later reads it back with getDeposit_time.
									trans.setDeposit_time(object2
											.getString("create_time"));
									trans.setEndMoney(object2
											.getString("endMoney"));
									trans.setMoneyAmount(object2
											.getString("moneyAmount"));
									trans.setStartMoney(object2
											.getString("startMoney"));
									trans.setTransaction_type_name(object2
											.getString("transaction_type_name"));

									list.add(trans);
								}
								setDate();
							} catch (JSONException e) {
								e.printStackTrace();
								Utils.e("devuserqianbao", e.toString());
							}

						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// 设置数据
	protected void setDate() {
		// Must only be called after count and list are both assigned. Only toQingBaoForUser's
		// success path calls it.
		yu_e.setText("￥" + count.getMoneyAmount());
		ky_money.setText("￥" + count.getUserMoney());
		dj_money.setText("￥" + count.getFreezeMoney());

		// A new adapter over the new list is set each time, so the old adapter never needs
		// notifyDataSetChanged.
		listview.setAdapter(new transportAdapter(context, list));
	}

	class transportAdapter extends BaseAdapter {
		Context context;
		List<Usertransaction> list;

		public transportAdapter(Context context, List<Usertransaction> list) {
			this.context = context;
			this.list = list;
		}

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
			// The row's position also serves as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder as a tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflating with a null parent means the root layout parameters declared in
				// acount_item are not applied.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.acount_item, null);
				holder.endmoney = (TextView) convertView
						.findViewById(R.id.endmoney);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.starmoney = (TextView) convertView
						.findViewById(R.id.starmoney);
				holder.jiaoyijine = (TextView) convertView
						.findViewById(R.id.jiaoyijine);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// All five fields are set on every call, which overwrites whatever a recycled row
			// showed before.
			holder.endmoney.setText("￥" + list.get(position).getEndMoney());
			holder.starmoney.setText("￥" + list.get(position).getStartMoney());
			holder.type.setText(list.get(position).getTransaction_type_name());
			holder.time.setText(list.get(position).getDeposit_time());
			holder.jiaoyijine.setText("￥"
					+ list.get(position).getMoneyAmount());

			return convertView;
		}
	}

	/**
	 * Holds the five TextViews of one acount_item row and is stored as that row's tag.
	 */
	class ViewHolder {
		TextView endmoney, starmoney, type, time, jiaoyijine;
	}
}
