package com.aldatro.mss;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ypy.eventbus.EventBus;
import com.aldatro.mss.bean.GoodsTypeInfo;
import com.aldatro.mss.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择商品: lists the goods of the buy screen (extra "goodstype", the commodityList JSON). A tapped
 * goods is posted as a GoodsTypeInfo (a fixed item carries its unit price, unit weight and shop; the
 * others only a name); a name typed in goods_tpye is posted as a String. "msg" (the goods chosen
 * before) and "flag" (the buy screen's mode, 0 before any choice) mark the current choice.
 */
public class GoodsTypeSelectActivityNew extends Activity {
	private GridView gridView;
	private EditText goods_tpye;
	private Context context;
	private Toast toast;
	private ArrayList<GoodsTypeInfo> list;
	private GoodsTypeInfo goods;
	/**
	 * 0 means the buy screen has no choice yet, and then no cell is marked even if goods is set.
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_type_selected_layout_new);
		context = this;
		list = new ArrayList<GoodsTypeInfo>();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without "msg", goods stays null and nothing is marked.
			goods = (GoodsTypeInfo) bundle.getSerializable("msg");
			flag = bundle.getInt("flag");
			try {
				// If parsing throws, the items added so far stay in the list and the rest are
				// dropped.
				JSONArray goodstype = new JSONArray(bundle.getString("goodstype"));
				for (int i = 0; i < goodstype.length(); i++) {
					JSONObject object = goodstype.getJSONObject(i);
					GoodsTypeInfo info = new GoodsTypeInfo();
					// commodityName is required, because getString throws when it is missing. The
					// others use optString and become "" when missing.
					info.setCommodityName(object.getString("commodityName"));
					info.setCommodityPrice(object.optString("commodityPrice"));
					info.setWeight(object.optString("weight"));
					info.setAddress(object.optString("address"));
					info.setAddressX(object.optString("addressX"));
					info.setAddressY(object.optString("addressY"));
					info.setAddressCity(object.optString("addressCity"));
					info.setAddressProvince(object.optString("addressProvince"));
					list.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		init();
	}

	private void init() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		goods_tpye = (EditText) findViewById(R.id.goods_tpye);
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new GoodsAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list item itself is posted, so the subscriber receives a GoodsTypeInfo. A
				// typed name arrives as a String instead.
				EventBus.getDefault().post(list.get(position));
				finish();
			}
		});
		findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The typed name is only sent from this button. Blank or whitespace-only input is
				// refused.
				if (goods_tpye.getText().toString().trim().equals("")) {
					Utils.CreateToast(toast, context, "请选择商品或填写商品名称");
				} else {
					EventBus.getDefault().post(goods_tpye.getText().toString().trim());
					finish();
				}
			}
		});
	}

	/**
	 * One cell per goods: its name, and for a fixed item its unit price and weight; the goods chosen
	 * before is marked.
	 */
	class GoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.goods_type_item, null);
			}
			GoodsTypeInfo info = list.get(position);
			TextView goodsname = (TextView) convertView.findViewById(R.id.goodsname);
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			// An empty weight marks a goods sold by name only. Otherwise, name A, price 12 and
			// weight 5 show as "A\n￥12  5kg".
			if (info.getWeight().equals("")) {
				goodsname.setText(info.getCommodityName());
			} else {
				goodsname.setText(info.getCommodityName() + "\n￥" + info.getCommodityPrice() + "  " + info.getWeight() + "kg");
			}
			// Cells are matched by name, so every item with the same name as goods is marked.
			if (flag != 0 && goods != null && goods.getCommodityName().equals(info.getCommodityName())) {
				img.setImageResource(R.drawable.xuanzhong);
			} else {
				img.setImageResource(R.drawable.weixuanzhong);
			}
			return convertView;
		}
	}
}
