// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon (a drawable resource) or an info window's view.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	int resId;
	View view;

	public void recycle() {
		view = null;
	}
}
