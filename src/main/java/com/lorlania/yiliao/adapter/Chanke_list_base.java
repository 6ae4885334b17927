/*
 * Adapts a list of doctor records, each a map of strings, to rows of the chanke_item layout for a
 * ListView. getView reuses recycled rows through a ViewHolder kept in each row's tag. It writes
 * the record's rankname, sdoctorname and ssynopsis values into three text views and hands the
 * DoctorImage value to Glide.
 */
package com.lorlania.yiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlania.yiliao.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Chanke_list_base extends BaseAdapter {
	private ArrayList<HashMap<String, String>> ListData;
	private Context context;
	/**
	 * getView shares this one field across all its calls, so it holds the holder of whichever row
	 * was bound last, not one holder per row.
	 */
	private ViewHolder viewHolder = null;
	public Boolean visibility_Flag = false;

	public Chanke_list_base(ArrayList<HashMap<String, String>> ListData, Context context) {
		this.ListData = ListData;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view asks for no items or views.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		ImageView chanke_yisheng_icon = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.chanke_item, null);
			// The icon is not kept in the holder, so recycled rows find it again by id in the else
			// branch below.
			chanke_yisheng_icon = (ImageView) convertView.findViewById(R.id.chanke_yisheng_icon);
			viewHolder.chanke_yisheng_name = (TextView) convertView.findViewById(R.id.chanke_yisheng_name);
			viewHolder.chanke_yishengzhiwu = (TextView) convertView.findViewById(R.id.chanke_yishengzhiwu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			chanke_yisheng_icon = (ImageView) convertView.findViewById(R.id.chanke_yisheng_icon);
		}
		// The synopsis view is found by id on every bind, new or recycled, rather than cached when
		// the row is inflated.
		viewHolder.chanke_yishengshanchang = (TextView) convertView.findViewById(R.id.chanke_yishengshanchang);
		// Each record needs rankname, sdoctorname and ssynopsis, since calling toString on a
		// missing key throws a NullPointerException.
		viewHolder.chanke_yishengzhiwu.setText(ListData.get(position).get("rankname").toString());
		System.out.println("00000000" + ListData.get(position).get("rankname").toString());

		viewHolder.chanke_yisheng_name.setText(ListData.get(position).get("sdoctorname").toString());

		viewHolder.chanke_yishengshanchang.setText(ListData.get(position).get("ssynopsis").toString());

		// Glide loads DoctorImage into the row's icon, new or recycled, with doctor_ico shown until
		// the load finishes.
		if (chanke_yisheng_icon != null && !chanke_yisheng_icon.equals("")) {
			Glide.with(context).load(ListData.get(position).get("DoctorImage")).centerCrop()
					.placeholder(R.drawable.doctor_ico).crossFade().into(chanke_yisheng_icon);
		}

		return convertView;
	}

	class ViewHolder {

		TextView chanke_yisheng_name, chanke_yishengshanchang, chanke_yishengzhiwu;
	}

}
