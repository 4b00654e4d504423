/*
 * Collects the details of one errand (the matter, contact name, phone, address and time),
 * validates them and posts the filled DoInfo on EventBus before closing. onCreate registers with
 * EventBus, reads an optional index and an existing DoInfo from the extras, fills the form in init
 * and then calls getdate, which asynchronously fetches bookable hours for three days. The address
 * arrives later as a UserInfo event handled by onEventMainThread. The time is picked in a popup
 * whose listeners share the date and date1..date3 fields. Save checks the chosen time against
 * DoSomethingActivity.timemap when it is non-null, and otherwise against
 * ModDoSomethingActivityNew.infos.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.aldatro.mss.baidu.SearchAddressActivity;
import com.aldatro.mss.bean.DoInfo;
import com.aldatro.mss.bean.UserInfo;
import com.aldatro.mss.bean.todayHours;
import com.aldatro.mss.util.Utils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoSomethingInfoActivity extends Activity implements
		View.OnClickListener {
	private EditText name, phone, things;
	private DoInfo info;
	/**
	 * These location fields are set only from the DoInfo being edited or from an address event,
	 * and are copied into info on save.
	 */
	private String pr, city, lat, lng;
	private TextView adress;
	private final int DO_STH_INFO_ADRESS = 1001;
	private Context context;
	private View view;
	private PopupWindow popupWindow;
	/**
	 * date is the day tab last checked (1 today, 2 tomorrow, 3 the day after); date1..date3 are
	 * the positions last tapped in each day's grid and start at 0.
	 */
	private int date, date1, date2, date3;
	/**
	 * These lists stay null until an hours response with code 200 has been parsed.
	 */
	private ArrayList<todayHours> listtoday, listtomorrow, listaftertomorrow;
	private TextView send_time;
	private Toast toast;
	private String todayDate, tomorrowDate, aftertomorrowDate;
	/**
	 * Position of this errand among all errands: it is skipped in the conflict checks and is the
	 * key written to timemap.
	 */
	private int id;
	private DoInfo dothingsinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.dosthinfo_layout,
				null);
		setContentView(view);
		context = this;
		// Registration lets onEventMainThread receive the address chosen on the search screen;
		// onDestroy undoes it.
		EventBus.getDefault()
		.register(this);
		// Without extras, id stays 0 and init creates an empty DoInfo.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getInt("id");
			dothingsinfo = (DoInfo) bundle.getSerializable("dothingsinfo");
			Log.e("dosthinfoid", id + "");
		}
		// init must follow the extras read because it depends on dothingsinfo.
		init();
		getdate();
	}

	DecimalFormat df = new DecimalFormat("#.##");

	/*
	 * 获取时间
	 */
	private void getdate() {
		// The request body is the JSON string from Utils.getJson, built from the method name and
		// the user secret.
		String json = Utils.getJson("toBangNiBan", "secretStrForUser",
				MyApplication.userSecret);
		RequestParams params = new RequestParams();
		try {
			// A StringEntity with a named charset can throw UnsupportedEncodingException; the
			// catch below then only prints it, and no request is sent.
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			// The send is asynchronous, so the popup can open before these callbacks have run
			// while the lists are still null.
			new HttpUtils().send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							// A failure is only logged, so the lists stay null and the popup's
							// finish button shows its toast.
							Utils.e("bangniban", msg);

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Utils.show("bangniban", responseInfo.result);
							try {
								// The response is read as {"result":{"code":...}}; any code other
								// than 200 leaves the date strings and lists as they were.
								JSONObject jsonObject = new JSONObject(responseInfo.result)
										.getJSONObject("result");
								if (jsonObject.getInt("code") == 200) {
									todayDate = jsonObject.getString("todayDate");
									tomorrowDate = jsonObject
											.getString("tomorrowDate");
									aftertomorrowDate = jsonObject
											.getString("aftertomorrowDate");
									// Every successful response rebuilds all three lists instead
									// of appending to them.
									listtoday = new ArrayList<todayHours>();
									listtomorrow = new ArrayList<todayHours>();
									listaftertomorrow = new ArrayList<todayHours>();
									JSONArray jsonArray = jsonObject
											.getJSONArray("todayHoursList");
									// For each entry, dateTime is the value later written into
									// send_time, and hoursView is the label shown in the grid.
									for (int i = 0; i < jsonArray.length(); i++) {
										todayHours hours = new todayHours();
										JSONObject jsonObject2 = jsonArray
												.getJSONObject(i);
										hours.setDateTime(jsonObject2
												.getString("dateTime"));
										hours.setHoursView(jsonObject2
												.getString("hoursView"));
										listtoday.add(hours);
									}
									JSONArray jsonArray1 = jsonObject
											.getJSONArray("tomorrowList");
									for (int i = 0; i < jsonArray1.length(); i++) {
										todayHours hours = new todayHours();
										JSONObject jsonObject2 = jsonArray1
												.getJSONObject(i);
										hours.setDateTime(jsonObject2
												.getString("dateTime"));
										hours.setHoursView(jsonObject2
												.getString("hoursView"));
										listtomorrow.add(hours);

									}
									JSONArray jsonArray2 = jsonObject
											.getJSONArray("aftertomorrowList");
									for (int i = 0; i < jsonArray2.length(); i++) {
										todayHours hours = new todayHours();
										JSONObject jsonObject2 = jsonArray2
												.getJSONObject(i);
										hours.setDateTime(jsonObject2
												.getString("dateTime"));
										hours.setHoursView(jsonObject2
												.getString("hoursView"));
										listaftertomorrow.add(hours);
									}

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

	private void init() {
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		things = (EditText) findViewById(R.id.things);
		adress = (TextView) findViewById(R.id.adress);
		send_time = (TextView) findViewById(R.id.send_time);
		if (dothingsinfo != null) {
			info = dothingsinfo;
			name.setText(info.getName());
			phone.setText(info.getPhone());
			things.setText(info.getThings());
			adress.setText(info.getAdress());
			send_time.setText(info.getTime());
			// When editing, the DoInfo's own id replaces the index read from the extras.
			id = info.getId();
			pr = info.getPr();
			city = info.getCity();
			lat = info.getLat();
			lng = info.getLng();
		} else {
			info = new DoInfo();
		}
		findViewById(R.id.selected_adress).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.time_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			// The checks run in this order: matter, name, phone, phone format, address, time, time
			// conflict. The first failing check shows a toast and save stops there.
			if (things.getText().toString().trim().equals("")) {
				Utils.CreateToast(toast, context, "请填写您要办理的事情");
			} else {
				if (name.getText().toString().trim().equals("")) {
					Utils.CreateToast(toast, context, "请填写联系人名字");
				} else if (phone.getText().toString().trim().equals("")) {
					Utils.CreateToast(toast, context, "请填写联系人电话");
				} else {
					// The number is trimmed and already known to be non-empty here, so
					// substring(0, 1) has a character. A leading "1" selects the mobile check, and
					// any other digit selects the landline check; each verifier must return 1.
					if (phone.getText().toString().trim().substring(0, 1)
							.toString().equals("1")) {
						if (Utils.verifyPhoneNumber(phone.getText().toString()
								.trim()) != 1) {
							Utils.CreateToast(toast, context, "请输入有效手机号");
							return;
						}
						
					} else {
						if (Utils.verifyTelePhoneNumber(phone.getText().toString()
								.trim()) != 1) {
							Utils.CreateToast(toast, context, "固话号码不正确,如有区号请用“-”隔开");
							return;
						}
						
					}

					if (adress.getText().toString().trim().equals("")) {
						Utils.CreateToast(toast, context, "请填写帮办地址");
					}

					else if (send_time.getText().toString().trim().equals("")) {
						Utils.CreateToast(toast, context, "请填写帮办事件的时间");
					} else {
						// Example: with id=2, timemap {0:"A",1:"B"} and "B" chosen, i=1 matches,
						// so the toast names item 2 (i+1). If nothing matches, the chosen time is
						// stored under id.
						if (DoSomethingActivity.timemap != null) {
							for (int i = 0; i < DoSomethingActivity.timemap
									.size(); i++) {
								if (i != id
										&& DoSomethingActivity.timemap.get(i)
												.equals(send_time.getText()
														.toString().trim())) {
									Utils.CreateToast(toast, context, "与第"
											+ (i + 1) + "件事时间冲突,请重新选择时间");

									return;
								}
							}
							DoSomethingActivity.timemap.put(id, send_time
									.getText().toString().trim());
						} else {
							// An existing item also counts as a conflict when its time contains
							// the chosen text, not only when it equals it.
							for (int i = 0; i < ModDoSomethingActivityNew.infos
									.size(); i++) {
								if (i != id
										&& (ModDoSomethingActivityNew.infos.get(
												i).getTime().equals(
												send_time.getText().toString()
														.trim()) || ModDoSomethingActivityNew.infos
												.get(i).getTime()
												.contains(
														send_time.getText()
																.toString()
																.trim()))) {
									Utils.CreateToast(toast, context, "与第"
											+ (i + 1) + "件事时间冲突,请重新选择时间");
									return;
								}

							}
						}
						// This check does not trim, so a blank matter made only of spaces reaches
						// the setters below as "".
						if (things.getText().toString().equals("")) {
							Utils.CreateToast(toast, context, "请填写帮办事件");

						} else {

							info.setName(name.getText().toString().trim());
							info.setPhone(phone.getText().toString().trim());
							info.setThings(things.getText().toString().trim());
							info.setTime(send_time.getText().toString().trim());
							info.setId(id);
							// The address is stored untrimmed, unlike the other text fields.
							info.setAdress(adress.getText().toString());
							info.setPr(pr);
							info.setCity(city);
							info.setLat(lat);
							info.setLng(lng);
							if (info.getThings() != null
									&& !info.getThings().equals("")) {
								// The DoInfo goes to every EventBus subscriber, and the screen
								// closes right after posting it.
								EventBus.getDefault()
										.post(info);
								finish();
							} else {
								Utils.CreateToast(toast, context, "请填写帮办事件");
							}
						}
					}
				}
			}
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.selected_adress:
			// The result does not come back through onActivityResult but as a UserInfo event
			// handled in onEventMainThread.
			Intent intent = new Intent(DoSomethingInfoActivity.this,
					SearchAddressActivity.class);
			intent.putExtra("flag", DO_STH_INFO_ADRESS);
			startActivity(intent);
			break;
		case R.id.time_layout:
			showTime();
			break;
		default:
			break;
		}
	}

	private void showTime() {
		// Each call inflates a new popup and new adapters, built from whatever the three lists
		// hold at that moment.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popup_yuedingjian_layout, null);
		this.popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		GridView gridView1, gridView2, gridView3;
		gridView1 = (GridView) contentView.findViewById(R.id.gridView1);
		gridView2 = (GridView) contentView.findViewById(R.id.gridView2);
		gridView3 = (GridView) contentView.findViewById(R.id.gridView3);
		RadioButton bt1, bt2, bt3;
		bt1 = (RadioButton) contentView.findViewById(R.id.bt1);
		bt2 = (RadioButton) contentView.findViewById(R.id.bt2);
		bt3 = (RadioButton) contentView.findViewById(R.id.bt3);
		RadioGroup radio_group = (RadioGroup) contentView
				.findViewById(R.id.radio_group);
		// The adapters keep the current list references, so a null list shows as an empty grid
		// because getCount returns 0.
		gridView1.setAdapter(new toadayAdapter(context, listtoday));
		gridView2.setAdapter(new toadayAdapter(context, listtomorrow));
		gridView3.setAdapter(new toadayAdapter(context, listaftertomorrow));
		bt1.setText("今天" + "\n" + todayDate);
		bt2.setText("明天" + "\n" + tomorrowDate);
		bt3.setText("后天" + "\n" + aftertomorrowDate);
		Log.e("swwasa",
				todayDate + tomorrowDate + aftertomorrowDate);

		// The listener is set before check(R.id.bt1), so that check fires it: today's grid becomes
		// visible and date becomes 1 on every opening.
		radio_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (group.getCheckedRadioButtonId()) {
						case R.id.bt1:
							date = 1;
							gridView2.setVisibility(View.GONE);
							gridView3.setVisibility(View.GONE);
							gridView1.setVisibility(View.VISIBLE);
							Log.e("currea", date1 + "");
							break;
						case R.id.bt2:
							gridView1.setVisibility(View.GONE);
							gridView3.setVisibility(View.GONE);
							gridView2.setVisibility(View.VISIBLE);
							Log.e("currea", date2 + "");
							date = 2;
							break;
						case R.id.bt3:
							gridView2.setVisibility(View.GONE);
							gridView1.setVisibility(View.GONE);
							gridView3.setVisibility(View.VISIBLE);
							Log.e("currea", date3 + "");
							date = 3;
							break;

						default:
							break;
						}
					}
				});
		radio_group.check(R.id.bt1);
		contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// A tap only records the position; send_time changes only when the finish button is
		// pressed.
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long rowId) {
				date1 = position;
			}
		});
		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long rowId) {
				date2 = position;
			}
		});
		gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long rowId) {
				date3 = position;
			}
		});
		contentView.findViewById(R.id.finish).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Uses the stored position in the visible day's list. The lists stay null
						// until the hours have loaded, and late in the day today's list is empty.
						if (listtoday == null) {
							Utils.CreateToast(toast, context, "请求数据失败,请返回当前页面重新进入.");
							return;
						}
						// date1..date3 are fields, so a position tapped in an earlier popup is
						// still used if nothing is tapped this time.
						if (date == 1 && listtoday.isEmpty()) {
							Utils.CreateToast(toast, context, "请先选择时间");
							return;
						}
						switch (date) {
						case 1:
							// Example: tapping the third cell of today sets date1=2, so send_time
							// shows listtoday.get(2).getDateTime().
							send_time.setText(listtoday.get(date1)
									.getDateTime());
							popupWindow.dismiss();
							break;
						case 2:
							send_time.setText(listtomorrow.get(date2)
									.getDateTime());
							popupWindow.dismiss();
							break;
						case 3:
							send_time.setText(listaftertomorrow.get(date3)
									.getDateTime());
							popupWindow.dismiss();
							break;

						default:
							break;
						}
					}
				});
	}

	/**
	 * Shows each todayHours as its hoursView label, with the row id equal to the position.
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
			return list != null ? list.size() : 0;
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
			// Recycled views are reused, and only the label text is rebound.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gridview_item, null);
			}
			TextView bt = (TextView) convertView.findViewById(R.id.bt);
			bt.setText(list.get(position).getHoursView());
			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without unregistering, EventBus would keep delivering address events to this destroyed
		// activity.
		EventBus.getDefault()
				.unregister(this);
	}

	/**
	 * The event's msg becomes the displayed address, and the latitude and longitude of getLl() are
	 * kept as strings until save copies them into info.
	 */
	public void onEventMainThread(UserInfo info) {
		Log.e("swtadreess", info.toString());
		adress.setText(info.getMsg());
		pr = info.getPr();
		city = info.getCity();
		lat = info.getLl().latitude + "";
		lng = info.getLl().longitude + "";
	}

}
