/*
 * Lets the user pick an address on a map and hands it back or saves it. Each non-empty edit of the
 * keyword box runs a POI search in a fixed city, and the results fill the box's dropdown. Picking
 * an entry moves the map to that place and marks a suggestion as chosen. Save then
 * reverse-geocodes the current point to get province, city and district, builds a UserInfo and
 * posts it on EventBus. For one caller code the address is also sent to the server. The location
 * client only recenters the map on its first fix, and the shared lat, lng, currentPoint and
 * selection flag tie these steps together.
 */
package com.aldatro.mss.baidu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ypy.eventbus.EventBus;
import com.aldatro.mss.Application.MyApplication;
import com.aldatro.mss.R;
import com.aldatro.mss.bean.AdressInfo;
import com.aldatro.mss.bean.UserInfo;
import com.aldatro.mss.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址搜索、选择
 *
 */
public class SearchAddressActivity extends Activity implements
		View.OnClickListener, OnGetPoiSearchResultListener,
		OnGetGeoCoderResultListener, OnGetSuggestionResultListener,
		AdapterView.OnItemClickListener {
	private Context mContext;
	private MapView mMapView = null;
	private EditText detail_adr_text;

	private BaiduMap mBaiduMap;
	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Only the first location fix moves the map; later fixes update just the location marker.
	 */
	boolean isFirstLoc = true;
	private Context context;
	private Toast toast;

	/**
	 * 搜索经纬关键字
	 */
	private AutoCompleteTextView keyworlds_antotxt;

	/**
	 * 存储地址信息
	 */
	private ArrayList<AdressInfo> list;
	/**
	 * 地址适配器
	 */
	private SimpleAdapter adapter;
	/**
	 * Name of the last picked suggestion; onGetPoiResult compares it with the box text to decide
	 * whether the pick is still valid.
	 */
	private String selectedadr = "";
	private ProgressBar progressBar1;
	/**
	 * Read from the "id" extra; null when the activity starts without extras.
	 */
	private String id;

	private GeoCoder mGeoSearch = null;
	private ReverseGeoCodeResult reverSeGeoCodeRes;
	private boolean flag = false;
	private SuggestionSearch mSuggestionSearch = null;
	private List<PoiInfo> mInfoList;
	private boolean isChangePoiList = false;
	private String address = "";
	/**
	 * lat and lng are overwritten by the first location fix, a geocode result or a dropdown pick,
	 * whichever comes last.
	 */
	private double lat = 0;
	private double lng = 0;
	/**
	 * The point that save reverse-geocodes and attaches to the posted UserInfo.
	 */
	private LatLng currentPoint;
	private String Privence;
	private String city;
	private String discrct;
	private TextView tv_title;
	private PoiSearch mPoiSearch = null;
	private int type = 0;
	/**
	 * Read from the "flag" extra; it decides in getDetail whether the result is posted as a
	 * UserInfo, saved to the server, or posted as a plain string.
	 */
	private int index;
	private String adress;

	/**
	 * 是否选择了推荐地址
	 */
	private boolean xuanze;

	/**
	 * Read from the "position" extra; values 101 to 104 pick the title text in initView.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Runs before setContentView because the layout inflates a MapView, which needs the SDK
		// initialized.
		SDKInitializer.initialize(getApplication());
		setContentView(R.layout.activity_searchaddress);
		context = this;
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// Without extras, position and index stay 0 and id stays null, so the title is left as in
		// the layout.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			position = bundle.getInt("position");
			index = bundle.getInt("flag");
			id = bundle.getString("id");

		}

		// initView must run first: initData reads mMapView, which initView looks up.
		initView();
		initData();
	}

	private void initData() {

		mContext = this;
		mInfoList = new ArrayList<PoiInfo>();

		new PlaceListAdapter(mContext, mInfoList);

		mGeoSearch = GeoCoder.newInstance();
		mGeoSearch.setOnGetGeoCodeResultListener(this);

		// 初始化建议搜索模块，注册建议搜索事件监听
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		mBaiduMap = mMapView.getMap();
		// 普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 隐藏缩放控件
		mMapView.removeViewAt(2);
		// 隐藏百度的LOGO
		mMapView.removeViewAt(1);

		// 设置默认缩放比例
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
		// Default center shown until the first location fix arrives.
		lat = 34.7568711;
		lng = 113.663221;
		currentPoint = new LatLng(lat, lng);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentPoint);
		mBaiduMap.animateMapStatus(u);

		// 定位初始化，第一次定位后地图移到当前位置
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		// Fixes are delivered to myListener, which recenters the map once.
		mLocClient.start();
	}

	private void initView() {
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		findViewById(R.id.save).setOnClickListener(this);
		list = new ArrayList<AdressInfo>();
		keyworlds_antotxt = (AutoCompleteTextView) findViewById(R.id.keyworlds_antotxt);
		mMapView = (MapView) findViewById(R.id.bmapView);
		detail_adr_text = (EditText) findViewById(R.id.detail_adr_text);
		keyworlds_antotxt.setOnItemClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		switch (position) {
		case 101:
			tv_title.setText("修改地址");
			break;
		case 102:
			tv_title.setText("用户地址");
			break;
		case 103:
			tv_title.setText("收货地址");
			break;
		case 104:
			tv_title.setText("发货地址");
			break;

		default:
			break;
		}
		keyworlds_antotxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each non-empty change starts a new city search and clears the detail text. This
				// includes the setText in onItemClick. Results arrive in onGetPoiResult.
				if (keyworlds_antotxt.getText().toString() != null
						&& !keyworlds_antotxt.getText().toString().equals("")) {
					progressBar1.setVisibility(View.VISIBLE);
					PoiCitySearchOption option = new PoiCitySearchOption()
							.city("郑州").keyword(
									keyworlds_antotxt.getText().toString());
					mPoiSearch.searchInCity(option);
					detail_adr_text.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 销毁地图，并且不可逆
		mGeoSearch.destroy();
		mSuggestionSearch.destroy();
		mMapView.onDestroy();
		mMapView = null;
		mPoiSearch.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(0).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// After this branch, later fixes do not move the camera, so a user pick is not
			// overridden.
			if (isFirstLoc) {
				isFirstLoc = false;
				lat = location.getLatitude();
				lng = location.getLongitude();
				currentPoint = new LatLng(lat, lng);
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(currentPoint);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
		case R.id.back:
			finish();
			break;

		case R.id.save:
			// xuanze is set by a dropdown pick and cleared once search results arrive for text
			// that no longer matches the pick.
			if (xuanze) {
				getDetail(currentPoint);
			} else {
				Utils.CreateToast(toast, context, "请选择推荐地址才能进行保存");
			}
			break;
		}
	}

	/**
	 * 地址保存
	 */
	private void Saveadress(UserInfo u) {
		// A null, "null" or empty id is normalized to the empty string.
		if (id == null || id.equals("null") || id.equals("")) {
			id = "";
		}

		// The body carries the stored user secret and the combined address message built in
		// getDetail.
		String json = Utils.getJson("editAdressForUser", "secretStrForUser",
				MyApplication.userSecret, "address", u.getMsg());
		Utils.e("modadress",json);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			// The request is asynchronous; the activity stays open until the callback reports
			// success.
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Utils.e("modadress", arg1);
							Utils.CreateToast(toast, context, "提交失败,请稍后重试");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.e("modadress", arg0.result);
							try {
								JSONObject object = new JSONObject(arg0.result);
								JSONObject result = object
										.getJSONObject("result");
								// Only code 200 closes the screen, but the server's msg is toasted
								// in both cases.
								if (result.getInt("code") == 200) {
									finish();
								}

								Utils.CreateToast(toast, context, result.getString("msg"));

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
	 * 地址编码结果
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		Log.e("swtallsuggestion", "GeoCodeResult");
		// Overlays are cleared and lat and lng reset to 0 before the check. On failure they stay 0
		// while currentPoint keeps the previous point.
		mBaiduMap.clear();
		lat = 0;
		lng = 0;
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		} else {
			isChangePoiList = true;
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
			lat = result.getLocation().latitude;
			lng = result.getLocation().longitude;
			currentPoint = new LatLng(lat, lng);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentPoint);
			mBaiduMap.animateMapStatus(u);
		}
	}

	/**
	 * 提示框选择结果
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		Log.e("swtallsuggestion", "PoiDetailResult");
		// Hides the spinner that the keyword watcher or a pick turned on.
		progressBar1.setVisibility(View.GONE);
		if (arg0.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(SearchAddressActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(SearchAddressActivity.this,
					arg0.getName() + ": " + arg0.getAddress(),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 地址检索结果
	 */
	@Override
	public void onGetPoiResult(PoiResult arg0) {
		// Example: picking "A" sets the text to "A", and that triggers a search. When its result
		// arrives the text equals selectedadr, so xuanze stays true. Typing "AB" makes the next
		// result clear it.
		if (!selectedadr.equals(keyworlds_antotxt.getText().toString().trim())) {
			xuanze = false;
		}
		Log.e("swtcesad", xuanze + "");
		progressBar1.setVisibility(View.GONE);
		// A not-found result returns before list.clear, so the earlier list and dropdown remain.
		if (arg0 == null
				|| arg0.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// 更新列表
		list.clear();
		if (arg0 != null && arg0.getAllPoi() != null
				&& arg0.getAllPoi().size() > 0) {
			// Copies address, name and location of each POI into an AdressInfo, in result order.
			for (int i = 0; i < arg0.getAllPoi().size(); i++) {
				AdressInfo info = new AdressInfo();
				info.setAdress(arg0.getAllPoi().get(i).address);
				info.setName(arg0.getAllPoi().get(i).name);
				info.setLatLng(arg0.getAllPoi().get(i).location);
				list.add(info);
			}

		} else {
			return;
		}
		// A new adapter is built from a snapshot of list on every result. The typed text may
		// filter the dropdown, so a picked position indexes the adapter, not list.
		if (list.size() > 0) {
			adapter = new SimpleAdapter(mContext, getDate(list),
					R.layout.simple_adapter_item, new String[] { "name",
							"adress" },
					new int[] { R.id.t1, R.id.t2 });
			// 设置适配器，生成联想列表
			keyworlds_antotxt.setAdapter(adapter);
		}

		Log.e("songwentiansousuodizhi", list.toString());
		// Refreshes whatever adapter is current, which is the one just built when results were
		// present.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 得到指定对象的信息并存储在HashMap中
	 */
	private List<HashMap<String, String>> getDate(ArrayList<AdressInfo> list2) {
		// Each map carries the "name" and "adress" keys that the SimpleAdapter binds to t1 and t2,
		// and the place's "lat" and "lng" for a pick.
		List<HashMap<String, String>> date = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map;
		// Each entry's LatLng is dereferenced, so every AdressInfo must carry one. The coordinates
		// are stored as decimal strings and parsed back in onItemClick.
		for (int i = 0; i < list2.size(); i++) {
			map = new HashMap<String, String>();
			map.put("name", list2.get(i).getName());
			map.put("adress", list2.get(i).getAdress());
			map.put("lat", "" + list2.get(i).getLatLng().latitude);
			map.put("lng", "" + list2.get(i).getLatLng().longitude);
			date.add(map);
		}
		return date;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		progressBar1.setVisibility(View.VISIBLE);
		// 点击建议搜索返回的结果，该项的位置为点击项对应的位置
		xuanze = true;
		Log.e("xuanze", xuanze + "");
		// pos indexes the dropdown's adapter, which the typed text may have filtered and which
		// keeps its items when a later search fails and empties list.
		HashMap<String, String> item = (HashMap<String, String>) keyworlds_antotxt.getAdapter().getItem(pos);
		// selectedadr is set before setText so the search that setText triggers sees matching text
		// and keeps xuanze true.
		selectedadr = item.get("name");
		keyworlds_antotxt.setText(selectedadr);
		flag = true;
		new GeoCodeOption();
		// Reads the coordinates back from the strings getDate stored; the map moves there and save
		// will use this point.
		lat=Double.parseDouble(item.get("lat"));
		lng=Double.parseDouble(item.get("lng"));
		currentPoint = new LatLng(lat, lng);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentPoint);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
	}

	/**
	 * 建议搜索
	 */
	@Override
	public void onGetSuggestionResult(SuggestionResult arg0) {
	}

	// 获取决对经纬度
	public double getLat() {
		// Returns the latest latitude, which is 0 after a failed geocode result.
		return lat;
	}

	public double getLng() {
		return lng;
	}

	/**
	 * 逆编码，获取地址城市，等详细信息
	 * 
	 * @param latlng
	 */
	private void getDetail(final LatLng latlng) {
		// A fresh GeoCoder is created for each save and released by its callback. Posting and
		// closing happen only in its asynchronous callback.
		final GeoCoder codet = GeoCoder.newInstance();
		codet.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0) {

			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
				// Each GeoCoder is single-use, so it is released as soon as its result arrives,
				// whether it succeeded or failed.
				codet.destroy();
				// A failed reverse geocode has no address detail to save.
				if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(getApplicationContext(), "无法获取位置信息",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					UserInfo info = new UserInfo();
					info.setId(index);
					// The message is the keyword text, with the trimmed detail joined by "-" when
					// present. Example: "Park" and " Gate 2 " give "Park-Gate 2".
					if (detail_adr_text.getText().toString().trim().equals("")) {
						info.setMsg(keyworlds_antotxt
								.getText().toString());
					} else {
						info.setMsg(keyworlds_antotxt
								.getText().toString()
								+ "-"
								+ detail_adr_text.getText().toString().trim());
					}
					info.setCity(arg0.getAddressDetail().city);
					info.setPr(arg0.getAddressDetail().province);
					info.setDisc(arg0.getAddressDetail().district);
					info.setLl(latlng);
					// For these five codes the full UserInfo is posted. Code 3 also sends it to
					// the server and closes only on success; the others close at once.
					if (index == 3 || index == 1001 || index == 1002
							|| index == 1003 || index == 18) {
						EventBus.getDefault().post(info);
						if (index == 3) {
							Saveadress(info);
						} else {
							finish();
						}

						Log.e("swtpost", "" + info.toString());
					} else {
						// Any other code posts only the message string, not the UserInfo, then
						// closes.
						if (detail_adr_text.getText().toString().trim()
								.equals("")) {
							info.setMsg(keyworlds_antotxt
									.getText().toString());
							EventBus.getDefault().post(
									keyworlds_antotxt
											.getText().toString());
						} else {
							EventBus.getDefault().post(
									keyworlds_antotxt
											.getText().toString()
											+ "-"
											+ detail_adr_text.getText()
													.toString().trim());
						}
						finish();
					}

				}
			}
		});

		// Starts the lookup; the result arrives in the listener set above.
		codet.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
	}

	/**
	 * An inner BaseAdapter that reports zero items and no views. The dropdown uses the
	 * SimpleAdapter held in the adapter field, not this class.
	 */
	class adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}

	}

}
