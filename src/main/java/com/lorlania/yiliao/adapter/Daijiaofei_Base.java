/*
 * Supplies a ListView with rows of the daijiaofei_item layout, keeping a ViewHolder of four text
 * views in each new row's tag.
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

public class Daijiaofei_Base extends BaseAdapter {
	private ArrayList<HashMap<String, String>> ListData;
	private Context context;

	public Daijiaofei_Base(ArrayList<HashMap<String, String>> ListData, Context context) {
		this.ListData = ListData;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count is fixed at five whatever the list holds, so getItem with positions 0 to 4
		// needs at least five maps in the list.
		return 5;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.daijiaofei_item, null);
			viewHolder.daijiao_riqi = ((TextView) convertView.findViewById(R.id.daijiao_riqi));
			viewHolder.daijiao_money = ((TextView) convertView.findViewById(R.id.daijiao_money));
			viewHolder.yaop_tx = ((TextView) convertView.findViewById(R.id.yaop_tx));
			viewHolder.xiaodushui_tx = ((TextView) convertView.findViewById(R.id.xiaodushui_tx));
			convertView.setTag(viewHolder);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView daijiao_riqi, daijiao_money, yaop_tx, xiaodushui_tx;
	}

}
