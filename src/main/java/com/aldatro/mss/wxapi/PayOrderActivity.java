package com.aldatro.mss.wxapi;

import android.app.Activity;

public class PayOrderActivity extends Activity {
}
