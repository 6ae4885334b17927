/*
 * Login screen that first fetches a session token, then checks for an app update and downloads
 * display texts, and lets the user log in with saved or typed credentials. Every request goes
 * through LorlaniaWebServerConnect, whose callbacks run on worker threads and post a Message to
 * Login_handler. The message code selects how the reply text is parsed. The startup chain runs in
 * order: logdenglu's reply (GETTOKEN) stores the token and calls updateGetInfo, whose reply
 * (UPDATE) calls welcome, whose reply (GETDATA) fills preferences. The user's login (LOGIN) sends
 * the stored token, so it needs the first step to have succeeded.
 */
package com.lorlania.enroll;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlania.library.activity.AppManager;
import com.gdsww.activity.updata.UpDataVersion;
import com.lorlania.aisipepl.LorlaNiaUrlStringFormart;
import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.library.util.NetUtil;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.activity.Home_Activity;
import com.lorlania.yiliao.activity.Wj_Password_Activity;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.yiliao.view.Statement_Dialog;
import com.lorlania.yiliao.view.TextUtil;
import com.lorlania.yiliao.yisheng.activity.YishengZhuYeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class ActivityLogin extends MyBaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private EditText mEd_user_name, mEd_password;
	private CheckBox pw_check;
	private LinearLayout bt_registered;
	private TextView tv_wjpassword;
	/**
	 * State of the remember-password box; when it is false, SavaPwd stores an empty password.
	 */
	private boolean ckickFlag = true;
	/**
	 * Chooses the screen startIndex opens; nothing in this class changes it from true.
	 */
	private boolean LOGINFLAG = true;
	/**
	 * Distinct message codes that tell Login_handler which request a reply belongs to.
	 */
	private final int UPDATE = 273;
	private final int LOGIN = 274;
	private final int GETDATA = 275;
	private final int GETTOKEN = 276;
	private Statement_Dialog mDialog;
	String user_name_tv;
	String mima_tv;
	String token;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_login);
		setTitle("登录");
		initview();
		AppManager.getAppManager().addActivity(this);
		logdenglu();
		mDialog = new Statement_Dialog(this, 1);

	}

	private void initview() {
		mEd_user_name = getEditText(R.id.ed_user_name);
		mEd_password = getEditText(R.id.ed_password);
		pw_check = (CheckBox) findViewById(R.id.pw_check);
		bt_registered = (LinearLayout) findViewById(R.id.bt_registered);
		tv_wjpassword = (TextView) findViewById(R.id.tv_wjpassword);
		// Saved credentials are restored only when a non-empty password was stored, which means
		// the box was checked at the last save.
		if (IsPwdNull()) {
			mEd_password.setText(getPreferences("mima_content"));
			mEd_user_name.setText(getPreferences("user_name_content"));
		}

	}

	private boolean IsPwdNull() {
		if (getPreferences("mima_content") == null
				|| getPreferences("mima_content").equals("")) {

			return false;
		} else {

			return true;
		}
	}

	public void ischeckbox() {
		pw_check.setOnCheckedChangeListener(this);

	}

	/**
	 * Stores the value under the given key, or an empty string when the box is unchecked, so the
	 * next start finds no password to restore.
	 */
	private void SavaPwd(String string, String mima_content) {
		String pwdTemp = null;
		if (!ckickFlag) {
			pwdTemp = "";
		} else {
			pwdTemp = mima_content;
		}
		APPContext.getInstance().savePreferences(string, pwdTemp);
	}

	public void startIndex() {
		if (LOGINFLAG)
			startActivity(Home_Activity.class);
		else
			startActivity(YishengZhuYeActivity.class);
	}

	@Override
	public void regUIEvent() {
		ischeckbox();
		bt_registered.setOnClickListener(this);
		tv_wjpassword.setOnClickListener(this);
	}

	public void denglu_onclick(View view) {
		// Name and password are saved before validation, so even a rejected attempt changes what
		// is restored on the next start.
		if (NetUtil.CheckNetworkAvailable(this)) {
			savePreferences("user_name_content",
					getEditTextString(mEd_user_name));
			SavaPwd("mima_content",
					TextUtil.getEditTextString(mEd_password));
			denglu();
		} else {
			showToatWithShort("网络连接失败，请重试！");
		}

	}

	public void denglu() {

		if (TextUtil.checkIsInput(mEd_user_name)) {
			if (TextUtil.checkIsInput(mEd_password)) {
				// The user name may have up to 11 characters and the password up to 20; a
				// 12-character name is refused here without sending a request.
				if ((getEditTextString(mEd_user_name)).length() > 11) {
					showToatWithShort("用户名长度太长，请重新输入");
				} else if ((getEditTextString(mEd_password)).length() > 20) {
					showToatWithShort("密码长度太长，请重新输入");
				} else {
					showProgressDialog("正在加载，请稍后...", true);

					// htmlEncode escapes characters such as < and & so the typed values cannot
					// break the XML request. The token is the one stored by the GETTOKEN step.
					String column_page = "<Request>"
							+ "<UserCode>"
							+ TextUtils.htmlEncode(getEditTextString(mEd_user_name))
							+ "</UserCode>"
							+ "<UserPwd>"
							+ TextUtils.htmlEncode(getEditTextString(mEd_password))
							+ "</UserPwd>"
							+ "<Token>"
							+ getPreferences("token")
							+ "</Token>"
							+ "<Type>0</Type>"
							+ "</Request>";
					LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject(
							"AppLogin",column_page,
							"http://tempuri.org/",
							"http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx",new NetworkCallback() {

								@Override
								public void CallBack(JSONObject json) {
									// This runs on a worker thread, so the UI work is handed to
									// Login_handler as a message.
									dimissProgressDialog();
									if (json!=null) {
										Message msg = new Message();
										Bundle data = new Bundle();
										data.putString("value", json.toString());
										msg.setData(data);
										msg.what = LOGIN;
										Login_handler.sendMessage(msg);
									}
								}
							});
				}
			} else {
				showToatWithShort("密码不能为空");
			}
		} else {
			showToatWithShort("用户名不能为空");
		}
	}

	/**
	 * The handler is created as a field while the activity is built on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	Handler Login_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int MSG = msg.what;
			Bundle data = msg.getData();
			// Each message carries the reply JSON as text under "value". The empty GETTOKEN
			// message from a failed startup login carries none, so parsing fails and the broad
			// catch shows the failure toast.
			String val = data.getString("value");
			switch (MSG) {
			case GETTOKEN:
				try {
					JSONObject obj = new JSONObject(val);
					JSONArray response = obj.getJSONArray("Response");
					// Only the first element of Response is used; an empty array means no token
					// was issued.
					if (response.length() > 0) {
						JSONObject loginobj = response.getJSONObject(0);
						APPContext.getInstance().savePreferences("token",
								loginobj.optString("Token"));
						// The startup chain continues only after the token is saved, because the
						// next request sends it.
						updateGetInfo();
					} else {
						dimissProgressDialog();
						showToatWithShort("登录失败，请重试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					dimissProgressDialog();
					showToatWithShort("登录失败，请重试！");
				}
				break;

			case LOGIN:

				// 提取json对象解析里面的数据
				try {
					JSONObject obj = new JSONObject(val);
					JSONObject response = obj.getJSONObject("Response");

					// 判断是否是可用数据
					if (response.length() > 0) {

						// ResultCode "0000" means success and leaves this screen, "0001" shows the
						// server's own message, and any other code is reported as an expired
						// token.
						if (response.get("ResultCode").equals("0000")) {

							startIndex();
							finish();
						} else if (response.get("ResultCode").equals("0001")) {
							showToatWithShort(response.get("Message")
									.toString());
						} else {
							showToatWithShort("token已经失效，请退出应用，重新进入应用");
						}

						// The Data fields are saved whatever the result code was; a reply without
						// Data throws here and skips all of them.
						JSONObject datas = response.getJSONObject("Data");
						savePreferences("userId", datas.optString("UserId"));
						savePreferences("username",
								datas.optString("UserName"));

						savePreferences("HospitalLevel",
								datas.optString("HospitalLevel"));
						savePreferences("HospitalCode",
								datas.optString("HospitalCode"));
						savePreferences("HospitalName",
								datas.optString("HospitalName"));
						savePreferences("PhoneNum",
								datas.optString("PhoneNum"));
						savePreferences("ItemId", datas.optString("ItemId"));
						savePreferences("IDCard", datas.optString("IDCard"));

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (val.equals("") || val.equals(null)) {

					showToatWithShort("网络不稳定");
				}

				break;

			case UPDATE:
				try {
					JSONObject obj = new JSONObject(val);
					JSONObject response = obj.getJSONObject("Response");

					if (response.length() > 0) {
						JSONObject dataObj = response.getJSONObject("Data");
						String Version = dataObj.optString("Version");
						String Content = dataObj.optString("Content");
						// The change notes use | as a line separator, so "Fix|New" becomes two
						// lines.
						String read = Content.replace("|", "\n");
						String IsImportant = dataObj.optString("IsImportant");
						// An update prompt appears only when the server reports a version and it
						// differs from the installed version name.
						if (!Version.isEmpty()) {
							if (!APPContext.getVersionName().equals(Version)) {
								new UpDataVersion(ActivityLogin.this).version(
										"http://203.0.113.10:6039/TowWayService/apk/YiLiao.apk", Version, read,
										IsImportant);
							}
						}
					}
					dimissProgressDialog();
					// welcome() runs both after success and after a parse failure, so the startup
					// chain always reaches its last step.
					welcome();
				} catch (JSONException e) {
					e.printStackTrace();
					welcome();
				}
				break;

			case GETDATA:

				try {
					JSONObject obj = new JSONObject(val);
					JSONObject response = obj.getJSONObject("Response");
					JSONObject datawelcomephoto = response.getJSONObject("Data");
					// optJSONArray returns null for a missing array, so getString then fails; the
					// catch below handles it and the remaining saves are skipped.
					JSONArray array = datawelcomephoto.optJSONArray("Display_TxtRegist");
					JSONArray ordearray = datawelcomephoto.optJSONArray("Display_TxtOrder");
					JSONArray protocolarray = datawelcomephoto.optJSONArray("Display_TxtProtocol");
					// Only index 0 of each text array is stored.
					for (int i = 0; i < 1; i++) {
						savePreferences("reg_html", array.getString(i));
						savePreferences("ordearray", ordearray.getString(i));
						savePreferences("protocolarray", protocolarray.getString(i));
				
					}
					JSONArray loginobj = datawelcomephoto.getJSONArray("WelcomePhotoUrl");
				
					for (int j = 0; j <= loginobj.length() - 1; j++) {

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};

	private void updateGetInfo() {
		String weclcomephoto = "<Request>" + "<VersionType>"
				+ "AppApplication" + "</VersionType>" + "<Token>"
				+ getPreferences("token") + "</Token>" + "</Request>";
		// Asks for the app version record; Login_handler handles the reply as UPDATE.
		LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("AppVersion",weclcomephoto,
				"http://tempuri.org/",
				"http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx",new NetworkCallback() {
					
					@Override
					public void CallBack(JSONObject json) {
						dimissProgressDialog();
						if (json!=null) {
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("value", json.toString());
							msg.setData(data);
							msg.what = UPDATE;
							Login_handler.sendMessage(msg);
						}
					}
				});
	}

	public void logdenglu() {
		showProgressDialog("正在获取数据,请稍候...", false);
		// These login values are stored and sent as the startup Login request, whose reply
		// supplies the token.
		APPContext.getInstance().savePreferences("login_password", "YOUR_LOGIN_PASSWORD");
		APPContext.getInstance().savePreferences("login_user", "YOUR_LOGIN_USER");
		String[] key = { "LoginName", "Password" };
		String[] value = { "YOUR_LOGIN_USER", "YOUR_LOGIN_PASSWORD" };
		String loginPwd = LorlaNiaUrlStringFormart.StringFormart(key, value);
		LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("Login",loginPwd,
				"http://tempuri.org/",
				"http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx",new NetworkCallback() {
					
					@Override
					public void CallBack(JSONObject json) {
						if (json!=null) {
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("value", json.toString());
							msg.what = GETTOKEN;
							msg.setData(data);
							Login_handler.sendMessage(msg);
						} else {
							Login_handler.sendEmptyMessage(GETTOKEN);
						}
					}
				});
	}

	private void welcome() {
		String weclcomephoto = "<Request>" + "<TypeCode>" + "Android_App"
				+ "</TypeCode>" + "<Token>" + getPreferences("token")
				+ "</Token>" + "</Request>";
		System.out.println("s---" + weclcomephoto);
		LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("AppIndexInfo",weclcomephoto,
				"http://tempuri.org/",
				"http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx",new NetworkCallback() {
					
					@Override
					public void CallBack(JSONObject json) {
						dimissProgressDialog();
						if (json!=null) {
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("value", json.toString());
							msg.what = GETDATA;
							msg.setData(data);
							Login_handler.sendMessage(msg);
						}
					}
				});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Saving at once means unchecking the box clears the stored password immediately.
		ckickFlag = isChecked;
		SavaPwd("mima_content",
				TextUtil.getEditTextString(mEd_password));

	}

	public void yishengdenglu_click(View view) {

		showToatWithShort("此功能暂未开放");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_registered:
			// Registration first shows the statement dialog built in initUI.
			mDialog.show();
			break;
		case R.id.tv_wjpassword:
			startActivity(Wj_Password_Activity.class);
			break;

		default:
			break;
		}

	}
}
