/*
 * Initializes the Baidu map SDK when the process starts and loads the saved user secret from
 * private preferences into static fields that other screens read.
 */
package com.aldatro.mss.Application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

public class MyApplication extends Application {
	public static LatLng user_position;
	/**
	 * 是否是第一次进入的标识
	 */
	public static boolean isfirst;
	/**
	 * 用户的密文
	 */
	public static String userSecret="";

	@Override
	public void onCreate() {
		super.onCreate();
	SDKInitializer. initialize( this);

	SharedPreferences sp = getSharedPreferences("mss", Context.MODE_PRIVATE);
	// A missing "secret" key leaves the field as an empty string, not null.
	userSecret = sp.getString("secret", "");
	}
}
