/*
 * Edits an existing send order whose code comes in the "ordercode" extra: the server's reply fills
 * the form and the option lists, and the receiver point is reverse geocoded for its province and
 * city. Edited values live in string fields, changed through full-screen popups or by
 * SendAdressInfo events from the address screen. A new address requests a driving distance; a
 * known distance with a weight and a settlementWay requests freight, which plus insurance and
 * gratuity is the shown estimate. Submitting validates, recomputes the total and posts the order
 * back with its code, closing on code 200.
 */
package com.aldatro.mss;

import static com.aldatro.mss.util.Utils.CreateToast;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ypy.eventbus.EventBus;
import com.aldatro.mss.Application.MyApplication;
import com.aldatro.mss.bean.SendAdressInfo;
import com.aldatro.mss.bean.aftertomorrow;
import com.aldatro.mss.bean.goodsType;
import com.aldatro.mss.bean.payWay;
import com.aldatro.mss.bean.settlementWay;
import com.aldatro.mss.bean.todayHours;
import com.aldatro.mss.bean.tomorrow;
import com.aldatro.mss.bean.xianShiTime;
import com.aldatro.mss.util.Utils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModSendActivity extends Activity implements OnClickListener{	
	/**
	 * Root of the inflated layout; every popup uses it as the anchor for showAtLocation, so it
	 * must be set before any popup can open.
	 */
	private View view;
	/**
	 * One field shared by all popups: each show method overwrites it with its new window, so the
	 * close, confirm and back-key handlers always dismiss the window opened most recently.
	 */
	private PopupWindow popupWindow;
	private Toast toast;
	private Context context;
	private TextView name,adress,phone,name2,adress2,phone2,send_type,send_weight,
	send_bj,send_settlementWay,send_payway,send_distance,send_daishou,gsuan,
	tiaokuan;
	private Button postbut;
	private EditText beizhu;
	/**
	 * Formats money to at most two decimals and drops trailing zeros, so 10.0 becomes "10" and 3.5
	 * + 0.25 becomes "3.75"; all fees and totals shown or sent go through it.
	 */
	DecimalFormat df   = new DecimalFormat("#.##");  
	private RadioGroup radio_group;
	private GeoCoder mGeoSearch = null;
	/**
	 * Money values kept as strings and parsed at each use. They start at "0" so the freight sum
	 * can be parsed before the order loads; insurance is the fee for the declared value bj,
	 * gratuity the fee for collectMoney, and premiumRateZuiDi the lowest insurance fee.
	 */
	private String collectMoney="0",insurance="0",gratuity="0",
	premiumRateZuiDi="0",bj="0";
	/**
	 * Overwritten from the order on load and recomputed just before submit as freight + insurance
	 * + gratuity.
	 */
	String totalGoodsMoney="0";
	/**
	 * Empty string means "not chosen yet": the guards before getfreight test distance,
	 * settlementWay and goodsWeight, and submit tests goods_type, goodsWeight, settlementWay,
	 * payway, xianshitime and dateTime. shipType "1", "2" or "3" matches radio buttons bt1, bt2
	 * and bt3.
	 */
	private String shipType="1",goodsWeight="",settlementWay="",payway="",distance="",
	xianshitime="",pr2,city2,pr1,city1,dis1,dis2,goods_type="",dateTime="",ordercode,freight="",daishouhuokuan;
	/**
	 * Server values from the order load; premiumRate and collectMoneyRate are multiplied by
	 * amounts typed in the popups, so they must be numeric strings by then.
	 */
	private String todayDate,tomorrowDate,aftertomorrowDate,premiumRate,collectMoneyRate,customRemark;
	/**
	 * Day tab chosen in the 约定件 popup: 1 today, 2 tomorrow, 3 the day after. Set by its radio
	 * group and read by its finish button.
	 */
	private int date;
	/**
	 * Position last clicked in the today grid. It defaults to 0 and stays set across popups, so
	 * finishing without a click picks the first slot.
	 */
	private int date1;
	private int date2;
	private int date3;
	/**
	 * Largest distance in km allowed for shipType 2; checked when the radio button changes and
	 * again on submit.
	 */
	private double xianshimaxdistance;
	/**
	 * Largest distance in km allowed for shipType 3, checked at the same two places as the limit
	 * above.
	 */
	private double yuedingmaxdistance;
	/**
	 * Option lists from the order load. They stay null until that reply arrives, and the popups
	 * and adapters read them directly.
	 */
	private ArrayList<goodsType> listGoodsTypes;
	private ArrayList<payWay> listPayWays;
	private ArrayList<settlementWay> listSettlementWays;
	private ArrayList<xianShiTime> listxianshi;
	private ArrayList<todayHours> lisTodayHours;
	private ArrayList<tomorrow> listTomorrows;
	private ArrayList<aftertomorrow> listAftertomorrows;
	/**
	 * Sender and receiver points. They are built with the order's Y value as latitude and X as
	 * longitude, and submit sends longitude as X and latitude as Y, so the axes round-trip.
	 */
	private LatLng ll1,ll2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view=LayoutInflater.from(this).inflate(R.layout.mod_send_layout, null);
		setContentView(view);
		context=this;
		// Registers for onEventMainThread, through which the address screen hands back a chosen
		// sender or receiver; onDestroy unregisters.
		EventBus.getDefault().register(this);
		Bundle extra = getIntent().getExtras();
		if (extra!=null) {
			// Without extras ordercode stays null, and that null is what getDate and submit send
			// as the order code.
			ordercode=extra.getString("ordercode");
		}		
		// 初始化搜索模块，注册事件监听  
		mGeoSearch = GeoCoder.newInstance();
		// The listener is set here, before any reverseGeoCode call is made from the order reply in
		// getDate.
		mGeoSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}
			
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// The receiver's province and city come back here asynchronously and are later
				// sent to the freight request; until this callback fires, pr2 and city2 are null,
				// and a failed reverse geocode, which has no address detail, leaves them so.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				}
				pr2 =result.getAddressDetail().province;
				city2= result.getAddressDetail().city;
			}
		});
		// getDate only starts an asynchronous request; its reply handler writes to the views that
		// init binds on the next line, so it relies on the reply being handled after onCreate has
		// returned.
		getDate();
		init();
		
	}
	/**
	 * 获取订单信息
	 */
	private void getDate() {
		// Asks the server for the order named by ordercode, together with the option lists and
		// limits this screen needs.
		String body = Utils.getJson("toEditGoodsForSong", "secretStrForUser",
				MyApplication.userSecret, "orderCode",ordercode);
		RequestParams params = new RequestParams();
		try {
			// The StringEntity constructor declares UnsupportedEncodingException, hence the try;
			// every Java platform must support UTF-8, so that catch is not reached.
			params.setBodyEntity(new StringEntity(body, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							// Without the order there is nothing to edit, so a failed request
							// shows a toast and closes the screen.
							Utils.show("bangnisong", msg);
							CreateToast(toast, context,  "获取信息失败,请稍后重试.");
							finish();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.show("bangnisong", arg0.result);
							try {
								// Replies are wrapped as {"result": {...}} with a numeric "code";
								// 200 means success, and anything else closes the screen in the
								// else branch below.
								JSONObject json = new JSONObject(arg0.result)
										.getJSONObject("result");
								int isOk = json.getInt("code");
								if (isOk == 200) {
									// Any missing key makes getDouble or getString throw
									// JSONException, which skips every assignment after it; the
									// catch at the end only logs, so the screen keeps whatever was
									// filled in up to that point.
									xianshimaxdistance=json.getDouble("xianShiMaxDistance");
									premiumRate=json.getString("premiumRate");
									collectMoneyRate=json.getString("collectMoneyRate");
									yuedingmaxdistance=json.getDouble("yueDingMaxDistance");
									todayDate=json.getString("todayDate");
									tomorrowDate=json.getString("tomorrowDate");
									premiumRateZuiDi=json.getString("premiumRateZuiDi");
									aftertomorrowDate=json.getString("aftertomorrowDate");
									
									// Each list is rebuilt from scratch, so its order matches the
									// server's array and grid positions map straight to list
									// indexes.
									listSettlementWays =new ArrayList<settlementWay>();
									JSONArray lxs = json.getJSONArray("settlementWayList");
									for (int m = 0; m < lxs.length(); m++) {
										settlementWay lx=new settlementWay();
										JSONObject answerjo = lxs.getJSONObject(m);
										lx.setCodeName(answerjo.getString("codeName"));
										lx.setGeneralCode(answerjo.getString("generalCode"));
										listSettlementWays.add(lx);
									}
									
									listGoodsTypes =new ArrayList<goodsType>();
									JSONArray lxs1 = json.getJSONArray("goodsTypeList");
									for (int m = 0; m < lxs1.length(); m++) {
										goodsType lx=new goodsType();
										JSONObject answerjo = lxs1.getJSONObject(m);
										lx.setCodeName(answerjo.getString("codeName"));
										lx.setGeneralCode(answerjo.getString("generalCode"));
										listGoodsTypes.add(lx);
									}
									listPayWays =new ArrayList<payWay>();
									JSONArray lxs2 = json.getJSONArray("payWayList");
									for (int m = 0; m < lxs2.length(); m++) {
										payWay lx=new payWay();
										JSONObject answerjo = lxs2.getJSONObject(m);
										lx.setCodeName(answerjo.getString("codeName"));
										lx.setGeneralCode(answerjo.getString("generalCode"));
										listPayWays.add(lx);
									}
									// 限时 and 约定 choices: the same lists as toBangNiSong answers.
									listxianshi =new ArrayList<xianShiTime>();
									JSONArray lxs3 = json.getJSONArray("xianShiTimeList");
									for (int m = 0; m < lxs3.length(); m++) {
										xianShiTime lx=new xianShiTime();
										JSONObject answerjo = lxs3.getJSONObject(m);
										lx.setSetId(answerjo.getString("setId"));
										lx.setXianShiTime(answerjo.getString("xianShiTime"));
										listxianshi.add(lx);
									}
									lisTodayHours =new ArrayList<todayHours>();
									JSONArray lxs4 = json.getJSONArray("todayHoursList");
									for (int m = 0; m < lxs4.length(); m++) {
										todayHours lx=new todayHours();
										JSONObject answerjo = lxs4.getJSONObject(m);
										lx.setDateTime(answerjo.getString("dateTime"));
										lx.setHoursView(answerjo.getString("hoursView"));
										lisTodayHours.add(lx);
									}
									listTomorrows =new ArrayList<tomorrow>();
									JSONArray lxs5 = json.getJSONArray("tomorrowList");
									for (int m = 0; m < lxs5.length(); m++) {
										tomorrow lx=new tomorrow();
										JSONObject answerjo = lxs5.getJSONObject(m);
										lx.setDateTime(answerjo.getString("dateTime"));
										lx.setHoursView(answerjo.getString("hoursView"));
										listTomorrows.add(lx);
									}
									listAftertomorrows =new ArrayList<aftertomorrow>();
									JSONArray lxs6 = json.getJSONArray("aftertomorrowList");
									for (int m = 0; m < lxs6.length(); m++) {
										aftertomorrow lx=new aftertomorrow();
										JSONObject answerjo = lxs6.getJSONObject(m);
										lx.setDateTime(answerjo.getString("dateTime"));
										lx.setHoursView(answerjo.getString("hoursView"));
										listAftertomorrows.add(lx);
									}
									// The stored order. Its values go both into the labels and
									// into the fields that the freight request and submit later
									// send back.
									JSONObject goods = json.getJSONObject("goods");
									name.setText(goods.getString("shippingName"));
									phone.setText(goods.getString("shippingNum"));
									adress.setText(goods.getString("shippingAddr"));
									settlementWay=goods.getString("settlementWay");
									// contains() is a substring test on the whole serialized
									// object, so any key or value holding the text "payWay", such
									// as "payWayName", passes it.
									if (goods.toString().contains("payWay")) {
										payway=goods.getString("payWay");
									}
									if (goods.toString().contains("customRemark")) {
										beizhu.setText(goods.getString("customRemark"));
									}
									// freight and totalGoodsMoney are taken as stored; the
									// estimate label keeps the stored total until a new freight
									// reply comes in.
									freight=goods.getString("freight");
									totalGoodsMoney=goods.getString("totalGoodsMoney");
									name2.setText(goods.getString("receiverName"));
									phone2.setText(goods.getString("receiverNum"));
									adress2.setText(goods.getString("receiveAddr"));
									// Setting distance here clears the "choose an address first"
									// guard, so later edits of weight, insurance and so on can
									// request freight right away.
									distance=goods.getString("distance");
									send_distance.setText(distance+"km");
									goods_type=goods.getString("goodsType");
									if (goods.toString().contains("goodsTypeName")) {
										send_type.setText(goods.getString("goodsTypeName"));
									}
									// collectMoney and gratuity are kept as a pair: the collection
									// popup recomputes gratuity from collectMoney times
									// collectMoneyRate.
									collectMoney=goods.getString("collectMoney");
									send_daishou.setText(collectMoney+"元");
									gratuity=goods.getString("gratuity");
									goodsWeight=goods.getString("goodsWeight");
									send_weight.setText(goodsWeight+"kg");
									// bj is the declared value and insurance its fee; the
									// insurance popup prefills from the bj label and shows this
									// insurance as the current fee.
									bj=goods.getString("premium");
									send_bj.setText(bj+"元");
									// Y is latitude and X longitude; for example shippingY "30.5"
									// and shippingX "114.3" give LatLng(30.5, 114.3).
									ll1=new LatLng(Double.parseDouble(goods.getString("shippingY")), Double.parseDouble(goods.getString("shippingX")));
									ll2=new LatLng(Double.parseDouble(goods.getString("receiveY")), Double.parseDouble(goods.getString("receiveX")));
									// Only the receiver is geocoded, because the freight request
									// sends the receiver's province and city; pr1 and city1 stay
									// null until a sender event arrives.
									mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption()
											.location(ll2));
									insurance=goods.getString("insurance");
									shipType=goods.getString("shipType");
									if (goods.toString().contains("prescription")) {
										xianshitime=goods.getString("prescription");
									}
									// dateTime is only filled for shipType "3", so a different
									// type sends an empty sendGoodsTime to the freight request.
									if (shipType.equals("3")&& goods.toString().contains("sendGoodsTime")) {
										dateTime=goods.getString("sendGoodsTime");
									}
									// The total is drawn in the accent color through
									// Html.fromHtml; every later update of this label uses the
									// same markup.
									gsuan.setText(Html.fromHtml("费用估算: <font color=#E76A70>" + totalGoodsMoney + "</font>元  "));
									send_settlementWay.setText(goods.getString("settlementWayName"));
									if (goods.toString().contains("payWayName")) {
										send_payway.setText(goods.getString("payWayName"));
									}									
								}else {
									// A non-200 code is handled like a network failure: toast and
									// close.
									CreateToast(toast, context,  "获取信息失败,请稍后重试.");
									finish();
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e("modinfo", e.toString());
							}
							
						}
					});

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace(); 
		}
		
	}
	private void init() {
		// The views are bound here, after getDate has started its request; the reply's handler
		// writes into them.
		radio_group=(RadioGroup)findViewById(R.id.radio_group);	
		gsuan=(TextView)findViewById(R.id.gsuan);
		tiaokuan=(TextView)findViewById(R.id.tiaokuan);
		name=(TextView)findViewById(R.id.name);
		adress=(TextView)findViewById(R.id.adress);
		phone=(TextView)findViewById(R.id.phone);
		name2=(TextView)findViewById(R.id.name2);
		adress2=(TextView)findViewById(R.id.adress2);
		phone2=(TextView)findViewById(R.id.phone2);
		send_type=(TextView)findViewById(R.id.send_type);
		send_weight=(TextView)findViewById(R.id.send_weight);
		send_bj=(TextView)findViewById(R.id.send_bj);
		send_settlementWay=(TextView)findViewById(R.id.send_settlementWay);
		send_payway=(TextView)findViewById(R.id.send_payway);
		send_distance=(TextView)findViewById(R.id.send_distance);
		send_daishou=(TextView)findViewById(R.id.send_daishou);
		beizhu=(EditText)findViewById(R.id.beizhu);
		postbut=(Button)findViewById(R.id.postbut);
		postbut.setOnClickListener(this);
		// The estimate shows 0 until the order reply or a freight reply replaces it.
		gsuan.setText(Html.fromHtml("费用估算: <font color=#E76A70>0</font>元  "));
		// LinkMovementMethod is what makes the anchor inside the Html text respond to taps.
		tiaokuan.setText(Html.fromHtml("<a href=\"http://www.baidu.com\">《快件运单契约条款》</a>"));
		tiaokuan.setMovementMethod(LinkMovementMethod.getInstance());
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.goods_type).setOnClickListener(this);
		findViewById(R.id.jijianren_layout).setOnClickListener(this);
		findViewById(R.id.shoujianren_layout).setOnClickListener(this);
		findViewById(R.id.weight).setOnClickListener(this);
		findViewById(R.id.pay).setOnClickListener(this);
		findViewById(R.id.payway).setOnClickListener(this);
		findViewById(R.id.baojia).setOnClickListener(this);
		findViewById(R.id.daishou).setOnClickListener(this);
		// Runs whenever the checked type changes. The first step for each type is to require a
		// known distance, because the limit checks below parse it and an empty string would not
		// parse.
		radio_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (group.getCheckedRadioButtonId()) {
				case R.id.bt1:
					// bt1 sets shipType before the distance check, so "1" is stored even when the
					// toast is shown; bt2 and bt3 only set it once their checks pass.
					shipType="1";
					if (distance.equals("")) {
						CreateToast(toast, context, "请先选择地址");
						return;
					}
					if (!distance.equals("") && !settlementWay.equals("")&& !goodsWeight.equals("")) {
						getfreight();
					}					
					break;
				case R.id.bt2:
					if (distance.equals("")) {
						CreateToast(toast, context, "请先选择地址");
						return;
					}
					// Example: distance "12.5" with xianshimaxdistance 10 shows the toast and
					// returns, leaving shipType as it was. Submit applies the same limit again.
					if (Double.parseDouble(distance)>xianshimaxdistance) {
						CreateToast(toast, context, "限时件配送距离不能超过"+xianshimaxdistance+"km,请选择其他配送类型");
						return;
					}
					shipType="2";
					if (!distance.equals("") && !settlementWay.equals("") && !goodsWeight.equals("")) {
						getfreight();
					}	
					break;
				case R.id.bt3:
					if (distance.equals("")) {
						CreateToast(toast, context, "请先选择地址");
						return;
					}
					if (Double.parseDouble(distance)>yuedingmaxdistance) {
						CreateToast(toast, context, "约定件配送距离不能超过"+yuedingmaxdistance+"km,请选择其他配送类型");
						return;
					}
					shipType="3";
					if (!distance.equals("") && !settlementWay.equals("") && !goodsWeight.equals("")) {
						getfreight();
					}	
					break;
				}				
			}
		});
		// CompoundButton.performClick toggles the check, which fires the group listener above,
		// before it calls this click listener, so these assignments run after the group listener's
		// checks.
		findViewById(R.id.bt1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shipType="1";
			}
		});
		// Tapping the 限时件 button sets the type and opens the time popup; the chosen time is only
		// stored when an item is picked there.
		findViewById(R.id.bt2).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				shipType="2";				
				// The time lists come with the order, so they are null until it has loaded.
				if (listxianshi == null) {
					CreateToast(toast, context, "请求数据失败,请返回当前页面重新进入.");
					return;
				}
				Xianshi(listxianshi);
			}
		});
		findViewById(R.id.bt3).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shipType="3";
				// lisTodayHours stands for all three day lists, which the same reply fills
				// together.
				if (lisTodayHours == null) {
					CreateToast(toast, context, "请求数据失败,请返回当前页面重新进入.");
					return;
				}
				Yueding();
			}
		});
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		// Single handler for the clickable rows and the submit button, each dispatched by view id.
		switch (v.getId()) {	
		
		case R.id.pay:
			showPay(listPayWays);
			break;
		case R.id.payway:
			showPayway(listSettlementWays);
			break;
			
		case R.id.jijianren_layout:
			// The address screen's answer does not come back as an activity result but as a
			// SendAdressInfo event; the id 1 or 2 tells onEventMainThread whether to fill the
			// sender or the receiver.
			intent = new Intent(this, SendAdressInfoActivity.class);
			intent.putExtra("id", 1);
			startActivity(intent);
			break;
		case R.id.shoujianren_layout:
			// The receiver screen gets the current values to prefill; pr2 and city2 may still be
			// null if the reverse geocode has not answered.
			intent = new Intent(this, SendAdressInfoActivity.class);
			intent.putExtra("id", 2);
			intent.putExtra("name", name2.getText().toString().trim());
			intent.putExtra("adress", adress2.getText().toString().trim());
			intent.putExtra("phone", phone2.getText().toString().trim());
			intent.putExtra("pr", pr2);
			intent.putExtra("city", city2);
			intent.putExtra("dis", dis2);
			intent.putExtra("latlng", ll2);
			startActivity(intent);
			break;
			
		case R.id.goods_type:	
			showType(listGoodsTypes);
			break;
		case R.id.daishou:
			showdaishou();
			break;
		case R.id.weight:
			showWeight();
			break;
			
		case R.id.baojia:
			showBj();
			break;
		case R.id.postbut:
			// The checks run in this order and the first one that fails shows its toast and stops,
			// so only one message shows at a time.
			if (name.getText().toString().trim().equals("")) {
				CreateToast(toast, context, "请完善发件人信息");
				return;
			}
			if (name2.getText().toString().trim().equals("")) {
				CreateToast(toast, context, "请完善收件人信息");
				return;
			}
			if (goods_type.equals("")) {
				CreateToast(toast, context, "请填写商品类型");
				return;
			}
			if (goodsWeight.equals("")) {
				CreateToast(toast, context, "请填写商品重量");
				return;
			}
			if (settlementWay.equals("")) {
				CreateToast(toast, context, "请选择付款方式");
				return;
			}
			if (payway.equals("")) {
				CreateToast(toast, context, "请选择支付方式");
				return;
			}
			// shipType "1" needs no time; "2" needs a xianshitime and "3" a dateTime, each within
			// its distance limit.
			switch (Integer.parseInt(shipType)) {
			case 2:
				if (Double.parseDouble(distance)>xianshimaxdistance) {
					CreateToast(toast, context, "限时件不能大于"+xianshimaxdistance+"km,请选择其他类型");
					return;
				}
				if (xianshitime.equals("")) {
					CreateToast(toast, context, "限时件请选择限时时间");
					return;
				}
				break;
			case 3:
				if (Double.parseDouble(distance)>yuedingmaxdistance) {
					CreateToast(toast, context, "约定件不能大于"+yuedingmaxdistance+"km,请选择其他类型");
					return;
				}
				if (dateTime.equals("")) {
					CreateToast(toast, context, "约定请选择限时时间");
					return;
				}
				break;
			default:
				break;
			}
			// The total is recomputed from the current parts rather than taken from the label,
			// e.g. freight "8", insurance "2", gratuity "1.5" give "11.5".
			totalGoodsMoney=df.format(Double.parseDouble(freight)+Double.parseDouble(insurance)+Double.parseDouble(gratuity));
			// Disabled until the submit reply comes back, so a second tap cannot send the order
			// twice; the failure and success handlers in submit enable it again.
			postbut.setEnabled(false);
			// The coordinates are sent as longitude for X and latitude for Y, the reverse of how
			// the order load reads them.
			submit(name.getText().toString(), phone.getText().toString(), adress.getText().toString(),
					ll1.longitude+"", ll1.latitude+"", settlementWay, payway, beizhu.getText().toString(), freight, totalGoodsMoney,
					name2.getText().toString(), phone2.getText().toString(), adress2.getText().toString(),
					ll2.longitude+"", ll2.latitude+"", distance, goods_type, collectMoney, gratuity, collectMoneyRate, goodsWeight,
					bj, insurance, premiumRate, shipType, xianshitime, dateTime);
				
			break;
		}
	}
	
	
	/**
	 * 物品类型
	 */
	private void showType(final ArrayList<goodsType> listGoodsTypes) {
        // 获取layout文件View 
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.popup_goodstype_layout,null);
        LinearLayout framelayout = (LinearLayout) contentView.findViewById(R.id.main_layout);        
        // Full-screen, focusable popup; null background, and the close button and back-key
        // listener are what dismiss it.
        popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
        popupWindow.setFocusable(true);
        // 设置背景
    	popupWindow.setBackgroundDrawable(null);
        // A pick only fills this preview label and stores the code in its tag; goods_type and
        // send_type change only when the user confirms.
        final TextView goods=(TextView)contentView.findViewById(R.id.goods);
        popupWindow.showAtLocation(view, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
        GridView gridView1=(GridView)contentView.findViewById(R.id.gridView1);
        gridView1.setAdapter(new Myadapter(getApplicationContext(), listGoodsTypes));
        gridView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				goods.setText(listGoodsTypes.get(arg2).getCodeName());
				// The code is taken over only on confirm, together with the label.
				goods.setTag(listGoodsTypes.get(arg2).getGeneralCode());
			}
		});
        // The non-empty label check makes sure a grid item was picked, so the tag read below holds
        // a code.
        contentView.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goods.getText().toString().trim().equals("")) {
					CreateToast(toast, context, "请先选择物品类型");
					return;
				}
				goods_type=(String) goods.getTag();
				send_type.setText(goods.getText().toString().trim());
				popupWindow.dismiss();
			}
		});
        contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();			
			}
		});
		// Dismisses on back-key press and returns false so the event is not consumed.
		framelayout.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Log.e("popupWindow", keyCode+"");
				if ((event.getAction() == KeyEvent.ACTION_DOWN)  
	                    && (keyCode == KeyEvent.KEYCODE_BACK)) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
		
	}
	/**
	 * 保价
	 */
	private void showBj() {
		// Prefills from the label with the 元 unit removed, so the field shows the value as last
		// confirmed.
		String bjtext =send_bj.getText().toString().trim().replace("元", "");
        // 获取layout文件View 
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.popup_sendbj_layout,null);
        final EditText money=(EditText)contentView.findViewById(R.id.money);
        Button sure=(Button)contentView.findViewById(R.id.sure);
        final TextView shouxuf=(TextView)contentView.findViewById(R.id.shouxuf);
        LinearLayout framelayout = (LinearLayout) contentView.findViewById(R.id.main_layout); 
        Utils.setPricePoint(money);
        money.setText(bjtext);
        // Shows the fee as currently stored until the user edits the amount.
        shouxuf.setText("手续费为:"+insurance+"元");
        popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
        popupWindow.setFocusable(true);
        // 设置背景
    	popupWindow.setBackgroundDrawable(null);
    	popupWindow.showAtLocation(view, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
    	money.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Live preview: fee = amount × premiumRate, raised to premiumRateZuiDi when not
				// above it. Example: 500 × 0.003 = 1.5 against a floor of 2 shows 2; an empty or
				// zero amount shows 0.
				if (!money.getText().toString().trim().equals("")&&Double.parseDouble(money.getText().toString().trim())>0) {
					double cdouble=Double.parseDouble(money.getText().toString())*Double.parseDouble(premiumRate);
					if (cdouble>Double.parseDouble(premiumRateZuiDi)) {
						shouxuf.setText("手续费为:"+df.format(cdouble)+"元");
					}else {
						shouxuf.setText("手续费为:"+premiumRateZuiDi+"元");
					}
					
				}else {
					shouxuf.setText("手续费为:0元");
				}
			}
		});
		sure.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// An empty amount is refused, but 0 is allowed and leads to the else branch, which
				// sets insurance to "0".
				if (money.getText().toString().trim().equals("")) {
					CreateToast(toast, context, "请填写保价");
					return;
				}
				bj=money.getText().toString().trim();
				send_bj.setText(bj+"元");
				// Same rule as the preview, but the result is also stored in insurance, which the
				// estimate and submit add to freight.
				if (!money.getText().toString().trim().equals("")&&Double.parseDouble(money.getText().toString().trim())>0) {				
					double cdouble=Double.parseDouble(money.getText().toString())*Double.parseDouble(premiumRate);
					if (cdouble>Double.parseDouble(premiumRateZuiDi)) {
						shouxuf.setText("手续费为:"+df.format(cdouble)+"元");
						insurance=df.format(cdouble);
					}else {
						shouxuf.setText("手续费为:"+premiumRateZuiDi+"元");
						insurance=premiumRateZuiDi;
					}
				}else {
					insurance="0";
				}		
				popupWindow.dismiss();
				// The freight request does not carry insurance, but its reply rebuilds the
				// estimate from freight + insurance + gratuity, so asking again refreshes the
				// total.
				if (!distance.equals("") && !settlementWay.equals("")&& !goodsWeight.equals("")) {
					getfreight();
				}				
			}
		});
		contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();			
			}
		});
		framelayout.setOnKeyListener(new OnKeyListener() {
					
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						Log.e("popupWindow", keyCode+"");
						if ((event.getAction() == KeyEvent.ACTION_DOWN)  
			                    && (keyCode == KeyEvent.KEYCODE_BACK)) {
							popupWindow.dismiss();
						}
						return false;
					}
				});
	}
	/**
	 * 代收货款
	 */
	private void showdaishou() {
        // 获取layout文件View 
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.popup_senddaishou_layout,null);
        final EditText money=(EditText)contentView.findViewById(R.id.money);
        Button sure=(Button)contentView.findViewById(R.id.sure);
        final TextView shouxuf=(TextView)contentView.findViewById(R.id.shouxuf);
        // Prefills from the label with the 元 unit removed, as the insurance popup does.
        money.setText(send_daishou.getText().toString().trim().replace("元", ""));
        Utils.setPricePoint(money);
        // Shows the stored gratuity until the amount is edited.
        shouxuf.setText("手续费为:"+gratuity+"元");
        LinearLayout framelayout = (LinearLayout) contentView.findViewById(R.id.main_layout); 
        popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
        popupWindow.setFocusable(true);
        // 设置背景
    	popupWindow.setBackgroundDrawable(null);
    	popupWindow.showAtLocation(view, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
		sure.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The empty check here makes the else branch below unreachable, so gratuity is
				// always recomputed on confirm.
				if (money.getText().toString().trim().equals("")) {
					CreateToast(toast, context, "请填写保价");
					return;
				}
				daishouhuokuan=money.getText().toString().trim();
				send_daishou.setText(daishouhuokuan+"元");
				if (!money.getText().toString().trim().equals("")) {
					// Fee = amount × collectMoneyRate with no floor, e.g. 200 × 0.01 gives "2".
					double cdouble2=Double.parseDouble(money.getText().toString())*Double.parseDouble(collectMoneyRate);
                       
					gratuity=df.format(cdouble2);
					// collectMoney only changes here; submit sends it with gratuity and
					// collectMoneyRate.
					collectMoney=money.getText().toString().trim();
				}else {
					gratuity="0";
				}
				popupWindow.dismiss();
				// Re-requests freight so the estimate picks up the new gratuity.
				if (!distance.equals("") && !settlementWay.equals("")&& !goodsWeight.equals("")) {
					getfreight();
				}				
			}
		});
		money.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {	
           // Live preview with the same formula as the confirm button; clearing the field shows 0.
           if (!money.getText().toString().trim().equals("")) {
        	   double cdouble=Double.parseDouble(money.getText().toString())*Double.parseDouble(collectMoneyRate);
				shouxuf.setText("手续费为:"+df.format(cdouble)+"元");
				Log.e("currentmoney", collectMoney);
			}else {
				shouxuf.setText("手续费为:0元");
			}
				
			}
		});
		contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();			
			}
		});
		framelayout.setOnKeyListener(new OnKeyListener() {
					
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						Log.e("popupWindow", keyCode+"");
						if ((event.getAction() == KeyEvent.ACTION_DOWN)  
			                    && (keyCode == KeyEvent.KEYCODE_BACK)) {
							popupWindow.dismiss();
						}
						return false;
					}
				});
		
	}
	/**
	 * 重量
	 */
	private void showWeight() {
        // 获取layout文件View 
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.popup_goodsweight_layout,null);
        final Button bt1=(Button)contentView.findViewById(R.id.bt1);
        final Button bt2=(Button)contentView.findViewById(R.id.bt2);
        Button bt3=(Button)contentView.findViewById(R.id.bt3);
        Button bt4=(Button)contentView.findViewById(R.id.bt4);
        Button bt5=(Button)contentView.findViewById(R.id.bt5);
        Button bt6=(Button)contentView.findViewById(R.id.bt6);
        Button sure=(Button)contentView.findViewById(R.id.sure);
        final EditText edit=(EditText)contentView.findViewById(R.id.edit);
        // Preset buttons copy their own label into the field and lock it, so the preset value
        // cannot be edited.
        bt1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edit.setText(bt1.getText().toString().trim());
				edit.setEnabled(false);
			}
		});
        bt2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edit.setText(bt2.getText().toString().trim());
				edit.setEnabled(false);
			}
		});
        bt3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edit.setText(bt3.getText().toString().trim());
				edit.setEnabled(false);
			}
		});
        bt4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edit.setText(bt4.getText().toString().trim());
				edit.setEnabled(false);
			}
		});
        bt5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edit.setText(bt5.getText().toString().trim());
				edit.setEnabled(false);
			}
		});
        // This button clears the field and unlocks it for a custom weight.
        bt6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edit.setText("");
				edit.setEnabled(true);
			}
		});
        sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (edit.getText().toString().trim().equals("")) {
					CreateToast(toast, context,"请先选择商品重量");
					return;
				}
				// goodsWeight stores the text as typed or preset, with no unit; the kg suffix is
				// added to the label only.
				goodsWeight=edit.getText().toString().trim();
				send_weight.setText(goodsWeight+"kg");
				popupWindow.dismiss();
				// goodsWeight was just set, so this hinges on distance and settlementWay.
				if (!distance.equals("") && !settlementWay.equals("")&& !goodsWeight.equals("")) {
					getfreight();
				}					
			}
		});
        // The popup is built after the listeners are wired and shown at once; back-key handling is
        // left to the focusable window.
        popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
        popupWindow.setFocusable(true);
        // 设置背景
    	popupWindow.setBackgroundDrawable(null);
    	popupWindow.showAtLocation(view, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
    	contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();			
			}
		});
		
	}
    /**
     * 付款方式
     */
	private void showPayway(final ArrayList<settlementWay> list) {
        // 获取layout文件View 
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.popup_payway_layout,null);
        popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
        popupWindow.setFocusable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAtLocation(view, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
        GridView gridView1=(GridView)contentView.findViewById(R.id.gridView1);
        contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();			
			}
		});
        // Shows listSettlementWays; before the order has loaded that list is null.
        gridView1.setAdapter(new payAdapter(context, list));
        gridView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The code is what the freight request and submit send; the label shows the
				// readable name.
				settlementWay=list.get(arg2).getGeneralCode()+"";
				send_settlementWay.setText(list.get(arg2).getCodeName());
				popupWindow.dismiss();
				// settlementWay was just set, so only distance and weight are checked; it is part
				// of the freight request, so a change can change the price.
				if (!distance.equals("") && !goodsWeight.equals("")) {
					getfreight();	
				}
			}
		});
		
	}
	/**
	 * 支付方式
	 */
	private void showPay(final ArrayList<payWay> list) {
        // 获取layout文件View 
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.popup_pay_layout,null);
        popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
        popupWindow.setFocusable(true);
        // 设置背景
    	popupWindow.setBackgroundDrawable(null);
    	popupWindow.showAtLocation(view, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
        GridView gridView1=(GridView)contentView.findViewById(R.id.gridView1);
        contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();			
			}
		});
        gridView1.setAdapter(new PaywayAdapter(context, list));
        gridView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// payway is not part of the freight request, so choosing it triggers no
				// recalculation.
				payway=list.get(arg2).getGeneralCode()+"";
				send_payway.setText(list.get(arg2).getCodeName());
				popupWindow.dismiss();
			}
		});
		
	}
	/**
	 * 约定件
	 */
	private void Yueding() {
        // 获取layout文件View 
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.popup_yuedingjian_layout,null);
        // One popup holds three grids, one per day, and a radio group that decides which grid is
        // visible.
        popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
        popupWindow.setFocusable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(null);
    	popupWindow.showAtLocation(view, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
    	final GridView gridView1=(GridView)contentView.findViewById(R.id.gridView1);
    	final GridView gridView2=(GridView)contentView.findViewById(R.id.gridView2);
    	final GridView gridView3=(GridView)contentView.findViewById(R.id.gridView3);
    	RadioButton bt1=(RadioButton)contentView.findViewById(R.id.bt1);
    	RadioButton bt2=(RadioButton)contentView.findViewById(R.id.bt2);
    	RadioButton bt3=(RadioButton)contentView.findViewById(R.id.bt3);
    	RadioGroup radio_group=(RadioGroup)contentView.findViewById(R.id.radio_group);
    	// Each grid shows the hoursView text of its own list; a slot's dateTime value is what gets
    	// stored.
    	gridView1.setAdapter(new toadayAdapter(context, lisTodayHours));
    	gridView2.setAdapter(new tomorowAdapter(context, listTomorrows));
    	gridView3.setAdapter(new aftertomorowAdapter(context, listAftertomorrows));
    	// The day labels put the server's date strings below the day name.
    	bt1.setText("今天\n"+todayDate);
    	bt2.setText("明天\n"+tomorrowDate);
    	bt3.setText("后天\n"+aftertomorrowDate);
    	Log.e("swwasa", todayDate+tomorrowDate+aftertomorrowDate);
    	// Switching tabs swaps the visible grid and sets date; the positions picked in other tabs
    	// are kept.
    	radio_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (group.getCheckedRadioButtonId()) {
				case R.id.bt1:
					date=1;
					gridView2.setVisibility(View.GONE);
					gridView3.setVisibility(View.GONE);
					gridView1.setVisibility(View.VISIBLE);
					Log.e("currea", date1+"");
					break;
				case R.id.bt2:
					gridView1.setVisibility(View.GONE);
					gridView3.setVisibility(View.GONE);
					gridView2.setVisibility(View.VISIBLE);
					Log.e("currea", date2+"");
					date=2;
					break;
				case R.id.bt3:
					gridView2.setVisibility(View.GONE);
					gridView1.setVisibility(View.GONE);
					gridView3.setVisibility(View.VISIBLE);
					Log.e("currea", date3+"");
					date=3;
					break;
				}			
			}
		});
    	// The listener is already set, so this call runs it: date becomes 1 and the today grid
    	// shows when the popup opens.
    	radio_group.check(R.id.bt1);
    	contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();			
			}
		});
    	// A click only records the position; nothing is stored until the finish button.
    	gridView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				date1=arg2;
			}
		});
    	gridView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				date2=arg2;
			}
		});
    	gridView3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				date3=arg2;
			}
		});
    	contentView.findViewById(R.id.finish).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dateTime is set here and freight is recalculated, because the freight request
				// carries sendGoodsTime.
				switch (date) {
				case 1:
					// Uses the last position clicked in the visible day's grid. Example: tomorrow
					// tab with its third slot clicked gives date2 = 2 and listTomorrows.get(2).
					dateTime=lisTodayHours.get(date1).getDateTime();
					popupWindow.dismiss();
					break;
				case 2:
					dateTime=listTomorrows.get(date2).getDateTime();
					popupWindow.dismiss();
					break;
				case 3:
					dateTime=listAftertomorrows.get(date3).getDateTime();
					popupWindow.dismiss();
					break;			
				}
				Log.e("dateTime", dateTime);
				// Runs after every finish tap, without the distance, settlementWay and weight
				// guard used elsewhere.
				getfreight();
			}
		});
		
		
	}
	/**
	 * 限时件
	 */
	private void Xianshi(final ArrayList<xianShiTime> list) {
        // 获取layout文件View 
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.popup_xianshijian_layout,null);
        popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
        popupWindow.setFocusable(true);
        // 设置背景
    	popupWindow.setBackgroundDrawable(null);
        popupWindow.showAtLocation(view, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
        GridView gridView1=(GridView)contentView.findViewById(R.id.gridView1);
        contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();			
			}
		});
        // Shows listxianshi, passed in by the bt2 handler after its null check.
        gridView1.setAdapter(new XianshiAdapter(context, list));
        gridView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A pick is stored and closes the popup at once. The time is not part of the
				// freight request, so no recalculation follows.
				xianshitime=list.get(arg2).getXianShiTime();
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * 物品类型适配器
	 */
	class Myadapter extends BaseAdapter {
		/**
		 * Each adapter keeps the list it was given; getCount reads its size, so the list must not
		 * be null when the grid draws.
		 */
		Context context;
		ArrayList<goodsType>listGoodsTypes;
		public Myadapter(Context context,ArrayList<goodsType>listGoodsTypes ) {
			this.context = context;
			this.listGoodsTypes = listGoodsTypes;
		}

		@Override
		public int getCount() {
			return listGoodsTypes.size();
		}

		@Override
		public Object getItem(int position) {
			return listGoodsTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused and only its text changes; a new one is inflated without a
			// parent.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gridview_item, null);
			}
			TextView bt=(TextView)convertView.findViewById(R.id.bt);
			bt.setText(listGoodsTypes.get(position).getCodeName());
			return convertView;
			
		}
	}
	
	/**
	 * 限时件时间的适配器
	 */
	class XianshiAdapter extends BaseAdapter {
		Context context;
		ArrayList<xianShiTime> list;
		public XianshiAdapter(Context context,ArrayList<xianShiTime>list ) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gridview_item, null);
			}
			TextView bt=(TextView)convertView.findViewById(R.id.bt);
			// Appends the 分钟 unit to the value; xianshitime keeps the bare value.
			bt.setText(list.get(position).getXianShiTime()+"分钟");
			return convertView;
			
		}
	}
	
	/**
	 * 约定件时间适配器
	 */
	class toadayAdapter extends BaseAdapter {
		Context context;
		ArrayList<todayHours> list;
		toadayAdapter(Context context,ArrayList<todayHours>list ) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gridview_item, null);
			}
			TextView bt=(TextView)convertView.findViewById(R.id.bt);
			bt.setText(list.get(position).getHoursView());
			return convertView;
			
		}
	}
	/**
	 * Same shape as the today adapter, for the tomorrow slots.
	 */
	class tomorowAdapter extends BaseAdapter {
		Context context;
		ArrayList<tomorrow> list;
		tomorowAdapter(Context context,ArrayList<tomorrow>list ) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gridview_item, null);
			}
			TextView bt=(TextView)convertView.findViewById(R.id.bt);
			bt.setText(list.get(position).getHoursView());
			return convertView;
			
		}
	}
	/**
	 * Same shape again, for the day-after slots.
	 */
	class aftertomorowAdapter extends BaseAdapter {
		Context context;
		ArrayList<aftertomorrow> list;
		aftertomorowAdapter(Context context,ArrayList<aftertomorrow>list ) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gridview_item, null);
			}
			TextView bt=(TextView)convertView.findViewById(R.id.bt);
			bt.setText(list.get(position).getHoursView());
			return convertView;
			
		}
	}
	
	/**
	 * 付款方式适配器
	 */
	class payAdapter extends BaseAdapter {
		Context context;
		ArrayList<settlementWay> list;
		payAdapter(Context context,ArrayList<settlementWay>list ) {
			this.context = context;
			this.list = list;
			// Logs the list, so the list must be non-null here.
			Log.e("settlementWay1", list.toString());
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gridview_item, null);
			}
			TextView bt=(TextView)convertView.findViewById(R.id.bt);
			bt.setText(list.get(position).getCodeName());
			return convertView;
			
		}
	}
	
	/**
	 * 支付的Adapter
	 */
	class PaywayAdapter extends BaseAdapter {
		/**
		 * Lists payWay entries with their codeName labels.
		 */
		Context context;
		ArrayList<payWay> list;
		public PaywayAdapter(Context context,ArrayList<payWay>list ) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gridview_item, null);
			}
			TextView bt=(TextView)convertView.findViewById(R.id.bt);
			bt.setText(list.get(position).getCodeName());
			return convertView;
			
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters to match the register call in onCreate, so events stop reaching a destroyed
		// activity, and releases the geocoder made there.
		EventBus.getDefault().unregister(this);
		mGeoSearch.destroy();
	}
	/**
	 * 接收地址信息并进行逻辑处理
	 */ 
	public void onEventMainThread(SendAdressInfo bean) {
		// Id 1 fills the sender and id 2 the receiver, mirroring the ids put in the intents by
		// onClick.
		switch (bean.getId()) {
		case 1:
			name.setText(bean.getName());
			phone.setText(bean.getPhone());
			adress.setText(bean.getAdress());
			pr1=bean.getPr();
			city1=bean.getCity();
			dis1=bean.getDicr();
			ll1=bean.getLatLng();
			// A new sender needs the receiver's point and city for the distance request; until the
			// reverse geocode or a receiver event provides city2, the distance is not requested.
			if (ll2!=null&&city2!=null&&!city2.equals("")) {
				getdistance();
			}		
			break;
		case 2:
			name2.setText(bean.getName());
			phone2.setText(bean.getPhone());
			adress2.setText(bean.getAdress());
			pr2=bean.getPr();
			city2=bean.getCity();
			dis2=bean.getDicr();
			ll2=(bean.getLatLng());
			// A new receiver always requests the distance and reads ll1, which the order reply
			// sets.
			getdistance();
			break;
		}
		
	}	
	/**
	 * 获取配送费用
	 */
	private void getfreight() {
		// Sends the receiver's city and province with type, weight, settlementWay, distance and
		// time. insurance and gratuity are not sent; they are added locally to the returned
		// freight.
		String body = Utils.getJson("getFreightForSong", "secretStrForUser",
				MyApplication.userSecret, "city",city2,"province",pr2,"shipType",shipType,"goodsWeight",goodsWeight,
				"settlementWay",settlementWay,"distance",distance,"sendGoodsTime",dateTime);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(body, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							// A network failure only logs; freight and the estimate keep their
							// previous values.
							Utils.e("feiyong", msg);

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.e("feiyong", arg0.result);
							try {
								JSONObject json = new JSONObject(arg0.result).getJSONObject("result");
								int isOk = json.getInt("code");
								if (isOk==200) {
									// Replies overwrite freight in the order they arrive, so the
									// last reply to come back sets it.
									freight=json.getString("freight");
									// Example: freight "12", insurance "2", gratuity "1.5" give
									// "15.5" in the label.
									String money=df.format(Double.parseDouble(freight)+Double.parseDouble(insurance)+Double.parseDouble(gratuity));
									gsuan.setText(Html.fromHtml("费用估算: <font color=#E76A70>" + money + "</font>元  "));
								}else {
									CreateToast(toast, context,  "费用计算失败,请重选选择收货地位置.");
									// A non-200 code zeros freight, so a submit made now would
									// send 0 freight unless a later request succeeds.
									freight="0";
									gsuan.setText(Html.fromHtml("费用估算: <font color=#E76A70>0</font>元  "));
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
	 * 计算距离
	 */
	private void getdistance() {
		// origin and destination are "latitude,longitude" strings, followed by each side's city.
		String body = Utils.getJson("getDistanceByDriving", "secretStrForUser",
				MyApplication.userSecret, "origin",ll1.latitude+","+ll1.longitude,"destination",
				ll2.latitude+","+ll2.longitude,"origin_region",city1,"destination_region",city2);
		// Placeholder while waiting; failure replaces it with the failure text, and distance keeps
		// its last value.
		send_distance.setText("正在计算...");
		Utils.e("distance", body);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(body, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Utils.e("distance", msg);
							send_distance.setText("距离计算失败");
							CreateToast(toast, context,  "距离计算失败,请重新选择距离.");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.e("distance", arg0.result);
							try {
								JSONObject json = new JSONObject(arg0.result)
										.getJSONObject("result");
								int isOk = json.getInt("code");
								if (isOk==200) {
									// The new distance is what the freight request and the submit
									// checks use next.
									distance=json.getString("distance");
									send_distance.setText(distance+"km");
									// Freight follows the distance only when weight and
									// settlementWay are also set, the same guard used elsewhere.
									if (!goodsWeight.equals("") && !settlementWay.equals("")) {
										getfreight();
									}
								}else {
									send_distance.setText("距离计算失败");
									CreateToast(toast, context,  "距离计算失败,请重新选择距离.");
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
	 * The parameters share names with the fields, so inside this method those names mean the
	 * values passed in by onClick; only ordercode comes from a field.
	 */
	private void submit(String shippingName, String shippingNum, String shippingAddr,
			String shippingX, String shippingY, String settlementWay, String payWay,
			String customRemark, String freight, String totalGoodsMoney, String receiverName,
			String receiverNum, String receiveAddr, String receiveX, String receiveY, String distance,
			String goodsType, String collectMoney, String gratuity, String collectMoneyRate, String goodsWeight,
			String premium, String insurance, String premiumRate, String shipType, String prescription, String sendGoodsTime) {
		// Sends every editable value plus orderCode, so the server updates that order.
		String body = Utils.getJson("editGoodsForSong", "secretStrForUser",MyApplication.userSecret, 
				"shippingName",shippingName, "shippingNum",shippingNum, "shippingAddr",shippingAddr,
				"shippingX",shippingX, "shippingY",shippingY, "settlementWay",settlementWay, "payWay",payWay,
				"customRemark",customRemark, "freight",freight, "totalGoodsMoney",totalGoodsMoney, "receiverName",receiverName,
				"receiverNum",receiverNum, "receiveAddr",receiveAddr, "receiveX",receiveX, "receiveY",receiveY,
				"distance",distance, "goodsType",goodsType, "collectMoney",collectMoney, "gratuity",gratuity, "collectMoneyRate",collectMoneyRate,
				"goodsWeight",goodsWeight, "premium",premium, "insurance",insurance, "premiumRate",premiumRate, "shipType",shipType,
				"prescription",prescription, "sendGoodsTime",sendGoodsTime,"orderCode",ordercode);
		Utils.e("bangsong", body);
		RequestParams params=new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(body,"UTF-8"));
			HttpUtils http=new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.e("bangsong", arg1);
					// A failure enables the button again so the user can retry.
					postbut.setEnabled(true);
					CreateToast(toast, context,  "提交失败,请稍后重试");
					
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Utils.e("bangsong", arg0.result);
					try {
						JSONObject jObject=new JSONObject(arg0.result).getJSONObject("result");
						// The server's own message is shown for every reply, success or not.
						CreateToast(toast, context,  jObject.getString("msg"));
						int code=jObject.getInt("code");					
						if (code==200) {
							finish();							
						}
						// The button is enabled again in both outcomes; on code 200 the screen is
						// already closing.
						postbut.setEnabled(true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}	
}
