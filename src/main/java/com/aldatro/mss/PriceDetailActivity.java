/*
 * Shows the fee breakdown of a price quote from the PriceInfoDo passed as the "info" extra. It
 * fills freight, total distance, starting distance and fee, extra distance and its fee, goods cost
 * and order price. The "position" extra sets whether the goods row appears: 1 hides it, 2 shows
 * it, and other values leave the layout's default.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.aldatro.mss.bean.PriceInfoDo;

public class PriceDetailActivity extends Activity{

	/**运费**/
	private TextView price;
	/**起步距离**/
	private TextView qibu;
	/**起步费**/
	private TextView qibujia;
	/**超距里程费**/
	private TextView chaolichengfei;
	/**超出里程(公里)**/
	private TextView chaolicheng;
	/**总里程**/
	private TextView licheng;
	private PriceInfoDo info;
	/**货款**/
	private TextView goodscost;
	/**定单计价**/
	private TextView dingdanjia;
	private TableRow goods;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_detail_layout);
		init();
		// init() runs first so the views exist before they are filled; without extras every field
		// keeps its layout text.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			info = (PriceInfoDo) bundle.getSerializable("info");
			int position = bundle.getInt("position");
			switch (position) {
			case 1:
				goods.setVisibility(View.GONE);
				break;
			case 2:
				goods.setVisibility(View.VISIBLE);
			default:
				break;
			}
			// Freight fills both the total and the order-price row. Distances get a km unit and
			// fees a ¥ prefix; for example, a starting distance of 3 becomes "(3km内)".
			price.setText(info.getFright());
			licheng.setText(info.getDistance()+"km");
			qibu.setText("("+info.getQiBuJuLi()+"km内)");
			qibujia.setText("￥"+info.getQiBuJia());
			chaolicheng.setText("(超出"+info.getChaoJu()+"km)");
			chaolichengfei.setText("￥"+info.getChaoJuJia());
			goodscost.setText("￥"+info.getGoodscost());
			dingdanjia.setText("￥"+info.getFright());
		}
	}
	private void init() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		price = (TextView) findViewById(R.id.price);
		goods = (TableRow) findViewById(R.id.goods);
		licheng = (TextView) findViewById(R.id.licheng);
		qibu = (TextView) findViewById(R.id.qibu);
		qibujia = (TextView) findViewById(R.id.qibujia);
		chaolicheng = (TextView) findViewById(R.id.chaolicheng);
		chaolichengfei = (TextView) findViewById(R.id.chaolichengfei);
		goodscost = (TextView) findViewById(R.id.goodscost);
		dingdanjia = (TextView) findViewById(R.id.dingdanjia);
	}
	
}
