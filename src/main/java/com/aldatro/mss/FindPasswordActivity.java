package com.aldatro.mss;

import android.app.Activity;

public class FindPasswordActivity extends Activity {
}
