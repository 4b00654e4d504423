/*
 * Takes the amount, the order code and the bujiao flag from the launching intent and shows them. A
 * tap on pay hands the order code and amount to WXPay.pay with the shared API address. The payment
 * callback replaces the whole content view with the result layout, so the views bound in init
 * leave the screen.
 */
package com.aldatro.mss.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldatro.mss.R;
import com.aldatro.mss.util.Utils;

import wxpay.WXPay;

/**
 * 订单支付界面: 显示订单号和金额(bujiao为1时是补交费用), 通过微信支付, 然后显示支付结果
 */
public class PayOrderActivity extends Activity {

	private TextView ordercode_text;
	private TextView money_text;
	private Button pay;
	private String money;// 支付金额
	private String ordercode;// 订单号
	private int bujiao;// 1为补交费用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay);
		// The extras are shown as they arrive; a missing one is null.
		money = getIntent().getStringExtra("money");
		ordercode = getIntent().getStringExtra("ordercode");
		// When the extra is missing it defaults to 0, and the normal title is kept.
		bujiao = getIntent().getIntExtra("bujiao", 0);
		init();
	}

	private void init() {
		ordercode_text = (TextView) findViewById(R.id.ordercode_text);
		money_text = (TextView) findViewById(R.id.money_text);
		pay = (Button) findViewById(R.id.pay);
		if (bujiao == 1) {
			((TextView) findViewById(R.id.title)).setText("补交费用");
		}
		ordercode_text.setText(ordercode);
		money_text.setText(money);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button stays disabled until WeChat Pay answers, so one tap pays once.
				pay.setEnabled(false);
				WXPay.pay(Utils.BASE_URL, ordercode, money, new WXPay.Callback() {

					@Override
					public void onPayResult(boolean paid) {
						showResult(paid);
					}
				});
			}
		});
	}

	/**
	 * 显示支付结果
	 */
	private void showResult(boolean paid) {
		// The new layout has no pay button, so this screen cannot start a second payment after the
		// answer.
		setContentView(R.layout.pay_result);
		TextView status = (TextView) findViewById(R.id.status);
		if (paid) {
			status.setText("支付成功\n订单号: " + ordercode + "\n金额: " + money + "元");
		} else {
			status.setText("支付未完成\n订单号: " + ordercode + "\n请稍后在我的订单中重新支付");
		}
		findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
