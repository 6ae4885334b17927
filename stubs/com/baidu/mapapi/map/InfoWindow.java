// Stand-in for the Baidu map SDK's InfoWindow: a view shown above a point of the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	private final View view;
	final LatLng position;
	final int yOffset;

	public InfoWindow(BitmapDescriptor bd, LatLng position, int yOffset, final OnInfoWindowClickListener listener) {
		view = bd == null ? null : bd.view;
		this.position = position;
		this.yOffset = yOffset;
		if (view != null && listener != null)
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.onInfoWindowClick();
				}
			});
	}

	/** The view shown, for a reader of the map. */
	public View getView() {
		return view;
	}
}
