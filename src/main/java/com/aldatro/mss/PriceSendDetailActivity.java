/*
 * Shows the fee breakdown of a delivery quote from the PriceInfoSend passed as the "info" extra.
 * Freight appears both as the total and as the order price, next to distance, starting,
 * extra-distance, overweight, collection, insurance, pay-on-arrival and night charges.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aldatro.mss.bean.PriceInfoSend;

public class PriceSendDetailActivity extends Activity {

	/** 运费 **/
	private TextView total_price;
	/** 起步距离 **/
	private TextView qibu;
	/** 起步费 **/
	private TextView qibujia;
	/** 超距里程费 **/
	private TextView chaolichengfei;
	/** 总里程 **/
	private TextView licheng;
	private PriceInfoSend info;
	/** 代收货款费 **/
	private TextView daishouhuokuanfei;
	/** 超重 **/
	private TextView chaozhong;
	/** 定单计价 **/
	private TextView dingdanjia;
	/**到付加价费**/
	private TextView daofuzengjiafei;
	/**夜间服务费**/
	private TextView yejianfwfei;
	/**保价费**/
	private TextView baoxianfei;
	/**超重费用**/
	private TextView chaozhongfei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_send_detail_layout);
		init();
		// Views are looked up in init() first; without extras every field keeps its layout text.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			info = (PriceInfoSend) bundle.getSerializable("info");

			// Each getter's value is joined into display text: fees get a ¥ prefix and ranges a
			// unit. For example, getChaoZhong() of 5 gives "(超出5kg)" and getChaoJu() of 2 gives
			// "(超出2km)".
			total_price.setText(info.getFreight());
			licheng.setText(info.getZonglicheng() + "km");
			qibujia.setText("￥" + info.getQiBuJia());
			chaolichengfei.setText("￥" + info.getChaoJuJia());
			daofuzengjiafei.setText("￥"+info.getDaoFuZengJia());
			yejianfwfei.setText("￥"+info.getYeJianFei());
			daishouhuokuanfei.setText("￥" + info.getDaishou());
			baoxianfei.setText("￥"+info.getBaojia());
			dingdanjia.setText("￥" + info.getFreight());
			chaozhongfei.setText("￥"+info.getChaoZhongJia());
			qibu.setText("(" + info.getQiBuJuLi() + "km内)");
			chaochulicheng.setText("(超出" + info.getChaoJu() + "km)");
			chaozhong.setText("(超出" + info.getChaoZhong() + "kg)");
		}
	}

	/** 超出里程 **/
	private TextView chaochulicheng;

	/**
	 * Looks up every view used in onCreate, including chaochulicheng, which is declared below
	 * onCreate; in Java, where a field is declared does not affect its use.
	 */
	private void init() {
		// The back control simply closes this screen.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		total_price = (TextView) findViewById(R.id.total_price);
		licheng = (TextView) findViewById(R.id.licheng);
		qibujia = (TextView) findViewById(R.id.qibujia);
		chaolichengfei = (TextView) findViewById(R.id.chaolichengfei);
		daofuzengjiafei = (TextView) findViewById(R.id.daofuzengjiafei);
		yejianfwfei = (TextView) findViewById(R.id.yejianfwfei);
		daishouhuokuanfei = (TextView) findViewById(R.id.daishouhuokuanfei);
		baoxianfei = (TextView) findViewById(R.id.baoxianfei);
		dingdanjia = (TextView) findViewById(R.id.dingdanjia);
		chaozhongfei = (TextView) findViewById(R.id.chaozhongfei);
		qibu = (TextView) findViewById(R.id.qibu);
		chaochulicheng = (TextView) findViewById(R.id.chaochulicheng);
		chaozhong = (TextView) findViewById(R.id.chaozhong);
	}

}
