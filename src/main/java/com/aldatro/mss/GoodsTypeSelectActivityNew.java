package com.aldatro.mss;

import android.app.Activity;

public class GoodsTypeSelectActivityNew extends Activity {
}
