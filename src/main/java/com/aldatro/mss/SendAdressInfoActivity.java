/*
 * Edits the sender or receiver address of a shipment. It fills the form from intent extras and
 * POSTs a getAddressList request, which loads saved addresses of the matching type into a list.
 * Tapping a saved entry copies it into the form and keeps its id. A place picked in the search
 * screen comes back through EventBus and replaces the address and location. Save checks name,
 * phone and address, posts the SendAdressInfo on EventBus, then sends saveAddress and closes the
 * screen when the server answers code 200.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.aldatro.mss.bean.CustomAddressInfo;
import com.aldatro.mss.bean.SendAdressInfo;
import com.aldatro.mss.bean.UserInfo;
import com.aldatro.mss.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送地址的详细信息
 */
public class SendAdressInfoActivity extends Activity implements View.OnClickListener {
	private String addressType; // 地址type
	private TextView adress, shipname, title;
	private EditText name, phone;
	private Button save;
	private ListView listview;
	private SendAdressInfo info;
	/**
	 * The "id" extra, expected to be 1 or 2; it picks addressType and, for 2, the receiver labels.
	 */
	private int id;
	private Context context;
	private Toast toast;
	/**
	 * Filled only when the history response parses; list positions index into it, because the
	 * adapter is given this same list.
	 */
	private ArrayList<CustomAddressInfo> infos;
	private CheckBox checkbox;
	/**
	 * Mirrors the checkbox and is sent as isDefault; it stays 1 until the checkbox first changes.
	 */
	private int checkstatus = 1;
	private String adressid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_adress_layout);
		context = this;
		findViewById(R.id.select_adress).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		// Registered before the search screen can be opened so onEventMainThread receives its
		// UserInfo; onDestroy unregisters.
		EventBus.getDefault().register(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getInt("id");
			// The server type is the reverse of the screen id: id 1 sends addressType "2" and id 2
			// sends "1". Any other id leaves addressType null.
			switch (id) {// 1=>发件人 2=>收件人
			case 1:
				addressType = "2";
				break;
			case 2:
				addressType = "1";
				break;

			default:
				break;
			}
			info = new SendAdressInfo();
			info.setAdress(bundle.getString("adress"));
			info.setCity(bundle.getString("city"));
			info.setDicr(bundle.getString("dis"));
			info.setName(bundle.getString("name"));
			info.setPhone(bundle.getString("phone"));
			info.setPr(bundle.getString("pr"));
			info.setLatLng((LatLng) bundle.getParcelable("latlng"));
			info.setId(id);
		}
		// init must run first because the history callback sets its adapter on the listview that
		// init looks up.
		init();
		getHistoryAdress();
	}

	private void getHistoryAdress() {
		// The body is JSON for the getAddressList action, with the user secret and addressType as
		// key/value arguments.
		String json = Utils.getJson("getAddressList", "secretStrForUser", MyApplication.userSecret,
				"addressType", addressType);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("historyadress", arg1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Utils.e("historyadress", responseInfo.result);
							try {
								// Expects result.customAddressList with every field present. A
								// missing key throws JSONException, which is logged below, and the
								// list then gets no adapter.
								JSONArray jsonArray = new JSONObject(responseInfo.result).getJSONObject(
										"result").getJSONArray("customAddressList");
								infos = new ArrayList<CustomAddressInfo>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray.getJSONObject(i);
									CustomAddressInfo customAddressInfo = new CustomAddressInfo();
									customAddressInfo.setAddress(object.getString("address"));
									customAddressInfo.setId(object.getString("id"));
									customAddressInfo.setIsDefault(object.getInt("isDefault"));
									customAddressInfo.setAddressX(object.getString("addressX"));
									customAddressInfo.setAddressY(object.getString("addressY"));
									customAddressInfo.setCity(object.getString("city"));
									customAddressInfo.setProvince(object.getString("province"));
									customAddressInfo.setEare(object.getString("eare"));
									customAddressInfo.setCustomPhone(object
											.getString("customPhone"));
									customAddressInfo.setCustomName(object.getString("customName"));
									infos.add(customAddressInfo);
								}
								// The adapter shares infos, so the click handler's position reads
								// the same entry the row shows.
								listview.setAdapter(new HistoryAdressAdapter(context, infos));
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

	/**
	 * 初始化
	 */
	private void init() {
		adress = (TextView) findViewById(R.id.adress);
		shipname = (TextView) findViewById(R.id.shipname);
		title = (TextView) findViewById(R.id.title);
		listview = (ListView) findViewById(R.id.listview);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					checkstatus = 1;
				} else {
					checkstatus = 0;
				}
			}
		});
		// Only the receiver case relabels the screen; otherwise the layout's own text stays.
		if (id == 2) {
			shipname.setText("收件人姓名");
			title.setText("收件人地址");
		}
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		save = (Button) findViewById(R.id.save);
		adress.setText(info.getAdress());
		name.setText(info.getName());
		phone.setText(info.getPhone());
		save.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				info.setAdress(infos.get(position).getAddress());
				info.setCity(infos.get(position).getCity());
				// LatLng takes latitude first, so addressY is read as latitude and addressX as
				// longitude; saveAddress writes them back in the same pairing.
				info.setLatLng(new LatLng(Double.parseDouble(infos.get(position).getAddressY()),
						Double.parseDouble(infos.get(position).getAddressX())));
				info.setName(infos.get(position).getCustomName());
				info.setPhone(infos.get(position).getCustomPhone());
				info.setPr(infos.get(position).getProvince());
				info.setDicr(infos.get(position).getEare());
				// Picking a history entry stores its server id, and saveAddress sends it as "id".
				// Until an entry is picked, and again once a place is searched, it is "", which is
				// what a new address is saved with.
				adressid = infos.get(position).getId();
				// The visible fields are overwritten too, so a later save sends this entry's
				// values unless the user edits them.
				name.setText(infos.get(position).getCustomName());
				phone.setText(infos.get(position).getCustomPhone());
				adress.setText(infos.get(position).getAddress());
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:// 返回
		case R.id.cancel:// 返回
			finish();
			break;
		case R.id.save:// 保存数据
			// Checks run in order name, phone, address; the first empty or invalid field shows a
			// toast and returns before anything is saved or posted.
			if (name.getText().toString().trim().equals("")) {
				Utils.CreateToast(toast, context, "你还没有填写名字");
				return;
			} else if (phone.getText().toString().trim().equals("")) {
				Utils.CreateToast(toast, context, "请填写电话");
				return;
			} else {
				// A number starting with 1 is checked as a mobile number; anything else, such as
				// one starting with 0, is checked as a landline. Each check must return 1 to pass.
				if (phone.getText().toString().trim().substring(0, 1).toString().equals("1")) {
					if (Utils.verifyPhoneNumber(phone.getText().toString().trim()) != 1) {
						Utils.CreateToast(toast, context, "请输入有效手机号");
						return;
					}
				} else {
					if (Utils.verifyTelePhoneNumber(phone.getText().toString().trim()) != 1) {
						Utils.CreateToast(toast, context, "固话号码不正确,如有区号请用“-”隔开");
						return;
					}
				}
			}
			if (adress.getText().toString().trim().equals("")) {
				Utils.CreateToast(toast, context, "你还没有填写地址");
				return;
			} else {
				// The stored text is untrimmed, even though the checks above trimmed it.
				info.setAdress(adress.getText().toString());
				info.setName(name.getText().toString());
				info.setPhone(phone.getText().toString());
				// Subscribers get the info before the request is sent, so they receive it even if
				// the save later fails.
				EventBus.getDefault().post(info);
			}
			saveAddress(info);
			break;

		case R.id.select_adress:// 搜索地址
			Intent intent = new Intent(this, SearchAddressActivity.class);
			// Flag 18 tells the search screen which caller it serves; its result arrives in
			// onEventMainThread.
			intent.putExtra("flag", 18);
			startActivity(intent);
			break;
		}
	}

	private void saveAddress(SendAdressInfo info) {
		// The coordinates are sent as strings: longitude as addressX and latitude as addressY. An
		// empty adressid saves a new entry, and a picked history id is sent with it.
		String json = Utils.getJson("saveAddress", "secretStrForUser", MyApplication.userSecret,
				"id", adressid, "customName", info.getName(), "customPhone", info.getPhone(),
				"address", info.getAdress(), "addressX", "" + info.getLatLng().longitude, "addressY", "" + info.getLatLng().latitude, "province",
				info.getPr(), "city", info.getCity(), "eare", info.getDicr(), "isDefault",
				"" + checkstatus, "addressType", addressType);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("addadres", arg1);
							Utils.CreateToast(toast, context, "提交失败,请稍后重试");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.e("addadres", arg0.result);
							try {
								JSONObject jsonObject = new JSONObject(arg0.result)
										.getJSONObject("result");
								// The server's msg is shown for every parsed response, but only
								// code 200 closes the screen.
								Utils.CreateToast(toast, context, jsonObject.getString("msg"));
								if (jsonObject.getInt("code") == 200) {
									finish();
								}
							} catch (JSONException e) {
								// A reply that does not parse leaves the screen open and shows no
								// toast.
								e.printStackTrace();
							}

						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the place chosen in SearchAddressActivity, which is opened with flag 18. It
	 * replaces only the address text and location fields, and keeps the typed name and phone.
	 * A picked history entry's id is dropped, so the new place is saved as a new entry.
	 */
	public void onEventMainThread(UserInfo info) {
		adressid = "";
		adress.setText(info.getMsg());
		this.info.setCity(info.getCity());
		this.info.setPr(info.getPr());
		this.info.setDicr(info.getDisc());
		this.info.setLatLng(info.getLl());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in onCreate, so events stop reaching the
		// finished activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Shows each saved address with its name, phone and a default-address icon.
	 */
	class HistoryAdressAdapter extends BaseAdapter {
		Context context;
		ArrayList<CustomAddressInfo> list;

		HistoryAdressAdapter(Context context, ArrayList<CustomAddressInfo> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id; the click handler uses only the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and every field is set again below so no old text remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.historyadress_item, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView adress = (TextView) convertView.findViewById(R.id.adress);
			TextView phone = (TextView) convertView.findViewById(R.id.phone);
			ImageView isdefalut = (ImageView) convertView.findViewById(R.id.isdefalut);
			name.setText(list.get(position).getCustomName());
			adress.setText(list.get(position).getAddress());
			phone.setText(list.get(position).getCustomPhone());
			// isDefault 0 hides the icon and 1 shows it; any other value leaves the icon as the
			// recycled row had it.
			switch (list.get(position).getIsDefault()) {
			case 0:
				isdefalut.setVisibility(View.GONE);
				break;
			case 1:
				isdefalut.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			return convertView;
		}
	}
}
