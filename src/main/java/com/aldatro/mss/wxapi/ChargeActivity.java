package com.aldatro.mss.wxapi;

import android.app.Activity;

public class ChargeActivity extends Activity {
}
