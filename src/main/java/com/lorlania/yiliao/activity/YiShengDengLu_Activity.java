/*
 * Login screen: initview refills the fields from saved preferences, the checkbox decides whether
 * the typed password is kept, and denglu_onclick stores the inputs, validates them and sends an
 * AppLogin request. The reply goes to Login_handler rather than undateUI, which is empty here. A
 * "0000" result opens the next screen through startIndex and finishes this one. Whatever the
 * result code, the returned user id and name are written both to preferences and to the UserInfo
 * shared preferences.
 */
package com.lorlania.yiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.enroll.Registered_Activity;
import com.lorlania.library.util.NetUtil;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.yiliao.view.TextUtil;
import com.lorlania.yiliao.yisheng.activity.YishengZhuYeActivity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class YiShengDengLu_Activity extends MyBaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	String user_name_tv;
	String mima_tv;
	String token;
	private EditText mEd_user_name;
	private EditText mEd_password;
	private CheckBox pw_check;
	/**
	 * Starts true, so until the checkbox reports a change the typed password is remembered.
	 */
	private boolean ckickFlag = true;
	/**
	 * Never set to true in the shown code, so startIndex always opens YishengZhuYeActivity.
	 */
	private boolean LOGINFLAG = false;

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void regUIEvent() {
		ischeckbox();
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_login);
		setTitle("登录");
		initview();
	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		mEd_user_name = getEditText(R.id.ed_user_name);
		mEd_password = getEditText(R.id.ed_password);
		pw_check = (CheckBox) findViewById(R.id.pw_check);

		// IsPwdNull returns true only for a stored, non-empty password; the user name is restored
		// only in that case.
		if (IsPwdNull()) {
			mEd_password.setText(getPreferences("mima_content"));
			mEd_user_name.setText(getPreferences("user_name_content"));
		}
	}

	/**
	 * 判断是否保存了密码
	 */
	private boolean IsPwdNull() {
		if (getPreferences("mima_content") != null) {
			if (!getPreferences("mima_content").equals(""))
				return true;
			else {
				return false;
			}
		} else {
			return false;
		}

	}

	public void ischeckbox() {
		pw_check.setOnCheckedChangeListener(this);
	}

	/**
	 * 判断记住密码是点击还是未点击：只记密码
	 *
	 * @param PwdName
	 * @param pwedCountent
	 */
	private void SavaPwd(String PwdName, String pwedCountent) {
		// When unchecked, an empty string overwrites the stored password, which makes IsPwdNull
		// false on the next launch.
		if (ckickFlag) {
			APPContext.getInstance().savePreferences(PwdName, pwedCountent);
		} else {
			APPContext.getInstance().savePreferences(PwdName, "");
		}
	}

	/**
	 * 登录之后判断进入哪个页面
	 */
	public void startIndex() {
		if (LOGINFLAG) {
			startActivity(Home_Activity.class);
		} else {
			startActivity(YishengZhuYeActivity.class);
		}
	}

	/**
	 * 登录
	 *
	 * @param v
	 */
	public void denglu_onclick(View v) {
		if (NetUtil.CheckNetworkAvailable(this)) {
			savePreferences("user_name_content",
					getEditTextString(mEd_user_name)); // 保存输入的用户名
			// Both values are stored before denglu validates them, so even rejected input is
			// saved.
			SavaPwd("mima_content",
					TextUtil.getEditTextString(mEd_password)); // 保存输入的密码
			denglu();
		} else {
			showToatWithShort("网络连接失败，请重试！");
		}
	}

	/**
	 * 登陆方法
	 */
	public void denglu() {
		if (!TextUtil.checkIsInput(mEd_user_name)) {
			showToatWithShort("用户名不能为空");
		} else if (!TextUtil.checkIsInput(mEd_password)) {
			showToatWithShort("密码不能为空");
		} else if (getEditTextString(mEd_user_name).length() > 11) {
			showToatWithShort("用户名长度太长，请重新输入");
		} else if (getEditTextString(mEd_password).length() > 20) {
			showToatWithShort("密码长度太长，请重新输入");
		} else {
			showProgressDialog("正在加载，请稍后...", true);
			String s = "<Request><UserCode>" + TextUtils.htmlEncode(getEditTextString(mEd_user_name))
					+ "</UserCode><UserPwd>" + TextUtils.htmlEncode(getEditTextString(mEd_password))
					+ "</UserPwd><Token>" + getPreferences("token")
					+ "</Token><Type>0</Type></Request>";
			LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("AppLogin",
					s, "http://tempuri.org/",
					"http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx", new NetworkCallback() {
						@Override
						public void CallBack(JSONObject json) {
							dimissProgressDialog();
							if (json != null) {
								Message msg = new Message();
								Bundle data = new Bundle();
								data.putString("value", json.toString());
								msg.setData(data);
								Login_handler.sendMessage(msg);
							}
						}
					});
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the activity, so
	 * handleMessage runs there and can touch views and start activities.
	 */
	Handler Login_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject obj;
			String val = msg.getData().getString("value");
			try {
				obj = new JSONObject(val);
				final JSONObject response = obj.getJSONObject("Response");
				APPContext.LogInfo("000", response.toString());
				if (response.length() > 0) {

					if (response.get("ResultCode").equals("0000")) {
						startIndex();
						finish();

					} else if (response.get("ResultCode").equals("0001")) {

						showToatWithShort("登录有误");
					} else {
						showToatWithShort("token已经失效，请退出应用，重新进入应用");

					}
					/**
					 * 保存UserID和UserName到手机
					 */
					JSONObject datas = response.getJSONObject("Data");
					APPContext.getInstance().savePreferences("userId",
							datas.optString("UserId"));
					APPContext.getInstance().savePreferences("username",
							datas.optString("UserName"));
					getSharedPreferences("UserInfo", MODE_PRIVATE).edit().putString("uid", datas.optString("UserId"))
							.putString("session_id", datas.optString("UserId")).putString("nickname", datas.optString("UserName")).commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (val.equals("") || val.equals(null)) {
				showToatWithShort("网络不稳定");
			}
		}
	};

	/**
	 * 注册点击事件
	 *
	 * @param v
	 */
	public void Zhuce_onclick(View v) {
		startactivityByClass(this, Registered_Activity.class);
	}

	/**
	 * checkbox选中监听
	 *
	 * @param buttonView
	 * @param isChecked
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking clears the stored password at once; checking stores the current field text.
		ckickFlag = isChecked;
		SavaPwd("mima_content",
				TextUtil.getEditTextString(mEd_password));
	}

	/**
	 * 切换登录
	 */
	public void yishengdenglu_click(View view) {
		// Opens a new instance of this same screen carrying type "1" and finishes the current one,
		// so Back does not return to it.
		Intent intent = new Intent(this, YiShengDengLu_Activity.class)
				.putExtra("type", "1");
		startActivity(intent);
		finish();
	}

}
