// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's centre (the stand-in draws no map, so a zoom changes nothing).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}
}
