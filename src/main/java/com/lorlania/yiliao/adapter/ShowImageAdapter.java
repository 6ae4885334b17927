/*
 * Shows one image per cell, loading each map's "url" value through Glide into square image views.
 */
package com.lorlania.yiliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片网格，每格一张 "url" 的图片
 */
public class ShowImageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> images;

	public ShowImageAdapter(Context context, ArrayList<HashMap<String, String>> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			// A new cell is 80 dp square and centre-cropped; recycled cells keep these settings
			// and only get a new image.
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			iv = new ImageView(context);
			iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Loading into a recycled view replaces the image it was showing before.
		Glide.with(context).load(images.get(position).get("url")).into(iv);
		return iv;
	}
}
