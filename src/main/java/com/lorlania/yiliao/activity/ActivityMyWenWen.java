/*
 * Screen for submitting a question. send() checks that the text is not empty, then posts it with
 * the stored session id. A progress dialog stays open from the request's start to its finish, and
 * a successful answer closes the screen.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.yiliao.tools.HttpUtil;
import com.lorlania.yiliao.view.StringUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我要问问：提交问题
 */
public class ActivityMyWenWen extends MyBaseActivity {

	private EditText etContent;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_mywenwen);
		setTitle("我要问问");
		etContent = getEditText(R.id.et_question);
	}

	@Override
	public void regUIEvent() {

	}

	public void send(View v) {
		String content = getEditTextString(etContent);
		// An empty string is rejected with a prompt, and nothing is sent.
		if (content.equals("")) {
			showToatWithShort("请输入您的问题");
			return;
		}
		RequestParams params = new RequestParams();
		// The uid field carries the value stored under "session_id" in the user preferences.
		params.put("uid", getUsershare("session_id"));
		params.put("content", content);
		HttpUtil.getClient().post(StringUtils.urlString1() + "question/question_add", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("正在提交，请稍后……", false);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Status 1 counts as success: it shows the server's info text, or a default
				// message when info is missing, and closes the screen. Any other status shows the
				// info text and keeps the screen open.
				if (1 == response.optInt("status")) {
					showToatWithShort(response.optString("info", "提问成功"));
					finish();
				} else {
					showToatWithShort(response.optString("info"));
				}
			}

			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the progress dialog is always
				// dismissed.
				super.onFinish();
				dimissProgressDialog();
			}
		});
	}
}
