/*
 * Runs a registration screen: it collects phone, SMS code, password twice, name, ID card number
 * and sex, asks a web service either for a verification code or to register, and reports the
 * outcome in toasts. Both requests build the same XML body from the form plus the stored token and
 * differ only in the operation name. Each network callback dismisses the progress dialog and, when
 * a JSON reply arrived, passes it as a string through the inherited handler with a distinct what
 * code, so undateUI parses it on the handler's thread, picks the toast, and finishes the screen
 * after a successful registration.
 */
package com.lorlania.enroll;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.yiliao.tools.CountDownUtils;
import com.lorlania.yiliao.view.Statement_Dialog;
import com.lorlania.yiliao.view.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 * 
 */
public class Registered_Activity extends MyBaseActivity implements View.OnClickListener
{
	private EditText phone_ed, duanxianyanzhengma, mima_ed, zaicishurumima_ed, name_ed, shenfenzheng_ed;
	private TextView tv_xieyi, bt_huoquyanzhengma;
	private RadioButton nan_rd;
	private RadioGroup sex_radiogroup;
	private Statement_Dialog mDialog;
	/**
	 * Sex value sent in both requests; it starts as the male option in initUI to match nan_rd
	 * being checked in initview, then follows the checked radio button's text.
	 */
	private String sex;
	/**
	 * what codes that route a reply to the matching branch of undateUI: GETDATA for
	 * verification-code replies, REGISTERED for registration replies.
	 */
	public final int GETDATA = 273;
	public final int REGISTERED = 274;

	/**
	 * Reads the reply back from the Bundle key value and looks only at its Response object. An
	 * empty Response shows nothing, and a missing Response or ResultCode throws JSONException,
	 * which is printed and otherwise ignored.
	 */
	@Override public void undateUI(Message msg)
	{
		int what = msg.what;
		String value = msg.getData().getString("value");
		switch (what)
		{
		case GETDATA:
			try
			{
				JSONObject mJson = new JSONObject(value).getJSONObject("Response");
				APPContext.LogInfo("000", mJson.toString());
				if (mJson.length() > 0)
				{
					// ResultCode 0000 means the code was sent. Any other code shows the rate-limit
					// toast only when Message equals that exact text, and otherwise shows the
					// token toast.
					if (mJson.get("ResultCode").equals("0000"))
						showToatWithShort("获取验证码成功,请稍等...");
					else if (mJson.get("Message").equals("验证码发送频繁，请间隔两分钟。"))
						showToatWithShort("验证码发送频繁，请间隔两分钟。");
					else
						showToatWithShort("token已经失效，请退出应用，重新进入应用");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			break;
		case REGISTERED:
			try
			{
				JSONObject mJson = new JSONObject(value).getJSONObject("Response");
				APPContext.LogInfo("000", mJson.toString());
				if (mJson.length() > 0)
				{
					// 0000 closes this screen after the toast, 0001 shows the server's own
					// Message, and every other code is reported as an expired token.
					if (mJson.get("ResultCode").equals("0000"))
					{
						showToatWithShort("注册成功");
						finish();
					}
					else if (mJson.get("ResultCode").equals("0001"))
					{
						showToatWithShort(mJson.get("Message").toString());
					}
					else
						showToatWithShort("token已经失效，请退出应用，重新进入应用");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			break;
		}
	}

	@Override public void initUI()
	{
		setContentView(R.layout.activity_zhuce);
		setTitle("注册");
		initview();
		// The dialog is built once here and shown by onClick when the agreement text is tapped.
		mDialog = new Statement_Dialog(this, 2);
		sex = "男";
	}

	public void initview()
	{
		name_ed = getEditText(R.id.name_ed);//名字
		shenfenzheng_ed = getEditText(R.id.shenfenzheng_ed);//身份证
		phone_ed = getEditText(R.id.phone_ed);//手机号码
		duanxianyanzhengma = getEditText(R.id.duanxianyanzhengma);//短信验证码
		mima_ed = getEditText(R.id.mima_ed);//密码
		zaicishurumima_ed = getEditText(R.id.zaicishurumima_ed);//再次输入密码
		tv_xieyi = getTextView(R.id.tv_xieyi);//用户协议
		nan_rd = getRadioButton(R.id.nan_rd);
		bt_huoquyanzhengma = getTextView(R.id.bt_huoquyanzhengma);//获取验证码
		// Checking the male button here keeps the UI in step with the default sex set in initUI.
		nan_rd.setChecked(true);
		sex_radiogroup = getRadioGroup(R.id.sex_radiogroup);
	}

	@Override public void regUIEvent()
	{
		tv_xieyi.setOnClickListener(this);
		// Keeps sex equal to the label of whichever button is now checked, so the submitted value
		// is the button's display text.
		sex_radiogroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener()
		{
			@Override public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				sex = rb.getText().toString();
			}
		});
	}

	/**
	 * 注册确定
	 */
	public void zhuce_queding_bt(View view)
	{
		// Public with a View parameter, which is the signature a layout android:onClick attribute
		// needs. This method and huoquyanzhengma_click only forward to the private request
		// methods.
		Registered();
	}

	/**
	 * 获取验证码
	 */
	public void huoquyanzhengma_click(View view)
	{
		Login_huoqu();
	}

	/**
	 * 转义XML特殊字符
	 */
	private static String escapeXml(String text)
	{
		// Ampersand must be replaced first. For a<b this gives a&lt;b, whereas replacing < first
		// would turn the new & into &amp;lt;. Quotes are left as they are because the values only
		// go into element text.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * 获取验证码
	 */
	private void Login_huoqu()
	{
		// Only a minimum is enforced, and it counts the raw text while the value sent is trimmed.
		// So ten digits plus a trailing space passes this check yet sends ten digits.
		if (phone_ed.getText().length() < 11)
		{
			showToatWithShort("手机号不能小于11位数");
			return;
		}
		// The body carries every form field, not just the phone number, in the same layout as the
		// registration request.
		String ts = "<Request><PhoneNum>" + escapeXml(getEditTextString(phone_ed)) + "</PhoneNum>" + "<Token>" + getPreferences("token") + "</Token>" + "<Password>" + escapeXml(getEditTextString(mima_ed)) + "</Password><VerifyCode>" + escapeXml(getEditTextString(duanxianyanzhengma)) + "</VerifyCode><IDCard>" + escapeXml(getEditTextString(shenfenzheng_ed)) + "</IDCard><Name>" + escapeXml(getEditTextString(name_ed)) + "</Name><Sex>" + sex + "</Sex></Request>";
		LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("AppVerifyCode", ts, "http://tempuri.org/", "http://203.0.113.14:6039/TowWayService/TwoWayInterface.asmx", new NetworkCallback()
		{
			@Override public void CallBack(JSONObject json)
			{
				// The dialog is dismissed even when the reply is null. A null reply sends no
				// message, so no toast appears.
				dimissProgressDialog();
				if (json != null)
				{
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("value", json.toString());
					msg.what = GETDATA;
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		});
		// Starts CountDownUtils on the get-code button with 120000 ms (two minutes) and 500 ms,
		// right after the request is issued, whatever its result.
		new CountDownUtils(120000L, 500L, bt_huoquyanzhengma, null, null).start();
		showProgressDialog("正在加载，请稍后...", true);
	}

	/**
	 * 注册
	 */
	private void Registered()
	{
		// Checks run in this order and stop at the first failure, so only one toast shows: phone,
		// password, confirmation, match, length, name, ID card. The SMS code field is not checked.
		if (!TextUtil.checkIsInput(phone_ed))
		{
			showToatWithShort("手机号不能为空");
			return;
		}
		if (!TextUtil.checkIsInput(mima_ed))
		{
			showToatWithShort("密码不能为空");
			return;
		}
		if (!TextUtil.checkIsInput(zaicishurumima_ed))
		{
			showToatWithShort("再次输入密码不能为空");
			return;
		}
		if (!getEditTextString(mima_ed).equals(getEditTextString(zaicishurumima_ed)))
		{
			showToatWithShort("两次输入的密码不一致");
			return;
		}
		// Length is measured on the raw text while the match above compares trimmed text, so a
		// five-character password with a trailing space passes here.
		if (mima_ed.getText().length() < 6)
		{
			showToatWithShort("密码不能小于6位数");
			return;
		}
		if (!TextUtil.checkIsInput(name_ed))
		{
			showToatWithShort("名字不能为空");
			return;
		}
		if (!TextUtil.checkIsInput(shenfenzheng_ed))
		{
			showToatWithShort("身份证不能为空");
			return;
		}
		// Unlike the get-code path, the dialog is shown before the request is issued.
		showProgressDialog("正在加载，请稍后...", true);
		String ts = "<Request><PhoneNum>" + escapeXml(getEditTextString(phone_ed)) + "</PhoneNum>" + "<Token>" + getPreferences("token") + "</Token>" + "<Password>" + escapeXml(getEditTextString(mima_ed)) + "</Password><VerifyCode>" + escapeXml(getEditTextString(duanxianyanzhengma)) + "</VerifyCode><IDCard>" + escapeXml(getEditTextString(shenfenzheng_ed)) + "</IDCard><Name>" + escapeXml(getEditTextString(name_ed)) + "</Name><Sex>" + sex + "</Sex></Request>";
		LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("AppRegist", ts, "http://tempuri.org/", "http://203.0.113.14:6039/TowWayService/TwoWayInterface.asmx", new NetworkCallback()
		{
			@Override public void CallBack(JSONObject json)
			{
				dimissProgressDialog();
				if (json != null)
				{
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("value", json.toString());
					msg.what = REGISTERED;
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Only tv_xieyi is given this listener in regUIEvent, so it is the only id handled.
	 */
	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_xieyi:
			mDialog.show();
			break;
		}
	}
}
