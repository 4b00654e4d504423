/*
 * Shows the signed-in user's orders in three tabs: waiting for pickup, in delivery and completed.
 * Each tab has its own fetch method, which posts a JSON body built by Utils.getJson to
 * Utils.BASE_URL. The response is parsed into GoodsInfo beans, and a new adapter is put on that
 * tab's ListView. Each adapter picks one of three row layouts from the order's shipType (1–5) and
 * wires its row buttons to payment, cancel, finish and logistics actions. Those actions use
 * full-screen popups that share one PopupWindow field. After a success they re-run the fetches,
 * which keeps the tab counts and lists in step.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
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
import com.aldatro.mss.bean.GoodsInfo;
import com.aldatro.mss.bean.MoreGoods;
import com.aldatro.mss.bean.ReasonInfo;
import com.aldatro.mss.ui.MyListView2;
import com.aldatro.mss.util.Utils;
import com.aldatro.mss.wxapi.PayOrderActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network call here is asynchronous, so the fields below are read and written from request
 * callbacks as well as from UI listeners. Callbacks overwrite whatever an earlier call left
 * behind.
 */
public class Order extends Activity implements OnClickListener {
	String	money;
	/**
	 * One ListView per tab. The radio listener in initview keeps exactly one of them visible, and
	 * each fetch method sets the adapter only on its own list.
	 */
	private ListView findlistview, tosend_listview, finish_listview;
	private RadioGroup group;
	/**
	 * Radio buttons for the three tabs. getOrdernum rewrites their text with counts, and the radio
	 * listener recolours them to mark the active tab.
	 */
	private RadioButton bt0, bt1, bt2;
	/**
	 * Holds the activity itself. Toasts and the reason adapter use it, while the three order
	 * adapters are built with getApplicationContext() instead.
	 */
	private Context context;
	private Toast toast;
	/**
	 * Each successful fetch replaces this list before parsing. Every adapter keeps its own
	 * reference to the list it was built with, so replacing the field later does not change rows
	 * an adapter already shows.
	 */
	private List<GoodsInfo> list_search;
	/**
	 * The empty-state view is shared by all three fetches, so the response that arrives last
	 * decides whether it shows, even if that response is for a tab that is no longer selected. A
	 * tab switch hides it until the new response comes in.
	 */
	private LinearLayout no_date_layout;
	/**
	 * One popup field serves every popup in this screen: errand detail, cancel reasons,
	 * extra-payment request and goods detail. Each show replaces the reference, so a dismiss()
	 * from a network callback closes whichever popup was opened last.
	 */
	private PopupWindow popupWindow;
	/**
	 * The inflated root layout. It is kept as the anchor view for every showAtLocation call.
	 */
	private View view;
	private String iszhuangzhuan = "";
	/**
	 * Only onEventMainThread touches this field, and it writes to it only when the field is
	 * non-null.
	 */
	private EditText yundan;
	/**
	 * Index of the reason row picked in the cancel popup. cancelorder resets it to 0 each time it
	 * opens. getorder and getSongOrder take a parameter with the same name that hides this field
	 * inside them.
	 */
	int index = -1;
	/**
	 * Reason list built by getReson. Its last entry is always a local "其他" item with no
	 * generalCode, which the cancel popup treats as the free-text choice.
	 */
	private ArrayList<ReasonInfo> arrayList;
	/**
	 * Tab chosen last (0, 1 or 2), used by onResume to reload the right list. It starts at 0 to
	 * match the tab loaded in onCreate. The adapters' getView parameter of the same name hides it
	 * inside getView.
	 */
	private int position = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root is inflated by hand instead of passing a layout id, so that the same View can
		// be kept in the field and reused as the popup anchor.
		view = LayoutInflater.from(this).inflate(R.layout.my_order_layout, null);
		this.setContentView(view);
		// Registering lets the bus deliver String events to onEventMainThread.
		EventBus.getDefault().register(this);
		context = this;
		// The tab-0 list and the tab counts are loaded here without waiting for a radio change,
		// because a RadioGroup reports only changes and the first tab is never "changed to".
		initview();
		getDate();
		getOrdernum();
	}
	/**
	 * Loads the first tab. It posts the goodsListForQuUser action with the user secret, parses
	 * goodsList into GoodsInfo beans and puts a new OrderListAdapter on findlistview. It is also
	 * re-run after a cancel or a successful getorder, so it must stay safe to call repeatedly;
	 * each call simply replaces the list and the adapter.
	 */
	private void getDate() {
		// At this call site the arguments after the action string alternate key then value: here
		// the key is secretStrForUser and the value is the stored user secret.
		String json = Utils.getJson("goodsListForQuUser", "secretStrForUser", MyApplication.userSecret);
		RequestParams params = new RequestParams();
		Log.e("orderlist", json);
		try {
			// Building the UTF-8 entity is the only step that can throw
			// UnsupportedEncodingException. If it throws, nothing is sent and the tab keeps its
			// old contents.
			params.setBodyEntity(new StringEntity(json, "UTF-8"));

			HttpUtils http = new HttpUtils();
			// send() returns at once. The list, the adapter and the empty-state view are only
			// touched later, inside the callback.
			http.send(HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// On a transport failure the error is only logged. The list view keeps
					// whatever adapter it had before.
					Utils.e("searchorder", arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// .返回服务器或者本地得到的response信息
					Utils.show("getorder", arg0.result);
					// A fresh list is made before parsing starts. If a JSONException stops the
					// parse partway, the field keeps the partial list, but setAdapter is skipped
					// because it sits after the loop inside the same try, so the screen is left as
					// it was.
					list_search = new ArrayList<GoodsInfo>();
					try {
						JSONObject object = new JSONObject(arg0.result);
						JSONObject obj2 = object.getJSONObject("result");
						// Only code 200 is parsed. Any other code leaves the new list empty, yet
						// the adapter below is still replaced, so the tab clears and the
						// empty-state view keeps its previous state.
						switch (obj2.getInt("code")) {
						case 200:
							JSONArray array = obj2.getJSONArray("goodsList");
							// Empty-state rule: an empty goodsList shows the placeholder, and one
							// or more orders hide it.
							if (array.length() > 0) {
								no_date_layout.setVisibility(View.GONE);
							} else {
								no_date_layout.setVisibility(View.VISIBLE);
							}
							// Keys read with getString or getInt are required: one missing key
							// throws JSONException and aborts the whole response. For example, if
							// one of five orders lacks receiverNum, none of the five appear and
							// the tab stays as it was.
							for (int i = 0; i < array.length(); i++) {
								GoodsInfo sbean = new GoodsInfo();
								JSONObject object2 = array.getJSONObject(i);
								// Optional keys are checked with a substring test over the whole
								// serialized order. The test also passes when the name appears
								// inside a longer key or a value. An absent isZhiFu counts as
								// unpaid (0), which the adapter's pay-button rules depend on.
								if (object2.toString().contains("isZhiFu")) {
									sbean.setIsZhiFu(object2.getInt("isZhiFu"));
								} else {
									sbean.setIsZhiFu(0);
								}
								// orderCode, creatTime, shipTypeName and totalGoodsMoney are
								// required for every ship type in this tab. totalGoodsMoney is the
								// amount sent to PayOrderActivity for a first payment.
								sbean.setOrderCode(object2.getString("orderCode"));
								sbean.setCreatTime(object2.getString("creatTime"));
								sbean.setShipTypeName(object2.getString("shipTypeName"));
								sbean.setTotalGoodsMoney(object2.getString("totalGoodsMoney"));
								// shippingName is optional, so a bean may keep its default sender
								// name. Type 5 below reads it again as a required key.
								if (object2.toString().contains("shippingName")) {
									sbean.setShippingName(object2.getString("shippingName"));
								}
								sbean.setShippingAddr(object2.getString("shippingAddr"));
								sbean.setShippingNum(object2.getString("shippingNum"));
								if (object2.toString().contains("payWayName")) {
									sbean.setPayWayName(object2.getString("payWayName"));
								}
								if (object2.toString().contains("settlementWayName")) {
									sbean.setSettlementWayName(object2.getString("settlementWayName"));
								}
								// settlementWay and pressMoney are tested as keys, since their
								// names are also the start of longer keys.
								if (object2.has("settlementWay")) {
									sbean.setSettlementWay(object2.getInt("settlementWay"));
								}
								// shipType decides both which extra keys are read here and which
								// row layout the adapter inflates. Values 1–5 have branches, and
								// any other value keeps only the common fields read above.
								sbean.setShipType(object2.getInt("shipType"));
								switch (object2.getInt("shipType")) {
								// Types 1–3 share the "send" row layout. For these types freight
								// is not a separate key: it is filled from totalGoodsMoney when
								// that key is present.
								case 1:
									sbean.setReceiveAddr(object2.getString("receiveAddr"));
									sbean.setReceiverName(object2.getString("receiverName"));
									sbean.setReceiverNum(object2.getString("receiverNum"));
									if (object2.has("pressMoney")) {
										sbean.setPressMoney(object2.getString("pressMoney"));
									}
									if (object2.toString().contains("pressMoneyRemark")) {
										sbean.setPressMoneyRemark(object2.getString("pressMoneyRemark"));
									}
									if (object2.toString().contains("pressMoneyStatus")) {
										sbean.setPressMoneyStatus(object2.getInt("pressMoneyStatus"));
									}
									if (object2.toString().contains("totalGoodsMoney")) {
										sbean.setFreight(object2.getString("totalGoodsMoney"));
									}
									// collectMoney is required for types 1–3 and appears in the
									// row's collect-money field.
									sbean.setCollectMoney(object2.getString("collectMoney"));
									break;
								// Type 2 adds prescription, which the adapter shows after the type
								// name followed by the minutes suffix.
								case 2:
									sbean.setReceiveAddr(object2.getString("receiveAddr"));
									sbean.setReceiverName(object2.getString("receiverName"));
									if (object2.has("pressMoney")) {
										sbean.setPressMoney(object2.getString("pressMoney"));
									}
									if (object2.toString().contains("pressMoneyRemark")) {
										sbean.setPressMoneyRemark(object2.getString("pressMoneyRemark"));
									}
									if (object2.toString().contains("pressMoneyStatus")) {
										sbean.setPressMoneyStatus(object2.getInt("pressMoneyStatus"));
									}
									sbean.setReceiverNum(object2.getString("receiverNum"));
									if (object2.toString().contains("totalGoodsMoney")) {
										sbean.setFreight(object2.getString("totalGoodsMoney"));
									}
									sbean.setCollectMoney(object2.getString("collectMoney"));
									// prescription is optional. If it is absent, the type-2 row
									// label falls back to whatever getPrescription() returns by
									// default.
									if (object2.toString().contains("prescription")) {
										sbean.setPrescription(object2.getString("prescription"));
									}
									break;
								// Type 3 adds sendGoodsTime, which the adapter shows after the
								// type name instead of a prescription.
								case 3:
									sbean.setReceiveAddr(object2.getString("receiveAddr"));
									sbean.setReceiverName(object2.getString("receiverName"));
									if (object2.has("pressMoney")) {
										sbean.setPressMoney(object2.getString("pressMoney"));
									}
									if (object2.toString().contains("pressMoneyRemark")) {
										sbean.setPressMoneyRemark(object2.getString("pressMoneyRemark"));
									}
									if (object2.toString().contains("pressMoneyStatus")) {
										sbean.setPressMoneyStatus(object2.getInt("pressMoneyStatus"));
									}
									sbean.setReceiverNum(object2.getString("receiverNum"));
									if (object2.toString().contains("totalGoodsMoney")) {
										sbean.setFreight(object2.getString("totalGoodsMoney"));
									}
									sbean.setCollectMoney(object2.getString("collectMoney"));
									if (object2.toString().contains("sendGoodsTime")) {
										sbean.setSendGoodsTime(object2.getString("sendGoodsTime"));
									}
									break;
								// Type 4 is the purchase layout. Unlike types 1–3 it reads a
								// dedicated freight key and the goods name and price fields, and
								// its goods count comes from the first element of moreGoods.
								case 4:
									sbean.setReceiveAddr(object2.getString("receiveAddr"));
									if (object2.has("pressMoney")) {
										sbean.setPressMoney(object2.getString("pressMoney"));
									}
									// getJSONObject(0) throws when moreGoods is empty, which
									// aborts the whole response just as a missing required key
									// does.
									JSONArray g1 = object2.getJSONArray("moreGoods");
									JSONObject gg = g1.getJSONObject(0);
									if (gg.toString().contains("goodsCount")) {
										sbean.setGoodsCount(gg.getString("goodsCount"));
									}
									if (object2.toString().contains("pressMoneyRemark")) {
										sbean.setPressMoneyRemark(object2.getString("pressMoneyRemark"));
									}
									if (object2.toString().contains("pressMoneyStatus")) {
										sbean.setPressMoneyStatus(object2.getInt("pressMoneyStatus"));
									}
									sbean.setReceiverName(object2.getString("receiverName"));
									sbean.setReceiverNum(object2.getString("receiverNum"));
									// Type 4 requires freight here, whereas the other types fall
									// back to totalGoodsMoney.
									sbean.setFreight(object2.getString("freight"));
									if (object2.toString().contains("sendGoodsTime")) {
										sbean.setSendGoodsTime(object2.getString("sendGoodsTime"));
									}
									sbean.setGoodsName(object2.getString("goodsName"));
									sbean.setGoodsEstimatedPrice(object2.getString("goodsEstimatedPrice"));
									sbean.setShippingAddrSuggest(object2.getString("shippingAddrSuggest"));
									break;
								// Type 5 is the errand layout. Its sub-tasks arrive in moreGoods
								// and become the nested MoreGoods list shown inside the row.
								case 5:
									Log.e("woshibangban", object2.toString() + "");
									sbean.setShippingAddr(object2.getString("shippingAddr"));
									sbean.setShippingName(object2.getString("shippingName"));
									sbean.setShippingNum(object2.getString("shippingNum"));
									sbean.setShippingNum(object2.getString("shippingNum"));
									if (object2.toString().contains("totalGoodsMoney")) {
										sbean.setFreight(object2.getString("totalGoodsMoney"));
									}
									// nowStationName is required for type 5 and fills the station
									// field of the errand row.
									sbean.setNowStationName(object2.getString("nowStationName"));
									if (object2.has("pressMoney")) {
										sbean.setPressMoney(object2.getString("pressMoney"));
									}
									if (object2.toString().contains("pressMoneyRemark")) {
										sbean.setPressMoneyRemark(object2.getString("pressMoneyRemark"));
									}
									if (object2.toString().contains("pressMoneyStatus")) {
										sbean.setPressMoneyStatus(object2.getInt("pressMoneyStatus"));
									}
									if (object2.toString().contains("totalGoodsMoney")) {
										sbean.setFreight(object2.getString("totalGoodsMoney"));
									}
									List<MoreGoods> goodslist = new ArrayList<MoreGoods>();
									Log.e("nowStationName", object2.toString() + "");
									JSONArray array2 = object2.getJSONArray("moreGoods");
									// Each moreGoods item needs creatTime, goodsThing, orderCode,
									// thingOrder and the three receiver fields, and endDate is
									// optional. This tab does not read bangbanStatus or isManging,
									// unlike the other two fetches, so each item's status keeps
									// the MoreGoods default.
									for (int j = 0; j < array2.length(); j++) {
										MoreGoods bean = new MoreGoods();
										JSONObject object22 = array2.getJSONObject(j);
										bean.setCreatTime(object22.getString("creatTime"));
										if (object22.toString().contains("endDate")) {
											bean.setEndDate(object22.getString("endDate"));
										}
										bean.setGoodsThing(object22.getString("goodsThing"));
										bean.setOrderCode(object22.getString("orderCode"));
										bean.setThingOrder(object22.getString("thingOrder"));
										bean.setReceiveAddr(object22.getString("receiveAddr"));
										bean.setReceiverName(object22.getString("receiverName"));
										bean.setReceiverNum(object22.getString("receiverNum"));
										goodslist.add(bean);
									}
									sbean.setGoodslist(goodslist);
									break;
								default:
									break;
								}

								// Each order is logged and appended in server order, so row
								// positions in the adapter match goodsList indices.
								Log.e("swtbean", sbean.toString() + "");
								list_search.add(sbean);
							}
							break;
						}

						// The adapter inflates with the application context. Popups and intents
						// started from its rows go through Order.this, because they need the
						// activity.
						findlistview.setAdapter(new OrderListAdapter(getApplicationContext(), list_search));
					} catch (JSONException e) {
						e.printStackTrace();
						Utils.e("orderset1", e.toString());
					}

				}

			});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			Utils.e("orderset2", e1.toString());

		}
	}

	/**
	 * Loads the in-delivery tab with goodsListForDeleveryUser and shows it through
	 * OrderListSongAdapter. The parse follows getDate's pattern, but it reads yunDanCode and
	 * pressMoneyStatus for every type and skips isZhiFu and settlementWay, which this tab's rows
	 * never use.
	 */
	private void getOrderSending() {
		String json = Utils.getJson("goodsListForDeleveryUser", "secretStrForUser", MyApplication.userSecret);
		final RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));

			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// A transport failure is only logged, and the list keeps its previous adapter.
					Utils.e("swts", arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// .返回服务器或者本地得到的response信息
					Utils.show("songjian", arg0.result);
					list_search = new ArrayList<GoodsInfo>();
					try {
						JSONObject object = new JSONObject(arg0.result);
						JSONObject obj2 = object.getJSONObject("result");
						// As in getDate, a non-200 code still replaces the adapter, with an empty
						// list.
						switch (obj2.getInt("code")) {
						case 200:
							JSONArray array = obj2.getJSONArray("goodsList");
							if (array.length() > 0) {
								no_date_layout.setVisibility(View.GONE);
							} else {
								no_date_layout.setVisibility(View.VISIBLE);
							}
							for (int i = 0; i < array.length(); i++) {
								GoodsInfo sbean = new GoodsInfo();
								JSONObject object2 = array.getJSONObject(i);
								sbean.setOrderCode(object2.getString("orderCode"));
								// yunDanCode is optional. The adapter shows it between 【 】
								// brackets on every row type.
								if (object2.toString().contains("yunDanCode")) {
									sbean.setYunDanCode(object2.getString("yunDanCode"));
								}
								sbean.setCreatTime(object2.getString("creatTime"));
								// In this tab pressMoneyStatus is read before the shipType switch,
								// so types 1–4 get it too. Only the type-5 row uses it, to show
								// the extra-payment button.
								if (object2.toString().contains("pressMoneyStatus")) {
									sbean.setPressMoneyStatus(object2.getInt("pressMoneyStatus"));
								}
								sbean.setShipTypeName(object2.getString("shipTypeName"));
								if (object2.toString().contains("shippingName")) {
									sbean.setShippingName(object2.getString("shippingName"));
								}
								sbean.setShippingAddr(object2.getString("shippingAddr"));
								sbean.setShippingNum(object2.getString("shippingNum"));
								if (object2.toString().contains("payWayName")) {
									sbean.setPayWayName(object2.getString("payWayName"));
								}
								if (object2.toString().contains("settlementWayName")) {
									sbean.setSettlementWayName(object2.getString("settlementWayName"));
								}
								sbean.setShipType(object2.getInt("shipType"));
								switch (object2.getInt("shipType")) {
								case 1:
									sbean.setReceiveAddr(object2.getString("receiveAddr"));
									sbean.setReceiverName(object2.getString("receiverName"));
									sbean.setReceiverNum(object2.getString("receiverNum"));
									if (object2.toString().contains("totalGoodsMoney")) {
										sbean.setFreight(object2.getString("totalGoodsMoney"));
									}
									sbean.setCollectMoney(object2.getString("collectMoney"));
									break;
								// Here types 2 and 3 require totalGoodsMoney (and type 3 also
								// sendGoodsTime), while type 1 reads totalGoodsMoney only when it
								// is present. A type-2 order without it aborts the whole list.
								case 2:
									sbean.setReceiveAddr(object2.getString("receiveAddr"));
									sbean.setReceiverName(object2.getString("receiverName"));
									sbean.setReceiverNum(object2.getString("receiverNum"));
									sbean.setFreight(object2.getString("totalGoodsMoney"));
									sbean.setCollectMoney(object2.getString("collectMoney"));
									break;
								case 3:
									sbean.setReceiveAddr(object2.getString("receiveAddr"));
									sbean.setReceiverName(object2.getString("receiverName"));
									sbean.setReceiverNum(object2.getString("receiverNum"));
									sbean.setFreight(object2.getString("totalGoodsMoney"));
									sbean.setCollectMoney(object2.getString("collectMoney"));
									sbean.setSendGoodsTime(object2.getString("sendGoodsTime"));

									break;
								// Type 4 in this tab also requires goodsRealPrice, which fills the
								// real-price row the adapter makes visible.
								case 4:
									sbean.setReceiveAddr(object2.getString("receiveAddr"));
									JSONArray g1 = object2.getJSONArray("moreGoods");
									JSONObject gg = g1.getJSONObject(0);
									if (gg.toString().contains("goodsCount")) {
										sbean.setGoodsCount(gg.getString("goodsCount"));
									}
									sbean.setReceiverName(object2.getString("receiverName"));
									sbean.setReceiverNum(object2.getString("receiverNum"));
									sbean.setFreight(object2.getString("freight"));
									sbean.setSendGoodsTime(object2.getString("sendGoodsTime"));
									sbean.setGoodsName(object2.getString("goodsName"));
									sbean.setGoodsEstimatedPrice(object2.getString("goodsEstimatedPrice"));
									sbean.setGoodsRealPrice(object2.getString("goodsRealPrice"));
									sbean.setShippingAddrSuggest(object2.getString("shippingAddrSuggest"));
									break;
								// Type 5 in this tab also reads the extra-payment fields and
								// totalGoodsMoney. The row shows totalGoodsMoney as its amount and
								// uses pressMoneyStatus to decide whether the extra-payment button
								// appears.
								case 5:
									sbean.setShippingAddr(object2.getString("shippingAddr"));
									sbean.setShippingName(object2.getString("shippingName"));
									sbean.setShippingNum(object2.getString("shippingNum"));
									sbean.setShippingNum(object2.getString("shippingNum"));
									if (object2.has("pressMoney")) {
										sbean.setPressMoney(object2.getString("pressMoney"));
									}
									if (object2.toString().contains("pressMoneyRemark")) {
										sbean.setPressMoneyRemark(object2.getString("pressMoneyRemark"));
									}
									if (object2.toString().contains("pressMoneyStatus")) {
										sbean.setPressMoneyStatus(object2.getInt("pressMoneyStatus"));
									}
									sbean.setTotalGoodsMoney(object2.getString("totalGoodsMoney"));
									sbean.setNowStationName(object2.getString("nowStationName"));
									List<MoreGoods> goodslist = new ArrayList<MoreGoods>();
									Log.e("nowStationName", object2.toString() + "");
									JSONArray array2 = object2.getJSONArray("moreGoods");
									// In this tab each sub-task needs bangbanStatus and isManging
									// as well. MymoregoodsAdapter maps bangbanStatus 0, 1 and 2 to
									// its three status labels.
									for (int j = 0; j < array2.length(); j++) {
										MoreGoods bean = new MoreGoods();
										JSONObject object22 = array2.getJSONObject(j);
										bean.setCreatTime(object22.getString("creatTime"));
										if (object22.toString().contains("endDate")) {
											bean.setEndDate(object22.getString("endDate"));
										}
										bean.setGoodsThing(object22.getString("goodsThing"));
										bean.setOrderCode(object22.getString("orderCode"));
										bean.setReceiveAddr(object22.getString("receiveAddr"));
										bean.setReceiverName(object22.getString("receiverName"));
										bean.setReceiverNum(object22.getString("receiverNum"));
										bean.setBangbanStatus(object22.getInt("bangbanStatus"));
										bean.setIsManging(object22.getInt("isManging"));
										bean.setThingOrder(object22.getString("thingOrder"));
										goodslist.add(bean);
									}
									sbean.setGoodslist(goodslist);
									break;
								default:
									break;
								}
								Log.e("swtbean", sbean.toString() + "");
								list_search.add(sbean);
							}
							break;
						}
						// OrderListSongAdapter gets the list built by this call. A later fetch
						// replaces the field but not this adapter's reference.
						tosend_listview.setAdapter(new OrderListSongAdapter(getApplicationContext(), list_search));
					} catch (JSONException e) {
						e.printStackTrace();
						Utils.e("orderset1", e.toString());
					}

				}

			});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Loads the completed tab with goodsListForOverUser and shows it through
	 * OrderListForOverAdapter. Besides the usual fields it reads isFinish and goodStatus, which
	 * together decide the label and action of each row's finish button. finished() calls this
	 * again after a successful finishOrder.
	 */
	private void getgoodsListForOver() {
		String json = Utils.getJson("goodsListForOverUser", "secretStrForUser", MyApplication.userSecret);
		final RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));

			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.e("swts", arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// .返回服务器或者本地得到的response信息
					Utils.e("swts", arg0.result);
					// The same response goes to the log and then to Utils.show under a separate
					// tag.
					Utils.show("finish", arg0.result);
					list_search = new ArrayList<GoodsInfo>();
					try {
						JSONObject object = new JSONObject(arg0.result);
						JSONObject obj2 = object.getJSONObject("result");
						switch (obj2.getInt("code")) {
						case 200:
							JSONArray array = obj2.getJSONArray("goodsList");
							if (array.length() > 0) {
								no_date_layout.setVisibility(View.GONE);
							} else {
								no_date_layout.setVisibility(View.VISIBLE);
							}
							for (int i = 0; i < array.length(); i++) {
								GoodsInfo sbean = new GoodsInfo();
								JSONObject object2 = array.getJSONObject(i);
								sbean.setOrderCode(object2.getString("orderCode"));
								if (object2.toString().contains("yunDanCode")) {
									sbean.setYunDanCode(object2.getString("yunDanCode"));
								}
								// An absent isFinish counts as 0, so the row offers the
								// confirm-finish label unless goodStatus marks it cancelled.
								if (object2.toString().contains("isFinish")) {
									sbean.setIsfinsh(object2.getInt("isFinish"));
								} else {
									sbean.setIsfinsh(0);
								}
								sbean.setCreatTime(object2.getString("creatTime"));
								// goodStatus is required in this tab. The adapter treats 10 as the
								// cancelled state, and in that state the finish button shows the
								// cancelled label and sends nothing.
								sbean.setGoodStatus(object2.getInt("goodStatus"));
								sbean.setShipTypeName(object2.getString("shipTypeName"));
								if (object2.toString().contains("shippingName")) {
									sbean.setShippingName(object2.getString("shippingName"));
								}
								sbean.setShippingAddr(object2.getString("shippingAddr"));
								sbean.setShippingNum(object2.getString("shippingNum"));
								if (object2.toString().contains("payWayName")) {
									sbean.setPayWayName(object2.getString("payWayName"));
								}
								if (object2.toString().contains("settlementWayName")) {
									sbean.setSettlementWayName(object2.getString("settlementWayName"));
								}
								sbean.setShipType(object2.getInt("shipType"));
								switch (object2.getInt("shipType")) {
								case 1:
									sbean.setReceiveAddr(object2.getString("receiveAddr"));
									sbean.setReceiverName(object2.getString("receiverName"));
									sbean.setReceiverNum(object2.getString("receiverNum"));
									if (object2.toString().contains("totalGoodsMoney")) {
										sbean.setFreight(object2.getString("totalGoodsMoney"));
									}
									sbean.setCollectMoney(object2.getString("collectMoney"));
									break;
								case 2:
									sbean.setReceiveAddr(object2.getString("receiveAddr"));
									sbean.setReceiverName(object2.getString("receiverName"));
									sbean.setReceiverNum(object2.getString("receiverNum"));
									sbean.setFreight(object2.getString("totalGoodsMoney"));
									sbean.setCollectMoney(object2.getString("collectMoney"));
									break;
								case 3:
									sbean.setReceiveAddr(object2.getString("receiveAddr"));
									sbean.setReceiverName(object2.getString("receiverName"));
									sbean.setReceiverNum(object2.getString("receiverNum"));
									sbean.setFreight(object2.getString("totalGoodsMoney"));
									sbean.setCollectMoney(object2.getString("collectMoney"));
									sbean.setSendGoodsTime(object2.getString("sendGoodsTime"));

									break;
								// Type 4 here reads receiver fields before the goods count and
								// also requires goodsRealPrice, which the completed-tab row shows
								// in its real-price line.
								case 4:
									sbean.setReceiveAddr(object2.getString("receiveAddr"));
									sbean.setReceiverName(object2.getString("receiverName"));
									sbean.setReceiverNum(object2.getString("receiverNum"));
									JSONArray g1 = object2.getJSONArray("moreGoods");
									JSONObject gg = g1.getJSONObject(0);
									if (gg.toString().contains("goodsCount")) {
										sbean.setGoodsCount(gg.getString("goodsCount"));
									}
									sbean.setFreight(object2.getString("freight"));
									sbean.setSendGoodsTime(object2.getString("sendGoodsTime"));
									sbean.setGoodsName(object2.getString("goodsName"));
									sbean.setGoodsEstimatedPrice(object2.getString("goodsEstimatedPrice"));
									sbean.setGoodsRealPrice(object2.getString("goodsRealPrice"));
									sbean.setShippingAddrSuggest(object2.getString("shippingAddrSuggest"));

									break;
								// The type-5 sub-tasks here do not read creatTime, unlike the
								// other two tabs. Each item still needs bangbanStatus and
								// isManging.
								case 5:
									sbean.setShippingAddr(object2.getString("shippingAddr"));
									sbean.setShippingName(object2.getString("shippingName"));
									sbean.setShippingNum(object2.getString("shippingNum"));
									sbean.setShippingNum(object2.getString("shippingNum"));
									sbean.setTotalGoodsMoney(object2.getString("totalGoodsMoney"));
									sbean.setNowStationName(object2.getString("nowStationName"));
									List<MoreGoods> goodslist = new ArrayList<MoreGoods>();
									Log.e("nowStationName", object2.toString() + "");
									JSONArray array2 = object2.getJSONArray("moreGoods");
									for (int j = 0; j < array2.length(); j++) {
										MoreGoods bean = new MoreGoods();
										JSONObject object22 = array2.getJSONObject(j);
										if (object22.toString().contains("endDate")) {
											bean.setEndDate(object22.getString("endDate"));
										}
										bean.setGoodsThing(object22.getString("goodsThing"));
										bean.setOrderCode(object22.getString("orderCode"));
										bean.setReceiveAddr(object22.getString("receiveAddr"));
										bean.setReceiverName(object22.getString("receiverName"));
										bean.setReceiverNum(object22.getString("receiverNum"));
										bean.setBangbanStatus(object22.getInt("bangbanStatus"));
										bean.setIsManging(object22.getInt("isManging"));
										bean.setThingOrder(object22.getString("thingOrder"));
										Log.e("isManging", object22.toString() + "");
										goodslist.add(bean);
									}
									sbean.setGoodslist(goodslist);
									break;
								default:
									break;
								}
								Log.e("swtbean", sbean.toString() + "");
								list_search.add(sbean);
							}
							break;
						}
						Log.e("list_search", list_search.toString() + "");
						// As in the other fetches, a non-200 code still reaches this line and
						// shows an empty list.
						finish_listview.setAdapter(new OrderListForOverAdapter(getApplicationContext(), list_search));
					} catch (JSONException e) {
						e.printStackTrace();
						Utils.e("orderset1", e.toString());
					}

				}

			});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Binds the tab views and the back button, and installs the tab listener. It must run after
	 * setContentView, because every lookup here uses findViewById on the activity.
	 */
	private void initview() {
		bt0 = (RadioButton) findViewById(R.id.bt0);
		bt1 = (RadioButton) findViewById(R.id.bt1);
		bt2 = (RadioButton) findViewById(R.id.bt2);
		no_date_layout = (LinearLayout) findViewById(R.id.no_date_layout);
		// Back simply finishes this activity. No state is saved, since onCreate and onResume
		// reload everything.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findlistview = (ListView) findViewById(R.id.find);
		tosend_listview = (ListView) findViewById(R.id.sending);
		finish_listview = (ListView) findViewById(R.id.finish);

		group = (RadioGroup) this.findViewById(R.id.radio_group);
		// RadioGroup calls this only when the checked button changes, so tapping the tab that is
		// already selected sends no request. Each branch records the tab in position, shows only
		// its ListView, recolours the three labels, hides the empty state and starts that tab's
		// fetch.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取变更后的选中项的ID
				switch (checkedId) {
				case R.id.bt0:
					position = 0;
					findlistview.setVisibility(View.VISIBLE);
					tosend_listview.setVisibility(View.GONE);
					finish_listview.setVisibility(View.GONE);
					// The active tab label gets the highlight colour and the other two are reset
					// to black, so exactly one label is highlighted after each change.
					bt0.setTextColor(Color.parseColor("#E54449"));
					bt1.setTextColor(Color.parseColor("#000000"));
					bt2.setTextColor(Color.parseColor("#000000"));
					// The placeholder is hidden before the fetch so the previous tab's empty state
					// is not shown over the new list while the request is still running.
					no_date_layout.setVisibility(View.GONE);
					getDate();
					break;
				case R.id.bt1:
					position = 1;
					findlistview.setVisibility(View.GONE);
					tosend_listview.setVisibility(View.VISIBLE);
					finish_listview.setVisibility(View.GONE);
					bt1.setTextColor(Color.parseColor("#E54449"));
					bt0.setTextColor(Color.parseColor("#000000"));
					bt2.setTextColor(Color.parseColor("#000000"));
					no_date_layout.setVisibility(View.GONE);
					getOrderSending();
					break;
				case R.id.bt2:
					position = 2;
					findlistview.setVisibility(View.GONE);
					tosend_listview.setVisibility(View.GONE);
					finish_listview.setVisibility(View.VISIBLE);
					bt2.setTextColor(Color.parseColor("#E54449"));
					bt1.setTextColor(Color.parseColor("#000000"));
					bt0.setTextColor(Color.parseColor("#000000"));
					no_date_layout.setVisibility(View.GONE);
					getgoodsListForOver();
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		arg0.getId();
	}

	/**
	 * Posts one of three connectorGoods* actions for an order, using the secretStrForDriver key.
	 * index 3, 4 and 5 select the action. Any other value leaves json as the empty string, and
	 * that empty body is still posted. On code 200 the first tab and the counts are reloaded.
	 */
	private void getorder(final int index, String ordercode) {
		String json = "";
		switch (index) {
		case 3:
			json = Utils.getJson("connectorGoodsForSong", "secretStrForDriver", MyApplication.userSecret, "orderCode",
					ordercode);
			break;
		case 4:
			json = Utils.getJson("connectorGoodsForBuy", "secretStrForDriver", MyApplication.userSecret, "orderCode",
					ordercode);
			break;
		case 5:
			json = Utils.getJson("connectorGoodsForBan", "secretStrForDriver", MyApplication.userSecret, "orderCode",
					ordercode);
			break;
		default:
			break;
		}

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.e("qiangdan", arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// .返回服务器或者本地得到的response信息
					Utils.e("qiangdan", arg0.result);
					try {
						JSONObject object = new JSONObject(arg0.result);
						JSONObject obj2 = object.getJSONObject("result");
						// The server's msg is shown before the code is checked, so the user sees
						// it for success and failure codes alike.
						Utils.CreateToast(toast, context, obj2.getString("msg"));
						switch (obj2.getInt("code")) {
						case 200:
							getDate();
							getOrdernum();
							break;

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
	 * Fetches the three tab counts with getCountForGoodsUser and writes them into the radio labels
	 * as label(n). For example, countForQu 3, countForDelevery 0 and countForOver 12 give the
	 * labels 待取件(3), 配送中(0) and 已完成(12). A non-200 code or a parse error leaves the previous
	 * labels.
	 */
	private void getOrdernum() {
		String json = Utils.getJson("getCountForGoodsUser", "secretStrForUser", MyApplication.userSecret);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.e("ordernum", arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// .返回服务器或者本地得到的response信息
					Utils.e("ordernum", arg0.result);
					try {
						JSONObject object = new JSONObject(arg0.result);
						JSONObject obj2 = object.getJSONObject("result");

						switch (obj2.getInt("code")) {
						case 200:
							bt0.setText("待取件(" + obj2.getInt("countForQu") + ")");
							bt1.setText("配送中(" + obj2.getInt("countForDelevery") + ")");
							bt2.setText("已完成(" + obj2.getInt("countForOver") + ")");
							break;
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

	@Override
	protected void onResume() {
		super.onResume();
		getOrdernum();
		switch (position) {
		case 0:
			getDate();
			break;
		case 1:
			getOrderSending();
			break;
		case 2:
			getgoodsListForOver();
			break;
		}

	}

	/**
	 * Builds rows for the pickup tab. getView inflates a new row every time and ignores the
	 * recycled view arg1, because the three layouts have different child ids and a recycled row
	 * from another ship type would not have the views this code looks up.
	 */
	class OrderListAdapter extends BaseAdapter {
		Context context;
		List<GoodsInfo> list_search;

		public OrderListAdapter(Context context, List<GoodsInfo> list_search) {
			this.context = context;
			this.list_search = list_search;

		}

		@Override
		public int getCount() {
			return list_search.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list_search.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			// info is final so the click listeners created below can capture this row's bean.
			final GoodsInfo info = list_search.get(position);
			View conver = null;
			switch (list_search.get(position).getShipType()) {
			case 1:
			case 2:
			case 3:
				conver = LayoutInflater.from(context).inflate(R.layout.findorder_send_layout, null);
				// This tab does not parse yunDanCode, so the waybill row is hidden.
				TableRow yundan_layout = (TableRow) conver.findViewById(R.id.yundan_layout);
				yundan_layout.setVisibility(View.GONE);
				TextView time = (TextView) conver.findViewById(R.id.time);
				TextView ordercode = (TextView) conver.findViewById(R.id.ordercode);
				TextView ordertype = (TextView) conver.findViewById(R.id.ordertype);
				TextView ordertypename = (TextView) conver.findViewById(R.id.ordertypename);
				TextView view = (TextView) conver.findViewById(R.id.distance);
				TextView shipname = (TextView) conver.findViewById(R.id.shipname);
				TextView shipphone = (TextView) conver.findViewById(R.id.shipphone);
				TextView shipadress = (TextView) conver.findViewById(R.id.shipadress);

				TextView receviedname = (TextView) conver.findViewById(R.id.receviedname);
				TextView receviedphone = (TextView) conver.findViewById(R.id.receviedphone);
				TextView pay = (TextView) conver.findViewById(R.id.pay);
				TextView receviedadress = (TextView) conver.findViewById(R.id.receviedadress);
				TextView payway = (TextView) conver.findViewById(R.id.payway);
				TextView youfei = (TextView) conver.findViewById(R.id.youfei);
				TextView bujiao = (TextView) conver.findViewById(R.id.bujiao);
				TextView daishoufei = (TextView) conver.findViewById(R.id.daishoufei);
				time.setText(info.getCreatTime());
				ordercode.setText("订单号:" + info.getOrderCode());
				ordertype.setText("(帮送)" + info.getShipTypeName());
				Button cancel = (Button) conver.findViewById(R.id.cancel);
				Button topay = (Button) conver.findViewById(R.id.topay);
				Button mod = (Button) conver.findViewById(R.id.mod);
				// The type label depends on the type. Type 1 gives "name;". Type 2 appends
				// prescription with the minutes suffix, so prescription "30" gives "name:30分钟;".
				// Type 3 appends sendGoodsTime.
				switch (list_search.get(position).getShipType()) {
				case 1:
					ordertypename.setText(info.getShipTypeName() + ";");
					break;
				case 2:
					ordertypename.setText(info.getShipTypeName() + ":" + info.getPrescription() + "分钟;");
					break;
				case 3:
					ordertypename.setText(info.getShipTypeName() + ":" + info.getSendGoodsTime());
					break;
				}
				shipname.setText(info.getShippingName());
				shipphone.setText(info.getShippingNum());
				shipadress.setText(info.getShippingAddr());
				receviedname.setText(info.getReceiverName());
				receviedadress.setText(info.getReceiveAddr());
				receviedphone.setText(info.getReceiverNum());
				pay.setText(info.getSettlementWayName());
				payway.setText(info.getPayWayName());
				youfei.setText("￥:" + info.getFreight());
				daishoufei.setText("￥:" + info.getCollectMoney());

				// Cancel does not open a popup directly. getReson first fetches the reasons, and
				// its callback opens cancelorder with them.
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getReson(info.getOrderCode());
					}
				});

				topay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An order that is already paid and has pressMoneyStatus 1 opens the
						// extra-payment popup for pressMoney. Otherwise PayOrderActivity starts
						// with totalGoodsMoney, the order code and the ship type as a string, e.g.
						// "2".
						if (info.getIsZhiFu() == 1 && info.getPressMoneyStatus() == 1) {
							showCuikuanpop(info.getOrderCode(), info.getPressMoneyRemark(), info.getPressMoney(),
									info.getShipType());
						} else {
							Intent intent = new Intent(Order.this, PayOrderActivity.class);
							intent.putExtra("money", info.getTotalGoodsMoney());
							intent.putExtra("ordercode", info.getOrderCode());
							intent.putExtra("type", list_search.get(position).getShipType() + "");
							startActivity(intent);
						}

					}
				});
				// Pay-button rules. When unpaid (isZhiFu 0), the button shows only if
				// settlementWay is 0. When paid (isZhiFu 1), status 1 shows it relabelled for the
				// extra payment, status 2 hides it and marks the request done, and any other
				// status hides it. An isZhiFu outside 0 and 1 leaves the layout's default state.
				switch (info.getIsZhiFu()) {
				case 0:
					if (info.getSettlementWay() == 0) {
						topay.setVisibility(View.VISIBLE);
					} else {
						topay.setVisibility(View.GONE);
					}
					break;
				case 1:
					if (info.getPressMoneyStatus() == 1) {
						topay.setVisibility(View.VISIBLE);
						topay.setText("补交费用");
						bujiao.setText("催款中");
					} else if (info.getPressMoneyStatus() == 2) {
						topay.setVisibility(View.GONE);
						bujiao.setText("催款完成");
					} else {
						topay.setVisibility(View.GONE);
					}
					break;
				}
				// Modify opens ModSendActivity, passing the order code under the lower-case key
				// "ordercode".
				mod.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Order.this, ModSendActivity.class);
						intent.putExtra("ordercode", info.getOrderCode());
						startActivity(intent);
					}
				});
				break;
			// Type 4 uses the purchase layout. The waybill and real-price rows are hidden because
			// this tab parses neither value.
			case 4:
				conver = LayoutInflater.from(context).inflate(R.layout.findorder_buy_layout, null);
				TableRow yundan_layout2 = (TableRow) conver.findViewById(R.id.yundan_layout);
				yundan_layout2.setVisibility(View.GONE);

				TableRow true_layout = (TableRow) conver.findViewById(R.id.true_layout);
				true_layout.setVisibility(View.GONE);
				TextView time2 = (TextView) conver.findViewById(R.id.time);
				TextView typename = (TextView) conver.findViewById(R.id.typename);
				TextView ordercode2 = (TextView) conver.findViewById(R.id.ordercode);
				TextView xiadanshijian = (TextView) conver.findViewById(R.id.xiadanshijian);
				TextView view2 = (TextView) conver.findViewById(R.id.distance);
				TextView buy_adress = (TextView) conver.findViewById(R.id.buy_adress);

				TextView num = (TextView) conver.findViewById(R.id.num);
				// A missing count, the text "null" (what org.json's getString returns for a JSON
				// null) or an empty string all show as quantity 1.
				if (info.getGoodsCount() == null || info.getGoodsCount().equals("null")
						|| info.getGoodsCount().equals("")) {
					num.setText("1");
				} else {
					num.setText(info.getGoodsCount());
				}

				TextView receviedname2 = (TextView) conver.findViewById(R.id.receviedname);
				TextView receviedphone2 = (TextView) conver.findViewById(R.id.receviedphone);
				TextView receviedadress2 = (TextView) conver.findViewById(R.id.receviedadress);
				TextView goodsname = (TextView) conver.findViewById(R.id.goodsname);
				TextView feiyong = (TextView) conver.findViewById(R.id.feiyong);
				TextView youfei2 = (TextView) conver.findViewById(R.id.youfei);

				TextView status = (TextView) conver.findViewById(R.id.status);
				// Payment status label: 0 shows the unpaid label and 1 the paid label. Other
				// values keep the layout text.
				if (info.getIsZhiFu() == 0) {
					status.setText("待付款");
				} else if (info.getIsZhiFu() == 1) {
					status.setText("已付款");
				}

				time2.setText(info.getCreatTime());
				typename.setText(info.getShipTypeName());
				ordercode2.setText("订单号:" + info.getOrderCode());
				xiadanshijian.setText("送达时间:" + info.getSendGoodsTime());
				buy_adress.setText(info.getShippingAddrSuggest());
				receviedname2.setText(info.getReceiverName());
				receviedadress2.setText(info.getReceiveAddr());
				receviedphone2.setText(info.getReceiverNum());
				goodsname.setText(info.getGoodsName());
				feiyong.setText("￥:" + info.getGoodsEstimatedPrice());
				youfei2.setText("￥:" + info.getFreight());
				// Tapping the goods area opens a popup with the full goods name, which the row
				// itself may show only in part.
				conver.findViewById(R.id.goods_layout).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showGoodsDeatail(info.getGoodsName());
					}
				});
				Button cancel4 = (Button) conver.findViewById(R.id.cancel);
				Button topay4 = (Button) conver.findViewById(R.id.topay);
				Button mod4 = (Button) conver.findViewById(R.id.mod);
				cancel4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						getReson(info.getOrderCode());
					}
				});
				TextView cuikuan_status = (TextView) conver.findViewById(R.id.cuikuan_status);
				// pressMoneyStatus 1 relabels the pay button for the extra payment, and 2 marks
				// the request as done. Other values leave both labels as inflated.
				if (info.getPressMoneyStatus() == 1) {
					cuikuan_status.setText("催款中");
					topay4.setText("补交费用");
				} else if (info.getPressMoneyStatus() == 2) {
					cuikuan_status.setText("催款完成");
				}
				topay4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// For type 4 the click checks only pressMoneyStatus, not isZhiFu. In
						// practice status 1 opens the extra-payment popup and anything else goes
						// to first payment with type "4".
						if (info.getPressMoneyStatus() == 1) {
							showCuikuanpop(info.getOrderCode(), info.getPressMoneyRemark(), info.getPressMoney(),
									info.getShipType());
						} else {
							Intent intent = new Intent(Order.this, PayOrderActivity.class);
							intent.putExtra("money", info.getTotalGoodsMoney());
							intent.putExtra("ordercode", info.getOrderCode());
							intent.putExtra("type", "4");
							startActivity(intent);
						}
					}
				});

				// An unpaid purchase always shows the pay button, whatever its settlementWay. A
				// paid one shows it only while an extra payment is requested.
				switch (info.getIsZhiFu()) {
				case 0:
					topay4.setVisibility(View.VISIBLE);
					break;
				case 1:
					if (info.getPressMoneyStatus() == 1) {
						topay4.setVisibility(View.VISIBLE);
					} else {
						topay4.setVisibility(View.GONE);
					}
					break;
				}
				// Purchase orders have no modify action, so the button is hidden.
				mod4.setVisibility(View.GONE);
				break;
			// Type 5 uses the errand layout. The row embeds a MyListView2 of its sub-tasks, and
			// tapping a sub-task opens the errand detail popup.
			case 5:
				conver = LayoutInflater.from(context).inflate(R.layout.findorder_do_layout, null);
				MyListView2 mylistview = (MyListView2) conver.findViewById(R.id.mylistview);
				TextView do_time = (TextView) conver.findViewById(R.id.do_time);
				TextView do_typename = (TextView) conver.findViewById(R.id.do_typename);
				TextView do_ordercode = (TextView) conver.findViewById(R.id.do_ordercode);
				TextView view5 = (TextView) conver.findViewById(R.id.do_distance);
				TextView do_name = (TextView) conver.findViewById(R.id.do_name);
				TextView do_phone = (TextView) conver.findViewById(R.id.do_phone);
				TextView do_adress = (TextView) conver.findViewById(R.id.do_adress);
				TextView do_wangdian = (TextView) conver.findViewById(R.id.do_wangdian);
				TextView do_money = (TextView) conver.findViewById(R.id.do_money);

				TextView bujiao5 = (TextView) conver.findViewById(R.id.bujiao);

				do_time.setText(info.getCreatTime());
				do_typename.setText(info.getShipTypeName());
				do_ordercode.setText("订单号:" + info.getOrderCode());
				do_name.setText(info.getShippingName());
				do_phone.setText(info.getShippingNum());
				do_adress.setText(info.getShippingAddr());
				do_wangdian.setText(info.getNowStationName());
				do_money.setText("￥:" + info.getTotalGoodsMoney());

				// This is the only place the three-argument constructor is used; it passes false
				// for isshow.
				mylistview.setAdapter(new MymoregoodsAdapter(context, info.getGoodslist(), false));
				// Inside this listener, position is the sub-task's index in the nested list, not
				// the outer order row. The bean is looked up in info's goodslist by that index.
				mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						MoreGoods bean = info.getGoodslist().get(position);
						BangbanDetail(info.getOrderCode(), bean.getThingOrder(), bean.getGoodsThing(),
								bean.getReceiverName(), bean.getReceiverNum(), bean.getReceiveAddr(), bean.getEndDate());

					}
				});
				Button cancel5 = (Button) conver.findViewById(R.id.cancel);
				Button topay5 = (Button) conver.findViewById(R.id.topay);
				Button mod5 = (Button) conver.findViewById(R.id.mod);

				cancel5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getReson(info.getOrderCode());
					}
				});
				topay5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same rule as types 1–3: only a paid order with an open extra-payment
						// request goes to the popup. Everything else goes to first payment with
						// type "5".
						if (info.getIsZhiFu() == 1 && info.getPressMoneyStatus() == 1) {
							showCuikuanpop(info.getOrderCode(), info.getPressMoneyRemark(), info.getPressMoney(),
									info.getShipType());
						} else {
							Intent intent = new Intent(Order.this, PayOrderActivity.class);
							intent.putExtra("money", info.getTotalGoodsMoney());
							intent.putExtra("ordercode", info.getOrderCode());
							intent.putExtra("type", "5");
							startActivity(intent);
						}

					}
				});
				mod5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The errand modify screen receives the order code under "orderCode"
						// (camel case), unlike the "ordercode" key given to ModSendActivity.
						Intent intent = new Intent(Order.this, ModDoSomethingActivityNew.class);
						intent.putExtra("orderCode", info.getOrderCode());
						startActivity(intent);

					}
				});
				// For an unpaid errand order the button always shows with the pay-now label. Paid
				// orders follow the same extra-payment rules as types 1–3.
				switch (info.getIsZhiFu()) {
				case 0:
					topay5.setVisibility(View.VISIBLE);
					topay5.setText("立即支付");
					break;
				case 1:
					if (info.getPressMoneyStatus() == 1) {
						topay5.setVisibility(View.VISIBLE);
						topay5.setText("补交费用");
						bujiao5.setText("催款中");
					} else if (info.getPressMoneyStatus() == 2) {
						topay5.setVisibility(View.GONE);
						bujiao5.setText("催款完成");
					} else {
						topay5.setVisibility(View.GONE);
					}
					break;
				}

				break;

			}
			return conver;
		}

	}

	/**
	 * Builds rows for the completed tab. Pay and modify are hidden on every row, and the cancel
	 * button is reused as a finish button whose label and action depend on isFinish and
	 * goodStatus. Like the other order adapters, it inflates a new row on each getView.
	 */
	class OrderListForOverAdapter extends BaseAdapter {
		Context context;
		List<GoodsInfo> list_search;

		public OrderListForOverAdapter(Context context, List<GoodsInfo> list_search) {
			this.context = context;
			this.list_search = list_search;
			Log.e("zhangsanada", list_search.toString());
		}

		@Override
		public int getCount() {
			return list_search.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list_search.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			final GoodsInfo info = list_search.get(position);

			View conver = null;
			switch (list_search.get(position).getShipType()) {
			case 1:
			case 2:
			case 3:
				conver = LayoutInflater.from(context).inflate(R.layout.findorder_send_layout, null);
				LinearLayout ban = (LinearLayout) conver.findViewById(R.id.ban);
				Button button = (Button) conver.findViewById(R.id.sure);
				// The ban block of the send layout is hidden for completed rows.
				ban.setVisibility(View.GONE);
				Button cancel = (Button) conver.findViewById(R.id.cancel);
				Button topay = (Button) conver.findViewById(R.id.topay);
				Button mod = (Button) conver.findViewById(R.id.mod);
				mod.setVisibility(View.GONE);
				topay.setVisibility(View.GONE);
				TextView time = (TextView) conver.findViewById(R.id.time);
				TextView ordercode = (TextView) conver.findViewById(R.id.ordercode);
				TextView ordertype = (TextView) conver.findViewById(R.id.ordertype);
				TextView ordertypename = (TextView) conver.findViewById(R.id.ordertypename);
				TextView view = (TextView) conver.findViewById(R.id.distance);
				TextView shipname = (TextView) conver.findViewById(R.id.shipname);
				TextView shipphone = (TextView) conver.findViewById(R.id.shipphone);
				TextView shipadress = (TextView) conver.findViewById(R.id.shipadress);

				TextView receviedname = (TextView) conver.findViewById(R.id.receviedname);
				TextView receviedphone = (TextView) conver.findViewById(R.id.receviedphone);
				TextView pay = (TextView) conver.findViewById(R.id.pay);
				TextView receviedadress = (TextView) conver.findViewById(R.id.receviedadress);
				TextView payway = (TextView) conver.findViewById(R.id.payway);
				TextView youfei = (TextView) conver.findViewById(R.id.youfei);
				TextView daishoufei = (TextView) conver.findViewById(R.id.daishoufei);
				time.setText("下单时间:" + info.getCreatTime());
				ordercode.setText("订单号:" + info.getOrderCode());
				ordertype.setText("(帮送)" + info.getShipTypeName());
				// The type label line and the distance field are hidden in this tab. Types 1–3
				// show only the type name in brackets above.
				ordertypename.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
				shipname.setText(info.getShippingName());
				shipphone.setText(info.getShippingNum());
				shipadress.setText(info.getShippingAddr());
				receviedname.setText(info.getReceiverName());
				receviedadress.setText(info.getReceiveAddr());
				receviedphone.setText(info.getReceiverNum());
				pay.setText(info.getSettlementWayName());
				payway.setText(info.getPayWayName());
				youfei.setText("￥:" + info.getFreight());
				daishoufei.setText("￥:" + info.getCollectMoney());

				// goodStatus 10 always gives the cancelled label. Otherwise isFinish 0 gives the
				// confirm label and 1 the done label. For example, isFinish 1 with goodStatus 3
				// shows "已完成". An isFinish outside 0 and 1 keeps the layout text.
				if (info.getIsfinsh() == 0) {
					if (info.getGoodStatus() == 10) {
						cancel.setText("已取消");
					} else {
						cancel.setText("确认完成");
					}
				} else if (info.getIsfinsh() == 1) {
					if (info.getGoodStatus() == 10) {
						cancel.setText("已取消");
					} else {
						cancel.setText("已完成");
					}
				}
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The finish call is skipped only for goodStatus 10. isFinish is not
						// checked, so tapping a row already labelled done still sends finishOrder.
						// Here list_search is the adapter's own list, so it holds the same bean as
						// info.
						if (list_search.get(position).getGoodStatus() != 10) {
							finished(info.getOrderCode());
						}
					}
				});
				TextView yundan_code = (TextView) conver.findViewById(R.id.yundan_code);
				// The waybill code is shown between 【 】 brackets. If yunDanCode was absent,
				// whatever getYunDanCode() returns by default is printed between them.
				yundan_code.setText("【" + info.getYunDanCode() + "】");
				break;
			case 4:
				conver = LayoutInflater.from(context).inflate(R.layout.findorder_buy_layout, null);
				TextView yundan_code2 = (TextView) conver.findViewById(R.id.yundan_code);
				yundan_code2.setText("【" + info.getYunDanCode() + "】");
				TableRow true_layout = (TableRow) conver.findViewById(R.id.true_layout);
				true_layout.setVisibility(View.VISIBLE);
				TextView true_money = (TextView) conver.findViewById(R.id.true_money);
				TextView time2 = (TextView) conver.findViewById(R.id.time);
				TextView typename = (TextView) conver.findViewById(R.id.typename);
				TextView ordercode2 = (TextView) conver.findViewById(R.id.ordercode);
				TextView xiadanshijian = (TextView) conver.findViewById(R.id.xiadanshijian);
				TextView view2 = (TextView) conver.findViewById(R.id.distance);
				TextView buy_adress = (TextView) conver.findViewById(R.id.buy_adress);
				TextView receviedname2 = (TextView) conver.findViewById(R.id.receviedname);
				TextView receviedphone2 = (TextView) conver.findViewById(R.id.receviedphone);
				TextView receviedadress2 = (TextView) conver.findViewById(R.id.receviedadress);
				TextView num = (TextView) conver.findViewById(R.id.num);
				if (info.getGoodsCount() == null || info.getGoodsCount().equals("null")
						|| info.getGoodsCount().equals("")) {
					num.setText("1");
				} else {
					num.setText(info.getGoodsCount());
				}
				TextView goodsname = (TextView) conver.findViewById(R.id.goodsname);
				TextView feiyong = (TextView) conver.findViewById(R.id.feiyong);
				TextView youfei2 = (TextView) conver.findViewById(R.id.youfei);
				time2.setText("下单时间:" + info.getCreatTime());
				typename.setText(info.getShipTypeName());
				ordercode2.setText("订单号:" + info.getOrderCode());
				xiadanshijian.setText("送达时间:" + info.getSendGoodsTime());
				view2.setVisibility(View.GONE);
				buy_adress.setText(info.getShippingAddrSuggest());
				receviedname2.setText(info.getReceiverName());
				receviedadress2.setText(info.getReceiveAddr());
				receviedphone2.setText(info.getReceiverNum());
				goodsname.setText(info.getGoodsName());
				feiyong.setText("￥:" + info.getGoodsEstimatedPrice());
				youfei2.setText("￥:" + info.getFreight());
				true_money.setText("￥:" + info.getGoodsRealPrice());
				Button cancel2 = (Button) conver.findViewById(R.id.cancel);
				Button topay2 = (Button) conver.findViewById(R.id.topay);
				Button mod2 = (Button) conver.findViewById(R.id.mod);
				mod2.setVisibility(View.GONE);
				topay2.setVisibility(View.GONE);
				// This done label is only the starting text. The isFinish block below overwrites
				// it whenever isFinish is 0 or 1.
				cancel2.setText("已完成");
				// An empty listener keeps the goods area clickable but opens nothing in this tab.
				// Only the pickup tab shows the goods popup.
				conver.findViewById(R.id.goods_layout).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});
				if (info.getIsfinsh() == 0) {
					if (info.getGoodStatus() == 10) {
						cancel2.setText("已取消");
					} else {
						cancel2.setText("确认完成");
					}
				} else if (info.getIsfinsh() == 1) {
					if (info.getGoodStatus() == 10) {
						cancel2.setText("已取消");
					} else {
						cancel2.setText("已完成");
					}
				}
				cancel2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (list_search.get(position).getGoodStatus() != 10) {
							finished(info.getOrderCode());
						}
					}
				});
				break;
			case 5:
				conver = LayoutInflater.from(context).inflate(R.layout.findorder_do_layout, null);
				MyListView2 mylistview = (MyListView2) conver.findViewById(R.id.mylistview);
				TextView do_time = (TextView) conver.findViewById(R.id.do_time);
				TextView do_typename = (TextView) conver.findViewById(R.id.do_typename);
				TextView do_ordercode = (TextView) conver.findViewById(R.id.do_ordercode);
				TextView view5 = (TextView) conver.findViewById(R.id.do_distance);
				TextView do_name = (TextView) conver.findViewById(R.id.do_name);
				TextView do_phone = (TextView) conver.findViewById(R.id.do_phone);
				TextView do_adress = (TextView) conver.findViewById(R.id.do_adress);
				TextView do_wangdian = (TextView) conver.findViewById(R.id.do_wangdian);
				TextView do_money = (TextView) conver.findViewById(R.id.do_money);
				do_time.setText("下单时间:" + info.getCreatTime());
				do_typename.setText(info.getShipTypeName());
				do_ordercode.setText("订单号:" + info.getOrderCode());
				view5.setVisibility(View.GONE);
				do_name.setText(info.getShippingName());
				do_phone.setText(info.getShippingNum());
				do_adress.setText(info.getShippingAddr());
				do_wangdian.setText(info.getNowStationName());
				do_money.setText("￥:" + info.getTotalGoodsMoney());
				Button cancel5 = (Button) conver.findViewById(R.id.cancel);
				Button topay5 = (Button) conver.findViewById(R.id.topay);
				Button mod5 = (Button) conver.findViewById(R.id.mod);
				mod5.setVisibility(View.GONE);
				topay5.setVisibility(View.GONE);
				cancel5.setText("已完成");
				// The two-argument constructor leaves isshow at its default of true.
				mylistview.setAdapter(new MymoregoodsAdapter(context, info.getGoodslist()));
				mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						MoreGoods bean = info.getGoodslist().get(position);
						Log.e("goods", bean.toString());
						BangbanDetail(info.getOrderCode(), bean.getThingOrder(), bean.getGoodsThing(),
								bean.getReceiverName(), bean.getReceiverNum(), bean.getReceiveAddr(), bean.getEndDate());
					}
				});

				// Same label rule as types 1–3: goodStatus 10 wins, and otherwise isFinish chooses
				// between the confirm and done labels.
				if (info.getIsfinsh() == 0) {

					if (info.getGoodStatus() == 10) {
						cancel5.setText("已取消");
					} else {
						cancel5.setText("确认完成");
					}
				} else if (info.getIsfinsh() == 1) {
					if (info.getGoodStatus() == 10) {
						cancel5.setText("已取消");
					} else {
						cancel5.setText("已完成");
					}
				}
				cancel5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (list_search.get(position).getGoodStatus() != 10) {
							finished(info.getOrderCode());
						}
					}
				});
				break;

			}
			return conver;
		}

		protected void FinishOrder(int position, String ordercode) {
		}

	}

	/**
	 * Builds rows for the in-delivery tab. Pay and modify are hidden except on errand rows. The
	 * cancel button on every row type opens LogisticsDetailActivity, through one listener
	 * installed after the layout switch.
	 */
	class OrderListSongAdapter extends BaseAdapter {
		Context context;
		List<GoodsInfo> list_search;

		public OrderListSongAdapter(Context context, List<GoodsInfo> list_search) {
			this.context = context;
			this.list_search = list_search;
		}

		@Override
		public int getCount() {
			return list_search.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list_search.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			final GoodsInfo info = list_search.get(position);
			View conver = null;
			// cancel is declared outside the switch so the one listener after the switch can serve
			// whichever layout was inflated. Each case must assign it.
			Button cancel = null;
			switch (list_search.get(position).getShipType()) {
			case 1:
			case 2:
			case 3:
				conver = LayoutInflater.from(context).inflate(R.layout.findorder_send_layout, null);
				LinearLayout ban = (LinearLayout) conver.findViewById(R.id.ban);
				// The send layout's ban block is hidden here, as in the completed tab.
				ban.setVisibility(View.GONE);
				Button topay = (Button) conver.findViewById(R.id.topay);
				Button mod = (Button) conver.findViewById(R.id.mod);
				cancel = (Button) conver.findViewById(R.id.cancel);
				topay.setVisibility(View.GONE);
				mod.setVisibility(View.GONE);
				// The cancel button is relabelled as view-logistics. Its action is set after the
				// switch.
				cancel.setText("查看物流");
				TextView time = (TextView) conver.findViewById(R.id.time);
				TextView ordercode = (TextView) conver.findViewById(R.id.ordercode);
				TextView ordertype = (TextView) conver.findViewById(R.id.ordertype);
				TextView ordertypename = (TextView) conver.findViewById(R.id.ordertypename);
				TextView view = (TextView) conver.findViewById(R.id.distance);
				TextView shipname = (TextView) conver.findViewById(R.id.shipname);
				TextView shipphone = (TextView) conver.findViewById(R.id.shipphone);
				TextView shipadress = (TextView) conver.findViewById(R.id.shipadress);

				TextView receviedname = (TextView) conver.findViewById(R.id.receviedname);
				TextView receviedphone = (TextView) conver.findViewById(R.id.receviedphone);
				TextView pay = (TextView) conver.findViewById(R.id.pay);
				TextView receviedadress = (TextView) conver.findViewById(R.id.receviedadress);
				TextView payway = (TextView) conver.findViewById(R.id.payway);
				TextView youfei = (TextView) conver.findViewById(R.id.youfei);
				TextView daishoufei = (TextView) conver.findViewById(R.id.daishoufei);
				time.setText("下单时间:" + info.getCreatTime());
				ordercode.setText("订单号:" + info.getOrderCode());
				ordertype.setText("(帮送)" + info.getShipTypeName());
				ordertypename.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
				shipname.setText(info.getShippingName());
				shipphone.setText(info.getShippingNum());
				shipadress.setText(info.getShippingAddr());
				receviedname.setText(info.getReceiverName());
				receviedadress.setText(info.getReceiveAddr());
				receviedphone.setText(info.getReceiverNum());
				pay.setText(info.getSettlementWayName());
				payway.setText(info.getPayWayName());
				youfei.setText("￥:" + info.getFreight());
				daishoufei.setText("￥:" + info.getCollectMoney());
				TextView yundan_code = (TextView) conver.findViewById(R.id.yundan_code);
				yundan_code.setText("【" + info.getYunDanCode() + "】");
				break;
			case 4:
				conver = LayoutInflater.from(context).inflate(R.layout.findorder_buy_layout, null);
				TextView yundan_code2 = (TextView) conver.findViewById(R.id.yundan_code);
				// Unlike the pickup tab, delivery and completed purchase rows show the waybill
				// code and the real-price row.
				yundan_code2.setText("【" + info.getYunDanCode() + "】");
				TableRow true_layout = (TableRow) conver.findViewById(R.id.true_layout);
				true_layout.setVisibility(View.VISIBLE);
				TextView time2 = (TextView) conver.findViewById(R.id.time);
				TextView true_money = (TextView) conver.findViewById(R.id.true_money);
				TextView typename = (TextView) conver.findViewById(R.id.typename);
				TextView ordercode2 = (TextView) conver.findViewById(R.id.ordercode);
				TextView num = (TextView) conver.findViewById(R.id.num);
				// This is the same quantity fallback as the other adapters, written as a positive
				// test: only a non-empty value other than "null" is shown, and anything else shows
				// 1.
				if (info.getGoodsCount() != null && !info.getGoodsCount().equals("null")
						&& !info.getGoodsCount().equals("")) {
					num.setText(info.getGoodsCount());
				} else {
					num.setText("1");
				}
				TextView xiadanshijian = (TextView) conver.findViewById(R.id.xiadanshijian);
				TextView view2 = (TextView) conver.findViewById(R.id.distance);
				TextView buy_adress = (TextView) conver.findViewById(R.id.buy_adress);

				TextView receviedname2 = (TextView) conver.findViewById(R.id.receviedname);
				TextView receviedphone2 = (TextView) conver.findViewById(R.id.receviedphone);
				TextView receviedadress2 = (TextView) conver.findViewById(R.id.receviedadress);
				TextView goodsname = (TextView) conver.findViewById(R.id.goodsname);
				TextView feiyong = (TextView) conver.findViewById(R.id.feiyong);
				TextView youfei2 = (TextView) conver.findViewById(R.id.youfei);

				time2.setText("下单时间:" + info.getCreatTime());
				typename.setText(info.getShipTypeName());
				ordercode2.setText("订单号:" + info.getOrderCode());
				xiadanshijian.setText("送达时间:" + info.getSendGoodsTime());
				view2.setVisibility(View.GONE);
				buy_adress.setText(info.getShippingAddrSuggest());
				receviedname2.setText(info.getReceiverName());
				receviedadress2.setText(info.getReceiveAddr());
				receviedphone2.setText(info.getReceiverNum());
				goodsname.setText(info.getGoodsName());
				feiyong.setText("￥:" + info.getGoodsEstimatedPrice());
				youfei2.setText("￥:" + info.getFreight());
				true_money.setText("￥:" + info.getGoodsRealPrice());
				Button topay2 = (Button) conver.findViewById(R.id.topay);
				Button mod2 = (Button) conver.findViewById(R.id.mod);
				cancel = (Button) conver.findViewById(R.id.cancel);
				topay2.setVisibility(View.GONE);
				mod2.setVisibility(View.GONE);
				cancel.setText("查看物流");
				break;
			case 5:
				conver = LayoutInflater.from(context).inflate(R.layout.findorder_do_layout, null);
				MyListView2 mylistview = (MyListView2) conver.findViewById(R.id.mylistview);
				TextView do_time = (TextView) conver.findViewById(R.id.do_time);
				TextView do_typename = (TextView) conver.findViewById(R.id.do_typename);
				TextView do_ordercode = (TextView) conver.findViewById(R.id.do_ordercode);
				TextView bujiao = (TextView) conver.findViewById(R.id.bujiao);
				TextView view5 = (TextView) conver.findViewById(R.id.do_distance);
				TextView do_name = (TextView) conver.findViewById(R.id.do_name);
				TextView do_phone = (TextView) conver.findViewById(R.id.do_phone);
				TextView do_adress = (TextView) conver.findViewById(R.id.do_adress);
				TextView do_wangdian = (TextView) conver.findViewById(R.id.do_wangdian);
				TextView do_money = (TextView) conver.findViewById(R.id.do_money);
				Button topay5 = (Button) conver.findViewById(R.id.topay);// 只有二次支付才显示
				topay5.setText("补交费用");
				final Button mod5 = (Button) conver.findViewById(R.id.mod);
				cancel = (Button) conver.findViewById(R.id.cancel);
				// pressMoneyStatus 1 shows the extra-payment button with the requested label. 2
				// hides the button and shows the paid-up label. Any other value hides the button
				// and clears the label, so the row never shows a leftover text.
				if (info.getPressMoneyStatus() == 1) {
					topay5.setVisibility(View.VISIBLE);
					bujiao.setText("催款中");
				} else if (info.getPressMoneyStatus() == 2) {
					bujiao.setText("补交完成");
					topay5.setVisibility(View.GONE);
				} else {
					bujiao.setText("");
					topay5.setVisibility(View.GONE);

				}
				// Errand orders can still be modified while in delivery, so modify stays visible
				// and opens the same screen as in the pickup tab.
				mod5.setVisibility(View.VISIBLE);
				mod5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Order.this, ModDoSomethingActivityNew.class);
						intent.putExtra("orderCode", info.getOrderCode());
						startActivity(intent);
					}
				});

				topay5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The click acts only on status 1, which is also the only status in which
						// the button is visible.
						if (info.getPressMoneyStatus() == 1) {
							showCuikuanpop(info.getOrderCode(), info.getPressMoneyRemark(), info.getPressMoney(),
									info.getShipType());
						}
					}
				});
				// The label reads view-progress for errands, but the shared listener below still
				// opens the logistics detail screen.
				cancel.setText("查看进度");
				do_time.setText("下单时间:" + info.getCreatTime());
				do_typename.setText(info.getShipTypeName());
				do_ordercode.setText("订单号:" + info.getOrderCode());
				view5.setVisibility(View.GONE);
				do_name.setText(info.getShippingName());
				do_phone.setText(info.getShippingNum());
				do_adress.setText(info.getShippingAddr());
				do_wangdian.setText(info.getNowStationName());
				do_money.setText("￥:" + info.getTotalGoodsMoney());
				mylistview.setAdapter(new MymoregoodsAdapter(context, info.getGoodslist()));
				mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						MoreGoods bean = info.getGoodslist().get(position);
						BangbanDetail(info.getOrderCode(), bean.getThingOrder(), bean.getGoodsThing(),
								bean.getReceiverName(), bean.getReceiverNum(), bean.getReceiveAddr(), bean.getEndDate());
					}
				});

				break;

			}
			// One listener covers all three layouts. It opens LogisticsDetailActivity with the
			// order code under "ordercode".
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Order.this, LogisticsDetailActivity.class);
					intent.putExtra("ordercode", info.getOrderCode());
					startActivity(intent);

				}
			});
			return conver;
		}

	}

	/**
	 * EventBus calls this method on the main thread for every String posted on the default bus
	 * while the activity is registered. The text is written into yundan only when that field has
	 * been set.
	 */
	public void onEventMainThread(String ordercode) {
		if (yundan != null) {
			yundan.setText(ordercode);
		}
	}

	/**
	 * Unregistering pairs with the register in onCreate. Without it the default bus would keep a
	 * reference to this destroyed activity and keep calling it.
	 */
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Shows one errand sub-task in a full-screen popup. things_order goes into the index field and
	 * the other arguments go into their matching text views. The new popup replaces the shared
	 * popupWindow field, so later dismiss calls act on it.
	 */
	private void BangbanDetail(String ordercode, String things_order, final String dothings, final String doname,
			final String dophone, final String doadress, final String dotime) {
		View contentView = LayoutInflater.from(Order.this).inflate(R.layout.bangban_detail_layout, null);
		// MATCH_PARENT in both directions makes the popup cover the screen, and the true flag
		// makes it focusable so it takes input.
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		TextView ordercodes = (TextView) contentView.findViewById(R.id.ordercode);
		TextView index = (TextView) contentView.findViewById(R.id.index);
		ordercodes.setText("订单号：" + ordercode);
		TextView things = (TextView) contentView.findViewById(R.id.things);
		TextView name = (TextView) contentView.findViewById(R.id.name);
		TextView phone = (TextView) contentView.findViewById(R.id.phone);
		TextView adress = (TextView) contentView.findViewById(R.id.adress);
		TextView times = (TextView) contentView.findViewById(R.id.times);
		index.setText(things_order);
		things.setText(dothings);
		name.setText(doname);
		phone.setText(dophone);
		adress.setText(doadress);
		times.setText(dotime);
		contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The root view is used only as the anchor. Because the popup fills the screen, the
		// bottom-centre gravity has no visible effect on where it appears.
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Lists an errand order's sub-tasks inside a row. It has a single layout, so unlike the order
	 * adapters it reuses convertView when one is offered.
	 */
	class MymoregoodsAdapter extends BaseAdapter {
		Context context;
		List<MoreGoods> goodslist;
		boolean isshow = true;

		MymoregoodsAdapter(Context context, List<MoreGoods> goodslist) {
			this.context = context;
			this.goodslist = goodslist;
		}

		MymoregoodsAdapter(Context context, List<MoreGoods> goodslist, boolean isshow) {
			this.context = context;
			this.goodslist = goodslist;
			this.isshow = isshow;
		}

		@Override
		public int getCount() {
			return goodslist.size();
		}

		@Override
		public Object getItem(int position) {
			return goodslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MoreGoods bean = goodslist.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.more_goods_item, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView status = (TextView) convertView.findViewById(R.id.status);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView indexTextView = (TextView) convertView.findViewById(R.id.indextext);
			// bangbanStatus 0, 1 and 2 map to the pending, in-progress and done labels. Other
			// values set no status text.
			switch (bean.getBangbanStatus()) {
			case 0:
				status.setText("(待办理)");
				break;
			case 1:
				status.setText("(办理中)");
				break;
			case 2:
				status.setText("(已办理)");
				break;
			}
			name.setText(bean.getGoodsThing());
			time.setText(bean.getEndDate());
			// thingOrder is shown as the sub-task's sequence text.
			indexTextView.setText(bean.getThingOrder());
			return convertView;
		}

	}

	/**
	 * Opens the cancel popup listing the reasons from getReson. index is reset to 0 first, so
	 * confirming without tapping a row sends the first reason. Example: three server reasons plus
	 * the local "其他" give four rows. Tapping row 3 enables the text box; confirming with blank
	 * text sends "其他". Tapping row 1 instead sends that row's codeName.
	 */
	private void cancelorder(final String ordercode, final ArrayList<ReasonInfo> list) {
		View contentView = LayoutInflater.from(Order.this).inflate(R.layout.cancel_order, null);
		index = 0;
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		final EditText edit = (EditText) contentView.findViewById(R.id.edit);
		ListView listView1 = (ListView) contentView.findViewById(R.id.listView1);
		listView1.setAdapter(new ReasonAdapter(context, list));
		contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last row, the local free-text entry, enables the text box. Any other
				// row disables it again, so text typed earlier is ignored unless the last row is
				// chosen.
				index = position;
				if (position == (list.size() - 1)) {
					edit.setEnabled(true);
				} else {
					edit.setEnabled(false);
				}
			}
		});
		contentView.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm button does not dismiss the popup itself. cancel() dismisses it only
				// after the server returns code 200.
				if (index == list.size() - 1) {
					// the last entry is the free-text reason
					if (!edit.getText().toString().trim().equals("")) {
						cancel(ordercode, edit.getText().toString().trim());
					} else {
						cancel(ordercode, "其他");
					}
				} else {
					// The reason is read from the arrayList field. getReson is the only caller of
					// cancelorder and passes that same list, so the field and the parameter refer
					// to one list here.
					cancel(ordercode, arrayList.get(index).getCodeName());
				}
			}

		});

	}

	/**
	 * Fetches the cancel reasons for an order, then opens cancelorder with them. The popup appears
	 * only on code 200. A failure or another code shows nothing, and the cancel tap gives no
	 * visible result.
	 */
	private void getReson(final String ordercode) {
		String json = Utils.getJson("getScrapReason", "secretStrForUser", MyApplication.userSecret);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.e("cancelreson", arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Utils.e("cancelreson", arg0.result);
					JSONObject obj;
					try {
						obj = new JSONObject(arg0.result).getJSONObject("result");
						switch (obj.getInt("code")) {
						case 200:
							// The field is rebuilt on each call, so a second cancel tap replaces
							// the list the confirm button reads.
							arrayList = new ArrayList<ReasonInfo>();
							JSONArray array = obj.getJSONArray("reasonList");
							for (int i = 0; i < array.length(); i++) {
								ReasonInfo info = new ReasonInfo();
								// codeName is the text shown and sent as the reason. generalCode
								// is stored but not used by the confirm button.
								info.setCodeName(array.getJSONObject(i).getString("codeName"));
								info.setGeneralCode(array.getJSONObject(i).getString("generalCode"));
								arrayList.add(info);
							}
							// The local "其他" entry is always appended last, so the list has at
							// least one row, and cancelorder can treat the last position as free
							// text.
							ReasonInfo info2 = new ReasonInfo();
							info2.setCodeName("其他");
							arrayList.add(info2);
							// The screen may have been left while the list was on its way.
							if (!isFinishing()) {
								cancelorder(ordercode, arrayList);
							}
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
	 * Shows each reason's codeName in a single text view and reuses convertView, since every row
	 * has the same layout.
	 */
	class ReasonAdapter extends BaseAdapter {
		Context context;
		ArrayList<ReasonInfo> list;

		ReasonAdapter(Context context, ArrayList<ReasonInfo> list) {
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
			View view = null;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.cancel_order_item, null);
			} else {
				view = convertView;
			}
			TextView text = (TextView) view.findViewById(R.id.bt);
			text.setText(list.get(position).getCodeName());
			return view;
		}

	}

	/**
	 * Sends the scrapGoods action with the order code and the chosen reason. On code 200 it closes
	 * the cancel popup and reloads the counts and the first tab, the only tab whose rows offer
	 * cancel. The server's msg is shown for any code, and a transport failure shows a fixed
	 * failure toast.
	 */
	private void cancel(String orderCode, String reason) {
		String json = Utils.getJson("scrapGoods", "secretStrForUser", MyApplication.userSecret, "orderCode", orderCode,
				"reason", reason);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.e("cancel", arg1);
					Utils.CreateToast(toast, context, "取消订单失败");
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Utils.e("cancel", arg0.result);
					JSONObject obj;
					try {
						obj = new JSONObject(arg0.result).getJSONObject("result");
						switch (obj.getInt("code")) {
						case 200:
							// This dismiss closes whichever popup is in the shared field. It is
							// the cancel popup as long as no other popup was opened while the
							// request was running.
							popupWindow.dismiss();
							getOrdernum();
							getDate();
							break;
						}
						Utils.CreateToast(toast, context, obj.getString("msg"));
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
	 * Sends the finishOrder action for one completed-tab row. On code 200 it reloads the counts
	 * and the completed tab, so the row's button label follows the server's new isFinish. The
	 * server's msg is shown for any code.
	 */
	private void finished(String orderCode) {
		String json = Utils.getJson("finishOrder", "secretStrForUser", MyApplication.userSecret, "orderCode", orderCode);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.e("swts", arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Utils.e("swts", arg0.result);
					JSONObject obj;
					try {
						obj = new JSONObject(arg0.result).getJSONObject("result");
						switch (obj.getInt("code")) {
						case 200:
							getOrdernum();
							getgoodsListForOver();
							break;
						}
						Utils.CreateToast(toast, context, obj.getString("msg"));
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
	 * Shows the requested extra amount and its remark, with a pay button. The pay button starts
	 * PayOrderActivity with pressmoney rather than the order total, the ship type as a string such
	 * as "5", and an int extra "bujiao" of 1 that the first-payment intents do not carry. The
	 * popup is then closed.
	 */
	private void showCuikuanpop(final String ordercode, String mark, final String pressmoney, final int shipType) {
		View contentView = LayoutInflater.from(Order.this).inflate(R.layout.cuikuan_layout, null);
		Log.e("swtinfo", mark + pressmoney);
		TextView textView = (TextView) contentView.findViewById(R.id.ordercode);
		textView.setText("订单号:" + ordercode);
		TextView feiyong = (TextView) contentView.findViewById(R.id.feiyong);
		feiyong.setText(pressmoney);
		TextView beizhu = (TextView) contentView.findViewById(R.id.beizhu);
		beizhu.setText(mark);
		// This popup also replaces the shared field, so the close button and the pay button both
		// dismiss this popup.
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.jiaoqian).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Order.this, PayOrderActivity.class);
				intent.putExtra("money", pressmoney);
				intent.putExtra("ordercode", ordercode);
				intent.putExtra("type", shipType + "");
				intent.putExtra("bujiao", 1);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Posts the pressMoney action with an amount and remark under the secretStrForDriver key,
	 * sending MyApplication.userSecret as its value. On code 200 it dismisses the current popup,
	 * and the server's msg is shown for any code.
	 */
	private void CuikuanPost(String ordercode, String jine, String msg) {
		String json = Utils.getJson("pressMoney", "secretStrForDriver", MyApplication.userSecret, "orderCode", ordercode,
				"pressMoney", jine, "pressMoneyRemark", msg);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.e("cuikuan", arg1);
					Utils.CreateToast(toast, context, "请求服务器失败.");

				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// .返回服务器或者本地得到的response信息
					Utils.e("cuikuan", arg0.result);
					JSONObject obj;
					try {
						obj = new JSONObject(arg0.result).getJSONObject("result");
						switch (obj.getInt("code")) {
						case 200:
							popupWindow.dismiss();
							break;
						}
						Utils.CreateToast(toast, context, obj.getString("msg"));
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
	 * Posts the buyGoods action with the order code, a waybill code and the isZhongZhuan flag,
	 * using the driver key. On code 200 the current popup is dismissed, and the msg is shown for
	 * any code.
	 */
	private void BuyGoodsPost(final String ordercode, final String yunDanCode, String isZhongZhuan) {
		String json = Utils.getJson("buyGoods", "secretStrForDriver", MyApplication.userSecret, "orderCode", ordercode,
				"yunDanCode", yunDanCode, "isZhongZhuan", isZhongZhuan);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.e("goumai", arg1);
					Utils.CreateToast(toast, context, "操作失败！");
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// .返回服务器或者本地得到的response信息
					Utils.e("goumai", arg0.result);
					JSONObject obj;
					try {
						obj = new JSONObject(arg0.result).getJSONObject("result");
						switch (obj.getInt("code")) {
						case 200:
							popupWindow.dismiss();
							break;

						}
						Utils.CreateToast(toast, context, obj.getString("msg"));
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
	 * Posts one of three doSongGoods* actions chosen by index: 3, 4 or 5. Here json starts as null
	 * rather than the empty string used in getorder, so only those three indices give a request
	 * body.
	 */
	private void getSongOrder(int index, String ordercode) {
		String json = null;
		switch (index) {
		case 3:
			json = Utils.getJson("doSongGoods", "secretStrForDriver", MyApplication.userSecret, "orderCode", ordercode);
			break;
		case 4:
			json = Utils.getJson("doSongGoodsForBuy", "secretStrForDriver", MyApplication.userSecret, "orderCode",
					ordercode);
			break;
		case 5:
			json = Utils.getJson("doSongGoodsForBan", "secretStrForDriver", MyApplication.userSecret, "orderCode",
					ordercode);
			break;
		}

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.e("songjian", arg1);
					Utils.CreateToast(toast, context, "操作失败");
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// .返回服务器或者本地得到的response信息
					Utils.e("songjian", arg0.result);
					JSONObject obj;
					try {
						obj = new JSONObject(arg0.result).getJSONObject("result");
						switch (obj.getInt("code")) {
						case 200:
							// Success refreshes only the tab counts. No list is reloaded until a
							// tab is changed or the screen resumes.
							getOrdernum();
							break;

						}
						Utils.CreateToast(toast, context, obj.getString("msg"));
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
	 * Shows the full goods name in a full-screen popup. The goods area of type-4 rows in the
	 * pickup tab opens it, and it replaces the shared popup field like the other popups.
	 */
	protected void showGoodsDeatail(String goods) {
		View contentView = LayoutInflater.from(Order.this).inflate(R.layout.buy_goods_popup, null);
		TextView goodsname = (TextView) contentView.findViewById(R.id.goodsname);
		goodsname.setText(goods);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

}
