/*
 * Login screen that checks a phone number and a password on the device and posts them as a
 * userLogin JSON request to Utils.BASE_URL. On a result code of 200 it stores the returned user
 * secret in MyApplication.userSecret and under "secret" in the "mss" preferences, then closes. The
 * activity stays registered with EventBus from onCreate to onDestroy, so a Registerinfo event can
 * fill in both fields. Other buttons open password recovery or registration.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ypy.eventbus.EventBus;
import com.aldatro.mss.Application.MyApplication;
import com.aldatro.mss.bean.Registerinfo;
import com.aldatro.mss.util.Utils;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener
{	
	private EditText phone ,psw;
	private Context context;
	/**
	 * One Toast is reused by createToast, so a new message replaces the text on screen instead of
	 * queuing another toast.
	 */
	private Toast toast;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// The bus keeps registered subscribers, so the unregister in onDestroy must stay paired
		// with this call.
		EventBus.getDefault().register(this);
		context = this;
		init();
	}
	private void init()
	{
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.register1).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.forget).setOnClickListener(this);
		phone = (EditText) findViewById(R.id.phone);
		psw = (EditText) findViewById(R.id.psw);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{

		case R.id.forget:
			Intent forget = new Intent (LoginActivity.this , FindPasswordActivity.class);
			startActivity(forget);
			break;
		case R.id.register:
		case R.id.register1:
			Intent  intent = new Intent(this,RegistActivity.class);
			startActivity(intent);
			break;
		case R.id.login:
			// A result of exactly 1 from Utils.verifyPhoneNumber is the only one that counts as
			// valid; any other value shows a toast and stops here.
			if(Utils.verifyPhoneNumber(phone.getText().toString().trim()) != 1)
			{
				createToast(context, "请输入正确的手机号码！");
				return ;
			}
			// The password is checked after trimming but sent untrimmed on the next call, so
			// surrounding spaces reach the request.
			if(psw.getText().toString().trim().equals(""))
			{
				createToast(context ,"请输入密码！");
				return;
			}
			Login(phone.getText().toString().trim() , psw.getText().toString());
			
			break;
		}
	}
	
	private void createToast(Context context ,String text)
	{
		// The first call creates the toast with the given context; later calls only swap its text
		// and show it again.
		if(toast == null)
		{

			toast = Toast.makeText(context,text ,Toast.LENGTH_SHORT );
		}else
		{
			toast.setText(text);
		}
		toast.show();
	}
	private void Login(String phone , String psw)
	{
		String json = Utils.getJson("userLogin" , "phone",phone , "password",psw);
		  RequestParams   params = new RequestParams();
		  try
		{
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			  HttpUtils http = new HttpUtils();
			  http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1)
				{
					Utils.e("logininfo", arg1);
					createToast(context, "服务器出错.请稍候重试.");
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0)
				{
					try
					{
						// The response must hold a "result" object with an int "code"; a missing
						// key throws JSONException and ends in the generic error toast.
						JSONObject obj = new JSONObject(arg0.result).getJSONObject("result");
						int isSuccess = obj.getInt("code");
						if(isSuccess == 200)
						{
							// The secret is kept in memory for other screens and saved in
							// preferences; commit writes synchronously before the screen closes.
							MyApplication.userSecret = obj.getString("secretStrForUser");
							SharedPreferences sp = getSharedPreferences("mss", MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("secret", obj.getString("secretStrForUser"));
							editor.commit();
							// finish does not return, so the server's msg toast below shows after
							// both success and failure codes.
							finish();
						}
						createToast(context, obj.getString("msg"));
					} catch (JSONException e)
					{
						e.printStackTrace();
						createToast(context, "服务器出错.请稍候重试.");
					}
				}
			});
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void onEventMainThread(Registerinfo info)
	{
		// The event's name value is written into the phone field.
		phone.setText(info.getName());
		psw.setText(info.getPsw());
	}
	
	
}
