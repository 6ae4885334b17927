/*
 * Supplies rows from the zhuanjiagongzuoshi_item layout and fills five text views from the keys
 * yisheng_name, yisheng_adress, yisheng_shanchang, yisheng_zhiwu and money of the map at each
 * position. Rows are reused through a ViewHolder stored as the view's tag. One extra text view is
 * shown for a single position only.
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

public class Zhanjiagongzuoshi_Base extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> ListData = new ArrayList<HashMap<String, String>>();

	public Zhanjiagongzuoshi_Base(
			ArrayList<HashMap<String, String>> ListData, Context context) {
		this.ListData = ListData;
		this.context = context;
	}

	/**
	 * Holds the views found in one inflated row; the icon view is cached with the text views.
	 */
	class ViewHolder {
		private ImageView zhuangjia_yisheng_icon;
		private TextView zhuangjia_yisheng_name;
		private TextView zhuangjia_yisheng_dizhi;
		private TextView zhuangjiashanchang_tx;
		private TextView zhuangjia_yisheng_zhiwu;
		private TextView zhuangjia_money;
		private TextView tx_xianshi;

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return ListData == null ? 0 : ListData.size();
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The layout is inflated only when no recycled row is given; a reused row gets its
			// holder back from the tag below.
			convertView = layoutInflater.inflate(R.layout.zhuanjiagongzuoshi_item, null);

			viewHolder.zhuangjia_yisheng_name = (TextView) convertView.findViewById(R.id.zhuangjia_yisheng_name);
			viewHolder.zhuangjia_yisheng_dizhi = (TextView) convertView.findViewById(R.id.zhuangjia_yisheng_dizhi);
			viewHolder.zhuangjiashanchang_tx = (TextView) convertView.findViewById(R.id.zhuangjiashanchang_tx);
			viewHolder.zhuangjia_yisheng_icon = (ImageView) convertView.findViewById(R.id.zhuangjia_yisheng_icon);
			viewHolder.zhuangjia_yisheng_zhiwu = (TextView) convertView.findViewById(R.id.zhuangjia_yisheng_zhiwu);
			viewHolder.zhuangjia_money = (TextView) convertView.findViewById(R.id.zhuangjia_money);
			viewHolder.tx_xianshi = (TextView) convertView.findViewById(R.id.tx_xianshi);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every map must contain all five keys, because a missing key makes get return null and
		// the toString call then throws.
		viewHolder.zhuangjia_yisheng_name.setText(ListData.get(position).get("yisheng_name").toString());
		viewHolder.zhuangjia_yisheng_dizhi.setText(ListData.get(position).get("yisheng_adress").toString());
		viewHolder.zhuangjiashanchang_tx.setText(ListData.get(position).get("yisheng_shanchang").toString());
		viewHolder.zhuangjia_yisheng_zhiwu.setText(ListData.get(position).get("yisheng_zhiwu").toString());
		viewHolder.zhuangjia_money.setText(ListData.get(position).get(
				"money").toString());
		
		// tx_xianshi is visible only for the row at position 3 and gone for every other row. The
		// else branch is needed because a recycled row that was shown earlier at position 3 would
		// otherwise stay visible.
		if(position==3){
			viewHolder.tx_xianshi.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tx_xianshi.setVisibility(View.GONE);
		}

		return convertView;
	}
}
