// Stand-in for the Baidu map SDK's BitmapDescriptorFactory.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		BitmapDescriptor d = new BitmapDescriptor();
		d.resId = resId;
		return d;
	}

	/**
	 * Keeps the view itself, where Baidu's SDK draws the view into a bitmap.
	 */
	public static BitmapDescriptor fromView(View view) {
		BitmapDescriptor d = new BitmapDescriptor();
		d.view = view;
		return d;
	}
}
