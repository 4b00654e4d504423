/*
 * Lets the user edit an existing multi-entry errand order. It loads the order by orderCode, shows
 * entry 0 in fixed views and further entries as inflated rows, and submits the edited list.
 * Entries live in doinfomap keyed by a contiguous index; the rows, the event handler and the
 * submit loop all use the same keys, with key k at layout child k-1. Edited entries come back over
 * EventBus as DoInfo events. An edit of entry 0 starts a network lookup; that lookup, or an edit
 * of a later entry, starts a distance request and then a freight request, each of which clears and
 * then refills distance and freight. Submit proceeds only once both are set and valid, posts the
 * whole list, and closes the screen on code 200.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.aldatro.mss.bean.DoInfo;
import com.aldatro.mss.bean.NetInfo;
import com.aldatro.mss.util.Utils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the add, info and submit views; the back view has its own listener that only
 * finishes the screen.
 */
public class ModDoSomethingActivity extends Activity implements OnClickListener {

	/**
	 * The first four views belong to entry 0 until addView points them at a loaded row. The rest
	 * show the network, distance and freight, plus the contact name, number and address that
	 * submit checks.
	 */
	private TextView things, name, phone, adress, wangdian, licheng, feiyong, shipname, shipnum,lianxiren_adress;
	private TextView status;
	private LinearLayout layout;
	/**
	 * Rows created by the add button, view k carrying entry key k; rows built while loading an
	 * order are not kept in these fields.
	 */
	private View view1, view2, view3, view4, view5, view6, view7, view8, view9,
			view10;
	/**
	 * Count of entries on screen, where 1 means only the top entry. It is static, so every
	 * instance of this screen shares one value. Each add press raises it by one, up to 10, and
	 * initViewInfomation sets it to the loaded count.
	 */
	private static int id = 1;
	/**
	 * Entries keyed by index: 0 is the top entry and k is the row at layout child k-1. Keys must
	 * stay contiguous from 0, since the distance loops and the submit loop read keys 0 to size-1.
	 */
	private HashMap<Integer, DoInfo> doinfomap;
	/**
	 * Network the route starts from. It is set by the load or by the lookup for entry 0 and read
	 * by every distance request and by submit, so it is null until one of those succeeds.
	 */
	NetInfo netinfo;
	private Context context;
	private Button submit;
	DecimalFormat df = new DecimalFormat("#.##");
	private Toast toast;
	/**
	 * An empty value means not yet known. Each distance request clears both, and submit refuses to
	 * send until distance is non-empty and freight parses above zero.
	 */
	private String distance = "", freight = "";
	/**
	 * A double-quote character, used to build the moreGoodsList JSON by hand at submit.
	 */
	private String yinhao = "\"";
	/**
	 * Order being edited, taken from the launch extras and sent with both the load and the save
	 * request.
	 */
	private String orderCode;
	/**
	 * Maps entry index to endDate; replaced, not merged, on each successful load.
	 */
	public static HashMap<Integer, String> map;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mod_dosomething_layout);
		context = this;
		// Registered before any request is sent, so events posted while this screen lives reach
		// the onEventMainThread handlers; onDestroy unregisters.
		EventBus.getDefault().register(this);
		doinfomap = new HashMap<Integer, DoInfo>();
		// the add button's rows belong to this screen's fresh layout, whether or not the load
		// (which sets id to the loaded count) succeeds
		id = 1;
		Bundle bundle=getIntent().getExtras();
		// init must run before the load, because the response handler writes into the views that
		// init looks up.
		init();
		// Without extras nothing is loaded, so the views stay empty and netinfo stays null.
		if(bundle!=null){
			orderCode=bundle.getString("orderCode");
			getdate();
		}
	}
	/**
	 * 获取数据
	 */
	private void getdate() {
		// Asks the server for the order named by orderCode, authenticated with the user's secret,
		// as a JSON body.
		String json=Utils.getJson("toEditGoodsForBan","secretStrForUser",MyApplication.userSecret,"orderCode",orderCode);
		RequestParams params=new RequestParams();
		try {
			// Java requires UTF-8 support on every platform, so the UnsupportedEncodingException
			// branch is not expected to run.
			params.setBodyEntity(new StringEntity(json,"UTF-8"));
			HttpUtils http=new HttpUtils();
			http.send(HttpMethod.POST,Utils.BASE_URL, params,new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.show("getinfo", arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						// The reply nests everything under "result", and code 200 marks success.
						JSONObject object=new JSONObject(arg0.result);
						Utils.show("getinfo", arg0.result);
						JSONObject obj=object.getJSONObject("result");
						// With any code other than 200 there is nothing to edit: the screen
						// says so and closes, as the send order's edit screen does.
						if(obj.getInt("code")==200){
							JSONObject object3=obj.getJSONObject("goods");
							Log.e("tstinfomation", "goods"+object3.toString());
							// Contact name, number and address come from goods; these are the
							// first three fields submit requires.
							shipname.setText(object3.getString("shippingName"));
							shipnum.setText(object3.getString("shippingNum"));
							lianxiren_adress.setText(object3.getString("shippingAddr"));
							// The loaded network remains the start point for later distance
							// requests unless an edit of entry 0 replaces it.
							netinfo=new NetInfo();
							JSONObject object4=obj.getJSONObject("factory");
							netinfo.setFactoryId(object4.getString("factoryId"));
							netinfo.setFactoryName(object4.getString("factoryName"));
							netinfo.setLatitudeForNet(object4.getString("factoryLatitude"));
							netinfo.setLongitudeForNet(object4.getString("factoryLongitude"));
							Log.e("tstinfomation", "getdate"+netinfo.toString());
							// Both are kept as strings so submit can check them; freight here
							// comes from totalGoodsMoney, so a value of "35" shows as 35元.
							distance=object3.getString("distance");
							freight=object3.getString("totalGoodsMoney");
							licheng.setText(distance+"km");
							wangdian.setText(netinfo.getFactoryName());
							feiyong.setText(freight+"元");
							JSONArray array=obj.getJSONArray("moreGoodsList");
							Utils.e("testermodorder", array.toString());
							map=new HashMap<Integer, String>();
							// Array position becomes the entry key, so keys run from 0 to n-1 with
							// no gaps. The position, not thingOrder, decides row order.
							for(int i=0;i<array.length();i++){
								DoInfo info=new DoInfo();
								info.setId(i);
								JSONObject object2=array.getJSONObject(i);
								info.setBangbanStatus(object2.getInt("bangbanStatus"));
								info.setAdress(object2.getString("receiveAddr"));
								info.setCity(object2.getString("receive_city"));
								// receiveY is stored as latitude and receiveX as longitude; the
								// distance request and the submit JSON use the same pairing.
								info.setLat(object2.getString("receiveY"));
								info.setLng(object2.getString("receiveX"));
								info.setName(object2.getString("receiverName"));
								info.setPhone(object2.getString("receiverNum"));
								info.setThings(object2.getString("goodsThing"));
								info.setTime(object2.getString("endDate"));
								map.put(i,info.getTime());
								info.setThingOrder(object2.getString("thingOrder"));
								doinfomap.put(i, info);
							}
						}else{
							Utils.CreateToast(toast, context, "获取信息失败,请稍后重试.");
							finish();
							return;
						}
						Log.e("testermap",doinfomap.toString());
						// Reached only for code 200, because the other branch returns first.
						initViewInfomation(doinfomap.size());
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
	 * Shows the loaded order: the top status and fields from entry 0, then one row for each
	 * further entry. Key 0 must be present.
	 */
	protected void initViewInfomation(int size) {
		if(doinfomap!=null&&doinfomap.size()>0){
			// Status codes 0, 1 and 2 map to the pending, in-progress and done labels; any other
			// value clears the label.
			switch (doinfomap.get(0).getBangbanStatus()) {
			case 0:
				status.setText("待办理");
				break;
			case 1:
				status.setText("办理中");
				break;
			case 2:
				status.setText("已完成");
				break;

			default:
				status.setText("");
				break;
			}
		}
		// Setting id to the loaded count makes the next add press continue after the last loaded
		// key. With 3 entries, id becomes 3, so add creates key 3 at child 2.
		id=size;
			name.setText(doinfomap.get(0).getName());
			things.setText(doinfomap.get(0).getThings());
			adress.setText(doinfomap.get(0).getAdress());
			phone.setText(doinfomap.get(0).getPhone());
			// Size n adds rows for keys 1 to n-1 in ascending order, so key k lands at child k-1;
			// for example, size 3 adds keys 1 and 2 as children 0 and 1. Size 1, and any size
			// above 10, adds no rows.
			switch (size) {
			case 2:
				addView(view1,1);
				break;
			case 3:
				addView(view1,1);
				addView(view2,2);
				break;
			case 4:
				addView(view1,1);
				addView(view2,2);
				addView(view3,3);
				break;
			case 5:
				addView(view1,1);
				addView(view2,2);
				addView(view3,3);
				addView(view4,4);
				break;
			case 6:
				addView(view1,1);
				addView(view2,2);
				addView(view3,3);
				addView(view4,4);
				addView(view5,5);
				break;
			case 7:
				addView(view1,1);
				addView(view2,2);
				addView(view3,3);
				addView(view4,4);
				addView(view5,5);
				addView(view6,6);
				break;
			case 8:
				addView(view1,1);
				addView(view2,2);
				addView(view3,3);
				addView(view4,4);
				addView(view5,5);
				addView(view6,6);
				addView(view7,7);
				break;
			case 9:
				addView(view1,1);
				addView(view2,2);
				addView(view3,3);
				addView(view4,4);
				addView(view5,5);
				addView(view6,6);
				addView(view7,7);
				addView(view8,8);
				break;
			case 10:
				addView(view1,1);
				addView(view2,2);
				addView(view3,3);
				addView(view4,4);
				addView(view5,5);
				addView(view6,6);
				addView(view7,7);
				addView(view8,8);
				addView(view9,9);
				break;
			default:
				break;
			}
	}

	/**
	 * Looks up every view once and wires the clickable ones.
	 */
	private void init() {
		findViewById(R.id.add).setOnClickListener(this);
		findViewById(R.id.info).setOnClickListener(this);
		findViewById(R.id.lxradress).setOnClickListener(this);
		(findViewById(R.id.back)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		things = (TextView) findViewById(R.id.things);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		adress = (TextView) findViewById(R.id.adress);
		wangdian = (TextView) findViewById(R.id.wangdian);
		licheng = (TextView) findViewById(R.id.licheng);
		feiyong = (TextView) findViewById(R.id.feiyong);
		status = (TextView) findViewById(R.id.status);
		shipname = (TextView) findViewById(R.id.shipname);
		shipnum = (TextView) findViewById(R.id.shipnum);
		lianxiren_adress = (TextView) findViewById(R.id.lianxiren_adress);;
		layout = (LinearLayout) findViewById(R.id.layout);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.info:
			// Opens the editor on entry 0, identified by id 0.
			Intent intent = new Intent(ModDoSomethingActivity.this,
					DoSomethingInfoActivity.class);
			intent.putExtra("id", 0);
			// The detail screen for entry 0 opens only when its status is 0. Statuses 1 and 2 show
			// a toast instead.
			// Nothing to edit until the order has loaded.
			if(doinfomap.get(0)==null)
				break;
			intent.putExtra("dothingsinfo", doinfomap.get(0));
			if(doinfomap.get(0).getBangbanStatus()==0)
					startActivity(intent);
			else
				Utils.CreateToast(toast, context, "办理完成或者办理中的事情不能修改");
			break;
		//提交修改数据
		case R.id.submit:
			// The checks run in this order and stop at the first failure with a single toast.
			if(shipname.getText().toString().trim().equals("")){
				Utils.CreateToast(toast, context, "请填写委托人姓名");
				return;
			}
			if(shipnum.getText().toString().trim().equals("")){
				Utils.CreateToast(toast, context, "请填写联系人电话");
				return;
			}
			if(lianxiren_adress.getText().toString().trim().equals("")){
				Utils.CreateToast(toast, context, "请填写联系人地址");
				return;
			}
			// Only a result of 1 from Utils.verifyPhoneNumber passes. The phone field is whichever
			// view was last assigned to it, which after loading several entries is the last loaded
			// row's phone.
			if(Utils.verifyPhoneNumber(phone.getText().toString().trim())!=1){
				Utils.CreateToast(toast, context, "请输入有效手机号");
				return;
			}
			if(wangdian.getText().toString().trim().equals("")){
				Utils.CreateToast(toast, context, "请填写您要办理的事情");
				return;
			}
			// Distance is cleared when a distance request starts, so this blocks submit until the
			// reply arrives.
			if(distance.trim().equals("")){
				Utils.CreateToast(toast, context,"距离还没有计算,请检查要办理事件的地址是否正确");
				return;
			}
			// Freight must parse as a number above zero. An empty value stops at the first test,
			// before any parsing, and the "0" stored after a non-200 freight reply fails the
			// second.
			if(freight.equals("")||Double.parseDouble(freight)<=0){
				Utils.CreateToast(toast, context, "费用计算失败,请检查帮办事件");
				return;
			}
			// Builds the moreGoodsList member, which Utils.getJson receives as a trailing
			// argument. JSONObject.quote adds quotes and escapes to the four text fields; endDate,
			// the coordinates and the city are wrapped in bare quotes without escaping.
			StringBuffer buffer=new StringBuffer();
			buffer.append(yinhao+"moreGoodsList"+yinhao+":[");
			for (int i = 0; i < doinfomap.size(); i++) {
				DoInfo info = doinfomap.get(i);
				// thingOrder is sent as the 1-based position i+1, so the thingOrder values read at
				// load time are not sent back.
				buffer.append("{"+yinhao + "goodsThing" + yinhao + ":"
						+ JSONObject.quote(String.valueOf(info.getThings())) + ","
						+ yinhao + "receiverName" + yinhao + ":"
						+ JSONObject.quote(String.valueOf(info.getName())) + ","
						+ yinhao + "receiverNum" + yinhao + ":"
						+ JSONObject.quote(String.valueOf(info.getPhone())) + ","
						+ yinhao + "receiveAddr" + yinhao + ":"
						+ JSONObject.quote(String.valueOf(info.getAdress())) + ","
						+ yinhao + "endDate" +yinhao+ ":"+ yinhao
						+ info.getTime() + yinhao + ","
						+ yinhao + "receiveX" + yinhao + ":" + yinhao
						+ info.getLng() + yinhao + "," + yinhao
						+ "receiveY" + yinhao + ":" + yinhao
						+ info.getLat() + yinhao + ","
						+ yinhao + "receive_city" + yinhao + ":" + yinhao
						+ info.getCity() +yinhao + ","
						+ yinhao + "thingOrder" + yinhao + ":" + yinhao
						+ (i+1) + yinhao+"}");
				// Closes the array after the last entry and otherwise appends a comma, so two
				// entries give "moreGoodsList":[{...},{...}].
				if(i==doinfomap.size()-1)
				buffer.append("]");
				else
					buffer.append(",");
			}
				saveGoodsForBan(buffer.toString());
			break;
		// Allows at most 10 entries (keys 0 to 9), because id must be below 10 before it is
		// raised.
		case R.id.add:
			if (id < 10) {
				id++;
				// After the increment, id is the new entry count and the new key is id-1. Case k
				// inflates a row, checks that the previous entry has text, and appends the row at
				// child k-2.
				switch (id) {
				case 2:
					view1 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					// id reaches 2 only when one entry is shown, so things is still the top
					// entry's view here.
					if (things.getText().toString().trim().equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						// A failed check rolls id back so the next press retries the same key; the
						// inflated row is never added.
						id--;
						break;
					}
					view1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									ModDoSomethingActivity.this,
									DoSomethingInfoActivity.class);
							// Opens the editor for key 1, passing the stored entry only if one
							// exists, so a brand-new row opens an empty editor.
							intent.putExtra("id", 1);
							if (doinfomap != null && doinfomap.size() > 1
									&& doinfomap.get(1) != null)
								intent.putExtra("dothingsinfo",
										(Serializable) doinfomap.get(1));
							startActivity(intent);
						}
					});
					// The new key gets an entry in doinfomap only when an edited DoInfo for it is
					// posted back.
					layout.addView(view1);
					break;
				case 3:
					view2 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					// Checks the row for key 1, at child 0, before allowing key 2; each later case
					// checks the row one position further on.
					if (((TextView) layout.getChildAt(0).findViewById(
							R.id.things)).getText().toString()
							.equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
						break;
					}
					view2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									ModDoSomethingActivity.this,
									DoSomethingInfoActivity.class);
							intent.putExtra("id", 2);
							if (doinfomap != null && doinfomap.size() > 2
									&& doinfomap.get(2) != null)
								intent.putExtra("dothingsinfo",
										(Serializable) doinfomap.get(2));
							startActivity(intent);
						}
					});
					layout.addView(view2);
					break;
				case 4:
					view3 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					if (((TextView) layout.getChildAt(1).findViewById(
							R.id.things)).getText().toString()
							.equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
						break;
					}
					view3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									ModDoSomethingActivity.this,
									DoSomethingInfoActivity.class);
							intent.putExtra("id", 3);
							if (doinfomap != null && doinfomap.size() > 3
									&& doinfomap.get(3) != null)
								intent.putExtra("dothingsinfo",
										(Serializable) doinfomap.get(3));
							startActivity(intent);
						}
					});
					layout.addView(view3);
					break;
				case 5:
					view4 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					if (((TextView) layout.getChildAt(2).findViewById(
							R.id.things)).getText().toString()
							.equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
						break;
					}
					view4.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									ModDoSomethingActivity.this,
									DoSomethingInfoActivity.class);
							intent.putExtra("id", 4);
							if (doinfomap != null && doinfomap.size() > 4
									&& doinfomap.get(4) != null)
								intent.putExtra("dothingsinfo",
										(Serializable) doinfomap.get(4));
							startActivity(intent);
						}
					});
					layout.addView(view4);
					break;
				case 6:
					view5 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					if (((TextView) layout.getChildAt(3).findViewById(
							R.id.things)).getText().toString()
							.equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
						break;
					}
					view5.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									ModDoSomethingActivity.this,
									DoSomethingInfoActivity.class);
							intent.putExtra("id", 5);
							if (doinfomap != null && doinfomap.size() > 5
									&& doinfomap.get(5) != null)
								intent.putExtra("dothingsinfo",
										(Serializable) doinfomap.get(5));
							startActivity(intent);
						}
					});
					layout.addView(view5);
					break;
				case 7:
					view6 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					if (((TextView) layout.getChildAt(4).findViewById(
							R.id.things)).getText().toString()
							.equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
						break;
					}
					view6.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									ModDoSomethingActivity.this,
									DoSomethingInfoActivity.class);
							intent.putExtra("id", 6);
							if (doinfomap != null && doinfomap.size() > 6
									&& doinfomap.get(6) != null)
								intent.putExtra("dothingsinfo",
										(Serializable) doinfomap.get(6));
							startActivity(intent);
						}
					});
					layout.addView(view6);
					break;
				case 8:
					view7 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					if (((TextView) layout.getChildAt(5).findViewById(
							R.id.things)).getText().toString()
							.equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
						break;
					}
					view7.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									ModDoSomethingActivity.this,
									DoSomethingInfoActivity.class);
							intent.putExtra("id", 7);
							if (doinfomap != null && doinfomap.size() > 7
									&& doinfomap.get(7) != null)
								intent.putExtra("dothingsinfo",
										(Serializable) doinfomap.get(7));
							startActivity(intent);
						}
					});
					layout.addView(view7);
					break;
				case 9:
					view8 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					if (((TextView) layout.getChildAt(6).findViewById(
							R.id.things)).getText().toString()
							.equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
						break;
					}
					view8.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									ModDoSomethingActivity.this,
									DoSomethingInfoActivity.class);
							intent.putExtra("id", 8);
							if (doinfomap != null && doinfomap.size() > 8
									&& doinfomap.get(8) != null)
								intent.putExtra("dothingsinfo",
										(Serializable) doinfomap.get(8));
							startActivity(intent);
						}
					});
					layout.addView(view8);
					break;
				case 10:
					view9 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					if (((TextView) layout.getChildAt(7).findViewById(
							R.id.things)).getText().toString()
							.equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
						break;
					}
					view9.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									ModDoSomethingActivity.this,
									DoSomethingInfoActivity.class);
							intent.putExtra("id", 9);
							if (doinfomap != null && doinfomap.size() > 9
									&& doinfomap.get(9) != null)
								intent.putExtra("dothingsinfo",
										(Serializable) doinfomap.get(9));
							startActivity(intent);
						}
					});
					layout.addView(view9);
					break;
				case 11:
					view10 = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.things_layout, null);
					if (((TextView) layout.getChildAt(8).findViewById(
							R.id.things)).getText().toString()
							.equals("")) {
						CreateToast(getApplicationContext(),
								"请先填写完整您要办的事情,才能增加新的事件.");
						id--;
						break;
					}
					view10.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									ModDoSomethingActivity.this,
									DoSomethingInfoActivity.class);
							intent.putExtra("id", 10);
							if (doinfomap != null && doinfomap.size() > 10
									&& doinfomap.get(10) != null)
								intent.putExtra("dothingsinfo",
										(Serializable) doinfomap.get(10));
							startActivity(intent);
						}
					});
					layout.addView(view10);
					break;

				default:
					break;
				}
			}
			break;
		}
	}

	/**
	 * Puts an address string posted on the event bus into the contact address field.
	 */
	public void onEventMainThread(String adress){
		lianxiren_adress.setText(adress);
	}
	/**
	 * Receives an edited entry posted on the event bus and stores it under info.getId(), replacing
	 * any entry with that key. Id 0 maps to the fixed views at the top. Id k (1 to 10) maps to
	 * layout child k-1 (the k-th added row), so layout must already hold a child at that index.
	 */
	public void onEventMainThread(DoInfo info) {
		// Text is copied out of the event before the target views are chosen.
		String thg, na, ph, ad;
		thg = info.getThings();
		ph = info.getPhone();
		na = info.getName();
		ad = info.getAdress();
		// These locals shadow the fields. For key 0 they are found again by resource id instead of
		// taken from the fields, which addView may have pointed at a row.
		TextView things = null, name = null, phone = null, adress = null;
		Log.e("tstdoinfo", info.toString());
		// Stored before the views update, so the distance loop below already sees the edited
		// entry.
		doinfomap.put(info.getId(), info);
			switch (info.getId()) {
			case 0:
				things = (TextView) findViewById(R.id.things);
				name = (TextView) findViewById(R.id.name);
				phone = (TextView) findViewById(R.id.phone);
				adress = (TextView) findViewById(R.id.adress);
				//获取网点信息
				getNetInfoByAddress(info.getCity(), info.getPr(),
						info.getLng(), info.getLat());
				break;
			case 1:
				// The row for key k is layout child k-1; this holds only while rows are appended
				// in ascending key order and none are removed.
				name = (TextView) layout.getChildAt(0).findViewById(
						R.id.name);
				things = (TextView) layout.getChildAt(0).findViewById(
						R.id.things);
				phone = (TextView) layout.getChildAt(0).findViewById(
						R.id.phone);
				adress = (TextView) layout.getChildAt(0).findViewById(
						R.id.adress);
				break;
			case 2:
				name = (TextView) layout.getChildAt(1).findViewById(
						R.id.name);
				things = (TextView) layout.getChildAt(1).findViewById(
						R.id.things);
				phone = (TextView) layout.getChildAt(1).findViewById(
						R.id.phone);
				adress = (TextView) layout.getChildAt(1).findViewById(
						R.id.adress);
				break;
			case 3:
				name = (TextView) layout.getChildAt(2).findViewById(
						R.id.name);
				things = (TextView) layout.getChildAt(2).findViewById(
						R.id.things);
				phone = (TextView) layout.getChildAt(2).findViewById(
						R.id.phone);
				adress = (TextView) layout.getChildAt(2).findViewById(
						R.id.adress);
				break;
			case 4:
				name = (TextView) layout.getChildAt(3).findViewById(
						R.id.name);
				things = (TextView) layout.getChildAt(3).findViewById(
						R.id.things);
				phone = (TextView) layout.getChildAt(3).findViewById(
						R.id.phone);
				adress = (TextView) layout.getChildAt(3).findViewById(
						R.id.adress);
				break;
			case 5:
				name = (TextView) layout.getChildAt(4).findViewById(
						R.id.name);
				things = (TextView) layout.getChildAt(4).findViewById(
						R.id.things);
				phone = (TextView) layout.getChildAt(4).findViewById(
						R.id.phone);
				adress = (TextView) layout.getChildAt(4).findViewById(
						R.id.adress);
				break;
			case 6:
				name = (TextView) layout.getChildAt(5).findViewById(
						R.id.name);
				things = (TextView) layout.getChildAt(5).findViewById(
						R.id.things);
				phone = (TextView) layout.getChildAt(5).findViewById(
						R.id.phone);
				adress = (TextView) layout.getChildAt(5).findViewById(
						R.id.adress);
				break;
			case 7:
				name = (TextView) layout.getChildAt(6).findViewById(
						R.id.name);
				things = (TextView) layout.getChildAt(6).findViewById(
						R.id.things);
				phone = (TextView) layout.getChildAt(6).findViewById(
						R.id.phone);
				adress = (TextView) layout.getChildAt(6).findViewById(
						R.id.adress);
				break;
			case 8:
				name = (TextView) layout.getChildAt(7).findViewById(
						R.id.name);
				things = (TextView) layout.getChildAt(7).findViewById(
						R.id.things);
				phone = (TextView) layout.getChildAt(7).findViewById(
						R.id.phone);
				adress = (TextView) layout.getChildAt(7).findViewById(
						R.id.adress);
				break;
			case 9:
				name = (TextView) layout.getChildAt(8).findViewById(
						R.id.name);
				things = (TextView) layout.getChildAt(8).findViewById(
						R.id.things);
				phone = (TextView) layout.getChildAt(8).findViewById(
						R.id.phone);
				adress = (TextView) layout.getChildAt(8).findViewById(
						R.id.adress);
				break;
			case 10:
				name = (TextView) layout.getChildAt(9).findViewById(
						R.id.name);
				things = (TextView) layout.getChildAt(9).findViewById(
						R.id.things);
				phone = (TextView) layout.getChildAt(9).findViewById(
						R.id.phone);
				adress = (TextView) layout.getChildAt(9).findViewById(
						R.id.adress);
				break;
			default:
				break;
			}
		Utils.e("dothings", doinfomap.toString());
		things.setText(thg);
		phone.setText(ph);
		name.setText(na);
		adress.setText(ad);
		// With several entries, the distance is requested right away using the current netinfo.
		// netinfo must therefore already be set, either by getdate or by an earlier lookup. An
		// edit of entry 0 looks up its network first, and that lookup requests the distance from
		// the new network. The loop reads keys 0 to size-1, so the keys must be contiguous.
		if(doinfomap.size()>1&&info.getId()!=0){
			//获取多件物品运费
			StringBuffer end=new StringBuffer();
			// Lists destinations in key order as city:lat,lng; per entry; two entries give
			// "c0:y0,x0;c1:y1,x1;".
			for(int i=0;i<doinfomap.size();i++){
				DoInfo info2=doinfomap.get(i);
				end.append(info2.getCity()+":");
				end.append(info2.getLat()+",");
				end.append(info2.getLng()+";");
			}
			// The start is the network's latitude,longitude, and start_city is entry 0's city.
			getDistanceByDrivingForMore(netinfo.getLatitudeForNet()+","+netinfo.getLongitudeForNet(),doinfomap.get(0).getCity(),end.toString());
		}
	}

	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from holding this activity and delivering events to it after
		// destruction.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Reuses one Toast, so a new message replaces the text of the one on screen instead of queuing
	 * another.
	 */
	private void CreateToast(Context context, String msg) {
		if (toast == null)
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		else
			toast.setText(msg);
		toast.show();
	}

	/**
	 * 获取网点的信息
	 */
	private void getNetInfoByAddress(String city, String province,
			String longitude, String latitude) {
		// Asks which network serves the given city and coordinates; on code 200 it replaces
		// netinfo, shows the network's name and starts the distance request for all entries.
		String json = Utils.getJson("getNetInfoByAddress", "secretStrForUser",
				MyApplication.userSecret, "city", city, "province", "河南省",
				"longitude", longitude, "latitude", latitude);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("wangdian", arg1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.e("wangdian", arg0.result);
							try {
								JSONObject object = new JSONObject(arg0.result);
								JSONObject obj = object.getJSONObject("result");
								if (obj.getInt("code") == 200) {
									// netinfo is replaced only on success. On any other code the
									// previous network stays and no distance is requested.
									netinfo = new NetInfo();
									netinfo.setFactoryId(obj.getString("factoryId"));
									netinfo.setFactoryName(obj.getString("factoryName"));
									netinfo.setLatitudeForNet(obj.getString("latitudeForNet"));
									netinfo.setLongitudeForNet(obj.getString("longitudeForNet"));
									Log.e("tstinfomation","chaxun"+ netinfo.toString());
									wangdian.setText(netinfo.getFactoryName());
									// The distance starts at the network, so it is requested here
									// once the network of entry 0 is known, for any count of entries.
									if(doinfomap.size()>=1){
										//获取多件物品运费
										StringBuffer end=new StringBuffer();
										for(int i=0;i<doinfomap.size();i++){
											DoInfo info2=doinfomap.get(i);
											end.append(info2.getCity()+":");
											end.append(info2.getLat()+",");
											end.append(info2.getLng()+";");
										}
										getDistanceByDrivingForMore(netinfo.getLatitudeForNet()+","+netinfo.getLongitudeForNet(),doinfomap.get(0).getCity(),end.toString());
									}
								} else{
									// Shows the server's msg together with a prompt to choose
									// another address for the first entry.
									Utils.CreateToast(toast, context, obj.getString("msg")+"请重新选择第一件事的地址");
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
	 * 获取多件物品里程
	 */
	private void getDistanceByDrivingForMore(String start,String start_city,String end){
		// Sends the start point and the destination list; on code 200 it stores the distance and
		// chains the freight request.
		String json=Utils.getJson("getDistanceByDrivingForMore", "secretStrForUser",MyApplication.userSecret,"start",start,"start_city",start_city,"end",end);
		Log.e("wangdianinfomation", netinfo.toString());
		licheng.setText("计算中...");
		// Cleared before sending, so submit stays blocked until both this request and the freight
		// request succeed.
		distance = "";
		freight = "";
		feiyong.setText("计算中...");
		RequestParams params=new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json,"UTF-8"));
			HttpUtils http=new HttpUtils();
			http.send(HttpMethod.POST,Utils.BASE_URL, params,new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.e("moredistance", arg1);
					// A failed request leaves both values empty, so submit stays blocked.
					distance = "";
					licheng.setText("计算失败,请重新选择办事地址");
					freight = "";
					feiyong.setText("计算中...");
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Utils.e("moredistance", arg0.result);
					try {
						JSONObject obj=new JSONObject(arg0.result).getJSONObject("result");
						// A non-200 reply changes nothing: distance stays empty and both labels
						// keep their in-progress text.
						if(obj.getInt("code")==200){
							distance=obj.getString("distance");
							licheng.setText(distance+"km");
							//获取运费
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
	 * 获取运费的价格
	 */
	private void getFreightForBan() {
		// Prices the order from the distance string alone.
		String json = Utils.getJson("getFreightForBan", "secretStrForUser",
				MyApplication.userSecret, "distance", distance);
		feiyong.setText("计算中...");
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("feiyong", arg1);
							// Shown like a failed distance request; freight stays empty, so
							// submit stays blocked.
							feiyong.setText("计算失败,请重新选择办事地址");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.e("feiyong", arg0.result);
							try {
								JSONObject obj = new JSONObject(arg0.result)
										.getJSONObject("result");
								if (obj.getInt("code") == 200) {
									// Shown with a yuan sign but stored as the bare number, which
									// submit parses.
									feiyong.setText("￥"+obj.getString("freight"));
									freight = obj.getString("freight");
								} else {
									feiyong.setText("请重新选择地址");
									// Stored as "0" rather than left empty, so submit's above-zero
									// check rejects it.
									freight = "0";
									Utils.CreateToast(toast, context,
											obj.getString("msg"));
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
	 * 提交代办事宜
	 */
	
	private void saveGoodsForBan(String listthings) {
		// Sends the edited order: network id and name as the start, distance, freight as
		// totalGoodsMoney, then the prebuilt moreGoodsList fragment. netinfo must be set, which
		// holds after a successful load or distance request, since both need it.
		String json = Utils
				.getJson("editGoodsForBan", "secretStrForUser",
						MyApplication.userSecret, "orderCode",orderCode,"startAddrId",
						netinfo.getFactoryId(), "startAddr", netinfo
								.getFactoryName(), "distance", distance,
						"totalGoodsMoney", freight,listthings);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("bangwoban", arg1);
							Utils.CreateToast(toast, context, "订单提交失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.e("bangwoban", arg0.result);
							try {
								JSONObject obj = new JSONObject(arg0.result)
										.getJSONObject("result");
								// The server's msg is shown whatever the code; only code 200
								// closes the screen.
								Utils.CreateToast(toast, context, obj.getString("msg"));
								if (obj.getInt("code") == 200) {
									ModDoSomethingActivity.this.finish();
								}
								Utils.CreateToast(toast, context,
										obj.getString("msg"));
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
	 * Builds the row for a loaded entry key. It inflates a fresh row, fills and labels it from
	 * doinfomap, appends it to layout and wires it to the editor for that key. It also reassigns
	 * the name, things, phone and adress fields to this row's views, so after loading they refer
	 * to the last row added.
	 */
	private void addView(View view,int id) {
		View view1=LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.things_layout, null);
		name=(TextView) view1.findViewById(R.id.name);
		things=(TextView) view1.findViewById(R.id.things);
		phone=(TextView) view1.findViewById(R.id.phone);
		adress=(TextView) view1.findViewById(R.id.adress);
		name.setText(doinfomap.get(id).getName());
		things.setText(doinfomap.get(id).getThings());
		phone.setText(doinfomap.get(id).getPhone());
		adress.setText(doinfomap.get(id).getAdress());
		TextView status=(TextView) view1.findViewById(R.id.status);
		// Uses the same status labels as the top entry.
		if(doinfomap!=null&&doinfomap.size()>id&&doinfomap.get(id)!=null){
			switch (doinfomap.get(id).getBangbanStatus()) {
			case 0:
				status.setText("待办理");
				break;
			case 1:
				status.setText("办理中");
				break;
			case 2:
				status.setText("已完成");
				break;
			default:
				status.setText("");
				break;
		}
		}
		// Rows are appended in call order, so callers must pass keys in ascending order to keep
		// key k at child k-1.
		layout.addView(view1);
		view1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						ModDoSomethingActivity.this,
						DoSomethingInfoActivity.class);
				// Uses this method's id parameter, not the static field, so each row keeps its own
				// key.
				intent.putExtra("id", id);
				// An existing entry opens the editor only when its status is 0, and otherwise
				// shows the toast; a key with no entry opens the editor empty.
				if (doinfomap != null && doinfomap.size()>id
						&& doinfomap.get(id) != null){
					intent.putExtra("dothingsinfo",
							(Serializable) doinfomap.get(id));
				if(doinfomap.get(id).getBangbanStatus()==0)
					startActivity(intent);
				else
					Utils.CreateToast(toast, context, "办理完成或者办理中的事情不能修改");
				}else
					startActivity(intent);
			}
		});
	}
}
