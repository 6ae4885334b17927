/*
 * Screen for changing the password: it checks the two fields locally, sends an AppModifyPassword
 * request with the stored token and user id, and reports the server's result code. The request
 * callback runs on a worker thread and posts a GETDATA message holding the reply text to the
 * inherited handler. undateUI reads such a message, turns it into a toast and, on success, closes
 * the screen.
 */
package com.lorlania.enroll;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.yiliao.view.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Change_Password_Activity extends MyBaseActivity {

	private EditText old_password, new_password;
	public SharedPreferences sp;
	public final int GETDATA = 273;

	@Override
	public void undateUI(Message msg) {
		int MSG = msg.what;
		Bundle data = msg.getData();
		String val = data.getString("value");
		switch (MSG) {
		case GETDATA:

			// 提取json对象解析里面的数据
			try {
				JSONObject obj = new JSONObject(val);
				System.out.println("obj----------" + obj);
				JSONObject response = obj.getJSONObject("Response");
				APPContext.LogInfo("000", response.toString());
				// ResultCode "0000" is success and closes the screen, "0001" is taken as a wrong
				// old password, and any other code as an expired token. A reply without Response
				// throws and is only printed.
				if (response.length() > 0) {
					if (response.get("ResultCode").equals("0000")) {
						showToatWithShort("密码修改成功");
						finish();
					} else if (response.get("ResultCode").equals("0001")) {
						showToatWithShort("旧密码修改错误");
					} else {
						showToatWithShort("token已经失效，请退出应用，重新进入应用");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initUI() {
		setContentView(R.layout.change_password_activity);
		setTitle("修改密码");
		initview();
	}

	public void initview() {
		old_password = getEditText(R.id.old_password);
		new_password = getEditText(R.id.new_password);
	}

	@Override
	public void regUIEvent() {
	}

	public void change_Password_determine(View view) {
		Change_Password();
	}

	private void Change_Password() {
		// The checks run in order and stop at the first failure: empty old password, empty new
		// password, then a new password shorter than 6 characters. So "12345" is refused without
		// sending a request.
		if (!(TextUtil.checkIsInput(old_password))) {
			showToatWithShort("旧密码不能为空");
		} else if (!(TextUtil.checkIsInput(new_password))) {
			showToatWithShort("重新输入的新密码不能为空");
		} else if (new_password.getText().length() < 6) {
			showToatWithShort("密码不能小于6位数");
		} else {
			GetInfo();
		}
	}

	private void GetInfo() {
		showProgressDialog("正在加载，请稍后...", true);
		// htmlEncode keeps typed characters such as < from breaking the XML. The user id and token
		// come from preferences saved during login.
		String Changpass = "<Request>" + "<OldPassword>"
				+ TextUtils.htmlEncode(getEditTextString(old_password)) + "</OldPassword>"
				+ "<NewPassword>" + TextUtils.htmlEncode(getEditTextString(new_password))
				+ "</NewPassword>" + "<Token>" + getPreferences("token")
				+ "</Token>" + "<UserId>"
				+ APPContext.getInstance().getPreferences("userId")
				+ "</UserId>" + "</Request>";
		LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject(
				"AppModifyPassword", Changpass, "http://tempuri.org/",
				"http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx",
				new NetworkCallback() {

					@Override
					public void CallBack(JSONObject json) {
						// The dialog is closed even when the reply was null; in that case no
						// message is posted and the user sees no result.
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

	}

}
