// Stand-in for the Baidu map SDK's MyLocationConfiguration (its location display modes).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}
}
