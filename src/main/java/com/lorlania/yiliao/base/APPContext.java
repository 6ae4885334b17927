/*
 * Holds app-wide state in static fields set in onCreate: the application context, the
 * PowerManager, the preference helper and the singleton instance. onCreate also starts the
 * web-service connection and the map SDK. The static helpers for toasts, resource strings,
 * versions and logging read those fields, so they need onCreate to have run. logdenglu sends a
 * login request, and its JSON reply travels through the static handler, which stores the returned
 * Token in the gds_yiliao preferences. The class also keeps a list of registered activities for
 * exit and an in-memory TuShu_list.
 */
package com.lorlania.yiliao.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.lorlania.aisipepl.LorlaNiaUrlStringFormart;
import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.library.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APPContext extends Application {
	public static final String PREFERENCE_PATH = "gds_yiliao";
	public static Context context;

	public static Context applicationContext;
	public static PowerManager pm;
	
	private static APPContext instance;
	public static PreferenceUtil pre;
	public static String currentUserNick = "";
	/**
	 * When false, LogInfo and PrintfInfo write nothing.
	 */
	public static boolean DEBUG_FLAG = false;
	public static final String REMBER_PWD="mima_content";//是否记住密码标识
	public static final String REMBER_UER="user_name_content";//是否记住登陆名标识
	private static Toast toast;
	public static String ShareURLBB = "";
	public static String BAR_COLOR = "#d5d5d6";
	private WindowManager wm;

	@Override
	public void onCreate() {
		super.onCreate();
		// applicationContext and instance are set early because the static helpers and getInstance
		// callers reach the application through these fields.
		applicationContext = this;
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		instance = this;
		new LorlaniaWebServerConnect().init();
		context = getApplicationContext();
		pre = PreferenceUtil.getInstance(this, PREFERENCE_PATH);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		// SDKInitializer receives instance, which was assigned above.
		SDKInitializer.initialize(instance);
	}
	
	/**
	 * 日志输入,根据Debug开关进行选择性输入
	 * 
	 * @param tag
	 * @param loginfo
	 */
	public static void LogInfo(String tag, String loginfo) {
		if (DEBUG_FLAG) {
			Log.e(tag, loginfo);
		}
	}

	public static APPContext getInstan() {
		return instance;
	}

	/**
	 * 打印 日志
	 * 
	 * @param tag
	 * @param loginfo
	 */
	public static void PrintfInfo(String tag, String loginfo) {
		if (DEBUG_FLAG) {
			System.out.println(tag + "----->" + loginfo);
		}
	}

	/**
	 * Logs in with the built-in test account; the returned token is stored by handler.
	 */
	public static void logdenglu() {

		// Each savePreferences call commits one key, so the login name and password are stored
		// before the request is sent.
		getInstance().savePreferences("login_password", "PASSWORD_PLACEHOLDER");
		getInstance().savePreferences("login_user", "test");

		String[] key = { "LoginName", "Password" };
		String[] value = { "test", "PASSWORD_PLACEHOLDER" };

		// The reply arrives in CallBack; a null reply is dropped, otherwise its text is passed to
		// handler under "value" in the message Bundle.
		LorlaniaWebServerConnect
				.getInstan()
				.GetNetworkJsonObject(
						"Login",
						LorlaNiaUrlStringFormart.StringFormart(key, value),
						"http://tempuri.org/",
						"http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx",

						new NetworkCallback() {

							@Override
							public void CallBack(JSONObject json) {
								if (json != null) {
									Message msg = new Message();
									Bundle data = new Bundle();
									data.putString("value", json.toString());
									msg.setData(data);
									handler.sendMessage(msg);
								}
							}
						});
	}
	
	/**
	 * Parses the "value" text, takes the Response array and stores the Token of its first element
	 * under "token". An empty array shows a short failure toast, and malformed JSON is only
	 * printed.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String val = data.getString("value");
			try {
				JSONObject jsonobjs = new JSONObject(val);
				JSONArray jsonarr = jsonobjs.getJSONArray("Response");
				if (jsonarr.length() > 0) {
					JSONObject loginobj = jsonarr.getJSONObject(0);
					getInstance().savePreferences("token", loginobj.optString("Token"));
				}else{
					showToatWithShort("登录失败，请重试！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	

	public static boolean screenIsOn() {
		// Returns false when pm was never set, that is, before onCreate.
		return (pm == null) ? false : pm.isScreenOn();
	}

	public static void showToatWithShort(String s) {
		// Both toast methods share one Toast, which keeps the duration given when it was first
		// created; later calls only replace the text.
		if (toast == null) {
			toast = Toast.makeText(applicationContext, "",
					Toast.LENGTH_SHORT);
		}
		toast.setText(s);
		toast.show();
	}

	public static void showToatWithLong(String s) {
		if (toast == null) {
			toast = Toast.makeText(applicationContext, "",
					Toast.LENGTH_LONG);
		}
		toast.setText(s);
		toast.show();
	}

	public static String getResStr(int id) {
		return applicationContext.getResources().getString(id);
	}

	/**
	 * Returns the versionCode, not a name; any failure, such as a missing package, yields 0.
	 */
	public static int getAppVersionName(Context context) {
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(
					applicationContext.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	public static String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = applicationContext.getPackageManager();
		PackageInfo packInfo;
		// "1.0" is returned if the package lookup fails.
		String version = "1.0";
		try {
			packInfo = packageManager.getPackageInfo(
					applicationContext.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void onTerminate() {
		Log.e("onTerminate", "application onTerminate");
		super.onTerminate();
	}
	
	public static APPContext getInstance() {
		return instance;
	}

	/**
	 * Activities are added by addActivity and never removed here, so exit finishes every activity
	 * ever registered and then ends the process with System.exit(0).
	 */
	private static List<Activity> activityList = new LinkedList<Activity>();

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public static void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		System.exit(0);
	}
	
	public void savePreferences(String key,String value) {
		SharedPreferences prference=this.getSharedPreferences(PREFERENCE_PATH, Context.MODE_PRIVATE);
		prference.edit().clear();
		// commit writes to disk synchronously, so getPreferences on the same file sees the value
		// right after this returns.
		prference.edit().putString(key, value).commit();
	}
	
	public String getPreferences(String key){
		SharedPreferences prference=this.getSharedPreferences(PREFERENCE_PATH, Context.MODE_PRIVATE);
		// A missing key yields "".
		String value=prference.getString(key, "");
		return value;
	}
	
	public String delPreferences(String key){
		SharedPreferences prference=this.getSharedPreferences(PREFERENCE_PATH, Context.MODE_PRIVATE);
		prference.edit().remove(key).commit();
		// Always returns null; the removal is committed before the method returns.
		return null;
	}
	
	/**
	 * wm is assigned in onCreate, so both window-size getters need onCreate to have run.
	 */
	public int getWindowHeigth() {
		return wm.getDefaultDisplay().getHeight();
	}

	public int getWindowWidth() {
		return wm.getDefaultDisplay().getWidth();
	}
	

	/**
	 * Kept only in memory on the application object, so the list is shared across activities but
	 * lost with the process.
	 */
	private ArrayList<HashMap<String, String>> TuShu_list = new ArrayList<HashMap<String, String>>();

	public ArrayList<HashMap<String, String>> getTuShu_list() {
		return TuShu_list;
	}

	public void setTuShu_list(ArrayList<HashMap<String, String>> tuShu_list) {
		TuShu_list = tuShu_list;
	}

}
