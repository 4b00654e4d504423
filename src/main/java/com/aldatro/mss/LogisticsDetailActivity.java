/*
 * Shows the operation history of one order. The order code comes from the intent extra "ordercode"
 * and is posted in a getLogistInfo request together with the stored user secret. Each entry of
 * result.operationRecordList becomes an Orderdetail, and the inner adapter lists them with a red
 * marker on the first row. If the intent has no extras, no request is sent and the header is left
 * unchanged.
 */
package com.aldatro.mss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.aldatro.mss.Application.MyApplication;
import com.aldatro.mss.bean.Orderdetail;
import com.aldatro.mss.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsDetailActivity extends Activity
{

	private ListView listView1;
	private TextView ordercode;
	/**
	 * Replaced with a new list on each successful response; the adapter is given this same list.
	 */
	private ArrayList<Orderdetail> list;
	private String ordercods;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_detail_layout);
		Bundle bundle = getIntent().getExtras();
		// Must run before the extras branch, because that branch writes into the ordercode view.
		initview();
		if (bundle != null)
		{
			ordercods = bundle.getString("ordercode");
			getdetail(ordercods);
			ordercode.setText("订单号:" + ordercods);
		}
	}

	private void initview()
	{
		listView1 = (ListView) findViewById(R.id.listView1);
		ordercode = (TextView) findViewById(R.id.ordercode);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void getdetail(String ordercods2)
	{
		// Only the order code identifies the order; yunDanCode is sent as an empty string.
		String json = Utils.getJson("getLogistInfo", "secretStrForUser", MyApplication.userSecret, "yunDanCode", "", "orderCode", ordercods2);
		RequestParams params = new RequestParams();
		try
		{
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>()
			{

				@Override
				public void onFailure(HttpException arg0, String arg1)
				{
					// Failure is only logged, so the list stays empty and the user sees no
					// message.
					Utils.e("detail", arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0)
				{
					Utils.e("detail", arg0.result);
					try
					{
						JSONObject obj = new JSONObject(arg0.result).getJSONObject("result");
						JSONArray array = obj.getJSONArray("operationRecordList");
						list = new ArrayList<Orderdetail>();
						// An empty operationRecordList gives an empty list and an empty screen,
						// without an error toast.
						for (int i = 0; i < array.length(); i++)
						{
							Orderdetail detail = new Orderdetail();
							JSONObject obj2 = array.getJSONObject(i);
							detail.setOperatorContent(obj2.getString("operatorContent"));
							detail.setOperatorTimeView(obj2.getString("operatorTimeView"));
							list.add(detail);
						}

						// A new adapter is set on each success rather than refreshing an existing
						// one.
						listView1.setAdapter(new logisticsAdapter(getApplicationContext(), list));
					} catch (JSONException e)
					{
						e.printStackTrace();
						// A missing key or a malformed body ends here, and the list keeps whatever
						// adapter it had before.
						Utils.CreateToast(null, getApplicationContext(), "获取信息失败,请稍后重试.");
					}
				}
			});
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Declared as an inner class so that getView can call the activity's getResources.
	 */
	class logisticsAdapter extends BaseAdapter
	{
		Context context;
		ArrayList<Orderdetail> list;

		logisticsAdapter(Context context, ArrayList<Orderdetail> list)
		{
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The row position doubles as its id, since records carry no id of their own.
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Rows are recycled, so every view in the row, marker included, is set on each call;
			// otherwise a reused row would keep its old marker.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.logistics_detail_item, null);
			}

			TextView content, circle, time;
			content = (TextView) convertView.findViewById(R.id.content);
			circle = (TextView) convertView.findViewById(R.id.circle);
			time = (TextView) convertView.findViewById(R.id.time);
			// the newest record is highlighted in red
			if (position == 0)
			{
				// View.setBackground needs API 16, which is why the method carries the NewApi
				// suppression.
				circle.setBackground(getResources().getDrawable(R.drawable.circle_red));
			} else
			{
				circle.setBackground(getResources().getDrawable(R.drawable.circle_gray));
			}
			content.setText(list.get(position).getOperatorContent());
			time.setText(list.get(position).getOperatorTimeView());
			return convertView;
		}

	}
}
