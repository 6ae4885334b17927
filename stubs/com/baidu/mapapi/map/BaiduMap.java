// Stand-in for the Baidu map SDK's BaiduMap: keeps the markers, info window, my-location data and centre of a map.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private MyLocationData locationData;
	private LatLng target;
	private OnMarkerClickListener clickListener;

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.create();
		if (o instanceof Marker)
			markers.add((Marker) o);
		return o;
	}

	public void clear() {
		markers.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	/** The stand-in draws no map, so there is no location layer to switch. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public void setMapStatus(MapStatusUpdate update) {
		// An update with no target, such as one from zoomTo, changes nothing here, while the Baidu
		// map applies its zoom level.
		if (update.target != null)
			target = update.target;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// The change applies at once here; the Baidu map moves there in an animation.
		setMapStatus(update);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		clickListener = listener;
	}

	/** Markers on the stand-in map are not dragged. */
	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	/** A tap on a marker of this map. */
	public boolean performMarkerClick(Marker marker) {
		return markers.contains(marker) && clickListener != null && clickListener.onMarkerClick(marker);
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public LatLng getTarget() {
		return target;
	}
}
