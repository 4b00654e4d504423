/*
 * Collects an order to buy goods on the user's behalf and deliver them: purchase address,
 * receiving address, goods type, price, weight, count, receiver details and a delivery slot. On
 * creation it requests the delivery slots and goods list, and separately the terms text; chosen
 * addresses and goods come back from other screens as EventBus events handled by the
 * onEventMainThread overloads. Once both coordinates are known it requests a driving distance, and
 * each successful distance reply triggers a freight request whose result feeds the cost estimate
 * and the price breakdown. Submit checks the fields in a fixed order, posts the order, and on
 * success opens the payment screen with the returned amount and order code. Every request posts a
 * UTF-8 JSON body built by Utils.getJson to Utils.BASE_URL and handles the reply in an xUtils
 * callback.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ypy.eventbus.EventBus;
import com.aldatro.mss.Application.MyApplication;
import com.aldatro.mss.baidu.SearchAddressActivity;
import com.aldatro.mss.bean.GoodsTypeInfo;
import com.aldatro.mss.bean.PriceInfoDo;
import com.aldatro.mss.bean.UserInfo;
import com.aldatro.mss.bean.todayHours;
import com.aldatro.mss.util.Utils;
import com.aldatro.mss.wxapi.PayOrderActivity;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyActivity extends Activity implements View.OnClickListener {
	private TextView buy_adress,recevied_adress,order_num,gsuan,tiaokuan;
	TextView goods_type;
	private TextView send_time;
	private TextView send_distance;
	private EditText recevied_name;
	private EditText recevied_phone;
	private EditText goods_weight,goods_money;
	private CheckBox iagree;
	private Button submit;
	/**
	 * ll1 is the purchase point and ll2 the receiving point; both stay null until an address or
	 * goods event sets them, and getdistance runs only when both are set.
	 */
	private LatLng ll1,ll2;
	/**
	 * Stays empty until a distance reply with code 200; submit refuses to proceed while it is
	 * empty. A later failed distance reply does not clear it.
	 */
	private String distance = "";
	private String city1 = "";
	private String city2 = "";
	private String Pr1 = "";
	private String Pr2 = "";
	/**
	 * Stays empty until a freight reply with code 200; the goods price watcher shows nothing and
	 * submit refuses while it is empty.
	 */
	private String freight = "";
	private Context context;
	private View view;
	/**
	 * These two codes go to the address search screen as "flag" and are matched against
	 * UserInfo.getId() to tell which address an event fills.
	 */
	private final int BUY_ADRESS = 1002;
	private final int RECEVIED_ADRESS = 1003;
	private Toast toast;
	private String goodstype;     //商品类型(json)
	private PopupWindow popupWindow;
	private List<GoodsTypeInfo> list;
	/**
	 * Price breakdown handed to the detail page; rebuilt on each successful freight reply made
	 * while a goods price is entered.
	 */
	private PriceInfoDo info;
	/**
	 * 0 before any goods event, 1 for a goods type without a weight, 2 for one with a weight; at 2
	 * the purchase address is fixed and the plus and minus buttons recompute price and weight.
	 */
	private int selected = 0;
	DecimalFormat df = new DecimalFormat("#.##");
	/**
	 * Mirrors the number in order_num; it multiplies fixed goods values and is sent as goodsCount.
	 */
	private String count = "1";
	/**
	 * Per-item price and weight of fixed goods, kept as strings and parsed as whole numbers when
	 * the count changes.
	 */
	private String unit_price = "0";
	private String unit_weight = "0";
	private GoodsTypeInfo goods;
	/**
	 * Terms text from the getXieYi request; empty until it arrives, in which case the popup shows
	 * a placeholder.
	 */
	private String msg = "";
	
	
	/**
	 * Null until the slots reply succeeds; the send_time click uses this as the check that the
	 * slots have loaded.
	 */
	private ArrayList<todayHours> listtoday;

	private ArrayList<todayHours> listtomorrow;

	private ArrayList<todayHours> listaftertomorrow;

	private String todayDate;

	private String tomorrowDate;

	private String aftertomorrowDate;

	private double maxDistance;

	/**
	 * Tapped position in each day's grid; being fields, they keep their value across popup
	 * openings and start at 0, the first slot.
	 */
	private int date1;

	private int date2;

	private int date3;

	/**
	 * Which day tab is checked, 1 to 3, set by the radio listener; 0 before the popup is first
	 * opened.
	 */
	private int date;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.buy_layout, null);
		setContentView(view);
		context = this;
		// Registered before any screen is opened, so address and goods events posted by other
		// screens reach this activity; unregistered in onDestroy.
		EventBus.getDefault().register(this);
		// Views are bound first so the request callbacks and event handlers find them set.
		init();
		getDate();
		getGetXieYiOperator();
	}
	
	
	private void getDate() {
		//获取每日可配送时间及商品类型
				String json = Utils.getJson("toBangNiMai", "secretStrForUser",MyApplication.userSecret);
				// Fetches the delivery slots for today, tomorrow and the day after, the maximum
				// distance, and the goods list as raw JSON for the type selector. On a non-200
				// code the lists stay null, and the time picker is then not opened.
				RequestParams params = new RequestParams();
				try {
					params.setBodyEntity(new StringEntity(json, "UTF-8"));
					HttpUtils http = new HttpUtils();
					http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
							new RequestCallBack<String>() {

								// 请求失败执行
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Utils.e("bangmai", arg1);
								}

								// 请求成功执行
								@Override
								public void onSuccess(final ResponseInfo<String> responseInfo) {
									
									Utils.show("bangmai", responseInfo.result);

									JSONObject mJson;
									try {
										mJson = new JSONObject(responseInfo.result)
												.getJSONObject("result");

										if (mJson.getInt("code") == 200) {
											
											maxDistance = mJson.getDouble("maxDistance");
											todayDate = mJson.getString("todayDate");
											tomorrowDate = mJson.getString("tomorrowDate");
											aftertomorrowDate = mJson.getString("aftertomorrowDate");
											// The three lists are replaced on each successful
											// reply rather than appended to.
											listtoday = new ArrayList<todayHours>();
											listtomorrow = new ArrayList<todayHours>();
											listaftertomorrow = new ArrayList<todayHours>();
											
											JSONArray  todayHoursList = mJson.getJSONArray("todayHoursList");
											
											
											list = new ArrayList<GoodsTypeInfo>();
											JSONArray goodstypelist = mJson
													.getJSONArray("commodityList");
											// The goods list is kept as raw JSON text so it can be
											// handed to the selector screen as a string extra.
											goodstype = goodstypelist.toString();
											JSONObject object;
											// Each slot keeps dateTime, the text written into
											// send_time when confirmed, and hoursView, the text
											// shown in the grid cell.
											for (int i = 0; i < todayHoursList.length(); i++) {
												todayHours today = new todayHours();
												object = todayHoursList.getJSONObject(i);
												today.setDateTime(object.getString("dateTime"));
												today.setHoursView(object.getString("hoursView"));
												listtoday.add(today);
											}
											JSONArray  tomorrowList1 = mJson.getJSONArray("tomorrowList");
											for (int i = 0; i < tomorrowList1.length(); i++) {
												todayHours tomorrow = new todayHours();
												object = tomorrowList1.getJSONObject(i);
												tomorrow.setDateTime(object.getString("dateTime"));
												tomorrow.setHoursView(object.getString("hoursView"));
												listtomorrow.add(tomorrow);
											}
											JSONArray  aftertomorrowList = mJson.getJSONArray("aftertomorrowList");
											for (int i = 0; i < aftertomorrowList.length(); i++) {
												todayHours aftertomorrow = new todayHours();
												object = aftertomorrowList.getJSONObject(i);
												aftertomorrow.setDateTime(object.getString("dateTime"));
												aftertomorrow.setHoursView(object.getString("hoursView"));
												listaftertomorrow.add(aftertomorrow);
											}
										}
										
									} catch (JSONException e) {
										// A parse error can leave some lists created but empty,
										// for example when todayHoursList is missing after the
										// lists were allocated, so listtoday is non-null with no
										// slots.
										e.printStackTrace();
										Log.e("goodstype", e.toString());
									}
								}
							});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

	}
	
	private void init(){
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.img_jia).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count is read back from the label rather than from count, so the two must
				// stay in step.
				int goodsCounts = Integer.valueOf(order_num.getText().toString());
				goodsCounts++;
				
				order_num.setText(String.valueOf(goodsCounts));
				// Only fixed goods are recomputed; for free-form goods the typed price and weight
				// stay. For example, unit price 15 going from count 2 to 3 sets the price to 45.
				if(selected == 2){
					goods_money.setText(new StringBuilder().append(Integer.parseInt(unit_price)*goodsCounts).toString());
					goods_weight.setText(new StringBuilder().append(Integer.parseInt(unit_weight)*goodsCounts).toString());
				}
				count = new StringBuilder().append(goodsCounts).toString();
			}
		});
		findViewById(R.id.img_jian).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int goodsCounts = Integer.valueOf(order_num.getText()
						.toString());
				goodsCounts = goodsCounts - 1;
				// The count never drops below 1: pressing minus at 1 computes 0 and is reset to 1.
				if (goodsCounts <= 1) {
					goodsCounts = 1;
				}
				order_num.setText(String.valueOf(goodsCounts));
				if(selected == 2){
					goods_money.setText(new StringBuilder().append(Integer.parseInt(unit_price)*goodsCounts).toString());
					goods_weight.setText(new StringBuilder().append(Integer.parseInt(unit_weight)*goodsCounts).toString());
				}
				count = new StringBuilder().append(goodsCounts).toString();
			}
		});
		// These views are bound after the plus and minus listeners are set, which is fine because
		// the listeners only read them when tapped.
		order_num = (TextView) findViewById(R.id.order_num);
		tiaokuan = (TextView) findViewById(R.id.tiaokuan);
		submit  = (Button) findViewById(R.id.submit);
		
		send_time = (TextView) findViewById(R.id.send_time);
		goods_money = (EditText) findViewById(R.id.goods_money);
		goods_type = (TextView) findViewById(R.id.goodstype);
		goods_type.setOnClickListener(this);
		recevied_name = (EditText) findViewById(R.id.recevied_name);
		recevied_phone = (EditText) findViewById(R.id.recevied_phone);
		goods_weight = (EditText) findViewById(R.id.goods_weight);
		iagree = (CheckBox) findViewById(R.id.iagree);
		
		
		tiaokuan.setText(Html.fromHtml("<a href=\"http://www.baidu.com\">《快件运单契约条款》</a>"));  
		tiaokuan.setMovementMethod(LinkMovementMethod.getInstance());
		
		tiaokuan.setOnClickListener(this);
		goods_money.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Nothing is shown until a freight is known; before that the estimate stays as it
				// was.
				if (!freight.equals("")) {
					if (goods_money.getText().toString().trim().equals("")) {
						gsuan.setText(Html
								.fromHtml("费用估算: <big><font  color=#E76A70>"
										+ freight
										+ "</font></big>元  "));
					} else {
						// Estimate is goods price plus freight; with 30 and 12.5 the sum is 42.5,
						// and df ("#.##") keeps at most two decimals and drops trailing zeros, so
						// 40.00 shows as 40.
						double a = Double.parseDouble(goods_money.getText()
								.toString().trim())
								+ Double.parseDouble(freight);
						gsuan.setText(Html
								.fromHtml("费用估算: <big><font color=#E76A70>"
										+ df.format(a)
										+ "</font></big>元  "));
						// Keeps the breakdown's total in step with edits, but only if a breakdown
						// already exists; typing a price after the freight arrived does not create
						// one.
						if (info != null) {
							info.setFright(df.format(a));
						}
					}
				}
			}
		});
		
		
		buy_adress = (TextView) findViewById(R.id.buy_adress);

		recevied_adress = (TextView) findViewById(R.id.recevied_adress);
		send_distance = (TextView) findViewById(R.id.distance);
		gsuan = (TextView) findViewById(R.id.gsuan);
		gsuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BuyActivity.this,
						PriceDetailActivity.class);
				// info is null until a freight has been priced with a goods price entered, and its
				// freight is "-1" after a pricing failure; in both cases the detail page is not
				// opened.
				if (info == null || info.getFright().equals("-1")) {
				} else {
					// Distance and goods cost are copied in at click time so the detail page sees
					// the current values.
					info.setDistance(distance);
					intent.putExtra("position", 2);
					info.setGoodscost(goods_money.getText()
							.toString());
					intent.putExtra("info", info);
					startActivity(intent);
				}
			}
		});
		
		buy_adress.setOnClickListener(this);
		recevied_adress.setOnClickListener(this);
		submit.setOnClickListener(this);
		send_time.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_adress:{
			// For fixed goods the purchase address comes from the goods, so tapping it does
			// nothing.
			if(selected == 2){}else{
				Intent buy = new Intent(this, SearchAddressActivity.class);
				// The flag tells the search screen which code to put in the UserInfo it posts
				// back.
				buy.putExtra("flag", BUY_ADRESS);
				startActivity(buy);
			}
		}
			break;
		case R.id.recevied_adress:
			Intent recevied = new Intent(this,SearchAddressActivity.class);
			recevied.putExtra("flag", RECEVIED_ADRESS);
			startActivity(recevied);
			break;
		case R.id.goodstype:
			Intent intent = new Intent(this, GoodsTypeSelectActivityNew.class);
			intent.putExtra("goodstype", goodstype);
			// The current goods are passed so the selector can show the earlier choice.
			if (goods != null) {
				Log.e("buytype", goods.toString());
				intent.putExtra("msg", goods);
			}
			intent.putExtra("flag", selected);
			Log.e("flag", new StringBuilder().append(selected).toString());
			// goodstype is null until the slots and goods reply succeeds, so the selector cannot
			// open before then.
			if (goodstype == null || goodstype.equals("")) {
				Utils.CreateToast(toast, context, "请求数据失败,请返回当前页面重新进入.");
			} else {
				startActivity(intent);
			}
			break;
		case R.id.send_time:
			if (listtoday == null) {
				Utils.CreateToast(toast, context, "请求数据失败,请返回当前页面重新进入.");
			} else {
				Yueding();
			}
			break;
		case R.id.tiaokuan:
			showTiaoKuan();
			break;
		case R.id.submit:{
			// Checks run in this order and the first failure shows its toast and stops.
			if(!iagree.isChecked()){
				Utils.CreateToast(toast, context, "请先同意服务条款");
			}else if(buy_adress.getText().toString().trim().equals("")){
				Utils.CreateToast(toast, context, "请输入建议购买地址");
			}else if(goods_type.getText().toString().trim().equals("")){
				Utils.CreateToast(toast, context, "请填写你要购买的商品类型");
			}else if(goods_money.getText().toString().trim().equals("")){
				Utils.CreateToast(toast, context, "请填写你要购买的商品价格");
			}else if(recevied_name.getText().toString().trim().equals("")){
				Utils.CreateToast(toast, context, "请填写收货人姓名");
			}else if(recevied_phone.getText().toString().trim().equals("")){
				Utils.CreateToast(toast, context, "请填写收货人电话");
			}else{
				// Numbers starting with 1 are checked as mobile numbers, all others as landlines;
				// either check must return 1. The substring is safe here because an empty number
				// was rejected above.
				if(recevied_phone.getText().toString().trim().substring(0, 1).toString().equals("1")){
					if(Utils.verifyPhoneNumber(recevied_phone.getText().toString().trim()) != 1){
						Utils.CreateToast(toast, context, "请输入有效手机号");
						return;
					}
				}else if(Utils.verifyTelePhoneNumber(recevied_phone.getText().toString().trim()) != 1){
					Utils.CreateToast(toast, context, "固话号码不正确,如有区号请用“-”隔开");
					return;
				}
				if(goods_weight.getText().toString().trim().equals("")){
					Utils.CreateToast(toast, context, "请填写你要购买的商品重量");
				}else if(distance.equals("")){
					Utils.CreateToast(toast, context, "请检查购买地址或收货地址是否有效");
					return;
				}else if(freight.equals("")){
					Utils.CreateToast(toast, context, "距离没有算出来,请重新选择购买地或者收货地");
				}else if(send_time.getText().toString().trim().equals("")){
					Utils.CreateToast(toast, context, "您还没填写送达时间呢");
				}else{
					// Total sent to the server is goods price plus freight, for example 30 + 12.5
					// formatted as "42.5".
					double money = Double.parseDouble(goods_money.getText().toString().trim())+Double.parseDouble(freight);
					
					// The purchase address and its coordinates are passed twice: once as the
					// shipping fields and once as the suggested shipping fields, both taken from
					// ll1, Pr1 and city1. ll1 and ll2 are only set by address or goods events, so
					// reaching here relies on distance being non-empty, which only happens after
					// getdistance ran with both set.
					submit(df.format(money), buy_adress.getText().toString().trim(),ll1.longitude+"",ll1.latitude+"",
							buy_adress.getText().toString().trim(), ll1.longitude+"", ll1.latitude+"", Pr1,city1, 
							goods_type.getText().toString().trim(), goods_money.getText().toString().trim(), 
							goods_weight.getText().toString().trim(),send_time.getText().toString().trim(), 
							recevied_name.getText().toString().trim(), recevied_phone.getText().toString().trim(), 
							recevied_adress.getText().toString().trim(), ll2.longitude+"", ll2.latitude+"", Pr2,  city2);
				}
			}
				
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * EventBus calls these methods on the main thread, picking the overload by the posted object's
	 * type.
	 */
	public void onEventMainThread(UserInfo event) {

		switch (event.getId()) {
		case BUY_ADRESS:
			buy_adress.setText(event.getMsg());
			ll1 = event.getLl();
			city1 = event.getCity();
			Pr1 = event.getPr();
			// A distance is requested only once both ends are known; each later address change
			// requests it again, and the latest reply to arrive overwrites distance and freight.
			if (ll2 != null) {
				getdistance();
			}
			break;
		case RECEVIED_ADRESS:
			recevied_adress.setText(event.getMsg());
			ll2 = event.getLl();
			city2 = event.getCity();
			Pr2 = event.getPr();
			if (ll1 != null) {
				getdistance();
			}
			break;
		default:
			break;
		}
			

	}
	
	/**
	 * Any String posted on the bus ends up as the goods type label.
	 */
	public void onEventMainThread(String msg) {
		if (msg != null) {
			goods_type.setText(msg);
		}

	}
	
	/**
	 * A goods type with no weight is a free-form item: the user types weight and price. One with a
	 * weight is a fixed item: weight, price and the purchase address come from the goods, and the
	 * price and weight are the unit values times the current count.
	 */
	public void onEventMainThread(GoodsTypeInfo goodsInfo) {
		goods = goodsInfo;
		goods_type.setText(goodsInfo.getCommodityName());
		Log.e("selectinfo22222", goodsInfo.toString());
		if (goodsInfo.getWeight() == null || goodsInfo.getWeight().equals("")) {
			selected = 1;
			goods_weight.setEnabled(true);
			goods_money.setEnabled(true);
		} else {
			buy_adress.setText(goodsInfo.getAddress());
			// Weight and price are the goods values times the current count; weight 2 with count 3
			// gives 6.
			goods_weight.setText(new StringBuilder().append(Integer.parseInt(goodsInfo.getWeight())*(Integer.parseInt(count))).toString());
			goods_weight.setEnabled(false);
			goods_money.setEnabled(false);
			goods_money.setText(new StringBuilder().append(Integer.parseInt(goodsInfo.getCommodityPrice())*(Integer.parseInt(count))).toString());
			selected = 2;
			unit_price = goodsInfo.getCommodityPrice();
			unit_weight = goodsInfo.getWeight();
			
			
			// LatLng takes latitude first, so AddressY is used as latitude and AddressX as
			// longitude.
			ll1 = new LatLng(Double.parseDouble(goodsInfo.getAddressY()), Double.parseDouble(goodsInfo.getAddressX()));
			city1 = goodsInfo.getAddressCity();
			Pr1 = goodsInfo.getAddressProvince();
			// The distance is recomputed from the goods' own address whenever the receiving point
			// is already set.
			if (ll2 != null) {
				getdistance();
			}
		}
	}



	


	/**
	 * Shows a full-screen popup with one grid of slots per day, where the radio tabs switch which
	 * grid is visible and finish copies the chosen slot into send_time.
	 */
	private void Yueding() {

		View popupWindow_view1 = LayoutInflater.from(this).inflate(
				R.layout.popup_yuedingjian_layout, null);
		popupWindow = new PopupWindow(popupWindow_view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		GridView gridview1 = (GridView) popupWindow_view1.findViewById(R.id.gridView1);
		GridView gridview2 = (GridView) popupWindow_view1.findViewById(R.id.gridView2);
		GridView gridview3 = (GridView) popupWindow_view1.findViewById(R.id.gridView3);
		RadioButton bt1 = (RadioButton) popupWindow_view1.findViewById(R.id.bt1);
		RadioButton bt2 = (RadioButton) popupWindow_view1.findViewById(R.id.bt2);
		RadioButton bt3 = (RadioButton) popupWindow_view1.findViewById(R.id.bt3);
		RadioGroup radio_group = (RadioGroup) popupWindow_view1.findViewById(R.id.radio_group);

		// Each grid gets its own adapter over that day's list, filled by getDate.
		gridview1.setAdapter(new toadayAdapter(context,listtoday));
		gridview2.setAdapter(new toadayAdapter(context,listtomorrow));
		gridview3.setAdapter(new toadayAdapter(context,listaftertomorrow));
		
		bt1.setText("今天"+"\n"+ todayDate);
		bt2.setText("明天"+"\n"+ tomorrowDate);
		bt3.setText("后天"+"\n"+ aftertomorrowDate);
		Log.e("swwasa", todayDate+tomorrowDate+aftertomorrowDate);
		

		
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Each tab sets date to its day and shows only that day's grid.
				switch (group.getCheckedRadioButtonId()) {

				case R.id.bt1:
					date = 1;
					
					gridview2.setVisibility(View.GONE);
					gridview3.setVisibility(View.GONE);
					
					gridview1.setVisibility(View.VISIBLE);
					Log.e("currea", new StringBuilder().append(date1).toString());
					break;
				case R.id.bt2:
					gridview1.setVisibility(View.GONE);
					gridview3.setVisibility(View.GONE);
					
					gridview2.setVisibility(View.VISIBLE);
					Log.e("currea", new StringBuilder().append(date2).toString());
					date = 2;
					break;
				case R.id.bt3:
					gridview2.setVisibility(View.GONE);
					gridview1.setVisibility(View.GONE);
					
					gridview3.setVisibility(View.VISIBLE);
					Log.e("currea", new StringBuilder().append(date3).toString());
					date = 3;
					break;
				}
			}
		});
		
		
		// Checking the first tab in code fires the listener above, so date becomes 1 and today's
		// grid shows; without it date could stay 0 and finish would do nothing.
		radio_group.check(R.id.bt1);
		popupWindow_view1.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a cell only records its position; send_time changes only when finish is
				// pressed.
				date1 = position;
			}
		});

		gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				date2 = position;
			}
		});

		gridview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				date3 = position;
			}
		});

		popupWindow_view1.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The slot comes from the list of the checked day at the position last tapped in
				// that day's grid, or position 0 if none was tapped.
				switch (date) {
				case 1:
					send_time.setText(listtoday.get(date1).getDateTime());
					popupWindow.dismiss();
					break;
				case 2:
					send_time.setText(listtomorrow.get(date2).getDateTime());
					popupWindow.dismiss();
					break;
				case 3:
					send_time.setText(listaftertomorrow.get(date3).getDateTime());
					popupWindow.dismiss();
					break;
				}

			}
		});

	

	}

	/**
	 * Grid adapter that shows each slot's hoursView text.
	 */
	class toadayAdapter extends BaseAdapter {

		Context context;

		ArrayList<todayHours> list;

		toadayAdapter(Context context, ArrayList<todayHours> list) {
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

			// The item id is the position itself.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled cells are reused, and only the text is set again.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
			}
			TextView bt = (TextView) convertView.findViewById(R.id.bt);
			bt.setText(list.get(position).getHoursView());
			return convertView;
		}

	}
	
	
	
	
	
	
	
	
	
	

	/**
	 * Origin and destination are sent as "latitude,longitude" text, with each city as its region.
	 */
	private void getdistance() {
		String json = Utils.getJson("getDistanceByDriving",
				"secretStrForUser", MyApplication.userSecret, "origin", ll1.latitude
						+ "," + ll1.longitude, "destination", ll2.latitude + ","
						+ ll2.longitude, "origin_region", city1,
				"destination_region", city2);
		// Shown while the request is pending; replaced by the distance or by a failure message.
		send_distance.setText("正在计算...");
		Utils.e("distance", json);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						// 请求失败执行
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("distance", arg1);
							send_distance.setText("距离计算失败");
							Utils.CreateToast(toast, context, "距离计算失败,请重新选择距离.");
						}

						// 请求成功执行
						@Override
						public void onSuccess(
								final ResponseInfo<String> responseInfo) {
							Utils.e("distance", responseInfo.result);

							JSONObject mJson;
							try {
								mJson = new JSONObject(responseInfo.result)
										.getJSONObject("result");

								if (mJson.getInt("code") == 200) {
									// The distance is kept as the returned string and shown with a
									// km suffix.
									distance = mJson.getString("distance");
									
									send_distance.setText(distance+"km");
									// Freight is requested only after a successful distance, so
									// freight always follows the latest distance that succeeded.
									getFreightForBuy();
								}else {
									// On a non-200 code only the server message is shown; distance
									// and freight keep their earlier values.
									Utils.CreateToast(toast, context,
											mJson.getString("msg"));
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

	private void getFreightForBuy() {
		// The freight request sends only the distance string from the last successful distance
		// reply.
		String json = Utils.getJson("getFreightForBuy", "secretStrForUser",
				MyApplication.userSecret, "distance", distance);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						// 请求失败执行
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("getFreightForBuy", arg1);
						}

						// 请求成功执行
						@Override
						public void onSuccess(
								final ResponseInfo<String> responseInfo) {
							Utils.e("getFreightForBuy", responseInfo.result);

							JSONObject mJson;
							try {
								mJson = new JSONObject(responseInfo.result)
										.getJSONObject("result");

								if (mJson.getInt("code") == 200) {
									// freight is set even when no goods price is entered yet; the
									// price watcher then combines it later.
									freight = mJson.getString("freight");
									if (goods_money.getText().toString().trim()
											.equals("")) {
										// With no goods price the estimate shows the freight alone
										// and no breakdown is created.
										gsuan.setText(Html
												.fromHtml("费用估算: <big><font  color=#E76A70>"
														+ freight
														+ "</font></big>元  "));
									} else {
										double a = Double.parseDouble(goods_money.getText()
														.toString().trim())
												+ Double.parseDouble(freight);
										gsuan.setText(Html
												.fromHtml("费用估算: <big><font color=#E76A70>"
														+ df.format(a)
														+ "</font></big>元  "));
										
										// Each success builds a new breakdown, which also replaces
										// one marked "-1" by an earlier failure.
										info = new PriceInfoDo();
										info.setChaoJu(mJson.getString("chaoJu"));
										info.setChaoJuJia(mJson
												.getString("chaoJuJia"));
										info.setFright(df.format(a));
										info.setQiBuJia(mJson
												.getString("qiBuJia"));
										info.setQiBuJuLi(mJson
												.getString("qiBuJuLi"));
										Log.e("infomation", info.toString());
									}
								}else {
									// On a pricing failure the breakdown is marked with
									// freight "-1" so the detail page will not open; freight
									// itself keeps the last successful value.
									if (info == null) {
										info = new PriceInfoDo();
									}
									info.setFright("-1");
									Utils.CreateToast(
											toast,
											context,
											new StringBuilder().append(mJson.getString("msg")).append("请重新选取距离计算运费").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e("error", e.toString());
							}
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	
	private void submit(String totalGoodsMoney,String shippingAddr,String shippingX,String shippingY,
			String shippingAddrSuggest,String shippingXSuggest,String shippingYSuggest,
			String shippingProvinceSuggest,String shippingCitySuggest,String goodsName,String goodsEstimatedPrice,
			String goodsWeight,String sendGoodsTime,String receiverName,String receiverNum,
			String receiveAddr,String receiveX,String receiveY,String province, String city){
		// Freight, distance and count come from fields, not parameters, so they reflect the last
		// successful replies and the current count.
		String json = Utils.getJson("saveGoodsForBuy", "secretStrForUser",
				MyApplication.userSecret, "freight", freight, "totalGoodsMoney",
				totalGoodsMoney, "shippingAddrSuggest", shippingAddrSuggest, "shippingXSuggest", shippingXSuggest, "shippingYSuggest", 
				shippingYSuggest, "shippingProvinceSuggest", shippingProvinceSuggest, "shippingCitySuggest", shippingCitySuggest,
				"distance", distance, "goodsName", goodsName, "goodsEstimatedPrice", goodsEstimatedPrice, "goodsWeight", goodsWeight, "sendGoodsTime", sendGoodsTime,
				"receiverName", receiverName, "receiverNum", receiverNum, "receiveAddr", receiveAddr, "receiveX", receiveX, "receiveY", receiveY,
				"province", province, "city", city,"goodsCount",count);
		Utils.e("bangbuy", json);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						// 请求失败执行
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("bangbuy", arg1);
						}

						// 请求成功执行
						@Override
						public void onSuccess(
								final ResponseInfo<String> responseInfo) {
							Utils.e("bangbuy", responseInfo.result);

							JSONObject mJson;
							try {
								mJson = new JSONObject(responseInfo.result)
										.getJSONObject("result");

								// Only code 200 opens payment, passing the server's total and
								// order code with type "4", and closes this screen.
								switch (mJson.getInt("code")) {
								case 200:
									
									Intent intent = new Intent(BuyActivity.this,PayOrderActivity.class);
									intent.putExtra("money", mJson.getString("totalGoodsMoney"));
									intent.putExtra("ordercode", mJson.getString("orderCode"));
									intent.putExtra("type", "4");
									startActivity(intent);
									finish();
									break;

								default:
									break;
								}
								// The server message is shown for every code, including after a
								// successful order.
								Utils.CreateToast(toast, context,mJson.getString("msg"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	
	private void showTiaoKuan(){
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.tiaokuan_popup, null);
		TextView goodsname = (TextView) popupWindow_view.findViewById(R.id.goodsname);
		Log.e("tiaokuaninfo", msg);
		// Before the terms reply arrives msg is empty, so the placeholder is shown.
		if(msg.trim().equals("")){
			goodsname.setText("暂无条款");
		}else{
			goodsname.setText(msg);
		}
		
		// The popup field now points to this popup, the same field used by the slot popup.
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
		popupWindow_view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
			}
		});
	}
	
	private void getGetXieYiOperator(){
		// Requests the terms by a fixed code; unlike the other requests it sends no user secret.
		String json = Utils.getJson("getXieYi",
				"xieYiCode", "BNMXY");
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						// 请求失败执行
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("bangbuy", arg1);
						}

						// 请求成功执行
						@Override
						public void onSuccess(
								final ResponseInfo<String> responseInfo) {
							Utils.e("sonwgetiansadadqwqwdq", responseInfo.result);

							JSONObject mJson;
							try {
								mJson = new JSONObject(responseInfo.result)
										.getJSONObject("result");

								if (mJson.getInt("code") == 200) {
									JSONObject helpCenter = mJson.getJSONObject("helpCenter");
									// The content is stored for showTiaoKuan to display; a failed
									// request leaves msg empty.
									msg = helpCenter.getString("hecContent");
									
									Log.e("tiaokuaninfo2", msg);
									
									helpCenter.getString("hecStypeName");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e("tiaokuaninfo2", e.toString());
							}
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
	}
	
	
}
