/*
 * Shows the signed-in user's name, ID card number and sex from a remote service, and lets the user
 * edit and save them. initUI starts the AppQueryUserInfo request and then binds the views in init.
 * The reply reaches undateUI through handler as a GETDATA message, which fills the views and the
 * loaded-value fields. Tapping a row opens an edit dialog whose result is written straight into
 * that row's TextView; falg tells the shared dialog callback which row to update.
 * personal_information_click checks the edits against the loaded values before sending
 * AppModifyUserInfo, and its CHANGE reply closes the screen on success.
 */
package com.lorlania.yiliao.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.yiliao.interace.OnBackBoolean;
import com.lorlania.yiliao.interace.OnBackString;
import com.lorlania.yiliao.tools.DialogTools;
import com.lorlania.yiliao.tools.Judging_identity_card;
import com.lorlania.yiliao.view.MyDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class Activity_Personal_Information extends MyBaseActivity implements View.OnClickListener {

	private RelativeLayout shenfenzheng_layout;
	private RelativeLayout xingming_layout;

	private RelativeLayout shoujihao_layout;

	private RelativeLayout xingbie_layout;
	private TextView weihu_name_tx, shenfenzheng_tx, shoujihao_tx, xingbie_tx;
	/**
	 * Title passed to the edit dialog, taken from the label of the tapped row.
	 */
	String Dialogname = null;
	private TextView name_tx, shenfenzheng_tv, shoujihao_tv,
			sex_tv;
	private TextView tv_name;

	/**
	 * sex, name and IDCard keep the values last loaded by GETDATA, and personal_information_click
	 * compares the screen against them. sex stays null until a load succeeds, so saving is refused
	 * until then.
	 */
	String sex;
	String name;
	String IDCard;
	/**
	 * Read once in initUI, right after init fills shoujihao_tv from the PhoneNum preference;
	 * ChangeInfo always sends this value.
	 */
	String phonenum;

	/**
	 * Which row opened the edit dialog: 1 name, 2 ID card, 3 phone, 4 sex. The MyDialog callback
	 * reads it when the text comes back.
	 */
	private int falg = 0;
	public Boolean visibility_Flag = false;// 标签
	private MyDialog mydailog;
	/**
	 * Message what codes that route a reply in undateUI: CHANGE for the modify reply, GETDATA for
	 * the query reply.
	 */
	public final int CHANGE = 0x111;
	public final int GETDATA = 0x112;

	private RadioButton zhigingyibao_rb, jumingyibao_rt, xinnonghe_rt;

	/**
	 * Handles the messages that both network callbacks post to handler; the reply JSON arrives as
	 * text under "value" in the message bundle.
	 */
	@Override
	public void undateUI(Message msg) {
		// 接收msg传递过来的参数
		int MSG = msg.what;
		// 获取Message中的值
		String val = msg.getData().getString("value");
		switch (MSG) {
		case CHANGE:
			try {

				JSONObject response = new JSONObject(val)
						.getJSONObject("Response");
				if (response.length() > 0) {
					// Only a ResultCode of "0000" shows the success toast and closes the screen;
					// any other code, or an empty Response, leaves the screen open with no
					// message.
					if (response.optString("ResultCode").equals("0000")) {
						showToatWithShort("修改成功");
						finish();

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case GETDATA:
			try {
				JSONObject obj = new JSONObject(val);

				APPContext.LogInfo("obj", obj.toString());

				JSONArray dataarray = obj.getJSONObject("Response")
						.getJSONArray("Data");

				// Only entries whose OrderCode is "1" are applied, and if several match the last
				// one wins. With no match nothing changes, so sex stays null and saving is
				// refused.
				for (int i = 0; i < dataarray.length(); i++) {

					JSONObject object = dataarray.getJSONObject(i);
					if (object.optString("OrderCode").equals("1")) {
						sex = object.optString("Sex");
						sex_tv.setText(object.optString("Sex"));
						name = object.optString("Name");
						tv_name.setText(object.optString("Name"));
						shenfenzheng_tv.setText(object.optString("IDCard"));
						IDCard = object.optString("IDCard");
						// The ID card number is also stored in preferences under "IDCard".
						savePreferences("IDCard", object.optString("IDCard"));
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_personal_information);
		setTitle("个人信息维护");

		// The views bound by init must exist before undateUI handles the GETDATA reply that
		// GetInfo triggers.
		GetInfo();
		init();
		phonenum = shoujihao_tv.getText().toString();
	}

	private void GetInfo() {
		showProgressDialog("正在加载，请稍候...", true);
		String url = "http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx";// 接口地址
		String soapAction = "http://tempuri.org/";// 命名空间
		String methodName = "AppQueryUserInfo";// 接口名
		String phone = APPContext.getInstance().getPreferences("PhoneNum");// 手机号
		String userid = APPContext.getInstance().getPreferences("userId");// 用户id
		String token = getPreferences("token");
		// 传值
		String s = "<Request><PhoneNum>" + phone + "</PhoneNum><UserId>"
				+ userid + "</UserId><Token>" + token + "</Token></Request>";
		// On a reply the callback hides the progress dialog and forwards the JSON text as a
		// GETDATA message; a null reply only hides the dialog.
		LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject(methodName, s,
				soapAction, url, new NetworkCallback() {

					@Override
					public void CallBack(JSONObject json) {
						dimissProgressDialog();
						if (json != null) {// 不为空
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

	private void ChangeInfo() {
		showProgressDialog("正在加载，请稍候...", true);
		String url = "http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx";// 接口地址
		String soapAction = "http://tempuri.org/";// 命名空间
		String methodName = "AppModifyUserInfo";// 接口名

		// 传值，用户输入的姓名需转义后再拼入XML
		String s = "<Request><Name>" + TextUtils.htmlEncode(tv_name.getText().toString()) + "</Name><UserId>"
				+ getPreferences("userId") + "</UserId>" + "<Token>"
				+ getPreferences("token") + "</Token><Sex>" + sex_tv.getText()
				+ "</Sex><PhoneNum>" + phonenum + "</PhoneNum><IdCard>"
				+ shenfenzheng_tv.getText() + "</IdCard><ItemId>"
				+ getPreferences("ItemId") + "</ItemId>" + "</Request>";
		// The reply is forwarded as a CHANGE message; a null reply only dismisses the progress
		// dialog, and the screen stays open.
		LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject(methodName, s,
				soapAction, url, new NetworkCallback() {

					@Override
					public void CallBack(JSONObject json) {
						dimissProgressDialog();
						if (json != null) {// 不为空
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("value", json.toString());
							msg.what = CHANGE;// 修改
							msg.setData(data);
							handler.sendMessage(msg); // 传递msg参数

						}
					}

				});
	}

	public void init() {
		shenfenzheng_layout = getRelativeLayout(R.id.shenfenzheng_layout);
		xingming_layout = getRelativeLayout(R.id.xingming_layout);
		weihu_name_tx = getTextView(R.id.weihu_name_tx);
		shenfenzheng_tx = getTextView(R.id.shenfenzheng_tx);
		shenfenzheng_tv = getTextView(R.id.shenfenzheng_tv);
		shoujihao_layout = getRelativeLayout(R.id.shoujihao_layout);
		shoujihao_tx = getTextView(R.id.shoujihao_tx);
		shoujihao_tv = getTextView(R.id.shoujihao_tv);
		// Only the phone number is filled here; the name, sex and ID card views keep their layout
		// text until GETDATA fills them.
		shoujihao_tv.setText(this.getPreferences("PhoneNum"));
		xingbie_layout = getRelativeLayout(R.id.xingbie_layout);
		xingbie_tx = getTextView(R.id.xingbie_tx);
		sex_tv = getTextView(R.id.xingbie_tv);
		tv_name = getTextView(R.id.tv_name);

	}

	/**
	 * Builds a new MyDialog on every tap, titled with the row's label. The callback writes the
	 * entered text into the view chosen by falg; onClick only opens this dialog with falg set to 1
	 * or 2.
	 */
	public void initview(String dialogName) {
		mydailog = new MyDialog(this, dialogName, new OnBackString() {

			@Override
			public void onback(String text) {
				switch (falg) {
				case 1:
					aq.id(R.id.tv_name).text(text);

					break;

				case 2:
					aq.id(R.id.shenfenzheng_tv).text(text);
					break;
				case 3:
					aq.id(R.id.shoujihao_tv).text(text);
					break;
				case 4:
					aq.id(R.id.xingbie_tv).text(text);
					break;

				}

			}
		});
		mydailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		name_tx = (TextView) mydailog.findViewById(R.id.name_tx);

	}

	@Override
	public void regUIEvent() {
		shenfenzheng_layout.setOnClickListener(this);
		xingming_layout.setOnClickListener(this);
		shoujihao_layout.setOnClickListener(this);
		xingbie_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xingming_layout:
			falg = 1;
			Dialogname = weihu_name_tx.getText().toString();
			initview(Dialogname);
			mydailog.show();
			break;
		case R.id.shenfenzheng_layout:
			falg = 2;
			Dialogname = shenfenzheng_tx.getText().toString();
			initview(Dialogname);
			mydailog.show();
			break;
		// The phone row only shows a toast saying the number can't be changed, although it still
		// sets falg to 3.
		case R.id.shoujihao_layout:
			falg = 3;
			showToatWithShort("手机号暂不支持修改");
			break;
		case R.id.xingbie_layout:
			// A false result from the choice dialog sets sex_tv to 男 and a true result sets it to
			// 女.
			DialogTools.showDialog(this, "男", "女", "性别选择",
					"请选择您的性别", new OnBackBoolean() {

						@Override
						public void onback(boolean b) {
							if (b == false) {

								sex_tv.setText("男");
							} else {

								sex_tv.setText("女");
							}
						}
					}, "1");
			break;

		default:
			break;
		}
	}

	/**
	 * Runs the checks in order: the ID card text must pass Judging_identity_card.verify, the data
	 * must have loaded (sex is not null), and the screen must differ from the loaded values. Only
	 * then is ChangeInfo sent.
	 */
	public void personal_information_click(View view) {
		Judging_identity_card juedging = new Judging_identity_card();

		if (!juedging.verify(shenfenzheng_tv.getText().toString())) {
			showToatWithShort("身份证错误，请重新输入！");
			return;
		}

		if (sex == null) {
			showToatWithShort("资料未加载，修改失败！");
			return;
		}
		// For example, changing only the sex from 男 to 女 makes the first equals false, so
		// ChangeInfo runs.
		if (sex.equals(sex_tv.getText()) && name.equals(tv_name.getText())
				&& IDCard.equals(shenfenzheng_tv.getText())) {
			showToatWithShort("对资料没有做修改，修改失败！");
		} else {
			ChangeInfo();
		}

	}

}
