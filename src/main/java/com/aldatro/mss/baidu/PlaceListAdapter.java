/*
 * Adapts a list of Baidu PoiInfo results into plain TextView rows showing each result's name, and
 * reuses a recycled row when the list passes one back.
 */
package com.aldatro.mss.baidu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Rows of place names of a search result.
 */
public class PlaceListAdapter extends BaseAdapter {
	private Context context;
	private List<PoiInfo> list;

	public PlaceListAdapter(Context context, List<PoiInfo> list) {
		this.context = context;
		this.list = list;
	}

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
		// Recycled rows come from this adapter, so each is a TextView; the position also serves as
		// the item id.
		TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
		text.setText(list.get(position).name);
		return text;
	}
}
