package com.aldatro.mss;

import android.app.Activity;

public class MapWangdianActivity extends Activity {
}
