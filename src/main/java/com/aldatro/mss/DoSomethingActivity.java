/*
 * Builds an errand order of up to eleven entries (the fixed first one plus up to ten added rows),
 * prices it through the server and submits it for payment. Each entry is edited on
 * DoSomethingInfoActivity, which is opened with an integer id and returns a DoInfo over EventBus;
 * onEventMainThread(DoInfo) stores it in doinfomap under that id and fills the matching row. The
 * first entry's location selects a service point through getNetInfoByAddress, and the chain
 * getDistanceByDrivingForMore then getFreightForBan fills distance and freight, which the submit
 * handler requires before sending. Submitting builds the moreGoodsList fragment from doinfomap and
 * posts it with the contact details in saveGoodsForBan, whose success opens PayOrderActivity and
 * closes this screen. Every server call is a JSON POST to Utils.BASE_URL whose xUtils callback
 * writes straight into this activity's fields and views.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.ypy.eventbus.EventBus;
import com.aldatro.mss.Application.MyApplication;
import com.aldatro.mss.baidu.SearchAddressActivity;
import com.aldatro.mss.bean.DoInfo;
import com.aldatro.mss.bean.NetInfo;
import com.aldatro.mss.bean.PriceInfoDo;
import com.aldatro.mss.util.Utils;
import com.aldatro.mss.wxapi.PayOrderActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DoSomethingActivity extends Activity implements OnClickListener {
	/**
	 * Counts the added errand rows, 0 to 10, and also names the next row: after three accepted
	 * Adds view1 to view3 exist and the next Add fills view4. Being static, it is shared by every
	 * instance of the class, which is why onCreate resets it.
	 */
	private static int id = 0;
	/**
	 * Reused by CreateToast so one Toast shows at a time; the same field is also handed to
	 * Utils.CreateToast.
	 */
	private Toast toast;
	private Context context;
	/**
	 * Errand details keyed by the id each DoSomethingInfoActivity was opened with: 0 for the fixed
	 * first errand, 1 to 10 for added rows. Submitting and the distance request read it by key 0
	 * to size-1, so list order follows the ids.
	 */
	private HashMap<Integer, DoInfo> doinfomap;
	/**
	 * Reachable from any class without a reference to this activity; it is null before the first
	 * onCreate and after onDestroy, so readers must handle null.
	 */
	public static HashMap<Integer, String> timemap;
	private TextView name, phone, adress, things, wangdian, licheng, feiyong,
			lianxiren_adress, tiaokuan;
	private Button submit;
	private CheckBox iagree;
	private LinearLayout layout;
	private View view;
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	private View view5;
	private View view6;
	private View view7;
	private View view8;
	private View view9;
	private View view10;
	/**
	 * Service point returned for the first errand's location; its factory id and name are sent as
	 * the order's start in saveGoodsForBan.
	 */
	NetInfo netinfo;
	private EditText shipname, shipnum;
	DecimalFormat df = new DecimalFormat("#.##");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(
				R.layout.dosomething_layout, null);
		setContentView(view);
		// Recreated on every onCreate and cleared in onDestroy, so entries from an earlier instance
		// of this screen do not carry over, and errands edited later from the order-edit screen are
		// checked against that screen's items.
		timemap = new HashMap<>();
		context = this;
		// Registered before any request or editor screen starts, so DoInfo and address events
		// reach this instance; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		doinfomap = new HashMap<>();
		// the added event views belong to this screen's fresh layout
		id = 0;
		// init must run before the requests, because getPersonCenter's callback writes into
		// shipname and shipnum, which init looks up.
		init();
		getPersonCenter();
		getGetXieYiOperator();
	}
	/**
	 * Fetches the user's profile with the secret held by MyApplication and, on code 200, prefills
	 * the consignor name and phone from result.user.realName and result.user.phone. Other codes,
	 * transport failures and malformed JSON are only logged, leaving both fields for the user to
	 * type.
	 */
	private void getPersonCenter() {
		String userCenter = Utils.getJson("userCenter", "secretStrForUser",
				MyApplication.userSecret);
		RequestParams params = new RequestParams();
		try {
			// Building a UTF-8 StringEntity can throw UnsupportedEncodingException, the only
			// exception caught around the send; each request method below repeats this pattern.
			params.setBodyEntity(new StringEntity(userCenter,"UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Utils.e("swts", msg);

						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							Utils.e("swts", response.result);
							try {
								JSONObject object = new JSONObject(
										response.result);
								object = object.getJSONObject("result");
								switch (object.getInt("code")) {
								case 200:
									JSONObject obj = object
											.getJSONObject("user");
									shipname.setText(obj
											.getString("realName"));
									 shipnum.setText(obj.getString("phone"));
									break;
								default:
									break;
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
	 * Must run after setContentView, since findViewById searches the layout set there.
	 */
	private void init() {
		findViewById(R.id.add).setOnClickListener(this);
		findViewById(R.id.info).setOnClickListener(this);
		findViewById(R.id.lxradress).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		things = (TextView) findViewById(R.id.things);
		
		tiaokuan = (TextView) findViewById(R.id.tiaokuan);
		iagree = (CheckBox) findViewById(R.id.iagree);
		tiaokuan.setText(Html.fromHtml("<a href=\"http://www.baidu.com\">《快件运单契约条款》</a>"));
		// LinkMovementMethod makes the anchor in the HTML text respond to taps; the view also
		// routes clicks to onClick, which shows the agreement text in a popup.
		tiaokuan.setMovementMethod(LinkMovementMethod.getInstance());
		tiaokuan.setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		adress = (TextView) findViewById(R.id.adress);
		wangdian = (TextView) findViewById(R.id.wangdian);
		licheng = (TextView) findViewById(R.id.licheng);
		feiyong = (TextView) findViewById(R.id.feiyong);
		feiyong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fee of "-1" marks a failed fee lookup (see getFreightForBan), so the price
				// detail page is not opened then.
				if (info!=null&&!info.getFright().equals("-1")) {
					Intent intent = new Intent(DoSomethingActivity.this,
							PriceDetailActivity.class);
					// The current distance is copied into the breakdown at tap time, so the detail
					// page shows the route length of the latest calculation.
					info.setDistance(distance);
					intent.putExtra("position", 1);
					intent.putExtra("info", info);
					startActivity(intent);
				}
			}
		});
		// lianxiren
		shipname=(EditText)findViewById(R.id.shipname);
		shipnum=(EditText)findViewById(R.id.shipnum);
		lianxiren_adress = (TextView) findViewById(R.id.lianxiren_adress);
		layout = (LinearLayout) findViewById(R.id.layout);
	}

	/**
	 * Handles the fixed first errand, the terms text, the contact-address picker, submit and Add.
	 * Submit runs its checks in order and stops at the first failing one with a toast, so each tap
	 * shows one message.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info:
			Intent dosomethingintent = new Intent(this,
					DoSomethingInfoActivity.class);
			dosomethingintent.putExtra("id", 0);
			// Passes the stored entry back for editing when one exists; on a first open the editor
			// receives only the id.
			if (doinfomap != null && doinfomap.size() > 0
					&& doinfomap.get(0) != null) {
				dosomethingintent.putExtra("dothingsinfo", doinfomap.get(0));
			}
			startActivity(dosomethingintent);
			break;
		case R.id.tiaokuan:
			showTiaoKuan();
			break;
		case R.id.lxradress:
			Intent address_intent = new Intent(this,SearchAddressActivity.class);
			startActivity(address_intent);
			break;
		case R.id.submit:
			if (!iagree.isChecked()) {
				Utils.CreateToast(toast, context, "请先同意服务条款");
				break;
			}
			if (shipname.getText().toString().trim().equals("")) {
				Utils.CreateToast(toast, context, "请填写委托人姓名");
				break;
			}
			if (shipnum.getText().toString().trim().equals("")) {
				Utils.CreateToast(toast, context, "请填写电话");
				break;
			}
			// The empty check just above keeps substring(0, 1) from throwing. Numbers starting
			// with 1 are verified as mobile numbers and all others as landlines, each verifier
			// signalling a valid number with 1; for example 13800000000 goes to verifyPhoneNumber
			// and 010-12345678 to verifyTelePhoneNumber.
			if (shipnum.getText().toString().trim()
					.substring(0, 1).toString().equals("1")) {
				if (Utils.verifyPhoneNumber(shipnum
						.getText().toString().trim()) != 1) {
					Utils.CreateToast(toast, context, "请输入有效手机号");
					break;
				}
			} else if (Utils.verifyTelePhoneNumber(shipnum
					.getText().toString().trim()) != 1) {
				Utils.CreateToast(toast, context, "固话号码不正确,如有区号请用“-”隔开");
				break;
			}
			if (lianxiren_adress.getText().toString().trim()
					.equals("")) {
				Utils.CreateToast(toast, context, "请填写联系人地址");
				break;
			}
			// In this class wangdian is set only where netinfo is built, so passing this check
			// means netinfo is non-null when saveGoodsForBan reads it.
			if (wangdian.getText().toString().trim().equals("")) {
				Utils.CreateToast(toast, context, "请填写您要办理的事情");
				break;
			}
			// distance and freight are cleared while a distance request is in flight and stay empty
			// if it or the fee request fails, so these block submitting an unpriced order.
			if(distance.trim().equals("")) {
				Utils.CreateToast(toast, context, "距离还没有计算,请检查要办理事件的地址是否正确");
				break;
			}
			if (freight.trim().equals("")) {
				Utils.CreateToast(toast, context, "费用计算失败,请检查帮办事件");
				break;
			}
			// Builds the moreGoodsList JSON fragment by hand. yinhao is a double quote; the typed
			// texts are quoted with JSONObject.quote, the other values inserted as they stand.
			// Example with two errands:
			// "moreGoodsList":[{...,"thingOrder":"1"},{...,"thingOrder":"2"}].
			StringBuffer listgoods = new StringBuffer();
			listgoods.append(yinhao + "moreGoodsList" + yinhao + ":[");
			// Walks keys 0 to size-1 and gives entry i the thingOrder i + 1; the array is closed
			// after the last entry and the others are followed by commas.
			for (int i = 0; i < doinfomap.size(); i++) {
				DoInfo info = doinfomap.get(i);
				listgoods.append("{"
						+ yinhao
						+ "goodsThing"
						+ yinhao
						+ ":"
						+ JSONObject.quote(info.getThings())
						+ ","
						+ yinhao
						+ "receiverName"
						+ yinhao
						+ ":"
						+ JSONObject.quote(info.getName())
						+ ","
						+ yinhao
						+ "receiverNum"
						+ yinhao
						+ ":"
						+ JSONObject.quote(info.getPhone())
						+ ","
						+ yinhao
						+ "receiveAddr"
						+ yinhao
						+ ":"
						+ JSONObject.quote(info.getAdress())
						+ ","
						+ yinhao
						+ "endDate"
						+ yinhao
						+ ":"
						+ yinhao
						+ info.getTime()
						+ yinhao
						+ ","
						+ yinhao
						+ "receiveX"
						+ yinhao
						+ ":"
						+ yinhao
						+ info.getLng()
						+ yinhao
						+ ","
						+ yinhao
						+ "receiveY"
						+ yinhao
						+ ":"
						+ yinhao
						+ info.getLat()
						+ yinhao
						+ ","
						+ yinhao
						+ "receive_city"
						+ yinhao
						+ ":"
						+ yinhao
						+ info.getCity()
						+ yinhao
						+ ","
						+ yinhao
						+ "thingOrder" + yinhao + ":" + yinhao
						+ (i + 1) + yinhao + "}");
				if (i == doinfomap.size() - 1) {
					listgoods.append("]");
				} else {
					listgoods.append(",");
				}
			}
			saveGoodsForBan(listgoods.toString());
			break;
		case R.id.add:
			// Allows at most ten added rows. id is raised first and lowered again when the
			// previous row is still empty, so a rejected tap leaves the count unchanged; for
			// example with rows 1 and 2 present, id goes from 2 to 3, and if row 2's things text
			// is empty the toast shows and id returns to 2.
			if (id < 10) {
				id++;
				switch (id) {
				case 1:
					view1 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					// Row 1 depends on the fixed first errand's things text; each later case reads
					// a child of layout instead.
					if (things.getText().toString().trim().equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
					} else {
						// The listener reopens the editor with this row's fixed id and passes the
						// stored entry only when doinfomap holds more than id entries and one
						// under this id.
						view1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent dosomethingintent = new Intent(
										DoSomethingActivity.this,
										DoSomethingInfoActivity.class);
								dosomethingintent.putExtra("id", 1);
								if (doinfomap != null && doinfomap.size() > 1
										&& doinfomap.get(1) != null) {
									dosomethingintent.putExtra("dothingsinfo",
											(Serializable) doinfomap.get(1));
								}
								startActivity(dosomethingintent);
							}
						});
						// The row is attached only after the check passes; on a rejected tap the
						// inflated view is not added to layout.
						layout.addView(view1);
					}
					break;
				case 2:
					view2 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					// Reads layout child id-2, the row added just before, so adding row 2 checks
					// child 0 and adding row 10 checks child 8.
					TextView things1 = (TextView) layout.getChildAt(0)
							.findViewById(R.id.things);
					if (things1.getText().toString().equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
					} else {
						view2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent dosomethingintent = new Intent(
										DoSomethingActivity.this,
										DoSomethingInfoActivity.class);
								dosomethingintent.putExtra("id", 2);
								if (doinfomap != null && doinfomap.size() > 2
										&& doinfomap.get(2) != null) {
									dosomethingintent.putExtra("dothingsinfo",
											(Serializable) doinfomap.get(2));
								}
								startActivity(dosomethingintent);
							}
						});
						layout.addView(view2);
					}
					break;
				case 3:
					view3 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					TextView things2 = (TextView) layout.getChildAt(1)
							.findViewById(R.id.things);
					if (things2.getText().toString().equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
					} else {
						view3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent dosomethingintent = new Intent(
										DoSomethingActivity.this,
										DoSomethingInfoActivity.class);
								dosomethingintent.putExtra("id", 3);
								if (doinfomap != null && doinfomap.size() > 3
										&& doinfomap.get(3) != null) {
									dosomethingintent.putExtra("dothingsinfo",
											(Serializable) doinfomap.get(3));
								}
								startActivity(dosomethingintent);
							}
						});
						layout.addView(view3);
					}
					break;
				case 4:
					view4 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					TextView things3 = (TextView) layout.getChildAt(2)
							.findViewById(R.id.things);
					if (things3.getText().toString().equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
					} else {
						view4.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent dosomethingintent = new Intent(
										DoSomethingActivity.this,
										DoSomethingInfoActivity.class);
								dosomethingintent.putExtra("id", 4);
								if (doinfomap != null && doinfomap.size() > 4
										&& doinfomap.get(4) != null) {
									dosomethingintent.putExtra("dothingsinfo",
											(Serializable) doinfomap.get(4));
								}
								startActivity(dosomethingintent);
							}
						});
						layout.addView(view4);
					}
					break;
				case 5:
					view5 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					TextView things4 = (TextView) layout.getChildAt(3)
							.findViewById(R.id.things);
					if (things4.getText().toString().equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
					} else {
						view5.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent dosomethingintent = new Intent(
										DoSomethingActivity.this,
										DoSomethingInfoActivity.class);
								dosomethingintent.putExtra("id", 5);
								if (doinfomap != null && doinfomap.size() > 5
										&& doinfomap.get(5) != null) {
									dosomethingintent.putExtra("dothingsinfo",
											(Serializable) doinfomap.get(5));
								}
								startActivity(dosomethingintent);
							}
						});
						layout.addView(view5);
					}
					break;
				case 6:
					view6 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					TextView things5 = (TextView) layout.getChildAt(4)
							.findViewById(R.id.things);
					if (things5.getText().toString().equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
					} else {
						view6.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent dosomethingintent = new Intent(
										DoSomethingActivity.this,
										DoSomethingInfoActivity.class);
								dosomethingintent.putExtra("id", 6);
								if (doinfomap != null && doinfomap.size() > 6
										&& doinfomap.get(6) != null) {
									dosomethingintent.putExtra("dothingsinfo",
											(Serializable) doinfomap.get(6));
								}
								startActivity(dosomethingintent);
							}
						});
						layout.addView(view6);
					}
					break;
				case 7:
					view7 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					TextView things6 = (TextView) layout.getChildAt(5)
							.findViewById(R.id.things);
					if (things6.getText().toString().equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
					} else {
						view7.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent dosomethingintent = new Intent(
										DoSomethingActivity.this,
										DoSomethingInfoActivity.class);
								dosomethingintent.putExtra("id", 7);
								if (doinfomap != null && doinfomap.size() > 7
										&& doinfomap.get(7) != null) {
									dosomethingintent.putExtra("dothingsinfo",
											(Serializable) doinfomap.get(7));
								}
								startActivity(dosomethingintent);
							}
						});
						layout.addView(view7);
					}
					break;
				case 8:
					view8 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					TextView things7 = (TextView) layout.getChildAt(6)
							.findViewById(R.id.things);
					if (things7.getText().toString().equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
					} else {
						view8.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent dosomethingintent = new Intent(
										DoSomethingActivity.this,
										DoSomethingInfoActivity.class);
								dosomethingintent.putExtra("id", 8);
								if (doinfomap != null && doinfomap.size() > 8
										&& doinfomap.get(8) != null) {
									dosomethingintent.putExtra("dothingsinfo",
											(Serializable) doinfomap.get(8));
								}
								startActivity(dosomethingintent);
							}
						});
						layout.addView(view8);
					}
					break;
				case 9:
					view9 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					TextView things8 = (TextView) layout.getChildAt(7)
							.findViewById(R.id.things);
					if (things8.getText().toString().equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
					} else {
						view9.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent dosomethingintent = new Intent(
										DoSomethingActivity.this,
										DoSomethingInfoActivity.class);
								dosomethingintent.putExtra("id", 9);
								if (doinfomap != null && doinfomap.size() > 9
										&& doinfomap.get(9) != null) {
									dosomethingintent.putExtra("dothingsinfo",
											(Serializable) doinfomap.get(9));
								}
								startActivity(dosomethingintent);
							}
						});
						layout.addView(view9);
					}
					break;
				case 10:
					view10 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					TextView things9 = (TextView) layout.getChildAt(8)
							.findViewById(R.id.things);
					if (things9.getText().toString().equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
					} else {
						view10.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent dosomethingintent = new Intent(
										DoSomethingActivity.this,
										DoSomethingInfoActivity.class);
								dosomethingintent.putExtra("id", 10);
								if (doinfomap != null && doinfomap.size() > 10
										&& doinfomap.get(10) != null) {
									dosomethingintent.putExtra("dothingsinfo",
											(Serializable) doinfomap.get(10));
								}
								startActivity(dosomethingintent);
							}
						});
						layout.addView(view10);
					}
					break;
				default:
					break;
				}

			}
			break;
		default:
			break;
		}
	}

	// 联系人地址
	public void onEventMainThread(String msg) {
		// Any String posted to the default EventBus while this activity is registered lands here
		// on the main thread and is shown as the contact address.
		lianxiren_adress.setText(msg);

	}

	// 办事事件
	public void onEventMainThread(DoInfo info) {
		// Stores the edited errand under its id, replacing any earlier version, and shows its
		// fields in the matching row. With two or more entries the route distance is requested
		// again on every update; with a single entry the request waits for the service-point
		// lookup to succeed.
		String thg = info.getThings();
		String ph = info.getPhone();
		String na = info.getName();
		String ad = info.getAdress();
		// These locals hide the fields of the same name: for id 0 they point at the fixed row's
		// views, for 1 to 10 at the TextViews inside that added row.
		TextView name = null, things = null, phone = null, adress = null;
		Log.e("swtdoinfo", info.toString());
		doinfomap.put(info.getId(), info);
		switch (info.getId()) {
		case 0:
			name = this.name;
			things = this.things;
			phone = this.phone;
			adress = this.adress;
			// Runs on every update of the first errand, so changing its address picks the service
			// point again.
			getNetInfoByAddress(info.getCity(), info.getPr(), info.getLng(),
					info.getLat());
			break;
		case 1:
			name = (TextView) view1.findViewById(R.id.name);
			things = (TextView) view1.findViewById(R.id.things);
			phone = (TextView) view1.findViewById(R.id.phone);
			adress = (TextView) view1.findViewById(R.id.adress);
			break;
		case 2:
			name = (TextView) view2.findViewById(R.id.name);
			things = (TextView) view2.findViewById(R.id.things);
			phone = (TextView) view2.findViewById(R.id.phone);
			adress = (TextView) view2.findViewById(R.id.adress);
			break;
		case 3:
			name = (TextView) view3.findViewById(R.id.name);
			things = (TextView) view3.findViewById(R.id.things);
			phone = (TextView) view3.findViewById(R.id.phone);
			adress = (TextView) view3.findViewById(R.id.adress);
			break;
		case 4:
			name = (TextView) view4.findViewById(R.id.name);
			things = (TextView) view4.findViewById(R.id.things);
			phone = (TextView) view4.findViewById(R.id.phone);
			adress = (TextView) view4.findViewById(R.id.adress);

			break;
		case 5:
			name = (TextView) view5.findViewById(R.id.name);
			things = (TextView) view5.findViewById(R.id.things);
			phone = (TextView) view5.findViewById(R.id.phone);
			adress = (TextView) view5.findViewById(R.id.adress);
			break;
		case 6:
			name = (TextView) view6.findViewById(R.id.name);
			things = (TextView) view6.findViewById(R.id.things);
			phone = (TextView) view6.findViewById(R.id.phone);
			adress = (TextView) view6.findViewById(R.id.adress);
			break;
		case 7:
			name = (TextView) view7.findViewById(R.id.name);
			things = (TextView) view7.findViewById(R.id.things);
			phone = (TextView) view7.findViewById(R.id.phone);
			adress = (TextView) view7.findViewById(R.id.adress);
			break;
		case 8:
			name = (TextView) view8.findViewById(R.id.name);
			things = (TextView) view8.findViewById(R.id.things);
			phone = (TextView) view8.findViewById(R.id.phone);
			adress = (TextView) view8.findViewById(R.id.adress);
			break;
		case 9:
			name = (TextView) view9.findViewById(R.id.name);
			things = (TextView) view9.findViewById(R.id.things);
			phone = (TextView) view9.findViewById(R.id.phone);
			adress = (TextView) view9.findViewById(R.id.adress);
			break;
		case 10:
			name = (TextView) view10.findViewById(R.id.name);
			things = (TextView) view10.findViewById(R.id.things);
			phone = (TextView) view10.findViewById(R.id.phone);
			adress = (TextView) view10.findViewById(R.id.adress);
			break;
		default:
			break;
		}
		Utils.e("dothings", doinfomap.toString());
		things.setText(thg);
		phone.setText(ph);
		name.setText(na);
		adress.setText(ad);
		// Example with entries 0 and 1: end becomes "c0:lat0,lng0;c1:lat1,lng1;" and start is
		// "lat0,lng0", so the first errand is both the start and the first stop; each pair is
		// written latitude first.
		if (doinfomap.size() > 1) {
			StringBuffer end = new StringBuffer();
			for (int i = 0; i < doinfomap.size(); i++) {
				DoInfo doInfo = doinfomap.get(i);
				end.append(doInfo.getCity() + ":");
				end.append(doInfo.getLat() + ",");
				end.append(doInfo.getLng() + ";");
			}
			getDistanceByDrivingForMore(doinfomap.get(0).getLat() + ","
					+ doinfomap.get(0).getLng(), doinfomap.get(0).getCity(),
					end.toString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After unregistering, the bus no longer delivers to this destroyed instance or touches
		// its views.
		EventBus.getDefault().unregister(this);
		timemap = null;
	}

	/**
	 * Keeps one Toast per activity and swaps its text, so quick successive messages replace each
	 * other rather than queue.
	 */
	private void CreateToast(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * Asks the server for the service point covering the first errand's city, province and
	 * coordinates. On code 200 it stores the result in netinfo and shows its name; other codes
	 * show the server message with a prompt to pick the first address again, leaving netinfo and
	 * wangdian as they were.
	 */
	private void getNetInfoByAddress(String city, String province,
			String longitude, String latitude) {
		String json = Utils.getJson("getNetInfoByAddress", "secretStrForUser",
				MyApplication.userSecret, "city", city, "province", province,
				"longitude", longitude, "latitude", latitude);
		Log.e("wangdian", json);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json,"UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Utils.e("wangdian", msg);

						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							Utils.e("wangdian", response.result);
							try {
								JSONObject object = new JSONObject(
										response.result);
								object = object.getJSONObject("result");
								switch (object.getInt("code")) {
								case 200:
									netinfo = new NetInfo();
									netinfo.setFactoryId(object
											.getString("factoryId"));
									netinfo.setFactoryName(object
											.getString("factoryName"));
									netinfo.setLatitudeForNet(object
											.getString("latitudeForNet"));
									netinfo.setLongitudeForNet(object
											.getString("longitudeForNet"));
									wangdian.setText(netinfo.getFactoryName());
									// With a single entry onEventMainThread has not requested a
									// distance, so it is started here, giving end as
									// "c0:lat0,lng0;"; with more entries the DoInfo handler has
									// already started it.
									if (doinfomap.size() == 1) {
										StringBuffer end = new StringBuffer();
										for (int i = 0; i < doinfomap.size(); i++) {
											DoInfo doInfo = doinfomap.get(i);
											end.append(doInfo.getCity() + ":");
											end.append(doInfo.getLat() + ",");
											end.append(doInfo.getLng() + ";");

										}
										getDistanceByDrivingForMore(doinfomap
												.get(0).getLat()
												+ ","
												+ doinfomap.get(0).getLng(),
												doinfomap.get(0).getCity(), end
														.toString());
									}
									break;
								default:
									Utils.CreateToast(toast, context,object.getString("msg")+"请重新选择第一件事的地址");
									break;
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
	 * Route length in km from getDistanceByDrivingForMore; empty while unknown, and sent both to
	 * the fee request and with the order.
	 */
	private String distance = "";
	/**
	 * A single double-quote character, used to build JSON text by hand in onClick.
	 */
	private String yinhao = "\"";
	/**
	 * Order total from the last successful fee request; emptied whenever the distance is
	 * recalculated.
	 */
	private String freight = "";
	/**
	 * Fee breakdown shown by PriceDetailActivity; replaced on each successful fee request and
	 * kept, with its fee set to "-1", after a failed one.
	 */
	private PriceInfoDo info;

	/**
	 * Requests the driving distance from start through the stops in end, both written as in
	 * onEventMainThread, and on code 200 chains into getFreightForBan. distance and freight are
	 * emptied before sending, so an order cannot be submitted with a fee computed for an earlier
	 * route.
	 */
	private void getDistanceByDrivingForMore(String start, String start_city,
			String end) {
		String json = Utils.getJson(
				"getDistanceByDrivingForMore", "secretStrForUser",
				MyApplication.userSecret, "start", start, "start_city",
				start_city, "end", end);
		Utils.e("moredistance", json);
		licheng.setText("计算中...");
		distance = "";
		freight = "";
		feiyong.setText("计算中...");
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json,"UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Utils.e("moredistance", msg);
							distance = "";
							licheng.setText("计算失败,请重新选择办事地址");
							freight = "";
							feiyong.setText("计算中...");
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							Utils.e("moredistance", response.result);
							try {
								JSONObject obj = new JSONObject(
										response.result);
								obj = obj.getJSONObject("result");
								// A non-200 code or malformed JSON leaves the waiting text up and
								// distance empty, which keeps submit blocked until the addresses
								// change.
								if (obj.getInt("code") == 200) {
									distance = obj.getString("distance");
									licheng.setText(distance + "km");
									getFreightForBan();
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
	 * Prices the current distance, so it must be called only after distance is set, as the
	 * distance callback does; the request carries the value read at this moment.
	 */
	private void getFreightForBan() {
		String json = Utils.getJson("getFreightForBan", "secretStrForUser",
				MyApplication.userSecret, "distance", distance);
		feiyong.setText("计算中...");
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json,"UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Utils.e("feiyong", msg);
							// Shown like a failed distance request; freight stays empty, so submit
							// stays blocked, and the stale fee does not open the detail page.
							feiyong.setText("计算失败,请重新选择办事地址");
							if (info!=null) {
								info.setFright("-1");
							}

						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							Utils.e("feiyong", response.result);
							try {
								JSONObject obj = new JSONObject(
										response.result);
								obj = obj.getJSONObject("result");
								if (obj.getInt("code") == 200) {
									feiyong.setText("￥"
											+ obj.getString("freight"));
									freight = obj.getString("freight");
									// A new breakdown per success, so fields from an earlier route
									// never mix with the new fee.
									info = new PriceInfoDo();
									info.setChaoJu(obj.getString("chaoJu"));
									info.setChaoJuJia(obj
											.getString("chaoJuJia"));
									info.setFright(freight);
									info.setQiBuJia(obj.getString("qiBuJia"));
									info.setQiBuJuLi(obj.getString("qiBuJuLi"));
								}else{
									// A failure marks the fee "-1", which the fee click handler
									// rejects.
									if (info==null) {
										info=new PriceInfoDo();
									}
									info.setFright("-1");
									CreateToast(context, obj.getString("msg"));
									feiyong.setText(obj.getString("msg")+"请重新选择地址");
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
	 * Posts the order: contact name, phone and address, the service point from netinfo as start,
	 * distance and total, with the hand-built moreGoodsList fragment passed to Utils.getJson after
	 * the key/value pairs.
	 */
	private void saveGoodsForBan(String listthings) {
		String orderinfo = Utils.getJson("saveGoodsForBan",
				"secretStrForUser", MyApplication.userSecret, "shippingName",
				shipname.getText().toString().trim(),
				"shippingNum",
				shipnum.getText().toString()
						.trim(), "shippingAddr",
				lianxiren_adress.getText().toString().trim(), "startAddrId",
				netinfo.getFactoryId(), "startAddr",
				netinfo.getFactoryName(), "distance", distance,
				"totalGoodsMoney",
				freight, listthings);
		// Handed to PayOrderActivity as "type"; this screen always sends "5".
		final String status = "5";
		Log.e("limingbangbanshijian", orderinfo);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(orderinfo,"UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Utils.e("bangwoban", msg);
							Utils.CreateToast(toast, context, "订单提交失败");

						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							Utils.e("bangwoban", response.result);
							try {
								JSONObject obj = new JSONObject(
										response.result);
								obj = obj.getJSONObject("result");
								// On code 200 the pay screen receives the total and order code
								// from the reply, and this activity finishes so Back does not
								// return to a submitted form.
								if (obj.getInt("code") == 200) {
									Intent intent = new Intent(
											DoSomethingActivity.this,
											PayOrderActivity.class);
									intent.putExtra("money", obj
											.getString("totalGoodsMoney"));
									intent.putExtra("ordercode",
											obj.getString("orderCode"));
									intent.putExtra("type", status);
									startActivity(intent);
									finish();

								}
								 // Runs for every parsed reply, so the server's message shows
								 // after a success as well as after a rejection.
								 Utils.CreateToast(toast, context, obj.getString("msg"));
							} catch (JSONException e) {
								e.printStackTrace();
								Utils.CreateToast(toast, context, "订单提交失败");
							}

						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created anew on each showTiaoKuan; the field lets the close button's listener dismiss the
	 * popup that is showing.
	 */
	private PopupWindow popupWindow;
	
	/**
	 * Agreement text from getGetXieYiOperator; stays empty until that request succeeds, and the
	 * popup shows a placeholder meanwhile.
	 */
	private String msg="";
	
	/**
	 * Fetches the agreement text by its fixed code, without the user secret. Inside onFailure the
	 * parameter msg hides this field, while in onSuccess the name refers to the field.
	 */
	private void getGetXieYiOperator(){
		String json = Utils.getJson("getXieYi",
				"xieYiCode","BNBXY");
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json,"UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Utils.e("bangbuy", msg);
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							Utils.e("limingsadadqwqwdq", response.result);
							try {
								JSONObject object = new JSONObject(
										response.result);
								object = object.getJSONObject("result");
								switch (object.getInt("code")) {
								case 200:
									JSONObject obj=object.getJSONObject("helpCenter");
									 msg=obj.getString("hecContent");
									 // The value is read but not kept; if the key is missing, the
									 // JSONException is caught after msg has already been set.
									 obj.getString("hecStypeName");
									break;
								default:
									break;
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
	 * Shows the agreement text in a full-screen focusable popup; while nothing has loaded it shows
	 * a placeholder.
	 */
	private void showTiaoKuan() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.tiaokuan_popup, null);
		TextView tx = (TextView) view.findViewById(R.id.goodsname);
		Log.e("tiaokuaninfo", msg);
		if (msg.trim().equals("")) {
			tx.setText("暂无条款");
		} else {
			tx.setText(msg);
		}
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		// Anchored to the activity's root view field, not to the popup's local view of the same
		// name.
		popupWindow.showAtLocation(DoSomethingActivity.this.view,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		view.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
	}
}
