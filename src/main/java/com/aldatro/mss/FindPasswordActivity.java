/*
 * Runs a two-step password reset. A valid phone number first fetches an SMS code, and the
 * smsSecret from that reply is kept in a field and later sent with the code and the new password.
 * Both requests are JSON bodies posted to Utils.BASE_URL through xUtils HttpUtils, and each reply
 * is read from a nested "result" object holding code and msg. Each accepted tap on the code button
 * starts a 60-second TimeCount that keeps the button disabled and shows the seconds left, then
 * re-enables it.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.aldatro.mss.util.Utils;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a forgotten password: it sends an SMS code to the account's phone, then submits that
 * code with the new password, typed twice.
 */
public class FindPasswordActivity extends Activity implements View.OnClickListener {
	private EditText phone, yzm_num, psw, surepsw;
	private Button yzm;
	private Context context;
	private Toast toast;
	/**
	 * Created once in onCreate and restarted on each accepted code request, so it always measures
	 * from the latest tap.
	 */
	private TimeCount time;
	/** Set only when the SMS request answers with code 200. */
	private String smsSecret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpsw_layout);
		context = this;
		// 60000 ms in total with one tick every 1000 ms, i.e. a one-minute countdown shown in
		// whole seconds.
		time = new TimeCount(60000, 1000);
		initView();
	}

	private void initView() {
		phone = (EditText) findViewById(R.id.phone);
		yzm_num = (EditText) findViewById(R.id.yzm_num);
		psw = (EditText) findViewById(R.id.psw);
		surepsw = (EditText) findViewById(R.id.surepsw);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.modpsw).setOnClickListener(this);
		yzm = (Button) findViewById(R.id.yzm);
		yzm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.yzm:
			// verifyPhoneNumber must return exactly 1 for the number to count as valid; any other
			// result shows the toast and sends nothing.
			if (Utils.verifyPhoneNumber(phone.getText().toString().trim()) == 1) {
				// The button is disabled before the request goes out, so taps during the countdown
				// cannot send another code; only TimeCount.onFinish makes it clickable again.
				yzm.setClickable(false);
				time.start();
				getfindpswcode(phone.getText().toString().trim());
			} else {
				Utils.CreateToast(toast, context, "请输入正确的手机号!");
			}
			break;
		case R.id.modpsw:
			// The checks run in this order and stop at the first failure, so exactly one toast
			// appears: phone, code present, password present, password length, then both passwords
			// equal.
			if (Utils.verifyPhoneNumber(phone.getText().toString().trim()) != 1) {
				Utils.CreateToast(toast, context, "请输入正确的手机号!");
			} else if (yzm_num.getText().toString().trim().equals("")) {
				Utils.CreateToast(toast, context, "请输入验证码!");
			} else if (psw.getText().toString().trim().equals("")) {
				Utils.CreateToast(toast, context, "请输入新密码!");
			} else if (psw.getText().toString().trim().length() < 6) {
				Utils.CreateToast(toast, context, "密码为6-16个数字或字符!");
			} else if (!psw.getText().toString().trim().equals(surepsw.getText().toString().trim())) {
				Utils.CreateToast(toast, context, "两次输入的密码不一致!");
			} else {
				// Arguments go as phone, new password, then SMS code, which matches FindPassword's
				// parameter order.
				FindPassword(phone.getText().toString().trim(), psw.getText()
						.toString().trim(), yzm_num.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Closes the screen only on code 200 and shows the server's msg in every parsed case.
	 */
	private void FindPassword(String phone, String Password, String smscode) {
		// smsSecret is the value from the last SMS reply with code 200, or null if no such reply
		// has arrived yet.
		String json = Utils.getJson("findPasswordForUser", "phone", phone,
				"password", Password, "smscode", smscode, "smsSecret", smsSecret);
		RequestParams params = new RequestParams();
		try {
			// Only this constructor can throw UnsupportedEncodingException; in that case the
			// request is never sent and the user sees nothing.
			StringEntity entity = new StringEntity(json, "UTF-8");
			params.setBodyEntity(entity);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("swts", arg1);
							Utils.CreateToast(toast, context, "服务器出错.请稍候重试.");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.e("swts", arg0.result);
							try {
								// A reply without "result", or without code or msg inside it,
								// throws JSONException, which is only printed, so no toast
								// appears.
								JSONObject object2 = new JSONObject(arg0.result)
										.getJSONObject("result");
								// Any other code keeps the screen open so the user can correct the
								// input; msg is shown in both cases.
								if (object2.getInt("code") == 200) {
									finish();
								}
								Utils.CreateToast(toast, context,
										object2.getString("msg"));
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
	 * Asks the server to text a reset code to phone; a code 200 reply supplies the smsSecret that
	 * FindPassword later sends back.
	 */
	private void getfindpswcode(String phone) {
		String json = Utils.getJson("getSmsForFindPassword", "phone", phone);
		RequestParams params = new RequestParams();
		try {
			StringEntity entity = new StringEntity(json, "UTF-8");
			params.setBodyEntity(entity);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("swts", arg1);
							// The countdown started in onClick keeps running, so the button stays
							// disabled until it ends even though no code was sent.
							Utils.CreateToast(toast, context, "验证码发送失败.");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.e("swts", arg0.result);
							try {
								JSONObject object2 = new JSONObject(arg0.result)
										.getJSONObject("result");
								if (object2.getInt("code") == 200) {
									// Each successful request overwrites this, so only the secret
									// of the newest code is kept.
									smsSecret = object2.getString("smsSecret");
								}
								Utils.CreateToast(toast, context,
										object2.getString("msg"));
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
	 * Drives the code button from the countdown: every tick keeps it unclickable and shows the
	 * seconds left, and the end restores the label and clickability.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			yzm.setText("发送验证码");
			yzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			yzm.setClickable(false);
			// Integer division drops the fraction, e.g. 42500 ms left shows "42秒".
			yzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
