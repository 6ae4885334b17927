/*
 * Turns a list of booking records, each a HashMap of string fields, into rows of the item_yuyue
 * layout. getCount and getItem read the given list directly without copying it, so the owning
 * screen must call notifyDataSetChanged after changing it. getView fills five text views per row
 * from fixed keys.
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

public class YuYuexiangqing_Base extends BaseAdapter {
	private ArrayList<HashMap<String, String>> ListData;
	private Context context;

	public YuYuexiangqing_Base(ArrayList<HashMap<String, String>> ListData, Context context) {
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
			// Rows are inflated once and then reused. A recycled convertView keeps its old texts
			// until the five setText calls below overwrite them all.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yuyue, null);
		}
		HashMap<String, String> map = ListData.get(position);
		setText(convertView, R.id.item_hospital, map.get("HospitalName"));
		// Department and doctor share one line joined by a space, e.g. RegDept2Name "A" and
		// RegDocName "B" show as "A B". A missing key is concatenated as the text "null".
		setText(convertView, R.id.item_dept, map.get("RegDept2Name") + " " + map.get("RegDocName"));
		setText(convertView, R.id.item_time, map.get("BookingTime"));
		setText(convertView, R.id.item_name, map.get("PatName"));
		// Only an OrderFlag of exactly "1" shows 已预约; any other value, or no flag at all, shows
		// 已取消.
		setText(convertView, R.id.item_state, "1".equals(map.get("OrderFlag")) ? "已预约" : "已取消");
		return convertView;
	}

	/**
	 * Assumes the row layout holds a TextView under that id; otherwise the cast or the lookup
	 * fails.
	 */
	private void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
