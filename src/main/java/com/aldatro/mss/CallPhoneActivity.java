package com.aldatro.mss;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirmation dialog for a phone number passed in the "telephonenum" extra; cancel closes it,
 * call dials it.
 */
public class CallPhoneActivity extends Activity {
	private LinearLayout dialog_cancel;
	private LinearLayout dialog_call;
	private TextView telephonenum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_callphone);
		telephonenum=(TextView)findViewById(R.id.telephonenum);
		String telephone = this.getIntent().getStringExtra("telephonenum");
		telephonenum.setText(telephone);
		dialog_cancel=(LinearLayout)findViewById(R.id.dialog_cancel);
		dialog_cancel.setOnClickListener( new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();
			}
		});
		dialog_call=(LinearLayout)findViewById(R.id.dialog_call);
		dialog_call.setOnClickListener( new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is read back from the shown text, so it dials exactly what the user
				// saw; ACTION_CALL dials at once and needs the call-phone permission, without it the
				// dialer opens with the number.
				String phoneno=telephonenum.getText().toString();
				Intent intent=new Intent(checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE)==PackageManager.PERMISSION_GRANTED?Intent.ACTION_CALL:Intent.ACTION_DIAL,Uri.fromParts("tel",phoneno,null));		
				startActivity(intent);
				finish();
			}
		});
	}
}
