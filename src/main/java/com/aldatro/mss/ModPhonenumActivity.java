/*
 * Lets the signed-in user move the account to a new phone number in two server calls. Tapping the
 * send-code button checks the number, locks the button for a TimeCount countdown and asks the
 * server to send a code; a successful reply leaves smsSecret in the activity. Tapping the submit
 * button checks the phone, code and password fields in turn, then posts them together with
 * MyApplication.userSecret and smsSecret, and closes the screen on code 200. Both calls post a
 * UTF-8 JSON body to Utils.BASE_URL and show the server's msg as a toast.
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
import com.aldatro.mss.Application.MyApplication;
import com.aldatro.mss.util.Utils;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ModPhonenumActivity extends Activity implements View.OnClickListener {
	private EditText phone, yzm_num, psw;
	private Button yzm;
	private Context context;
	private Toast toast;
	/**
	 * Countdown shared by the send-code click and onDestroy. There is one instance for the
	 * activity's life, so a tap after it finishes restarts the same timer.
	 */
	private TimeCount time;
	/**
	 * Server token returned with a sent code. It stays null until getmodnumcode succeeds with code
	 * 200, and each later success replaces it.
	 */
	private String smsSecret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mod_phone_layout);
		context = this;
		// 60000 ms in total with a 1000 ms tick, so the send-code button stays locked for about a
		// minute.
		time = new TimeCount(60000, 1000);
		initView();
	}

	private void initView() {
		phone = (EditText) findViewById(R.id.phone);
		yzm_num = (EditText) findViewById(R.id.yzm_num);
		psw = (EditText) findViewById(R.id.psw);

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
			if (Utils.verifyPhoneNumber(phone.getText().toString().trim()) == 1) {
				// The button is locked before the request goes out and stays locked until
				// TimeCount.onFinish, even if sending fails.
				yzm.setClickable(false);
				time.start();
				getmodnumcode(phone.getText().toString().trim());
			} else {
				Utils.CreateToast(toast, context, "请输入正确的手机号!");
			}
			break;
		case R.id.modpsw:
			// The checks run in this order and stop at the first failure, each with its own toast;
			// the request is sent only when all of them pass.
			if (Utils.verifyPhoneNumber(phone.getText().toString().trim()) != 1) {
				Utils.CreateToast(toast, context, "请输入正确的手机号!");
			} else if (yzm_num.getText().toString().trim().equals("")) {
				Utils.CreateToast(toast, context, "请输入验证码!");
			} else if (psw.getText().toString().trim().equals("")) {
				Utils.CreateToast(toast, context, "请输入旧手机号登录密码!");
			} else {
				// The values go in as new phone, password, code to match the parameter order of
				// ModPhoneNum.
				ModPhoneNum(phone.getText().toString().trim(), psw.getText()
						.toString().trim(), yzm_num.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Inside this method phone is the String parameter, which hides the EditText field of the same
	 * name.
	 */
	private void ModPhoneNum(String phone, String Password, String smscode) {
		String json = Utils.getJson("editPhoneForUser", "secretStrForUser",
				MyApplication.userSecret, "password", Password, "newPhone",
				phone, "smscode", smscode, "smsSecret", smsSecret);
		RequestParams params = new RequestParams();
		try {
			// UTF-8 is always available in Java, so the catch below exists only to satisfy the
			// checked exception.
			StringEntity entity = new StringEntity(json, "UTF-8");
			params.setBodyEntity(entity);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("swts", arg1);
							Utils.CreateToast(toast, context, "提交失败,请稍后重试");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.e("swts", arg0.result);
							try {
								JSONObject object = new JSONObject(arg0.result);
								JSONObject object2 = object
										.getJSONObject("result");
								// Only code 200 closes the screen; any other code leaves the form
								// open for another try. The server's msg is shown in both cases.
								switch (object2.getInt("code")) {
								case 200:
									finish();
									break;

								default:
									break;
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

	private void getmodnumcode(String phone) {
		String json = Utils.getJson("getSmsForEditPhone",
				"secretStrForUser", MyApplication.userSecret, "newPhone", phone);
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
							Utils.CreateToast(toast, context, "验证码发送失败.");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.e("swts", arg0.result);
							try {
								JSONObject object = new JSONObject(arg0.result);
								JSONObject object2 = object
										.getJSONObject("result");
								// The token is stored only on success, so a failed send keeps any
								// earlier smsSecret.
								if(object2.getInt("code") == 200){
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so that its callbacks no longer change the button after the activity
		// is gone.
		time.cancel();
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			yzm.setText("发送验证码");
			yzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The button is locked again on every tick, so it stays disabled for the whole
			// countdown. Integer division drops the remainder, so 45500 ms left shows as 45.
			yzm.setClickable(false);
			yzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
