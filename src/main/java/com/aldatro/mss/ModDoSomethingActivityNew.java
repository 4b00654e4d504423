/*
 * Lets the user edit an order that was already placed, made up of one or more errands. It loads
 * the order by its code and shows the sender fields, the start site and the errand list, then
 * posts the edited order back. A single errand is edited on DoSomethingInfoActivity, and the
 * changed DoInfo comes back through EventBus. That replaces the list item and starts two chained
 * requests, driving distance and then freight, which refill distance and freight. Deleting the
 * first errand first looks up a new start site, and that lookup reruns the same chain. The list,
 * the adapter and the submit step all share the static infos list, and submit is refused while
 * distance or freight is empty or freight is not above zero.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ypy.eventbus.EventBus;
import com.aldatro.mss.Application.MyApplication;
import com.aldatro.mss.bean.DoInfo;
import com.aldatro.mss.bean.NetInfo;
import com.aldatro.mss.ui.MyListView2;
import com.aldatro.mss.util.Utils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModDoSomethingActivityNew extends Activity implements OnClickListener{
	/**
	 * A single double-quote character, used to build JSON keys by hand in the submit step.
	 */
	private String yinhao="\"";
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
	private Context context;
	private LinearLayout layout;
	private MyListView2 listview;
	private TextView wangdian;
	private TextView licheng;
	private TextView feiyong;
	private Button submit;
	private Toast toast;
	/**
	 * Row of the last long-pressed item. The delete dialog reads it when the delete is confirmed,
	 * not when the dialog is built, so a reused dialog removes the latest row.
	 */
	private int position = 0;
	private TextView shipname;
	private TextView shipnum;
	private TextView lianxiren_adress;
	private DothingsAdapter adapter;
	DecimalFormat df = new DecimalFormat("#.##");//保留两位小数
	/**
	 * Distance and freight stay empty until computed. The distance request clears both again
	 * before it runs, and submit refuses either one while it is empty.
	 */
	private String distance="";
	private String freight="";
	/**
	 * Lowest freight allowed, set to the loaded order's total. getFreightForBan charges the larger
	 * of this and the server's quote.
	 */
	private String limitPrice="0";
	/**
	 * Row index to the end time of each loaded errand, rebuilt on every load.
	 */
	public static HashMap<Integer, String> map;
	/**
	 * The errand list, shared by reference with the adapter, so a change here shows once
	 * notifyDataSetChanged is called.
	 */
	public static ArrayList<DoInfo> infos;
	private static int id = 1;
	private TextView status;
	private AlertDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mod_dosomething_layout_new);
		context  =  this;
		// Registered before anything loads, so edits and addresses sent back from other screens
		// reach the two onEventMainThread methods. onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// Created before the load so that getdate's callback can fill it.
		doinfomap = new HashMap<Integer, DoInfo>();
		Bundle bundle = getIntent().getExtras();
		// Views must be bound before getdate, because its callback writes into them. Without
		// extras no order loads, the list stays empty and the adapter stays null.
		init();
		if (bundle!=null) {
			orderCode = bundle.getString("orderCode");
			getdate();
		}
	}
	
	/**
	 * Loads the order for orderCode and fills the sender fields, the start site (netinfo),
	 * distance, the total and the errand list. The total becomes both freight and limitPrice, so a
	 * later freight quote can't fall below it.
	 */
	private void getdate() {
		String json = Utils.getJson("toEditGoodsForBan", "secretStrForUser",
				MyApplication.userSecret, "orderCode",orderCode);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {
						
						@Override
						public void onFailure(HttpException error, String msg) {
							Utils.show("getinfo", msg);
						}
						
						@Override
						public void onSuccess(ResponseInfo<String> response) {
							try {
								JSONObject object = new JSONObject(response.result);
								Utils.show("getinfo", response.result);
								JSONObject obj = object.getJSONObject("result");
								if (obj.getInt("code")==200) {
									JSONObject object3 = obj.getJSONObject("goods");
									Log.e("swtinfomation", "goods"+object3.toString());
									shipname.setText(object3.getString("shippingName"));
									shipnum.setText(object3.getString("shippingNum"));
									lianxiren_adress.setText(object3.getString("shippingAddr"));
									netinfo = new NetInfo();
									JSONObject object4 = obj.getJSONObject("factory");
									netinfo.setFactoryId(object4.getString("factoryId"));
									netinfo.setFactoryName(object4.getString("factoryName"));
									netinfo.setLatitudeForNet(object4.getString("factoryLatitude"));
									netinfo.setLongitudeForNet(object4.getString("factoryLongitude"));
									Log.e("swtinfomation", "getdate"+netinfo.toString());
									distance =object3.getString("distance");
									freight =object3.getString("totalGoodsMoney");
									limitPrice = object3.getString("totalGoodsMoney");
									licheng.setText(distance+"km");
									wangdian.setText(netinfo.getFactoryName());
									feiyong.setText(freight+"元");
									JSONArray array = obj.getJSONArray("moreGoodsList");
									Utils.e("songwentianmodorder", array.toString());
									// map and infos are replaced, not cleared, so each load starts
									// fresh.
									map = new HashMap<Integer, String>();
									infos = new ArrayList<DoInfo>();
									for (int i = 0; i < array.length(); i++) {
										DoInfo info = new DoInfo();
										// The id is the item's index in infos; a tap renews it, as
										// a delete shifts the items. The detail screen sends the
										// DoInfo back with it, and onEventMainThread(DoInfo) writes
										// it back to that slot.
										info.setId(i);
										JSONObject object2 = array.getJSONObject(i);
										info.setBangbanStatus(object2.getInt("bangbanStatus"));
										info.setAdress(object2.getString("receiveAddr"));
										info.setCity(object2.getString("receive_city"));
										info.setLat(object2.getString("receiveY"));
										info.setLng(object2.getString("receiveX"));
										info.setName(object2.getString("receiverName"));
										info.setPhone(object2.getString("receiverNum"));
										info.setThings(object2.getString("goodsThing"));
										info.setTime(object2.getString("endDate"));
										map.put(i, info.getTime());
										info.setThingOrder(object2.getString("thingOrder"));
										infos.add(info);
										// doinfomap is filled only here, so it keeps the items as
										// loaded rather than as later edited or deleted.
										doinfomap.put(i, info);
									}
								}else {
									// Nothing to edit: say so and close, as the send order's edit
									// screen does.
									Utils.CreateToast(toast, context, "获取信息失败,请稍后重试.");
									finish();
									return;
								}
								Log.e("songwentianmap", doinfomap.toString());
								// The adapter is created only from a loaded order, so it stays
								// null until then.
								adapter = new DothingsAdapter(context, infos);
								listview.setAdapter(adapter);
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
	 * Binds the list handlers and the views. Both row handlers allow changes only to errands with
	 * status 0 (pending) or -1 (a blank item added here); status 1 and 2 are shown as in progress
	 * and done.
	 */
	private void init() {
		listview = (MyListView2) findViewById(R.id.listview);
		listview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				position = arg2;
				Log.e("infos", "点击:"+arg2);
				DoInfo info = infos.get(arg2);
				// Deleting is blocked at one item, so the list never becomes empty and delete can
				// always read item 0 after a removal.
				if (infos.size()==1) {
					Utils.CreateToast(toast, context, "至少要保留一件事情");
				}else if (info.getBangbanStatus()!=0&&info.getBangbanStatus()!=-1) {
					Utils.CreateToast(toast, context, "办理完成或者办理中的事情不能删除");
				}else {
					position = arg2;
					delete();
				}
				return true;
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				DoInfo info = infos.get(arg2);
				info.setId(arg2);
				Intent intent = new Intent(ModDoSomethingActivityNew.this, DoSomethingInfoActivity.class);
				intent.putExtra("id", arg2);
				// A blank item has an empty name and is sent with its id only, so the detail
				// screen starts empty for it.
				if (!info.getName().equals("")) {
					intent.putExtra("dothingsinfo", info);
				}
				// The intent is built first but only started for status 0 or -1.
				if (info.getBangbanStatus()!=0&&info.getBangbanStatus()!=-1) {
					Utils.CreateToast(toast, context, "办理完成或者办理中的事情不能修改");
				}else {
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.add).setOnClickListener(this);
		findViewById(R.id.lxradress).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		wangdian = (TextView) findViewById(R.id.wangdian);
		licheng = (TextView) findViewById(R.id.licheng);
		feiyong = (TextView) findViewById(R.id.feiyong);
		shipname = (TextView) findViewById(R.id.shipname);
		shipnum = (TextView) findViewById(R.id.shipnum);
		lianxiren_adress = (TextView) findViewById(R.id.lianxiren_adress);
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Uses doinfomap's first entry as it was loaded, and opens the detail screen only while
		// that entry is pending (status 0).
		case R.id.info:
			Intent intent = new Intent(this, DoSomethingInfoActivity.class);
			intent.putExtra("id", 0);
			if (doinfomap!=null && doinfomap.size()>0 && doinfomap.get(0)!=null) {
				intent.putExtra("dothingsinfo", doinfomap.get(0));
			}
			if (doinfomap.get(0).getBangbanStatus()==0) {
				startActivity(intent);
			}else {
				Utils.CreateToast(toast, context, "办理完成或者办理中的事情不能修改");
			}
			break;
		case R.id.submit:
			// The checks run in this order; the first one that fails shows its message and stops
			// the submit.
			if (shipname.getText().toString().trim().equals("")) {
				Utils.CreateToast(toast, context, "请填写委托人姓名");
			}else if (shipnum.getText().toString().trim().equals("")) {
				Utils.CreateToast(toast, context, "请填写联系人电话");
			}else if (lianxiren_adress.getText().toString().trim().equals("")) {
				Utils.CreateToast(toast, context, "请填写联系人地址");
			}else if (wangdian.getText().toString().trim().equals("")) {
				Utils.CreateToast(toast, context, "请填写您要办理的事情");
			}else if (distance.trim().equals("")) {
				Utils.CreateToast(toast, context, "距离还没有计算,请检查要办理事件的地址是否正确");
			}else if (freight.equals("") || Double.parseDouble(freight)<=0) {
				Utils.CreateToast(toast, context, "费用计算失败,请检查帮办事件");
			}else if (infos.get(infos.size()-1).getBangbanStatus()==-1) {
				Utils.CreateToast(toast, context, "请检查帮办事件是否填写完整");
			}else{
				// Builds the key and the array by hand. For two errands the result is
				// "moreGoodsList":[{...,"thingOrder":"1"},{...,"thingOrder":"2"}]. Each value goes
				// through quote, so quotes inside the text keep the JSON valid.
				StringBuffer buffer = new StringBuffer();
				buffer.append(yinhao+"moreGoodsList"+yinhao+":[");
				for (int i = 0; i < infos.size(); i++) {
					DoInfo info = infos.get(i);
					// thingOrder is renumbered from the row position starting at 1, not taken from
					// the loaded value, so deletions leave no gaps.
					buffer.append("{"+
				yinhao+"goodsThing"+yinhao+":"+quote(info.getThings())+","+
				yinhao+"receiverName"+yinhao+":"+quote(info.getName())+","+
				yinhao+"receiverNum"+yinhao+":"+quote(info.getPhone())+","+
				yinhao+"receiveAddr"+yinhao+":"+quote(info.getAdress())+","+
				yinhao+"endDate"+yinhao+":"+quote(info.getTime())+","+
				yinhao+"receiveX"+yinhao+":"+quote(info.getLng())+","+
				yinhao+"receiveY"+yinhao+":"+quote(info.getLat())+","+
				yinhao+"receive_city"+yinhao+":"+quote(info.getCity())+","+
				yinhao+"thingOrder"+yinhao+":"+yinhao+(i+1)+yinhao+"}"
					);
					// The last item closes the array; every other item is followed by a comma.
					if (i==infos.size()-1) {
						buffer.append("]");
					}else {
						buffer.append(",");
					}
				}
				// The string is a key and an array, not a whole object, and it goes to
				// Utils.getJson as an extra argument after the key-value pairs.
				saveGoodsForBan(buffer.toString());
			}
			break;
		case R.id.add:
			if (adapter==null) {
				// The order has not loaded (yet): there is no list to add to.
				break;
			}
			// Only one blank item may wait at the end; it must be filled before another can be
			// added.
			if (infos.get(infos.size()-1).getBangbanStatus()==-1) {
				CreateToast(context, "请先填写最后一个帮办事件才能新添加事件");
			}else {
				DoInfo info = new DoInfo();
				info.setAdress("");
				info.setName("");
				info.setThings("");
				info.setPhone("");
				info.setTime("");
				// -1 marks an errand added here and not yet filled; the adapter shows no status
				// text for it.
				info.setBangbanStatus(-1);
				infos.add(infos.size(), info);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Delivered by EventBus on the main thread when another screen posts a String, and replaces
	 * the contact address.
	 */
	public void onEventMainThread(String adress){
		lianxiren_adress.setText(adress);
	}
	
	/**
	 * Receives an edited errand, whose id is the row it came from, and puts it back in that row.
	 * With two or more items the route is recomputed: items in city A at 1,2 and city B at 3,4
	 * give start "1,2", start city A and end "A:1,2;B:3,4;". The end list includes the first item
	 * too.
	 */
	public void onEventMainThread(DoInfo info){
		infos.set(info.getId(), info);
		adapter.notifyDataSetChanged();
		// With a single item there is no route to compute, so distance and freight keep their
		// values.
		if (infos.size()>1) {
			StringBuffer end = new StringBuffer();
			for (int i = 0; i < infos.size(); i++) {
				DoInfo info2 = infos.get(i);
				end.append(info2.getCity()+":");
				end.append(info2.getLat()+",");
				end.append(info2.getLng()+";");
			}
			// The start city and coordinates both come from the current first item.
			getDistanceByDrivingForMore(infos.get(0).getLat()+","+infos.get(0).getLng(),
					infos.get(0).getCity(), end.toString());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the register call in onCreate, so events are no longer delivered to a
		// finished screen.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Reuses one Toast: the first call creates it, and later calls only change its text, so a new
	 * message replaces the one on screen instead of queuing behind it.
	 */
	private void CreateToast(Context context, String msg) {
		if (toast==null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}else {
			toast.setText(msg);
		}
		toast.show();
	}
	
	/**
	 * 转成带引号并转义的JSON字符串
	 */
	private String quote(Object value) {
		// JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and control
		// characters, so a"b becomes "a\"b". A null value becomes the word null in quotes, because
		// String.valueOf turns it into "null".
		return JSONObject.quote(String.valueOf(value));
	}
	
	/**
	 * Finds the start site for a new first errand. On success it replaces netinfo, shows the
	 * site's name and, with two or more items, reruns the distance chain. On any other code it
	 * asks the user to choose the first errand's address again. The province sent is a fixed
	 * value.
	 */
	private void getNetInfoByAddress(String city,String province,String longitude,String latitude){
		String json = Utils.getJson("getNetInfoByAddress", "secretStrForUser",MyApplication.userSecret,
				"city", city,
                "province", "河南省",
                "longitude", longitude,
                "latitude", latitude);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json,"UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,Utils.BASE_URL,params,new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String msg) {
					Utils.e("wangdian", msg);
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					Utils.e("wangdian", info.result);
					try {
						JSONObject object = new JSONObject(info.result);
						JSONObject object2 = object.getJSONObject("result");
						if (object2.getInt("code")==200) {
							netinfo = new NetInfo();
							netinfo.setFactoryId(object2.getString("factoryId"));
							netinfo.setFactoryName(object2.getString("factoryName"));
							netinfo.setLatitudeForNet(object2.getString("latitudeForNet"));
							netinfo.setLongitudeForNet(object2.getString("longitudeForNet"));
							Log.e("swtinfomation", "chaxun"+netinfo.toString());
							wangdian.setText(netinfo.getFactoryName());
							if (infos.size()>1) {
								StringBuffer end = new StringBuffer();
								for (int i = 0; i < infos.size(); i++) {
									DoInfo info2 = infos.get(i);
									end.append(info2.getCity()+":");
									end.append(info2.getLat()+",");
									end.append(info2.getLng()+";");
								}
								getDistanceByDrivingForMore(infos.get(0).getLat()+","+infos.get(0).getLng(),
										infos.get(0).getCity(), end.toString());
							}
						}else {
							Utils.CreateToast(toast, context, object2.getString("msg")+"请重新选择第一件事的地址");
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
	 * 计算里程
	 */
	private void getDistanceByDrivingForMore(String start,String start_city,String end){
		String json = Utils.getJson("getDistanceByDrivingForMore","secretStrForUser",MyApplication.userSecret,
								"start",start,
								"start_city",start_city,
								"end",end);
		Log.e("wangdianinfomation", netinfo.toString());
		licheng.setText("计算中...");
		distance = "";
		freight = "";
		feiyong.setText("计算中...");
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json,"UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,Utils.BASE_URL,params,new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String msg) {
					Utils.e("moredistance", msg);
					// A failed request leaves distance empty, which keeps submit blocked.
					distance = "";
					licheng.setText("计算失败,请重新选择办事地址");
					freight = "";
					feiyong.setText("计算中...");
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					Utils.e("moredistance", info.result);
					try {
						JSONObject object1 = new JSONObject(info.result);
						JSONObject object = object1.getJSONObject("result");
						// On code 200, freight is requested next with the new distance. Any other
						// code leaves distance and freight empty and the labels showing the
						// calculating text.
						if (object.getInt("code")==200) {
							distance = object.getString("distance");
							licheng.setText(distance+"km");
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
	 * 计算费用
	 */
	private void getFreightForBan() {
		String json = Utils.getJson("getFreightForBan", "secretStrForUser",
				MyApplication.userSecret, "distance",distance);
		feiyong.setText("计算中...");
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {
						
						@Override
						public void onFailure(HttpException error, String msg) {
							Utils.e("feiyong", msg);
							// Shown like a failed distance request; freight stays empty, so
							// submit stays blocked.
							feiyong.setText("计算失败,请重新选择办事地址");
						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							Utils.e("feiyong", info.result);
							try {
								JSONObject object = new JSONObject(info.result);
								JSONObject obj = object.getJSONObject("result");
								if (obj.getInt("code")==200) {
									// Takes the larger value. With limitPrice 50 and a quote of
									// 42.5 it shows ￥50 and freight is 50; with a quote of 60 it
									// uses 60. A tie uses the quote.
									if (Double.parseDouble(limitPrice) > Double.parseDouble(obj.getString("freight"))) {
										feiyong.setText("￥"+limitPrice);
										freight = limitPrice;
									} else {
										feiyong.setText("￥"+obj.getString("freight"));
										freight = obj.getString("freight");
									}
								}else {
									feiyong.setText("请重新选择地址");
									// "0" fails the submit check that freight must be above zero.
									freight = "0";
									Utils.CreateToast(toast, context, obj.getString("msg"));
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
	 * Start site of the order: filled by getdate and replaced by getNetInfoByAddress. Submit sends
	 * its id and name.
	 */
	NetInfo netinfo;
	/**
	 * Code of the order being edited, taken from the intent extras. getdate loads the order with
	 * it and saveGoodsForBan sends it back.
	 */
	private String orderCode;
	
	/**
	 * 提交表单
	 */
	private void saveGoodsForBan(String listthings) {
		String json = Utils.getJson("editGoodsForBan", "secretStrForUser",
				MyApplication.userSecret, "orderCode",orderCode,
				"startAddrId",netinfo.getFactoryId(), "startAddr",netinfo.getFactoryName(),
				"distance",distance,"totalGoodsMoney",freight,
				listthings);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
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
								JSONObject object = new JSONObject(response.result);
								JSONObject obj = object.getJSONObject("result");
								Utils.CreateToast(toast, context, obj.getString("msg"));
								if (obj.getInt("code")==200) {
									finish();
								}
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
	 * Row index to each DoInfo as getdate loaded it; later edits, adds and deletes don't update
	 * it.
	 */
	private HashMap<Integer, DoInfo> doinfomap;
	/**
	 * 添加一件事情的条目
	 */
	private void addView(View view,final int id){
		View view1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.things_layout, null);
		TextView status = (TextView) view1.findViewById(R.id.status);
		// size() > id works as a bounds check because getdate's keys run from 0 to n-1.
		if (doinfomap!=null && doinfomap.size()>id && doinfomap.get(id)!=null) {
			switch (doinfomap.get(id).getBangbanStatus()) {
			case 0://待办理
				status.setText("待办理");
				break;
			case 1://办理中
				status.setText("办理中");
				break;
			case 2://已完成
				status.setText("已完成");
				break;
			default:
				status.setText("");
				break;
			}
		}
		layout.addView(view1);
		view1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ModDoSomethingActivityNew.this, DoSomethingInfoActivity.class);
				intent.putExtra("id", id);
				if (doinfomap!=null && doinfomap.size()>id && doinfomap.get(id)!=null) {
					intent.putExtra("dothingsinfo", (Serializable) doinfomap.get(id));
					if (doinfomap.get(id).getBangbanStatus()==0) {
						startActivity(intent);
					}else {
						Utils.CreateToast(toast, context, "办理完成或者办理中的事情不能修改");
					}
				}else {
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Shows each DoInfo as a row with its text fields and a status label. It reads the same list
	 * object it was given, so changes show only after notifyDataSetChanged.
	 */
	class DothingsAdapter extends BaseAdapter{
		Context context;
		ArrayList<DoInfo> list;
		
		DothingsAdapter(Context context,ArrayList<DoInfo> list){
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
			// The row position serves as the item id.
			return position;
		}

		@Override
		public View getView(int id, View view, ViewGroup arg2) {
			DoInfo doInfo = list.get(id);
			// A recycled row is reused as it is; every field is set below, so no text from an
			// earlier row stays.
			if (view==null) {
				view = LayoutInflater.from(context).inflate(R.layout.add_dosth_item, null);
			}
			TextView things = (TextView) view.findViewById(R.id.things);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView adress = (TextView) view.findViewById(R.id.adress);
			TextView status = (TextView) view.findViewById(R.id.status);
			TextView phone = (TextView) view.findViewById(R.id.phone);
			things.setText(doInfo.getThings());
			name.setText(doInfo.getName());
			adress.setText(doInfo.getAdress());
			phone.setText(doInfo.getPhone());
			// 0 is pending, 1 in progress and 2 done; any other value, such as -1 for a blank
			// item, leaves the label empty.
			switch (doInfo.getBangbanStatus()) {
			case 0://待办理
				status.setText("待办理");
				break;
			case 1://办理中
				status.setText("办理中");
				break;
			case 2://已完成
				status.setText("已完成");
				break;
			default:
				status.setText("");
				break;
			}
			return view;
		}
		
	}
	
	/**
	 * Asks before deleting the row at position. The dialog and its buttons are built once and
	 * reused; later calls just show it again.
	 */
	private void delete() {
		if (dialog!=null) {
			dialog.show();
		}else {
			dialog = new AlertDialog.Builder(ModDoSomethingActivityNew.this).create();
			View view = LayoutInflater.from(ModDoSomethingActivityNew.this).inflate(R.layout.delete_dialog_layout, null);
			dialog.setView(view);
			Button cancel = (Button) view.findViewById(R.id.cancel);
			Button exit = (Button) view.findViewById(R.id.exit);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			exit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.e("infos", position+"");
					Log.e("infos", infos.toString());
					infos.remove(position);
					adapter.notifyDataSetChanged();
					dialog.dismiss();
					// Removing the first item changes the start, so the start site is looked up
					// again, and that lookup reruns the distance chain. Otherwise the route is
					// recomputed only while two or more items remain.
					if (position==0) {
						// Item 0 exists here, because a long-press never deletes the only item.
						DoInfo info = infos.get(0);
						getNetInfoByAddress(info.getCity(), info.getPr(), info.getLng(), info.getLat());
					}else if (infos.size()>1) {
						StringBuffer end = new StringBuffer();
						for (int i = 0; i < infos.size(); i++) {
							DoInfo info2 = infos.get(i);
							end.append(info2.getCity()+":");
							end.append(info2.getLat()+",");
							end.append(info2.getLng()+";");
						}
						getDistanceByDrivingForMore(infos.get(0).getLat()+","+infos.get(0).getLng(),
								infos.get(0).getCity(), end.toString());
					}
				}
			});
			dialog.show();
		}
	}
	

}
