/*
 * Supplies list rows built from the yiyuandaohang_liebiao_item layout, one per map in the given
 * list, with getItem returning that map and the position doubling as the row id.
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

public class YiYuanDaoHang_LieBiao_Base extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> ListData = new ArrayList<HashMap<String, String>>();

	public YiYuanDaoHang_LieBiao_Base(
			ArrayList<HashMap<String, String>> ListData, Context context) {
		// The caller's list is kept by reference, so the rows follow later changes to it once the
		// adapter is notified.
		this.ListData = ListData;
		this.context = context;
	}

	/**
	 * Caches the three views found in one inflated row, so a recycled row does not search its
	 * layout again.
	 */
	class ViewHolder {
		private ImageView yiyuan_icon;
		private TextView yiyuan_name;
		private TextView yiyuan_content;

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
		ViewHolder viewHolder = null;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// A null convertView means the list has no row to reuse, so a new one is inflated and its
		// holder is attached as the tag; otherwise the holder is read back from that tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.yiyuandaohang_liebiao_item, null);

			viewHolder.yiyuan_icon = (ImageView) convertView
					.findViewById(R.id.yiyuan_icon);
			viewHolder.yiyuan_name = (TextView) convertView
					.findViewById(R.id.yiyuan_name);
			viewHolder.yiyuan_content = (TextView) convertView
					.findViewById(R.id.yiyuan_content);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}
}
