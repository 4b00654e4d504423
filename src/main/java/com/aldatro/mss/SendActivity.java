/*
 * Runs the form for sending a parcel: it loads pricing settings and option lists from the server,
 * fills the form with defaults, and posts the finished order. onCreate starts getDate, and only
 * after that request succeeds do init bind the views and getHistoryAdress load the default
 * addresses, because init reads the first entry of several server lists. Once both addresses are
 * known, getdistance runs, and a successful distance runs getfreight. Popups that change weight,
 * declared value, collection amount, settlement way or delivery time can run getfreight again.
 * Form state lives in string fields where an empty string means "not known yet", and submit reads
 * them all.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.aldatro.mss.bean.PriceInfoSend;
import com.aldatro.mss.bean.SendAdressInfo;
import com.aldatro.mss.bean.aftertomorrow;
import com.aldatro.mss.bean.goodsType;
import com.aldatro.mss.bean.payWay;
import com.aldatro.mss.bean.settlementWay;
import com.aldatro.mss.bean.todayHours;
import com.aldatro.mss.bean.tomorrow;
import com.aldatro.mss.bean.xianShiTime;
import com.aldatro.mss.ui.MyGridview;
import com.aldatro.mss.util.Utils;
import com.aldatro.mss.wxapi.PayOrderActivity;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递发件界面
 */
public class SendActivity extends Activity implements View.OnClickListener {

	/**
	 * There is one shared slot for whichever popup is open. Each show method replaces it, so every
	 * dismiss handler closes the popup that was created last.
	 */
	private PopupWindow popupWindow;// 弹出框
	private TextView name;
	private TextView adress;
	private TextView phone;
	private View view;
	private Button postbut;
	private TextView send_type;
	private TextView send_weight;
	private TextView send_bj;
	private TextView send_daishou;
	private TextView send_payway;
	private Context context;
	private TextView send_distance;
	/**
	 * Holds the terms text loaded by getGetXieYiOperator. While it is empty or blank, showTiaoKuan
	 * shows a placeholder instead.
	 */
	private String msg="";
	private TextView tiaokuan;
	private CheckBox iagree;
	private RadioGroup radio_group;
	/**
	 * The two night surcharges come from getDate. They are only shown in the tips of the scheduled
	 * and timed popups.
	 */
	private String addFreightFirst="";
	private String addFreightSecond="";
	/**
	 * This rate is multiplied by the collection amount to give the collection fee, with no floor.
	 */
	private String collectMoneyRate;
	/**
	 * This is the distance limit for scheduled delivery (shipType "3"). It is checked both when
	 * the radio button changes and again on submit.
	 */
	private double yuedingmaxdistance;
	/**
	 * This is the minimum declared-value fee. showBj uses it whenever amount times premiumRate is
	 * not larger than it.
	 */
	private String premiumRateZuiDi;
	private String premiumRate;
	/**
	 * These three default to "0" rather than "" because the total is computed with
	 * Double.parseDouble(freight)+Double.parseDouble(insurance)+Double.parseDouble(gratuity), and
	 * that needs each one to be parseable before its popup has ever been used.
	 */
	private String collectMoney="0";
	private String insurance="0";
	private String gratuity="0";
	/**
	 * This is the distance limit for timed delivery (shipType "2"). The radio listener and submit
	 * both compare distance against it.
	 */
	private double xianshimaxdistance;

	private TextView gsuan;// 运费总额
	private Toast toast;
	private String bj="0";// 保价
	/**
	 * "1", "2" and "3" match the radio buttons bt1, bt2 and bt3. The value is sent to getfreight
	 * and submit, and submit switches on it through Integer.parseInt.
	 */
	private String shipType="2";// 配送类型
	/**
	 * Stays empty until init sets it to "1". After that it holds whatever the weight popup
	 * confirmed, and getfreight and submit both require it to be non-empty.
	 */
	private String goodsWeight="";// 商品重量
	/**
	 * Set by the day radio group inside Yueding. It decides which of date1, date2 or date3 is
	 * read, and which list the chosen slot comes from, when the finish button is pressed.
	 */
	private int date;// 约定件选择的日期: 1今天 2明天 3后天
	/**
	 * 选择日期的index
	 */
	private int date1=-1;
	/**
	 * A value of -1 means no slot has been picked for that day, and Yueding's finish button then
	 * shows a toast instead of setting dateTime. These are activity fields, so a pick survives
	 * when the popup is closed and opened again.
	 */
	private int date2=-1;
	private int date3=-1;
	
	/**
	 * All of these lists are built only by getDate's success callback. Popups and init read them,
	 * so they must not be used before that callback has run.
	 */
	private ArrayList<todayHours> lisTodayHours;
	private ArrayList<aftertomorrow> listAftertomorrows;
	private ArrayList<tomorrow> listTomorrows;
	private ArrayList<payWay> listPayWays;
	private ArrayList<goodsType> listGoodsTypes;
	private ArrayList<xianShiTime> listxianshi;
	private ArrayList<settlementWay> listSettlementWays;
	private TextView send_settlementWay;
	private String daishouhuokuan="0";
	private String settlementWay="";
	private String payway="";
	/**
	 * Holds the driving distance in km as returned by getdistance. It is reset to "" on every
	 * failed distance request, and every quote and ship-type check tests for that.
	 */
	private String distance="";// 送达距离
	private String dis1;
	private String dis2;
	private String xianshitime="";// 限时时间
	private String goods_type="";// 物品类型
	/**
	 * Formats to at most two decimals and drops trailing zeros. For example 18.5 becomes "18.5",
	 * 10.0 becomes "10" and 3.456 becomes "3.46".
	 */
	DecimalFormat df=new DecimalFormat("#.##");
	/**
	 * The scheduled delivery time picked in Yueding. It is sent to getfreight as sendGoodsTime and
	 * to submit, and it stays "" until a slot is confirmed.
	 */
	private String dateTime="";// 送达时间
	/**
	 * The base freight from the last successful quote. It is "" when no quote has succeeded or the
	 * last one failed, which blocks both submit and the price detail screen.
	 */
	private String freight="";// 基础运费的总金额
	/**
	 * Rebuilt on each successful quote. Its freight field holds the total including fees, not the
	 * base freight alone.
	 */
	private PriceInfoSend priceInfo;// 价格详情
	private String city1;// 发件人市区
	private String city2;// 收件人市区
	/**
	 * ll1 is the sender's position and ll2 the receiver's. Each stays null until an address event
	 * or a saved default fills it, and getdistance needs both.
	 */
	private LatLng ll1;
	private LatLng ll2;
	private TextView name2;
	private TextView adress2;
	private TextView phone2;
	private String pr1;
	private String pr2;
	private EditText beizhu;
	private String customRemark;
	private String todayDate;
	private String tomorrowDate;
	private String aftertomorrowDate;

	/**
	 * Only loading starts here; the form is bound later, in init, once getDate succeeds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(SendActivity.this).inflate(
				R.layout.send_layout, null);
		setContentView(view);
		context = this;

		// Registration lets onEventMainThread receive SendAdressInfo events; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);// 注册

		// The form is bound in getDate's success callback, so the view fields stay null until that
		// request returns.
		getDate();// 核价
		
		getGetXieYiOperator();// 获取协议条款

		// 价格详情
		findViewById(R.id.fei_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A non-empty freight means a quote succeeded, so priceInfo has been
						// built. The current gratuity and insurance are copied in just before
						// opening the detail screen.
						if (!freight.equals("")) {
							priceInfo.setDaishou(gratuity);
							priceInfo.setBaojia(insurance);
							Intent intent = new Intent(SendActivity.this,
									PriceSendDetailActivity.class);
							intent.putExtra("info", priceInfo);
							startActivity(intent);

						}

					}
				});
	}

	/**
	 * 获取核价数据
	 */
	private void getDate() {
		// Sends only the user secret. The reply carries every setting and option list the form
		// needs, and a network failure or any code other than 200 closes the activity.
		String json = Utils.getJson("toBangNiSong", "secretStrForUser",
				MyApplication.userSecret);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Utils.show("bangnisong", msg);
							Utils.CreateToast(toast, context, "获取信息失败,请稍后重试.");
							finish();

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.show("bangnisong", arg0.result);
							try {
								JSONObject obj = new JSONObject(arg0.result);
								JSONObject result = obj.getJSONObject("result");
								int code = result.getInt("code");
								// Each of these getString and getDouble calls throws JSONException
								// if its key is missing. In that case the catch below skips init,
								// and the form is never bound.
								if (code == 200) {
									xianshimaxdistance = result
											.getDouble("xianShiMaxDistance");
									 premiumRate = result
													.getString("premiumRate");
									 premiumRateZuiDi = result
													.getString("premiumRateZuiDi");
									 collectMoneyRate = result
												.getString("collectMoneyRate");
									yuedingmaxdistance=result.getDouble("yueDingMaxDistance");
									todayDate=result.getString("todayDate");
									tomorrowDate=result.getString("tomorrowDate");
									aftertomorrowDate=result.getString("aftertomorrowDate");
									addFreightFirst=result.getString("addFreightFirst");
									addFreightSecond=result.getString("addFreightSecond");
									
									
									// Every list below is rebuilt from its JSON array in the same
									// way: one bean per element, copying two string fields.
									listxianshi=new ArrayList<xianShiTime>();
									JSONArray xianshi=result.getJSONArray("xianShiTimeList");
									for (int i = 0; i < xianshi.length(); i++) {
										xianShiTime time=new xianShiTime();
										JSONObject obj2=xianshi.getJSONObject(i);
										time.setSetId(obj2.getString("setId"));
										time.setXianShiTime(obj2.getString("xianShiTime"));
										listxianshi.add(time);
										
									}
									
									listSettlementWays=new ArrayList<settlementWay>();
									JSONArray  npaywayArray=result.getJSONArray("settlementWayList");for (int i = 0; i < npaywayArray.length(); i++) {
										settlementWay npay=new settlementWay();
										JSONObject obj2=npaywayArray.getJSONObject(i);
										npay.setCodeName(obj2.getString("codeName"));
										npay.setGeneralCode(obj2.getString("generalCode"));
										listSettlementWays.add(npay);
										
									}Log.e("settlementWay2", listSettlementWays.toString());
									
									listAftertomorrows=new ArrayList<aftertomorrow>();
									JSONArray listAftertomorrow=result.getJSONArray("aftertomorrowList");for (int i = 0; i < listAftertomorrow.length(); i++) {
										aftertomorrow afteJson=new aftertomorrow();
										JSONObject obj2=listAftertomorrow.getJSONObject(i);
										afteJson.setDateTime(obj2.getString("dateTime"));
										afteJson.setHoursView(obj2.getString("hoursView"));
										listAftertomorrows.add(afteJson);
									}
									
									listGoodsTypes=new ArrayList<goodsType>();
									JSONArray listGoodsType=result.getJSONArray("goodsTypeList");
									for (int i = 0; i < listGoodsType.length(); i++) {
											goodsType nGoodsOType=new goodsType();
											JSONObject obj2=listGoodsType.getJSONObject(i);
											nGoodsOType.setCodeName(obj2.getString("codeName"));
											nGoodsOType.setGeneralCode(obj2.getString("generalCode"));
											listGoodsTypes.add(nGoodsOType);
										
									}
									
									lisTodayHours=new ArrayList<todayHours>();
									JSONArray lisTodayHour=result.getJSONArray("todayHoursList");for (int i = 0; i < lisTodayHour.length(); i++) {
										todayHours	npayway=new todayHours();
									JSONObject obj2=lisTodayHour.getJSONObject(i);
									npayway.setDateTime(obj2.getString("dateTime"));
									npayway.setHoursView(obj2.getString("hoursView"));
									lisTodayHours.add(npayway);
									}
									
									listPayWays=new ArrayList<payWay>();
								JSONArray listPayWay=result.getJSONArray("payWayList");
								for (int i = 0; i < listPayWay.length(); i++) {
									payWay npayway=new payWay();
									JSONObject obj2=listPayWay.getJSONObject(i);
									npayway.setCodeName(obj2.getString("codeName"));
									npayway.setGeneralCode(obj2.getString("generalCode"));
									listPayWays.add(npayway);
								}
								
								listTomorrows=new ArrayList<tomorrow>();
								JSONArray listTomorrow=result.getJSONArray("tomorrowList");
								for (int i = 0; i < listTomorrow.length(); i++) {
									tomorrow tomorrow=new tomorrow();
									JSONObject obj2=listTomorrow.getJSONObject(i);
									tomorrow.setDateTime(obj2.getString("dateTime"));
									tomorrow.setHoursView(obj2.getString("hoursView"));
									listTomorrows.add(tomorrow);
									
								}
								// init must come after every list has been filled, because it
								// reads element 0 of the goods type, pay way and settlement way
								// lists.
								init();
								// Type 1 fills the receiver fields and type 2 fills the sender
								// fields. Both requests run in parallel, and whichever finishes
								// second can trigger getdistance.
								getHistoryAdress(1);
								getHistoryAdress(2);
								} else {
									Utils.CreateToast(toast, context,
											"获取信息失败,请稍后重试.");
									finish();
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
	 * Binds the form views, sets defaults from the first server entries, and attaches every click
	 * handler. The field views are assigned here, so any callback that touches them has to run
	 * after this.
	 */
	private void init() {
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		gsuan = (TextView) findViewById(R.id.gsuan);
		tiaokuan = (TextView) findViewById(R.id.tiaokuan);
		name = (TextView) findViewById(R.id.name);
		adress = (TextView) findViewById(R.id.adress);
		phone = (TextView) findViewById(R.id.phone);
		name2 = (TextView) findViewById(R.id.name2);
		adress2 = (TextView) findViewById(R.id.adress2);
		phone2 = (TextView) findViewById(R.id.phone2);
		send_type = (TextView) findViewById(R.id.send_type);
		send_weight = (TextView) findViewById(R.id.send_weight);
		send_bj = (TextView) findViewById(R.id.send_bj);
		send_settlementWay = (TextView) findViewById(R.id.send_settlementWay);
		send_payway = (TextView) findViewById(R.id.send_payway);
		send_distance = (TextView) findViewById(R.id.send_distance);
		send_daishou = (TextView) findViewById(R.id.send_daishou);
		beizhu = (EditText) findViewById(R.id.beizhu);
		iagree = (CheckBox) findViewById(R.id.iagree);

		// The default weight is 1 kg, and the declared value and collection amount start at 0,
		// matching the "0" defaults of bj, insurance and gratuity.
		send_daishou.setText("0" + "元");
		send_bj.setText("0" + "元");
		send_weight.setText("1kg");
		goodsWeight="1";
		// get(0) throws IndexOutOfBoundsException if the server sent an empty goods type, pay way
		// or settlement way list.
		goods_type=listGoodsTypes.get(0).getGeneralCode();
		send_type.setText(listGoodsTypes.get(0).getCodeName());
		send_payway.setText(listPayWays.get(0).getCodeName());
		send_settlementWay.setText(listSettlementWays.get(0).getCodeName());
		payway=listPayWays.get(0).getGeneralCode();
		settlementWay=listSettlementWays.get(0).getGeneralCode();
		// 提交
		postbut = (Button) findViewById(R.id.postbut);
		postbut.setOnClickListener(this);

		// The estimate shows 0 until the first successful quote replaces it.
		gsuan.setText(Html
				.fromHtml("费用估算: <big><font color=#E76A70>" + 0 + "</font></big>元  "));
		tiaokuan.setText(Html
				.fromHtml("<a href=\"http://www.baidu.com\">《快件运单契约条款》</a>"));
		// LinkMovementMethod makes the anchor tappable, and the click listener also opens the
		// terms popup through onClick.
		tiaokuan.setMovementMethod(LinkMovementMethod.getInstance());
		tiaokuan.setOnClickListener(this);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		findViewById(R.id.goods_type).setOnClickListener(this);
		// 发件人
		findViewById(R.id.jijianren_layout).setOnClickListener(this);
		// 收件人
		findViewById(R.id.shoujianren_layout).setOnClickListener(this);
		findViewById(R.id.weight).setOnClickListener(this);// 货物重量
		findViewById(R.id.pay).setOnClickListener(this);// 支付方式
		findViewById(R.id.payway).setOnClickListener(this);// 付款方式
		findViewById(R.id.baojia).setOnClickListener(this); // 保价
		findViewById(R.id.daishou).setOnClickListener(this); // 代收
		// 配送类型
		radio_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					// This listener runs when the checked button changes. For timed and scheduled
					// delivery it rejects a distance over the limit without changing shipType, and
					// otherwise it sets shipType and requests a new quote.
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						switch (group.getCheckedRadioButtonId()) {
						case R.id.bt1:// 准时件
							shipType="1";
							if (distance.equals("")) {
								Utils.CreateToast(toast, context, "请先选择地址");
							} else {
								if(!distance.equals("") && !settlementWay.equals("") && !goodsWeight.equals("")){
								getfreight();}
							}
							break;
						case R.id.bt2://限时件
							if (distance.equals("")) {
								Utils.CreateToast(toast, context, "请先选择地址");
							} else {
								// parseDouble is safe here only because the branch above has ruled
								// out the empty string. With a 5 km limit, for example, a distance
								// of "6.2" is refused.
								if(Double.parseDouble(distance)>xianshimaxdistance){
									Utils.CreateToast(toast, context, "限时件配送距离不能超过"+xianshimaxdistance+"km,请选择其他配送类型");
								}else{
								shipType="2";
								if(!distance.equals("") && !settlementWay.equals("") && !goodsWeight.equals("")){
								getfreight();
								}
								}
							}
								

							break;
						case R.id.bt3://约定件
							if (distance.equals("")) {
								Utils.CreateToast(toast, context, "请先选择地址");
							} else {
								if(Double.parseDouble(distance)>yuedingmaxdistance){
									Utils.CreateToast(toast, context, "约定件配送距离不能超过"+yuedingmaxdistance+"km,请选择其他配送类型");
								}else{
									shipType="3";
									if(!distance.equals("") && !settlementWay.equals("") && !goodsWeight.equals("")){
									getfreight();
									}
								}
							}
						
							break;
						default:
							break;
						}

					}

				});
		
		
		
		// A RadioButton toggles its checked state before calling its click listener. So the
		// checked-change listener above runs first, and shipType ends at the value set here. These
		// handlers also open the time pickers for timed and scheduled delivery.
		findViewById(R.id.bt1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shipType="1";
				
			}
		});
		findViewById(R.id.bt2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shipType="2";
				
				Xianshi(listxianshi);
			}
		});
		findViewById(R.id.bt3).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shipType="3";
				Yueding();
			}
		});
	}

	/**
	 * A single handler serves every form row registered with this. The submit branch checks the
	 * form in a fixed order and shows one toast for the first rule that fails.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tiaokuan:// 条款
			showTiaoKuan();
			break;
		case R.id.pay:// 支付方式
			showPay(listPayWays);
			break;
		case R.id.payway:// 付款方式
			showPayway(listSettlementWays);
			break;
		case R.id.jijianren_layout:// 发件人记录
			// The current values for this side, including province, district, city and
			// coordinates, are passed to SendAdressInfoActivity, with id 1 for the sender and id 2
			// for the receiver. The chosen address comes back through onEventMainThread with that
			// same id.
			Intent intent = new Intent(SendActivity.this,
					SendAdressInfoActivity.class);
			intent.putExtra("id", 1);
			intent.putExtra("name", name.getText().toString().trim());
			intent.putExtra("adress", adress.getText().toString().trim());
			intent.putExtra("phone", phone.getText().toString().trim());
			intent.putExtra("pr", pr1);
			intent.putExtra("city", city1);
			intent.putExtra("dis", dis1);
			intent.putExtra("latlng", ll1);
			startActivity(intent);
			break;
		case R.id.shoujianren_layout:// 收件人记录
			Intent intent2 = new Intent(SendActivity.this,
					SendAdressInfoActivity.class);
			intent2.putExtra("id", 2);
			intent2.putExtra("name", name2.getText().toString()
					.trim());
			intent2.putExtra("adress", adress2.getText().toString()
					.trim());
			intent2.putExtra("phone", phone2.getText().toString()
					.trim());
			intent2.putExtra("pr", pr2);
			intent2.putExtra("city", city2);
			intent2.putExtra("dis", dis2);
			intent2.putExtra("latlng", ll2);
			startActivity(intent2);
			break;
		case R.id.goods_type:// 物品类型
			showType(listGoodsTypes);
			break;
		case R.id.daishou: //代收货款
			showdaishou();
			break;
		case R.id.weight:// 货物重量
			showWeight();
			break;
		case R.id.baojia:// 保价
			showBj();
			break;
		case R.id.postbut:// 提交
			// The order of checks is: terms accepted, sender name, receiver name, goods type,
			// weight, settlement way, pay way, distance, then the ship-type limits, and last a
			// valid freight.
			if (!iagree.isChecked()) {
				Utils.CreateToast(toast, context, "请先同意服务条款");
			} else {
				if (name.getText().toString().trim().equals("")) {
					Utils.CreateToast(toast, context, "请完善发件人信息");
				} else {
					if (name2.getText().toString().trim().equals("")) {
						Utils.CreateToast(toast, context, "请完善收件人信息");
					} else {
						if (goods_type.equals("")) {
							Utils.CreateToast(toast, context, "请填写商品类型");
						} else {
							if (goodsWeight.equals("")) {
								Utils.CreateToast(toast, context, "请填写商品重量");
							} else {
								if (settlementWay.equals("")) {
									Utils.CreateToast(toast, context, "请选择付款方式");
								} else {
									if (payway.equals("")) {
										Utils.CreateToast(toast, context, "请选择支付方式");
									} else {
										// distance is empty until a distance request succeeds, and
										// again after one failed.
										if (distance.equals("")) {
											Utils.CreateToast(toast, context, "请先选择地址");
											return;
										}
										// Re-checks the distance limits because a radio click can
										// leave shipType set even after the checked-change
										// listener refused. Timed delivery also needs a minute
										// option, and scheduled delivery needs a slot; shipType
										// "1" has no extra rule.
										switch (Integer.parseInt(shipType)) {
										case 2:// 限时件
											if(Double.parseDouble(distance)>xianshimaxdistance){
												Utils.CreateToast(toast, context, "限时件不能大于"+xianshimaxdistance+"km,请选择其他类型");
												return;
											}else{
												if(xianshitime.equals("")){
													Utils.CreateToast(toast, context, "限时件请选择限时时间");
													return;
												}
											}
											break;
										case 3:// 约定件
											if(Double.parseDouble(distance)>yuedingmaxdistance){
												Utils.CreateToast(toast, context, "约定件不能大于"+yuedingmaxdistance+"km,请选择其他类型");
												return;
											}else{
												if(dateTime.equals("")){
													Utils.CreateToast(toast, context, "约定请选择限时时间");
													return;
												}
											}
											break;
										default:
											
											break;
										}
										// freight is empty until a freight request succeeds, and
										// again after one failed.
										if (freight.equals("")) {
											Utils.CreateToast(toast, context, "费用计算失败,请重选选择收货地位置.");
											return;
										}
										
										// For example, freight "12", insurance "5" and gratuity
										// "1.5" give "18.5".
										String totalGoodsMoney=df.format(Double.parseDouble(freight)+Double.parseDouble(insurance)+Double.parseDouble(gratuity));
										Log.e("modcurrentmoeny", collectMoney);
										// Disabled so the order cannot be submitted twice while
										// the request is pending. submit's callbacks turn it back
										// on.
										postbut.setEnabled(false);
											// The coordinates are passed longitude first as the X
											// value and latitude as the Y value, the same mapping
											// getHistoryAdress uses when it reads addressX and
											// addressY.
											submit(name.getText().toString(), phone.getText().toString(), adress.getText().toString(),
													ll1.longitude+"", ll1.latitude+"", settlementWay, payway,
													beizhu.getText().toString(), 
													freight, totalGoodsMoney, name2.getText().toString(), 
													phone2.getText().toString(), adress2.getText().toString(), 
													ll2.longitude+"", ll2.latitude+"", distance, goods_type, 
													collectMoney, gratuity, collectMoneyRate, goodsWeight, bj, insurance, 
													premiumRate, shipType, xianshitime, dateTime, city1, pr1);
										}
									}
								}
							}
						}
					}
				}

			break;

		default:
			break;
		}
	}// 点击事件结束

	/**
	 * Shows the terms text stored in msg in a full-screen popup with a close button.
	 */
	private void showTiaoKuan() {

		View contentView = LayoutInflater.from(SendActivity.this).inflate(
				R.layout.tiaokuan_popup, null);
		TextView goodsname=(TextView)contentView.findViewById(R.id.goodsname);
		if (msg.trim().equals("")) {
			goodsname.setText("暂无条款");
		}else{
			goodsname.setText(msg);
		}
		
		// Every popup in this class is built the same way: full-screen, focusable, with a null
		// background, shown at the bottom centre of the root view.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		contentView.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
	}

	/**
	 * Tapping a grid item only previews the name and keeps its code in the goods TextView's tag.
	 * The sure button copies both into the form.
	 */
	private void showType(final ArrayList<goodsType> listGoodsTypes) {

		View contentView = LayoutInflater.from(SendActivity.this).inflate(
				R.layout.popup_goodstype_layout, null);
		LinearLayout framelayout = (LinearLayout) contentView
				.findViewById(R.id.main_layout);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);

		final TextView goods = (TextView) contentView.findViewById(R.id.goods);


		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 选择物品
		GridView gridView1 = (GridView) contentView.findViewById(R.id.gridView1);
		gridView1.setAdapter(new Myadapter(getApplicationContext(),listGoodsTypes));
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				goods.setText(listGoodsTypes.get(position).getCodeName());
				// The code is taken over only on confirm, together with the label.
				goods.setTag(listGoodsTypes.get(position).getGeneralCode());
			}
		});
		// 确定按钮
		contentView.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (goods.getText().toString().trim().equals("")) {
							Utils.CreateToast(toast, context, "请先选择物品类型");
						} else {
							// Nothing needs to be re-quoted, because getfreight does not send the
							// goods type.
							goods_type=(String) goods.getTag();
							send_type.setText(goods.getText().toString()
									.trim());
							popupWindow.dismiss();
						}

					}
				});

		contentView.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		// Back on the main layout closes the popup. Returning false leaves the key event
		// unconsumed.
		framelayout.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyID, KeyEvent event) {
				Log.e("popupWindow", keyID + "");
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyID == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * 显示保价弹出框
	 */
	private void showBj() {
		// Pre-fills the popup with the current declared value by stripping the currency suffix
		// from the form label. For example, "200元" becomes "200".
		final String bjtext = send_bj.getText().toString().trim()
				.replace("元", "");
		
		View contentView = LayoutInflater.from(SendActivity.this).inflate(
				R.layout.popup_sendbj_layout, null);
		final EditText money = (EditText) contentView.findViewById(R.id.money);
		Utils.setPricePoint(money);
		money.setText(bjtext);// 展示旧的数据
		final Button sure = (Button) contentView.findViewById(R.id.sure);
		final TextView shouxuf=(TextView)contentView.findViewById(R.id.shouxuf);
		shouxuf.setText("手续费为:"+insurance+"元");
		LinearLayout framelayout = (LinearLayout) contentView
				.findViewById(R.id.main_layout);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Only previews the fee while the user types; insurance is not changed until sure is
		// pressed.
		money.addTextChangedListener(new TextWatcher() {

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

				// fee = amount × premiumRate, floored at premiumRateZuiDi. With a rate of 0.005
				// and a floor of 2, an amount of 1000 gives 5, while 200 gives 1 and so the floor
				// of 2 is shown.
				if (!money.getText().toString().trim().equals("") && Double.parseDouble(money.getText().toString().trim())>0) {
					double currentbaojia=Double.parseDouble(money.getText().toString())*Double.parseDouble(premiumRate);
					
					if (currentbaojia>Double.parseDouble(premiumRateZuiDi)) {
						shouxuf.setText("手续费为:"+df.format(currentbaojia)+"元");
					}else {
						shouxuf.setText("手续费为:"+premiumRateZuiDi+"元");
					}
				}else {
					shouxuf.setText("手续费为:0元");
				}
				
			}
		});

		// 确定按钮
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (money.getText().toString().trim().equals("")) {
					Utils.CreateToast(toast, context, "请填写保价");
				} else {
					// bj keeps the declared value itself, and insurance keeps the fee computed
					// from it. Both are sent by submit.
					bj=money.getText().toString().trim();
					send_bj.setText(bj+"元");
					if (!money.getText().toString().trim().equals("") && Double.parseDouble(money.getText().toString().trim())>0) {
						double currentbaojia=Double.parseDouble(money.getText().toString())*Double.parseDouble(premiumRate);
						
						if (currentbaojia>Double.parseDouble(premiumRateZuiDi)) {
							shouxuf.setText("手续费为:"+df.format(currentbaojia)+"元");
							// Stored as the formatted string, so the value summed and sent matches
							// the two-decimal figure on screen.
							insurance=df.format(currentbaojia);
						}else {
							shouxuf.setText("手续费为:"+premiumRateZuiDi+"元");
							insurance=premiumRateZuiDi;
						}
					}else {
						insurance="0";
					}
					popupWindow.dismiss();
					// The new quote also recomputes the total shown in gsuan from the updated
					// insurance.
					if(!distance.equals("") && !settlementWay.equals("") && !goodsWeight.equals("")){
						getfreight();
					}
					
				}
			}
		});

		contentView.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		framelayout.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyID, KeyEvent event) {
				Log.e("popupWindow", keyID + "");
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyID == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
	}
	
	/**
	 * Works like showBj, but for the collection amount. The fee is the amount times
	 * collectMoneyRate with no minimum, so 500 at a rate of 0.01 gives "5".
	 */
	private void showdaishou() {

		View contentView = LayoutInflater.from(SendActivity.this).inflate(
				R.layout.popup_senddaishou_layout, null);
		final EditText money = (EditText) contentView.findViewById(R.id.money);
		money.setText(send_daishou.getText().toString().trim()
				.replace("元", ""));// 展示旧的数据
		Utils.setPricePoint(money);
		
		Button sure = (Button) contentView.findViewById(R.id.sure);
		final TextView shouxuf=(TextView)contentView.findViewById(R.id.shouxuf);
		shouxuf.setText("手续费为:"+gratuity+"元");
		LinearLayout framelayout = (LinearLayout) contentView
				.findViewById(R.id.main_layout);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// 确定按钮
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (money.getText().toString().trim().equals("")) {
					Utils.CreateToast(toast, context, "请填写代收货款");
				} else {
					daishouhuokuan=money.getText().toString().trim();
					send_daishou.setText(daishouhuokuan+"元");
					if (!money.getText().toString().trim().equals("")) {
						// Because the outer branch already rejected empty input, this branch
						// always runs and collectMoney always receives the entered amount.
						double currentgratuity=Double.parseDouble(money.getText().toString())*Double.parseDouble(collectMoneyRate);
						gratuity=df.format(currentgratuity);
						collectMoney=money.getText().toString().trim();
					}else{
						gratuity="0";
					}
					popupWindow.dismiss();
					if(!distance.equals("") && !settlementWay.equals("") && !goodsWeight.equals("")){
						getfreight();
					}
				}
			}
		});
		money.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Preview only; gratuity and collectMoney change only when sure is pressed.
				if (!money.getText().toString().trim().equals("")) {
					
					double currentmoney=Double.parseDouble(money.getText().toString())*Double.parseDouble(collectMoneyRate);
					shouxuf.setText("手续费为:"+df.format(currentmoney)+"元");
					Log.e("currentmoney", collectMoney);
				}else{
					shouxuf.setText("手续费为:0元");
				}
				
				
			}
		});

		contentView.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		framelayout.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyID, KeyEvent event) {
				Log.e("popupWindow", keyID + "");
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyID == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * 显示货物重量弹出框
	 */
	private void showWeight() {

		// Five preset buttons copy their label into the field and lock it. bt6 clears and unlocks
		// it for a custom weight, and sure commits the field value as goodsWeight in kg.
		View contentView = LayoutInflater.from(SendActivity.this).inflate(
				R.layout.popup_goodsweight_layout, null);
		final Button bt1 = (Button) contentView.findViewById(R.id.bt1);
		final Button bt2 = (Button) contentView.findViewById(R.id.bt2);
		final Button bt3 = (Button) contentView.findViewById(R.id.bt3);
		final Button bt4 = (Button) contentView.findViewById(R.id.bt4);
		final Button bt5 = (Button) contentView.findViewById(R.id.bt5);
		Button bt6 = (Button) contentView.findViewById(R.id.bt6);
		Button sure = (Button) contentView.findViewById(R.id.sure);
		final EditText editText = (EditText) contentView
				.findViewById(R.id.edit);
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText(bt1.getText().toString().trim());
				editText.setEnabled(false);
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText(bt2.getText().toString().trim());
				editText.setEnabled(false);
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText(bt3.getText().toString().trim());
				editText.setEnabled(false);
			}
		});

		bt4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText(bt4.getText().toString().trim());
				editText.setEnabled(false);
			}
		});

		bt5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText(bt5.getText().toString().trim());
				editText.setEnabled(false);
			}
		});

		bt6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Lets the user type a weight that none of the presets offer.
				editText.setText("");
				editText.setEnabled(true);
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (editText.getText().toString().trim().equals("")) {
					Utils.CreateToast(toast, context, "请先选择商品重量");
				} else {
					// Any non-empty text is accepted as the weight, and it is sent to getfreight
					// as it stands.
					goodsWeight=editText.getText().toString().trim();
					send_weight.setText(goodsWeight+"kg");
					popupWindow.dismiss();
					if(!distance.equals("") && !settlementWay.equals("") && !goodsWeight.equals("")){
						getfreight();
					}
	 				
				}
			}
		});

		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		contentView.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

	}

	/**
	 * 弹出付款方式
	 */
	private void showPayway(final ArrayList<settlementWay> list) {

		// Shows the settlement ways in a grid. A tap commits the code and label at once, with no
		// confirm button.
		View contentView = LayoutInflater.from(SendActivity.this).inflate(
				R.layout.popup_payway_layout, null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		GridView gridView1 = (GridView) contentView.findViewById(R.id.gridView1);
		contentView.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

		gridView1.setAdapter(new payAdapter(context, list));
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The settlement way is part of the freight request, and submit reads it to decide
				// whether the payment screen opens.
				settlementWay=list.get(position).getGeneralCode()+"";
				send_settlementWay.setText(list.get(position).getCodeName());
				popupWindow.dismiss();
				if(!distance.equals("") && !goodsWeight.equals("")){
					getfreight();
					}
			}
		});
	}

	/**
	 * 弹出支付方式
	 */
	private void showPay(final ArrayList<payWay> list) {

		// Shows the pay ways in a grid, and a tap commits the choice at once. There is no re-quote
		// because getfreight does not send payway.
		View contentView = LayoutInflater.from(SendActivity.this).inflate(
				R.layout.popup_pay_layout, null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		GridView gridView1 = (GridView) contentView.findViewById(R.id.gridView1);
		contentView.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

		gridView1.setAdapter(new PaywayAdapter(context, list));
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				payway=list.get(position).getGeneralCode()+"";
				send_payway.setText(list.get(position).getCodeName());
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Picks a scheduled delivery slot. Three day tabs each show one grid of hour slots, a tap
	 * records the index for that day, and finish turns the index for the chosen day into dateTime
	 * and asks for a new quote.
	 */
	private void Yueding() {

		View contentView = LayoutInflater.from(SendActivity.this).inflate(
				R.layout.popup_yuedingjian_layout, null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	
		TextView tips=(TextView)contentView.findViewById(R.id.tips);
		tips.setText("送达时间在21点到24点,夜间服务费"+addFreightFirst+"元;0点到7点,夜间服务费"+addFreightSecond+"元");
		final MyGridview gridView1 = (MyGridview) contentView.findViewById(R.id.gridView1);
		final MyGridview gridView2 = (MyGridview) contentView.findViewById(R.id.gridView2);
		final MyGridview gridView3 = (MyGridview)contentView.findViewById(R.id.gridView3);
		RadioButton bt1=(RadioButton) contentView.findViewById(R.id.bt1);
		RadioButton bt2=(RadioButton) contentView.findViewById(R.id.bt2);
		RadioButton bt3=(RadioButton) contentView.findViewById(R.id.bt3);
		RadioGroup radio_group=(RadioGroup) contentView.findViewById(R.id.radio_group);
		
		
		// Each grid is bound to its own list from getDate, and the tab labels add the dates the
		// server sent.
		gridView1.setAdapter(new toadayAdapter(context, lisTodayHours));
		gridView2.setAdapter(new tomorowAdapter(context, listTomorrows));
		gridView3.setAdapter(new aftertomorowAdapter(context, listAftertomorrows));
		
		bt1.setText("今天"+"\n"+todayDate);
		bt2.setText("明天"+"\n"+tomorrowDate);
		bt3.setText("后天"+"\n"+aftertomorrowDate);
		Log.e("swwasa", todayDate+tomorrowDate+aftertomorrowDate);
		
		radio_group
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				// Only the grid for the checked day is visible, and date records which day that is
				// so the finish button knows which index to read.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.bt1:// 今天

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
				

				default:
					break;
				}

			}

		});
// Checked after the listener is attached, so the listener runs and sets date to 1 with only
// today's grid visible.
radio_group.check(R.id.bt1);
		contentView.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		
//今天
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					
					// Only the index is stored; the slot's dateTime is read when finish is
					// pressed.
					date1=position;
			}
		});
		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				date2=position;
			}
		});
		gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				date3=position;
			}
		});
		
		contentView.findViewById(R.id.finish).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// For example, with date 2 and date2 3, dateTime becomes
						// listTomorrows.get(3).getDateTime().
						switch (date) {
						case 1:
							if (date1==-1) {
								Utils.CreateToast(toast, context,"请先选择时间");
							}else{
								dateTime=lisTodayHours.get(date1).getDateTime();
								popupWindow.dismiss();
								
							}
							break;
						case 2:
							if (date2==-1) {
								Utils.CreateToast(toast, context,"请先选择时间");
							}else{
								dateTime=listTomorrows.get(date2).getDateTime();
								popupWindow.dismiss();
								
							}
							break;
						case 3:
							if (date3==-1) {
								Utils.CreateToast(toast, context,"请先选择时间");
							}else{
								dateTime=listAftertomorrows.get(date3).getDateTime();
								popupWindow.dismiss();
								
							}
							break;
						default:
							
							break;
						}
						
						
						
						Log.e("dateTime", dateTime);
						// This runs on every finish press, including after a "pick a time" toast,
						// and the quote then uses whatever dateTime is currently held.
						getfreight();
					
					}
				});
	}
	
	/**
	 * 弹出限时件选择弹出框
	 * @param list
	 */
	private void Xianshi(final ArrayList<xianShiTime> list) {

		// Lists the timed-delivery minute options, with the suffix added by XianshiAdapter. A tap
		// stores the value and closes the popup.
		View contentView = LayoutInflater.from(SendActivity.this).inflate(
				R.layout.popup_xianshijian_layout, null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	
		TextView tips=(TextView)contentView.findViewById(R.id.tips);
		tips.setText("下单时间在21点到24点,夜间服务费"+addFreightFirst+"元;0点到7点,夜间服务费"+addFreightSecond+"元");
		GridView gridView1 = (GridView) contentView.findViewById(R.id.gridView1);
		contentView.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

		gridView1.setAdapter(new XianshiAdapter(context, list));
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// xianshitime is not part of the freight request. It only reaches the server
				// through submit, as prescription.
				xianshitime=list.get(position).getXianShiTime();
			
				popupWindow.dismiss();
				
			}
		});
	}

	/**
	 * Unregisters so that events are not delivered to an activity that has been destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);// 注销事件
	}

	/**
	 * 接收选择好的发件人/收件人地址
	 * 
	 * @param info
	 */
	public void onEventMainThread(SendAdressInfo info) {
		// Handles a picked address: id 1 fills the sender and id 2 the receiver. Once both sides
		// have coordinates and a city, the distance is requested again, and that in turn re-quotes
		// the freight.
		switch (info.getId()) {
		case 1:
			name.setText(info.getName());
			phone.setText(info.getPhone());
			adress.setText(info.getAdress());
			pr1=info.getPr();
			city1=info.getCity();
			dis1=info.getDicr();
			ll1=info.getLatLng();
			
			// The other side's city is checked as well, because getdistance sends both cities as
			// regions.
			if (ll2!=null && !city2.equals("")) {
				getdistance();
			}
			break;
		case 2:
			name2.setText(info.getName());
			phone2.setText(info.getPhone());
			adress2.setText(info.getAdress());
			pr2=info.getPr();
			city2=info.getCity();
			dis2=info.getDicr();
			ll2=info.getLatLng();
			
			if (ll1!=null && !city1.equals("")) {
				getdistance();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 获取运费
	 */
	private void getfreight() {
		
		// Sends the receiver's city and province, the ship type, weight, settlement way, distance
		// and dateTime. On code 200 it stores the base freight and price breakdown and shows
		// freight plus insurance plus gratuity; on failure, or on any other code, it resets
		// freight to "" and shows 0.
		String json=Utils.getJson("getFreightForSong", "secretStrForUser",MyApplication.userSecret,
				"city",city2,"province",pr2,"shipType",shipType,"goodsWeight",goodsWeight,"settlementWay",settlementWay
				,"distance",distance,"sendGoodsTime",dateTime);
		RequestParams params=new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json,"UTF-8"));
			HttpUtils http=new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					Utils.e("feiyong", msg);
					// The old quote no longer fits the choices, so submit waits for a new one.
					freight="";
					gsuan.setText(Html.fromHtml("费用估算: <big><font color=#E76A70>" + 0 + "</font></big>元  "));
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Utils.e("feiyong", arg0.result);
					
					try {
						JSONObject obj=new JSONObject(arg0.result);
						JSONObject result=obj.getJSONObject("result");
						int code=result.getInt("code");
						// Every field of the breakdown must be present, otherwise the
						// JSONException is caught and freight keeps its previous value.
						if (code==200) {
							priceInfo =new PriceInfoSend();
							freight=result.getString("freight");
							priceInfo.setChaoJu(result.getString("chaoJu"));
							priceInfo.setChaoJuJia(result.getString("chaoJuJia"));
							priceInfo.setChaoZhong(result.getString("chaoZhong"));
							priceInfo.setChaoZhongJia(result.getString("chaoZhongJia"));
							priceInfo.setDaoFuZengJia(result.getString("daoFuZengJia"));
							priceInfo.setQiBuJia(result.getString("qiBuJia"));
							priceInfo.setQiBuJuLi(result.getString("qiBuJuLi"));
							priceInfo.setQiBuZhongLiang(result.getString("qiBuZhongLiang"));
							priceInfo.setYeJianFei(result.getString("yeJianFei"));
							priceInfo.setZonglicheng(distance);
							
							Log.e("priceInfo", priceInfo.toString());
							
							// The fees held at this moment are added in, so any fee confirmed
							// later needs another quote to reach the display.
							String totalGoodsMoney=df.format(Double.parseDouble(freight)+Double.parseDouble(insurance)+Double.parseDouble(gratuity));
							
							gsuan.setText(Html.fromHtml("费用估算: <big><font color=#E76A70>"+totalGoodsMoney+"</font></big>元  "));
							
							// freight holds the base amount, while the price info holds this
							// total, which includes insurance and gratuity.
							priceInfo.setFreight(totalGoodsMoney);
						}else {
							freight="";
							gsuan.setText(Html.fromHtml("费用估算: <big><font color=#E76A70>" + 0 + "</font></big>元  "));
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
	 * 计算多远距离
	 */
	private void getdistance() {
		// Sends both points as "latitude,longitude" along with their cities. On code 200 it stores
		// the distance in km and, if weight and settlement way are set, requests a quote; on
		// failure it clears distance so that later checks block.
		String json=Utils.getJson("getDistanceByDriving", "secretStrForUser",MyApplication.userSecret,
				"origin",ll1.latitude+","+ll1.longitude,"destination",ll2.latitude+","+ll2.longitude,
				"origin_region",city1,"destination_region",city2) ;

		// Shown at once so the user can see a request is in progress until a callback replaces the
		// text.
		send_distance.setText("正在计算...");
		Utils.e("distance", json);
		RequestParams params=new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json,"UTF-8"));
			HttpUtils http=new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					Utils.e("distance", msg);
					distance="";
					send_distance.setText("距离计算失败");
					Utils.CreateToast(toast, context, "距离计算失败,请重新选择距离.");
					
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Utils.e("distance", arg0.result);
					try {
						JSONObject obj=new JSONObject(arg0.result);
						JSONObject result=obj.getJSONObject("result");
						int code=result.getInt("code");
						if (code==200) {
							// Kept as the server's string and parsed with Double.parseDouble
							// wherever a limit is compared.
							distance =result.getString("distance");
						send_distance.setText(distance+"km");	
							// distance has just been set, so only the other two inputs of the
							// quote need checking.
							if(!goodsWeight.equals("") && !settlementWay.equals("")){
								getfreight();
							}
						}else {
							distance="";
							send_distance.setText("距离计算失败");
							Utils.CreateToast(toast, context, "距离计算失败,请重新选择距离.");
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
	 * 配送提交
	 */
	private void submit(String shippingName, String shippingNum,
			String shippingAddr, String shippingX,String shippingY, final String settlementWay,
			String payWay, String customRemark,
			String freight, String totalGoodsMoney,
			String receiverName, String receiverNum,
			String receiveAddr, String receiveX,
			String receiveY, String distance,
			String goodsType, String collectMoney,
			String gratuity, String collectMoneyRate,
			String goodsWeight, String premium,
			String insurance, String premiumRate,
			String shipType, String prescription,
			String sendGoodsTime, String shippingCity,
			String shippingProvince) {
			
		// Sends the whole order with the values checked in onClick. On code 200, settlement way
		// "1" just closes the form, and any other way opens PayOrderActivity with the server's
		// total and order code. The server's msg is shown in a toast either way.
		String json=Utils.getJson("saveGoodsForSong", "secretStrForUser",MyApplication.userSecret,
				"shippingName",shippingName,"shippingNum",shippingNum,"shippingAddr",shippingAddr,"shippingX",shippingX,"shippingY",shippingY,
				"settlementWay",settlementWay,"payWay",payWay,"customRemark",customRemark,"freight",freight,"totalGoodsMoney",totalGoodsMoney,
				"receiverName",receiverName,"receiverNum",receiverNum,"receiveAddr",receiveAddr,"receiveX",receiveX,"receiveY",receiveY,"distance",
				distance,"goodsType",goodsType,"collectMoney",collectMoney,"gratuity",gratuity,"collectMoneyRate",collectMoneyRate,"goodsWeight",goodsWeight,
				"premium",premium,"insurance",insurance,"premiumRate",premiumRate,"shipType",shipType,"prescription",prescription,"sendGoodsTime",sendGoodsTime,
				"shippingCity",shippingCity,"shippingProvince",shippingProvince);					
		Utils.e("bangsong", json);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error,
								String msg) {
							Utils.e("bangsong", msg);
							Utils.CreateToast(toast, context, "提交失败,请稍后重试");
							postbut.setEnabled(true);
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> arg0) {
							Utils.e("bangsong", arg0.result);
							try {
								JSONObject obj = new JSONObject(arg0.result);
								JSONObject result = obj.getJSONObject("result");
								int code = result
										.getInt("code");
								if (code == 200) {
									// Uses the final parameter, which holds the value checked on
									// submit, not the field.
									if (settlementWay.toString().trim()
											.equals("1")) {
										finish();

									} else {
										Intent intent = new Intent(
												SendActivity.this,
												PayOrderActivity.class);
										intent.putExtra("money",
												result.getString("totalGoodsMoney"));
										intent.putExtra("ordercode",
												result.getString("orderCode"));
										intent.putExtra("type",
												SendActivity.this.shipType);
										startActivity(intent);
										finish();
									}

								}
								
								// Also reached when code is not 200, so the user can correct the
								// form and submit again after reading the server message.
								postbut.setEnabled(true);
								
								Utils.CreateToast(
										toast,
										context,result.getString("msg"));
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
 * 获取默认地址
 * @param addressType 1是收件人
 */
	private void getHistoryAdress(final int addressType) {
		// Loads the saved addresses of one type and applies the one marked isDefault 1. Type 1
		// fills the receiver and type 2 the sender, and distance is requested once the other side
		// is ready too.
		String json=Utils.getJson("getAddressList", "secretStrForUser",MyApplication.userSecret,
				"addressType",addressType+"");
			
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error,
								String msg) {
							Utils.e("historyadress", msg);
							
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.e("historyadress", arg0.result);
							try {
								
								JSONObject obj=new JSONObject(arg0.result);
								JSONObject result=obj.getJSONObject("result");
								
								JSONArray array=result.getJSONArray("customAddressList");
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj22=array.getJSONObject(i);
								// If several entries are marked as default, each one is applied in
								// turn, so the last one stays in the form.
								if (obj22.getInt("isDefault")==1) {
									
									switch (addressType) {
									case 1:
										name2.setText(obj22.getString("customName"));
										phone2.setText(obj22.getString("customPhone"));
										adress2.setText(obj22.getString("address"));
										pr2=obj22.getString("province");
										city2=obj22.getString("city");
										dis2=obj22.getString("eare");
										// LatLng takes latitude first, so addressY is read as
										// latitude and addressX as longitude.
										ll2=new LatLng(Double.parseDouble(obj22.getString("addressY"))
												, Double.parseDouble(obj22.getString("addressX")));
										
										if (ll1!=null && !city1.equals("")) {
											getdistance();
										}
										break;
										
									case 2:
										name.setText(obj22.getString("customName"));
										phone.setText(obj22.getString("customPhone"));
										adress.setText(obj22.getString("address"));
										pr1=obj22.getString("province");
										city1=obj22.getString("city");
										dis1=obj22.getString("eare");
										ll1=new LatLng(Double.parseDouble(obj22.getString("addressY"))
												, Double.parseDouble(obj22.getString("addressX")));
										if (ll2!=null && !city2.equals("")) {
											getdistance();
										}
										break;
										 
										
									default:
										break;
									}
									
									
									
								}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Utils.e("errorhist", e.toString());
							}
						}
					});

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
private void getWangdian(String latitude,String longitude){
	// Posts a latitude and longitude with FinalHttp and only logs the reply or the error.
	FinalHttp http=new FinalHttp();
	AjaxParams params=new AjaxParams();
	params.put("longitude", longitude);
	params.put("latitude", latitude);
	
	http.post("http://203.0.113.14:8090/app-web/pay/getCorpCode.action", params, new AjaxCallBack<String>() {

		
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			Log.e("wangdian", strMsg);
		}

	
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			Log.e("wangdian", t);
		}
		
	});
	
}

	/**
	 * 获取协议条款
	 */
	private void getGetXieYiOperator() {
		// Fetches the terms text by its code and stores hecContent in msg for showTiaoKuan. On
		// failure msg stays "", and the popup shows its placeholder.
		String json=Utils.getJson("getXieYi", "xieYiCode","BNSXY");
		RequestParams params=new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json,"UTF-8"));
			HttpUtils http=new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					Utils.e("bangbuy", msg);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Utils.e("xieyiresult", arg0.result);
					try {
						JSONObject obj=new JSONObject(arg0.result);
						JSONObject result=obj.getJSONObject("result");
						int code=result.getInt("code");
						if (code==200) {
							JSONObject helpCenter=result.getJSONObject("helpCenter");
							// msg is qualified with SendActivity.this because the callback's
							// onFailure parameter is also named msg.
							SendActivity.this.msg=helpCenter.getString("hecContent");
							helpCenter.getString("hecStypeName");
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
	 * This grid adapter and the five like it below each inflate gridview_item, reusing convertView
	 * when one is given, and put one text field of the item at that position into its bt view.
	 */
	class Myadapter extends BaseAdapter {
		Context context;
		ArrayList<goodsType> listGoodsTypes;
		public Myadapter(Context context, ArrayList<goodsType> listGoodsTypes) {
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
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gridview_item, null);
			}
			TextView bt = (TextView) convertView.findViewById(R.id.bt);
			bt.setText(listGoodsTypes.get(position).getCodeName());
			return convertView;
		}
	}

	/**
	 * Shows payWay names for showPay.
	 */
	class PaywayAdapter extends BaseAdapter {
		Context context;

		ArrayList<payWay> list;

		public PaywayAdapter(Context context, ArrayList<payWay> list) {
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
			TextView bt = (TextView) convertView.findViewById(R.id.bt);
			bt.setText(list.get(position).getCodeName());

			return convertView;
		}
	}
	/**
	 * Shows timed-delivery options for Xianshi.
	 */
	class XianshiAdapter extends BaseAdapter {
		Context context;

		ArrayList<xianShiTime> list;

		public XianshiAdapter(Context context, ArrayList<xianShiTime> list) {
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
			TextView bt = (TextView) convertView.findViewById(R.id.bt);
			
			// Adds the minutes suffix to the value; the stored xianShiTime itself carries no
			// suffix.
			bt.setText(list.get(position).getXianShiTime()+"分钟");

			return convertView;
		}
	}



/**
 * Shows today's hour slots by hoursView. Yueding reads the matching dateTime from the same list by
 * position.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_item, null);
		}
		TextView bt = (TextView) convertView.findViewById(R.id.bt);
		bt.setText(list.get(position).getHoursView());

		return convertView;
	}
}
	/**
	 * Shows tomorrow's hour slots. Positions match listTomorrows, which Yueding indexes with
	 * date2.
	 */
	class tomorowAdapter extends BaseAdapter {
		Context context;
		
		ArrayList<tomorrow> list;
		
		tomorowAdapter(Context context, ArrayList<tomorrow> list) {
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
			TextView bt = (TextView) convertView.findViewById(R.id.bt);
			bt.setText(list.get(position).getHoursView());
			
		
			
			return convertView;
		}
	}
	
	/**
	 * Shows the hour slots for the day after tomorrow. Positions match listAftertomorrows, which
	 * Yueding indexes with date3.
	 */
	class aftertomorowAdapter extends BaseAdapter {
		Context context;
		
		ArrayList<aftertomorrow> list;
		
		aftertomorowAdapter(Context context, ArrayList<aftertomorrow> list) {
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
			TextView bt = (TextView) convertView.findViewById(R.id.bt);
			bt.setText(list.get(position).getHoursView());
			
		
			
			return convertView;
		}
	}
	/**
	 * Shows settlementWay names for showPayway. The constructor logs the whole list.
	 */
	class payAdapter extends BaseAdapter {
		Context context;
		
		ArrayList<settlementWay> list;
		
		payAdapter(Context context, ArrayList<settlementWay> list) {
			this.context = context;
			
			this.list = list;
			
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
			TextView bt = (TextView) convertView.findViewById(R.id.bt);
			bt.setText(list.get(position).getCodeName());
			
			
			
			return convertView;
		}
	}
	

}
