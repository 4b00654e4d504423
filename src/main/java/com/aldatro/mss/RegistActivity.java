/*
 * Runs a registration screen in which the user requests an SMS code, fills in a form and
 * registers, with every request sent as a JSON POST to Utils.BASE_URL. onCreate starts the
 * agreement-text request and wires the views, then onClick sends taps either to the SMS-code
 * request or to the form checks that end in Regist. State is shared across asynchronous callbacks:
 * msg is filled by the agreement reply and read by showTiaoKuan, and smsSecret is filled by the
 * SMS reply and sent by Regist. A registration reply with code 200 posts a Registerinfo on
 * EventBus and closes the screen.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ypy.eventbus.EventBus;
import com.aldatro.mss.bean.Registerinfo;
import com.aldatro.mss.util.Utils;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends Activity implements View.OnClickListener {
	private int exitTime = 2;
	private long clicktime = 0;
	private Registerinfo registerinfo;
    private Context context;
    private EditText phone,yzm_num,name,psw;
    private Button yzm,post_bt;
    private View view;
    private PopupWindow popupWindow;
    /**
     * Holds the agreement text; it stays empty until a code-200 agreement reply arrives, and
     * showTiaoKuan shows a placeholder while it is empty.
     */
    private String msg = "";
    private TextView tiaokuan;
    private CheckBox iagree;
    /**
     * A single Toast is reused by createToast, so a new message replaces the one showing instead
     * of queueing behind it.
     */
    private Toast toast;
    private TimeCount time;
    /**
     * Stays null until an SMS reply with code 200 arrives; Regist sends whatever value it holds at
     * that moment.
     */
    private String smsSecret;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept in a field because showTiaoKuan anchors its popup to it.
        view = LayoutInflater.from(RegistActivity.this).inflate(R.layout.regist_layout, null);
        setContentView(view);
        context = RegistActivity.this;
        // The countdown runs 60000 ms in 1000 ms steps, so the SMS button stays locked for about a
        // minute after each request.
        time = new TimeCount(60000, 1000);
        // The agreement request is asynchronous, so if the popup opens before the reply arrives it
        // shows the placeholder.
        getGetXieYiOperator();
        init();

    }

    private void init() {
        findViewById(R.id.back).setOnClickListener(this);
        tiaokuan = (TextView) findViewById(R.id.tiaokuan);
        iagree = (CheckBox) findViewById(R.id.iagree);
        tiaokuan.setText(Html.fromHtml("<a href=\"http://www.baidu.com\">"+"《快件运单契约条款》"+"</a>"));
        // LinkMovementMethod makes the anchor rendered by Html.fromHtml respond to taps.
        tiaokuan.setMovementMethod(LinkMovementMethod.getInstance());
        tiaokuan.setOnClickListener(this);
        yzm = (Button) findViewById(R.id.yzm);
        phone = (EditText) findViewById(R.id.phone);
        yzm.setOnClickListener(this);
        yzm = (Button) findViewById(R.id.yzm);
        post_bt = (Button) findViewById(R.id.post_bt);
        yzm.setOnClickListener(this);
        post_bt.setOnClickListener(this);

        phone = (EditText) findViewById(R.id.phone);
        yzm_num = (EditText) findViewById(R.id.yzm_num);
        name = (EditText) findViewById(R.id.name);
        psw = (EditText) findViewById(R.id.psw);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.tiaokuan:
            	showTiaoKuan();
            	break;
            case R.id.yzm:
                // A result of 1 from verifyPhoneNumber counts as a valid number; any other value
                // shows the phone-number toast.
                if (Utils.verifyPhoneNumber(phone.getText().toString().trim()) == 1) {
                    //开始后台短信验证
                    yzm.setClickable(false);
                    time.start();
                    getSmsCodeForRegist(phone.getText().toString().trim());
                } else {
                    createToast(getApplicationContext(),"请输入正确的手机号!");
                }
                break;
            case R.id.post_bt:
            	// The checks run in a fixed order (agreement box, phone, code, empty password,
            	// password length, name), and only the first one that fails shows its toast.
            	if (!iagree.isChecked()) {
            		Utils.CreateToast(toast, context, "请先同意用户条款");
				} else {
					//判断手机号是否有效
                    if (Utils.verifyPhoneNumber(phone.getText().toString().trim()) == 1) {
                        //判断验证码
                        if (yzm_num.getText().toString().trim().equals("")) {
                            createToast(getApplicationContext(),"请输入验证码!");
                        } else {
                            //判断密码
                            if (psw.getText().toString().trim().equals("")) {
                                createToast(getApplicationContext(),"请输入密码!");
                            } else {
                                //判断密码长度(至少6位)
                                if (psw.getText().toString().trim().length() < 6 ) {
                                    createToast(getApplicationContext(),"密码为6-16个数字或字符!");
                                }else {
                                  if (name.getText().toString().trim().equals("")) {
                                      createToast(getApplicationContext(),"请输入姓名!");
                                  } else {
                                      // Every argument is trimmed, and the same trimmed values
                                      // were validated above.
                                      Regist(phone.getText().toString().trim(),yzm_num.getText().toString().trim(),name.getText().toString().trim(),psw.getText().toString().trim());
                                  }
                                }
                            }
                        }
                    } else {
                        createToast(getApplicationContext(),"请输入正确的手机号!");
                    }

				}
                    break;
            default:
        }
    }

    private void createToast(Context context, String msg) {
        // The first call creates the Toast, and later calls only change its text before showing it
        // again.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     *  发送短信验证码
     */
    private void getSmsCodeForRegist(String phone) {
        // Utils.getJson builds the body from a method name followed by key/value pairs, and the
        // body is then sent as a UTF-8 string entity.
        String json = Utils.getJson("getSmsForUserRegist", "phone",phone);
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(json, HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST,Utils.BASE_URL,  params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                Utils.e("swtlogin", msg);
                // A transport failure shows a generic server-error toast, and the SMS button stays
                // locked until the countdown finishes.
                createToast(getApplicationContext(), "服务器出错.管理员正在处理..");

            }

            @Override
            public void onSuccess(ResponseInfo<String> rs) {
            	 Utils.e("swtlogin", rs.result);
            	 //JSON 解析
            	 JSONObject object;
                 try {
                     // The reply must wrap "msg" and "code" inside a "result" object; the msg is
                     // shown whatever the code is.
                     object = new JSONObject(rs.result).getJSONObject("result");     
                     createToast(RegistActivity.this, object.getString("msg"));
                     // Only code 200 stores a new secret, so a failed request leaves any earlier
                     // value in place.
                     if (object.getInt("code") == 200) {
                    	 smsSecret = object.getString("smsSecret");
                     }
                     // Any reply that parses re-enables the button, but while the countdown runs
                     // its next onTick makes it unclickable again.
                     yzm.setClickable(true);
             
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
      
            }

        });
    }

    /**
     *  注册
     */
    private void Regist(String phone, String smscode,String realname,String password) {
        // smsSecret comes from the last successful SMS reply and is null if no such reply has
        // arrived.
        String json = Utils.getJson("userRegist", "phone",phone,"smscode",smscode,"realName",realname,"password",password,"smsSecret",smsSecret);
    	RequestParams params = new RequestParams();
        try {
			// The whole send sits inside this try, so an encoding exception means no request is
			// made.
			params.setBodyEntity(new StringEntity(json, HTTP.UTF_8));
		
        HttpUtils http = new HttpUtils();
        
        http.send(HttpRequest.HttpMethod.POST,Utils.BASE_URL,  params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                // A registration transport failure is only logged and shows the user nothing.
                Utils.e("register", msg);

            }

            @Override
            public void onSuccess(ResponseInfo<String> rs) {
            	Utils.e("register", rs.result);
            	//JSON 解析
            	JSONObject	object;
                try {
					object = new JSONObject(rs.result).getJSONObject("result");
				
	               	 	createToast(RegistActivity.this, object.getString("msg"));
	                 	 // On code 200 the phone and password are read again from the fields, not
	                 	 // from the parameters, packed into a Registerinfo, posted to the default
	                 	 // EventBus, and then the screen is finished.
	                 	 if (object.getInt("code") == 200) {
		                  registerinfo = new Registerinfo();
		                  registerinfo.setName(RegistActivity.this.phone.getText().toString().trim());
		                  registerinfo.setPsw(psw.getText().toString().trim());
		                  EventBus.getDefault().post(registerinfo);
		                  finish();
	                               }
	                } catch (JSONException e) {
						e.printStackTrace();
					}
            }

        });
        } catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
    }

    /**
     *	显示 条款 的popup
     */
    private void showTiaoKuan() {
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.tiaokuan_popup, null);

        TextView goodsname = (TextView) contentView.findViewById(R.id.goodsname);
        Log.e("tiaokuaninfo", msg);
        // Content that is only whitespace also counts as empty and shows the placeholder.
        if (msg.trim().equals("")) {
        	goodsname.setText("暂无条款");
		} else {
			  goodsname.setText(msg);
		}
        // The popup fills the screen and is focusable; a new PopupWindow is built on every tap of
        // the terms text.
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(null);
        // The popup is placed at bottom centre relative to the root view inflated in onCreate.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Refers to the popupWindow field, so it dismisses the popup most recently
                    // created.
                    popupWindow.dismiss();
            }
        });
    }

    /**
     *	 获取条款信息
     */
    private void getGetXieYiOperator() {
        // Asks for the agreement by a fixed code, and the reply fills msg.
        String json = Utils.getJson("getXieYi", "xieYiCode","KHZCXY");
        RequestParams params = new RequestParams();
        try {
			params.setBodyEntity(new StringEntity(json, HTTP.UTF_8));
		
        HttpUtils http = new HttpUtils();
        
        http.send(HttpRequest.HttpMethod.POST,Utils.BASE_URL,  params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                Utils.e("bangbuy", msg);

            }

            @Override
            public void onSuccess(ResponseInfo<String> rs) {
            	Utils.e("sonwgetiansadadqwqwdq", rs.result);
            	//JSON 解析
                JSONObject object;
                try {
                object = new JSONObject(rs.result).getJSONObject("result");
             
                // Only code 200 replaces msg, with helpCenter.hecContent.
                if (object.getInt("code") == 200) {
                	object = object.getJSONObject("helpCenter");
                	msg = object.getString("hecContent");
                	Log.e("tiaokuaninfo2", msg);
                	object.getString("hecStypeName");
                   }
                } catch (JSONException e) {
                				// On a parse error msg keeps its previous value, which is empty at
                				// first.
                				e.printStackTrace();
                				Log.e("tiaokuaninfo2", e.toString());
                }

                
            }

        });
        } catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so its callbacks no longer update the SMS button after the screen
        // is destroyed.
        time.cancel();
    }

    /**
     *	 判断发送验证码时间
     */
    class TimeCount extends CountDownTimer {        
        /**
         * Both arguments are in milliseconds: the total duration, then the interval between ticks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {//计时完毕时触发
            	// When the countdown ends the label is restored and the button becomes clickable
            	// again.
            	yzm.setText("发送验证码");
            	yzm.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            yzm.setClickable(false);
            // Integer division drops the remainder, so 45500 ms left shows as 45 seconds.
            yzm.setText(millisUntilFinished / 1000 + "秒");
        }
    }


}
