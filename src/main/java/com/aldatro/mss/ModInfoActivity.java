/*
 * Edits one profile field, chosen by the int extra "flag": 1 for the name, 2 for the phone. init
 * sets the title and hint from the flag and wires the finish button. That button rejects blank
 * input, then hands the text to modPhone or modName, which post a JSON request carrying the stored
 * user secret. A result code of 200 closes the screen, and the server's msg is shown as a toast in
 * either case.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.aldatro.mss.Application.MyApplication;
import com.aldatro.mss.bean.UserInfo;
import com.aldatro.mss.util.Utils;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ModInfoActivity extends Activity
{
	private Context context;
	private TextView title;
	/**
	 * Stays 0 when the intent has no extras; then the title and hint keep the layout's values and
	 * a submit goes through modName.
	 */
	private int flag;
	private UserInfo info;
	private EditText edit;
	private Toast toast;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mod_layout);
		context = this;
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			// info is created, with its id set to the flag, only when extras are present.
			info = new UserInfo();
			flag = bundle.getInt("flag");
			info.setId(flag);
		}
		init();
	}
	
	private void init()
	{
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		edit = (EditText) findViewById(R.id.edit);
		// Only 1 and 2 change the title and hint; any other value leaves the layout's defaults.
		switch(flag)
		{
		case 1:
			title.setText("修改名字");
			edit.setHint("请输入您要修改的名字");
			break;
		case 2:
			title.setText("修改电话");
			edit.setHint("请输入您要修改的电话");
			break;
		}
		findViewById(R.id.finish).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Blankness is checked on trimmed text, but the untrimmed text is what gets
				// submitted.
				if(edit.getText().toString().trim().equals(""))
				{
					Toast.makeText(getApplicationContext(), "内容不得为空！", Toast.LENGTH_SHORT).show();
				}else
				{
					// Flag 2 submits through modPhone, any other flag through modName.
					if(flag == 2)
					{
						modPhone(edit.getText().toString());
					}else
					{
						modName(edit.getText().toString());
					}
				}
			}
		});
	}
	
	private void modName(String name)
	{
		// The new name travels as realName, and the user is identified by the secret held in
		// MyApplication.
		String json = Utils.getJson("editNameForUser", "secretStrForUser",MyApplication.userSecret,"realName" , name);
		  RequestParams  params = new  RequestParams();
		  try
		{	
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			  final HttpUtils http = new HttpUtils();
			  http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1)
				{
					Utils.e("swts", arg1);
					// On a transport failure the screen stays open, so the user can submit again.
					Utils.CreateToast(toast, context, "提交失败,请稍后重试");
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0)
				{
					Utils.e("swts", arg0.result);
					try
					{
						
						JSONObject obj = new JSONObject(arg0.result).getJSONObject("result");
						// Only code 200 closes the screen; any other code falls through and shows
						// the server's msg with the screen still open.
						switch(obj.getInt("code"))
						{
						case 200:
							// finish does not return, so the msg toast below is shown after a
							// success as well.
							finish();
							break;
						}
						Utils.CreateToast(toast, context, obj.getString("msg"));
					} catch (JSONException e)
					{
						// A malformed response is only printed, with no toast, and the screen
						// stays open.
						e.printStackTrace();
					}
				}
			});	
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Sends the phone as newPhone in an editPhoneForUser request, answered like modName's.
	 */
	private void modPhone(String phone)
	{
		// Uses the same secret as modName, with the new number sent under the newPhone key.
		String json = Utils.getJson("editPhoneForUser", "secretStrForUser",MyApplication.userSecret,"newPhone" , phone);
		  RequestParams  params = new  RequestParams();
		  try
		{	
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			  HttpUtils http = new HttpUtils();
			  http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1)
				{
					Utils.e("swts", arg1);
					Utils.CreateToast(toast, context, "提交失败,请稍后重试");
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0)
				{
					Utils.e("swts", arg0.result);
					try
					{
						
						JSONObject obj = new JSONObject(arg0.result).getJSONObject("result");
						switch(obj.getInt("code"))
						{
						case 200:
							// As in modName, the screen closes only on 200, and the msg toast
							// below still follows.
							finish();
							break;
						}
						Utils.CreateToast(toast, context, obj.getString("msg"));
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			});	
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
}
