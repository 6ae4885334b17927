/*
 * Builds rows from maps holding nickname, time, content, userimage, count and image. getView
 * reuses rows through a ViewHolder kept in the view's tag and shows the time as its distance from
 * now via DateUtil. It loads the avatar with AQuery and, when count is positive, parses the image
 * value as a JSON array of URLs and sets a ShowImageAdapter over them on the row's grid.
 */
package com.lorlania.yiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorlania.library.util.DateUtil;
import com.lorlania.library.view.MyGridView;
import com.lorlania.yiliao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class YiwenjiedaAdapter extends BaseAdapter {

	ArrayList<HashMap<String, String>> datas;
	private LayoutInflater inflater;
	public Context context;

	/**
	 * Pattern that the "time" value must match for the relative-time conversion; a string that
	 * does not match is shown as it is.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public YiwenjiedaAdapter(Context context,
			ArrayList<HashMap<String, String>> datas) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list yields an empty list view instead of an exception.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_yiwenjieda,
					null);
			viewHolder.ivUserhead = (ImageView) convertView
					.findViewById(R.id.iv_user_head);
			viewHolder.tvNickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.llImages = (LinearLayout) convertView
					.findViewById(R.id.ll_images);
			viewHolder.gvImages = (MyGridView) convertView
					.findViewById(R.id.gv_images);

			// The grid is made non-pressable, non-clickable and disabled, so it does not react to
			// presses itself.
			viewHolder.gvImages.setPressed(false);
			viewHolder.gvImages.setClickable(false);
			viewHolder.gvImages.setEnabled(false);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		HashMap<String, String> data = datas.get(position);
		viewHolder.tvNickname.setText(data.get("nickname"));
		String addtime = data.get("time");
		// If parsing fails, addtime keeps the raw "time" text, so the row still shows a time.
		try {
			addtime = DateUtil.twoDateDistance2(sdf.parse(data.get("time")),
					DateUtil.getCurrentDate());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		viewHolder.tvTime.setText(addtime);
		viewHolder.tvContent.setText(data.get("content"));

		// A new AQuery is bound to this row on every call, and the URL under "userimage" is loaded
		// into the holder's avatar view.
		AQuery aq = new AQuery(convertView);
		aq.id(viewHolder.ivUserhead).image(data.get("userimage"));
		
		// count stays 0 when "count" is not a number, which leads to the branch that clears the
		// grid.
		int count = 0;
		try {
			count = Integer.parseInt(data.get("count"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (count > 0) {
			JSONArray photos;
			try {
				// Each array element becomes a map with a single "url" key, so ["a.jpg","b.jpg"]
				// yields two maps for the grid adapter.
				photos = new JSONArray(data.get("image"));
				if (photos != null && photos.length() > 0) {
					ArrayList<HashMap<String, String>> images = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < photos.length(); i++) {
						HashMap<String, String> img = new HashMap<String, String>();
						img.put("url", photos.getString(i));
						images.add(img);
					}
					ShowImageAdapter adapter = new ShowImageAdapter(context,
							images);
					viewHolder.gvImages.setAdapter(adapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Clearing the adapter matters for recycled rows, which would otherwise keep the
			// previous item's images.
			viewHolder.gvImages.setAdapter(null);
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView ivUserhead;
		TextView tvNickname;
		TextView tvTime;
		TextView tvContent;
		LinearLayout llImages;
		MyGridView gvImages;
	}
}
