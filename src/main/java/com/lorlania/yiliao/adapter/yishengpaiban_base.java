/*
 * Shows schedule slots, each a HashMap of strings, as rows of the item_paiban layout: a date with
 * its period, a time label and a price. The given list is read as is, so its owner must call
 * notifyDataSetChanged after changing it.
 */
package com.lorlania.yiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlania.yiliao.R;

import java.util.ArrayList;
import java.util.HashMap;

public class yishengpaiban_base extends BaseAdapter {
	private ArrayList<HashMap<String, String>> ListData;
	private Context context;

	public yishengpaiban_base(ArrayList<HashMap<String, String>> ListData, Context context) {
		this.ListData = ListData;
		this.context = context;
	}

	@Override
	public int getCount() {
		return ListData.size();
	}

	@Override
	public Object getItem(int position) {
		return ListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as is; all three texts are rewritten below, so no old value
			// stays.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_paiban, null);
		}
		HashMap<String, String> map = ListData.get(position);
		// mDate "X" and DatePeriod "Y" show as "X Y"; a missing key shows as "null".
		setText(convertView, R.id.item_date, map.get("mDate") + " " + map.get("DatePeriod"));
		setText(convertView, R.id.item_time, map.get("sResLable"));
		// The yuan sign is put before the raw string, so RegisterPrice "10" shows "¥10" and a
		// missing price shows "¥null".
		setText(convertView, R.id.item_price, "¥" + map.get("RegisterPrice"));
		return convertView;
	}

	private void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
