/*
 * Shows each map in the list as one row with name, sex and ID-card text.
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

public class Add_Family_List_Base extends BaseAdapter {
	private ArrayList<HashMap<String, String>> ListData;
	private Context context;

	public Add_Family_List_Base(ArrayList<HashMap<String, String>> ListData, Context context) {
		// Keeps the caller's list by reference, so changes to it appear after
		// notifyDataSetChanged.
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
		// Reuses a recycled row when one is given and inflates a new one only when convertView is
		// null.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_family, null);
		}
		// Reads the keys "Name", "Sex" and "IDCard"; a missing key passes null to setText.
		HashMap<String, String> map = ListData.get(position);
		setText(convertView, R.id.item_name, map.get("Name"));
		setText(convertView, R.id.item_sex, map.get("Sex"));
		setText(convertView, R.id.item_idcard, map.get("IDCard"));
		return convertView;
	}

	private void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
