/*
 * A grid or list adapter that shows one icon and one title per map entry.
 */
package com.lorlania.yiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlania.yiliao.R;

import java.util.ArrayList;
import java.util.HashMap;

public class More_Adapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> ListData;
	private Context context;

	public More_Adapter(ArrayList<HashMap<String, Object>> ListData, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_icon_title, null);
		}
		// "img" must hold an Integer drawable id and "tv" a String, or the casts throw
		// ClassCastException.
		HashMap<String, Object> map = ListData.get(position);
		((ImageView) convertView.findViewById(R.id.item_img)).setImageResource((Integer) map.get("img"));
		((TextView) convertView.findViewById(R.id.item_tv)).setText((String) map.get("tv"));
		return convertView;
	}
}
