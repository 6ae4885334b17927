/*
 * Binds hospital records, each a map of strings, to rows of item_hospital_information that show a
 * name, a grade and a picture. getView reuses rows through a tagged ViewHolder. It turns the
 * two-digit slevel code into a grade label held in mSLevel. It then chooses between a bundled
 * picture and a URL load, depending on the img value.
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
import com.lorlania.library.util.ImageLoader;
import com.lorlania.yiliao.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：医院信息适配器 
 */
public class Hospital_Information_Adapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> mListData;

	private Context mContext;
	/**
	 * The grade label of the row being bound; empty for an slevel other than 01, 02 or 03.
	 */
	private String mSLevel;

	public Hospital_Information_Adapter(ArrayList<HashMap<String, String>> ListData, Context context) {
		this.mListData = ListData;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_hospital_information, null);
			viewHolder.mImg_hospital = (ImageView) convertView.findViewById(R.id.img_hospital);
			viewHolder.mTv_hospital_name = (TextView) convertView.findViewById(R.id.tv_hospital_name);
			viewHolder.mTv_hospital_grade = (TextView) convertView.findViewById(R.id.tv_hospital_grade);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The label is reset on every bind so that one from an earlier row never carries over. For
		// example, slevel "02" gives 二级医院.
		mSLevel = "";
		// Each record must hold slevel, since toString on a missing key throws a
		// NullPointerException. The three codes are tested in turn and the first match sets the
		// label.
		if (mListData.get(position).get("slevel").toString()
				.equals("01")) {
			mSLevel = "一级医院";
		} else if (mListData.get(position).get("slevel").toString()
				.equals("02")) {
			mSLevel = "二级医院";

		} else if (mListData.get(position).get("slevel").toString()
				.equals("03")) {
			mSLevel = "三级医院";

		}
		viewHolder.mTv_hospital_grade.setText(mSLevel);
		// shospitalname goes straight to setText without toString, so a missing key does not throw
		// here, unlike slevel and img.
		viewHolder.mTv_hospital_name.setText(mListData.get(position).get("shospitalname"));
		// img must not be null. An empty value uses the bundled hospital_ico as background, with
		// a recycled row's earlier picture or load cleared; otherwise the URL is loaded, sized 400 by 320.
		if (mListData.get(position).get("img").equals("")) {
			// Clearing Glide first keeps a load still running for the row's earlier record from
			// landing on top of the bundled picture.
			Glide.clear(viewHolder.mImg_hospital);
			viewHolder.mImg_hospital.setBackgroundResource(R.drawable.hospital_ico);
		} else {
			ImageLoader.getInstance(mContext).loadImageByURL(mListData.get(position).get("img"),
					viewHolder.mImg_hospital, 400, 320);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView mTv_hospital_grade;
		private TextView mTv_hospital_name;
		private ImageView mImg_hospital;
	}

}
