/*
 * Password recovery in two requests: huoquyanzhengma_click asks the service to send a verification
 * code to the phone number, and password_onclick sends the number, that code and the new password.
 * Each request is validated first and wraps user input with htmlEncode before placing it in the
 * XML body. Each reply is posted as text to handler with its own what code, so undateUI knows
 * which reply it is reading. Results reach the user only as toasts.
 */
package com.lorlania.yiliao.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.yiliao.tools.CountDownUtils;
import com.lorlania.yiliao.view.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Wj_Password_Activity extends MyBaseActivity {

	private EditText et_phone, duanxianyanzhengma, et_new_password;
	private TextView bt_huoquyanzhengma;

	/**
	 * GETDATA marks the verification-code reply and WJPASSWORD (0x112) marks the password-change
	 * reply in undateUI.
	 */
	public final int GETDATA = 0x111;
	public final int WJPASSWORD = GETDATA + 1;

	@Override
	public void undateUI(Message msg) {
		JSONObject obj;
		int MSG = msg.what;
		Bundle data = msg.getData();
		String val = data.getString("value");

		switch (MSG) {
		case GETDATA:
			try {
				obj = new JSONObject(val);
				final JSONObject response = obj.getJSONObject("Response");
				APPContext.LogInfo("000", response.toString());
				if (response.length() > 0) {

					// "0000" means the code was sent, the rate-limit message is shown as it is,
					// and any other failure is reported as an expired token. A reply without
					// ResultCode or Message throws JSONException, which is only printed, so no
					// toast appears.
					if (response.get("ResultCode").equals("0000")) {
						showToatWithShort("获取验证码成功,请稍等...");
					} else if ((response.get("Message")
							.equals("验证码发送频繁，请间隔两分钟。"))) {
						showToatWithShort("验证码发送频繁，请间隔两分钟。");

					} else {
						showToatWithShort("token已经失效，请退出应用，重新进入应用");

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case WJPASSWORD:
			try {
				obj = new JSONObject(val);
				final JSONObject response = obj.getJSONObject("Response");
				APPContext.LogInfo("000", response.toString());
				if (response.length() > 0) {

					if (response.get("ResultCode").equals("0000")) {
						showToatWithShort("密码修改成功");
					} else {
						// On failure the server's own Message text is shown.
						showToatWithShort(response.getString("Message"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	public void regUIEvent() {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_wj_password);
		setTitle("密码找回");
		init();
	}

	private void init() {
		et_phone = getEditText(R.id.et_phone);
		duanxianyanzhengma = getEditText(R.id.duanxianyanzhengma);
		et_new_password = getEditText(R.id.et_new_password);
		bt_huoquyanzhengma = getTextView(R.id.bt_huoquyanzhengma);
	}

	/**
	 * 获取验证码
	 *
	 * @param view
	 */
	public void huoquyanzhengma_click(View view) {
		if (!TextUtil.checkIsInput(et_phone)) {
			showToatWithShort("请输入手机号码");
			et_phone.requestFocus();
		} else if (et_phone.getText().length() < 11) {
			showToatWithShort("手机号不能小于11位数");
		} else {
			String s = "<Request><PhoneNum>" + TextUtils.htmlEncode(getEditTextString(et_phone))
					+ "</PhoneNum><Token>" + getPreferences("token")
					+ "</Token></Request>";
			LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject(
					"AppVerifyCode", s, "http://tempuri.org/",
					"http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx",
					new NetworkCallback() {
						@Override
						public void CallBack(JSONObject json) {
							dimissProgressDialog();
							if (json != null) {
								Message msg = new Message();
								Bundle data = new Bundle();
								data.putString("value", json.toString());
								msg.what = GETDATA;
								msg.setData(data);
								handler.sendMessage(msg);
							}

						}
					});
			// The 120000 ms countdown, ticking every 500 ms on the request button, starts as soon
			// as the request is issued, without waiting for the reply.
			new CountDownUtils(120000, 500, bt_huoquyanzhengma, null, null)
					.start();
			// The callback dismisses this dialog only when a non-null reply arrives.
			showProgressDialog("正在加载，请稍后...", true);
		}
	}

	/**
	 * 密码找回
	 *
	 * @param view
	 */
	public void password_onclick(View view) {
		// Checks run in the order phone, new password, code, then phone length, and focus moves to
		// the first empty field, so only one problem is reported per tap.
		if (!TextUtil.checkIsInput(et_phone)) {
			showToatWithShort("请输入手机号码");
			et_phone.requestFocus();
		} else if (!TextUtil.checkIsInput(et_new_password)) {
			showToatWithShort("请输入新密码");
			et_new_password.requestFocus();
		} else if (!TextUtil.checkIsInput(duanxianyanzhengma)) {
			showToatWithShort("请输入验证码");
			duanxianyanzhengma.requestFocus();
		} else if (et_phone.getText().length() < 11) {
			showToatWithShort("手机号不能小于11位数");
		} else {
			String s = "<Request><PhoneNum>" + TextUtils.htmlEncode(getEditTextString(et_phone))
					+ "</PhoneNum><Token>" + getPreferences("token") + "</Token>"
					+ "<VerifyCode>" + TextUtils.htmlEncode(duanxianyanzhengma.getText().toString())
					+ "</VerifyCode>"
					+ "<NewPassword>"+ TextUtils.htmlEncode(et_new_password.getText().toString())
					+ "</NewPassword></Request>";
			LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject(
					"AppForgetPassword", s, "http://tempuri.org/",
					"http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx",
					new NetworkCallback() {
						@Override
						public void CallBack(JSONObject json) {
							dimissProgressDialog();
							if (json != null) {
								Message msg = new Message();
								Bundle data = new Bundle();
								data.putString("value", json.toString());
								msg.what = WJPASSWORD;
								msg.setData(data);
								handler.sendMessage(msg);
							}

						}
					});
			showProgressDialog("正在加载，请稍后...", true);
		}
	}
}
