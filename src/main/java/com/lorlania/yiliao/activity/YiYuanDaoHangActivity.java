/*
 * Shows a map with the user's position and one marker per hospital. initUI requests hospital
 * coordinates from AppHospitalLocation and starts a LocationClient. The reply reaches undateUI as
 * a GETDATA message; there, each hospital with usable coordinates is stored in data_map and drawn
 * by initOverlay. A marker tap matches the marker's position against data_map to find the hospital
 * name for an InfoWindow. Location fixes update the my-location layer and centre the map once;
 * onDestroy stops location and releases the map.
 */
package com.lorlania.yiliao.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiYuanDaoHangActivity extends MyBaseActivity {
	// 定位相关
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	private MyLocationConfiguration.LocationMode mCurrentMode;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Cleared by the first location fix, so the map is centred on the user only once and not on
	 * every fix.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private TextView tv_yiyuan_name;
	private Marker mMarkerB;
	BitmapDescriptor bdB = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);

	private BitmapDescriptor mapview;
	private InfoWindow mInfoWindow;
	/**
	 * Hospitals in the order they were marked, with coordinates kept as decimal strings for
	 * IsClick.
	 */
	private ArrayList<HashMap<String, String>> data_map;
	double longitude;
	double latitude;
	public final int GETDATA=0x111;
	@Override
	public void undateUI(Message msg) {
		int MSG=msg.what;
		String val=msg.getData().getString("value");
		switch (MSG) {
		case GETDATA:
			try {
				// Expects {"Response":{"Data":[...]}}. A missing level throws JSONException, which
				// ends the loop and shows the no-hospital toast.
				JSONObject response=new JSONObject(val).getJSONObject("Response");
				
				APPContext.LogInfo("000", response.toString());
				JSONArray array=response.getJSONArray("Data");
				System.out.println("----------90000"+array);
				for (int i = 0; i < array.length(); i++) {
					JSONObject json=array.getJSONObject(i);
					// 缺少或无法解析坐标的医院不标注
					double jindu=json.optDouble("Longitude"), weidu=json.optDouble("Latitude");
					if (Double.isNaN(jindu) || Double.isNaN(weidu))
						continue;
					HashMap<String,String> map =new HashMap<>();
					// Storing jindu+"" keeps the full double text, which Double.valueOf in IsClick
					// parses back to the same value.
					map.put("longitude", jindu+"");
					map.put("latitude", weidu+"");
					map.put("hospital", json.optString("HospitalName"));
					APPContext.LogInfo("+++++++++++++++", json.optString("Longitude")+weidu);
					// initOverlay takes longitude first. Markers and data_map entries are added in
					// the same loop, so every marker has a stored hospital.
					initOverlay(jindu, weidu,
							"医院"+i);
					data_map.add(map);
				}
			} catch (JSONException e) {
				showToatWithShort("暂无医院信息！");
				e.printStackTrace();
			}
			
		break;

		default:
			break;
		}
	}

	@Override
	public void initUI() {
		// The Baidu map SDK is initialised before setContentView inflates the layout that holds
		// the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_yiyuandaohang);
		setTitle("医院导航");
		mMapView = (MapView) findViewById(R.id.bmapView);

		data_map = new ArrayList<HashMap<String, String>>();

		GetInfo();

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// Zoom 16 is set before any fix arrives; the first fix then only moves the centre.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix about every 1000 ms, and each fix goes to MyLocationListenner.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			InfoWindow.OnInfoWindowClickListener listener = null;

			public boolean onMarkerClick(final Marker marker) {
				listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {

						mBaiduMap.hideInfoWindow();
					}
				};
				LatLng ll = marker.getPosition();// 获取marker的坐标点，点击的点
				mapview = null;

				// The scan does not stop at a match, so if two hospitals share the same rounded
				// coordinates the last one's name is shown.
				for (int i = 0; i < data_map.size(); i++) {
					if (IsClick(ll, i)) {
						View view = LayoutInflater.from(YiYuanDaoHangActivity.this).inflate(R.layout.custom_map_overlay_layout, null);
						tv_yiyuan_name = (TextView) view.findViewById(R.id.tv_yiyuan_name1);
						tv_yiyuan_name.setText(data_map.get(i).get("hospital"));
						mapview = BitmapDescriptorFactory.fromView(view);
						mBaiduMap = mMapView.getMap();
						APPContext.LogInfo("123",data_map.get(i).get("hospital"));

					}
				}
				// Returning false leaves the tap unhandled when no stored hospital matches.
				// Otherwise the InfoWindow is shown 80 pixels above the point, and tapping it
				// hides it again.
				if (mapview == null)
					return false;// 没有对应的医院
				// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
				mInfoWindow = new InfoWindow(mapview, ll, -80, listener);

				// 显示InfoWindow
				mBaiduMap.showInfoWindow(mInfoWindow);
				return true;
			}
		});
	}

	private void GetInfo() {
		showToatWithShort("正在加载，请稍后！");
		// The token is placed directly between the Token tags of the XML request body.
		String s = "<Request><Token>" + getPreferences("token") + "</Token></Request>";
		LorlaniaWebServerConnect
				.getInstan()
				.GetNetworkJsonObject(
						"AppHospitalLocation",	
						s,
						"http://tempuri.org/",
						"http://203.0.113.1:6039/TowWayService/TwoWayInterface.asmx",
						new NetworkCallback() {

							@Override
							public void CallBack(JSONObject json) {

								dimissProgressDialog();
								// A null reply is dropped with no message, so no markers appear.
								if (json != null) {
									
									Message msg=new Message();
									Bundle data=new Bundle();
									data.putString("value", json.toString());
									msg.what=GETDATA;
									msg.setData(data);
									handler.sendMessage(msg);
								}
							}
						});
	}

	// 比较保存的医院坐标与点击的坐标（保留5位小数）
	private boolean IsClick(LatLng ll, int i) {
		// Both sides are rounded by the same format to exactly five decimals and then compared as
		// strings. For example, a stored 116.404328 and a marker at 116.4043281 both give
		// "116.40433".
		DecimalFormat df2 = new DecimalFormat("###.00000");
		if (df2.format(Double.valueOf(data_map.get(i).get("longitude"))).equals(df2.format(ll.longitude)) && df2.format(Double.valueOf(data_map.get(i).get("latitude"))).equals(df2.format(ll.latitude))) {
			return true;
		}
		return false;
	}

	@Override
	public void regUIEvent() {
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// direction is fixed at 100 rather than taken from the fix, while accuracy uses the
			// fix radius.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// 添加覆盖物
	public void initOverlay(double jindu, double weidu, String name) {
		// add marker overlay
		LatLng llB = new LatLng(weidu, jindu);
		// LatLng takes latitude first, hence weidu before jindu; zIndex 10 draws the marker above
		// overlays with a lower z-index.
		OverlayOptions ooB = new MarkerOptions().position(llB).icon(bdB)
				.zIndex(10);

		mMarkerB = (Marker) (mBaiduMap.addOverlay(ooB));
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(bdB);
		// Each call replaces the map's drag listener, so only the last one registered stays
		// active; it only reports where a dragged marker ended.
		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
			public void onMarkerDrag(Marker marker) {
			}

			public void onMarkerDragEnd(Marker marker) {
				Toast.makeText(
						YiYuanDaoHangActivity.this,
						"拖拽结束，新位置：" + marker.getPosition().latitude + ", "
								+ marker.getPosition().longitude,
						Toast.LENGTH_LONG).show();
			}

			public void onMarkerDragStart(Marker marker) {
			}
		});
		mMapView.refreshDrawableState();
	}

	/**
	 * 重置覆盖物
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// Only clears the map; markers are not added again, and data_map still holds every
		// hospital.
		clearOverlay(null);
	}

	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	@Override
	protected void onPause() {
		// The MapView is paused and resumed along with the activity, as the Baidu map SDK
		// requires.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// bdB is recycled before the map is destroyed; mMapView is then set to null so that late
		// location callbacks return early.
		bdB.recycle();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
}
