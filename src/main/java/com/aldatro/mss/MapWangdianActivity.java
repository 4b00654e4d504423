/*
 * Shows a Baidu map centred on the device and marks the service point the server returns for that
 * position. LocationClient sends each fix to MyLocationListenner, which moves the my-location dot
 * every time. Only on the first fix, guarded by isFirstLoc, does it pan the map and post the
 * coordinates with the user's secret. A code 200 reply becomes an icon marker with a name label,
 * and the map pans to it. The MapView follows the activity's pause, resume and destroy.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.aldatro.mss.Application.MyApplication;
import com.aldatro.mss.bean.NetInfo;
import com.aldatro.mss.util.Utils;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网点地图：定位后查询最近的网点，在地图上标出网点和名称
 */
public class MapWangdianActivity extends Activity implements View.OnClickListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Stays true until the first fix arrives; after that, fixes only move the dot and no further
	 * queries are sent.
	 */
	boolean isFirstLoc = true;
	private Context context;
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The Baidu SDK has to be initialised before the layout containing the MapView is
		// inflated.
		SDKInitializer.initialize(getApplication());
		setContentView(R.layout.map_wangdian);
		context = this;
		findViewById(R.id.back).setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Starts at zoom level 14 before any position is known.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
		// 定位初始化，第一次定位后查询网点
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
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
			// Accuracy is the fix's radius; direction 0 draws the dot without a heading.
			mBaiduMap.setMyLocationData(new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(0)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build());
			if (isFirstLoc) {
				isFirstLoc = false;
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
						location.getLatitude(), location.getLongitude())));
				// Longitude goes first, matching the parameter order; both doubles are turned into
				// decimal strings for the JSON body.
				getNetInfoByAddress("" + location.getLongitude(), "" + location.getLatitude());
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 查询离当前位置最近的网点，标在地图上
	 */
	private void getNetInfoByAddress(String longitude, String latitude) {
		// The user's secret from MyApplication is sent as secretStrForUser together with the two
		// coordinates.
		String json = Utils.getJson("getNetInfoByAddress", "secretStrForUser",
				MyApplication.userSecret, "longitude", longitude, "latitude", latitude);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// Failure is only logged, so the map keeps just the location dot.
							Utils.e("wangdian", arg1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Utils.e("wangdian", arg0.result);
							try {
								// On code 200 the coordinates arrive as strings and are parsed
								// with Double.parseDouble; LatLng takes latitude first.
								JSONObject result = new JSONObject(arg0.result).getJSONObject("result");
								if (result.getInt("code") == 200) {
									NetInfo netinfo = new NetInfo();
									netinfo.setFactoryName(result.getString("factoryName"));
									netinfo.setLatitudeForNet(result.getString("latitudeForNet"));
									netinfo.setLongitudeForNet(result.getString("longitudeForNet"));
									LatLng ll = new LatLng(Double.parseDouble(netinfo.getLatitudeForNet()),
											Double.parseDouble(netinfo.getLongitudeForNet()));
									// Clearing first removes earlier overlays, so one marker and
									// its label are shown.
									mBaiduMap.clear();
									mBaiduMap.addOverlay(new MarkerOptions().position(ll)
											.icon(BitmapDescriptorFactory.fromResource(R.drawable.wangdian)));
									// The label sits at the same point as the marker icon.
									mBaiduMap.addOverlay(new TextOptions().text(netinfo.getFactoryName())
											.position(ll));
									mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
								} else {
									// Any code other than 200 shows the server's msg, and the map
									// is left as it was.
									Utils.CreateToast(toast, context, result.getString("msg"));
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

	@Override
	protected void onDestroy() {
		// The location client is stopped before the view is destroyed and nulled, so no fix is
		// delivered to a destroyed map.
		mLocClient.stop();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
}
