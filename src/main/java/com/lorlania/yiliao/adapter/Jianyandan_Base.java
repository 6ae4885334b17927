/*
 * Shows one lab-report record as a single row of the jianyandan_item layout. getView reuses the
 * row through a tagged ViewHolder that holds twelve text views. It fills each view from a fixed
 * key of the record: keys "1" to "11" in turn, then program.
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

public class Jianyandan_Base extends BaseAdapter {
	private ArrayList<HashMap<String, String>> ListData;
	private Context context;

	public Jianyandan_Base(ArrayList<HashMap<String, String>> ListData, Context context) {
		this.ListData = ListData;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count is fixed at one, so only position 0 is ever bound, and the list must hold at
		// least one map.
		return 1;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.jianyandan_item, null);
			viewHolder.jinmaixue_tx = (TextView) convertView.findViewById(R.id.jinmaixue_tx);
			viewHolder.jinmaixue_ri_tx = (TextView) convertView.findViewById(R.id.jinmaixue_ri_tx);
			viewHolder.bianhao_content = (TextView) convertView.findViewById(R.id.bianhao_content);
			viewHolder.jingmaixue = (TextView) convertView.findViewById(R.id.jingmaixue);
			viewHolder.niaoye_id_tx = (TextView) convertView.findViewById(R.id.niaoye_id_tx);
			viewHolder.xiangmu_two_riqi_tx = (TextView) convertView.findViewById(R.id.xiangmu_two_riqi_tx);
			viewHolder.bianhao_two_tx = (TextView) convertView.findViewById(R.id.bianhao_two_tx);
			viewHolder.biaoben_niaoye_tx = (TextView) convertView.findViewById(R.id.biaoben_niaoye_tx);
			viewHolder.mingcheng_content = (TextView) convertView.findViewById(R.id.mingcheng_content);
			viewHolder.jieguo_content = (TextView) convertView.findViewById(R.id.jieguo_content);
			viewHolder.danwei_content = (TextView) convertView.findViewById(R.id.danwei_content);
			viewHolder.cankaozhi_content = (TextView) convertView.findViewById(R.id.cankaozhi_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The record must hold every key from "1" to "11" and program, since toString on a missing
		// one throws a NullPointerException. Each key goes to the view in the same place in this
		// sequence. For example, key "10" fills jieguo_content and key "11" fills danwei_content.
		viewHolder.jinmaixue_tx.setText(ListData.get(position).get("1").toString());
		viewHolder.jinmaixue_ri_tx.setText(ListData.get(position).get("2").toString());
		viewHolder.bianhao_content.setText(ListData.get(position).get("3").toString());
		viewHolder.jingmaixue.setText(ListData.get(position).get("4").toString());
		viewHolder.niaoye_id_tx.setText(ListData.get(position).get("5").toString());
		viewHolder.xiangmu_two_riqi_tx.setText(ListData.get(position).get("6").toString());
		viewHolder.bianhao_two_tx.setText(ListData.get(position).get("7").toString());
		viewHolder.biaoben_niaoye_tx.setText(ListData.get(position).get("8").toString());
		viewHolder.mingcheng_content.setText(ListData.get(position).get("9").toString());
		viewHolder.jieguo_content.setText(ListData.get(position).get("10").toString());
		viewHolder.danwei_content.setText(ListData.get(position).get("11").toString());
		// The last view, cankaozhi_content, takes program rather than a numbered key.
		viewHolder.cankaozhi_content.setText(ListData.get(position).get("program").toString());
		return convertView;
	}

	class ViewHolder {

		/**
		 * One view for each bound key. They are looked up only when the row is inflated, and a
		 * recycled row brings them back through its tag.
		 */
		private TextView jinmaixue_tx, jinmaixue_ri_tx, bianhao_content, jingmaixue, niaoye_id_tx, bianhao_two_tx,
				biaoben_niaoye_tx, xiangmu_two_riqi_tx, mingcheng_content, jieguo_content, danwei_content,
				cankaozhi_content;

	}

}
