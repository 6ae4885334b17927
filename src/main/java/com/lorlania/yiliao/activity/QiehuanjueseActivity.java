/*
 * Role-switch screen with two radio buttons and a confirm dialog that initUI builds once. Tapping
 * the doctor button clears the patient button and shows the dialog. Tapping the patient button
 * only clears the doctor button. Confirming in the dialog opens YiShengDengLu_Activity, closes
 * this screen and calls APPContext.exit. Cancelling only dismisses the dialog.
 */
package com.lorlania.yiliao.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;

public class QiehuanjueseActivity extends MyBaseActivity implements
		android.view.View.OnClickListener {

	private RadioButton yisheng_rb;
	private RadioButton menzhen_huanze_rb;
	private int[] radioButton_id = { R.id.yisheng_rb, R.id.menzhen_huanze_rb };
	private Boolean Flage = false;
	private QieHuanJueSe_Dialog dialog;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_qiehuanjuese);
		yisheng_rb = (RadioButton) findViewById(R.id.yisheng_rb);
		menzhen_huanze_rb = (RadioButton) findViewById(R.id.menzhen_huanze_rb);
		yisheng_rb.setOnClickListener(this);
		menzhen_huanze_rb.setOnClickListener(this);
		setTitle("切换角色");
		dialog = new QieHuanJueSe_Dialog(QiehuanjueseActivity.this);
		// The dialog's content is set in its onCreate, which runs on the first show(), so
		// requesting the no-title feature here happens before that point, as Android requires.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void regUIEvent() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the doctor choice asks for confirmation through the dialog; the patient choice just
		// unchecks the doctor button and stays on this screen.
		case R.id.yisheng_rb:
			menzhen_huanze_rb.setChecked(false);
			dialog.show();
			break;
		case R.id.menzhen_huanze_rb:
			yisheng_rb.setChecked(false);
			break;
		default:
			break;
		}
	}

	/**
	 * 切换角色对话框
	 * 
	 */
	public class QieHuanJueSe_Dialog extends Dialog implements View.OnClickListener {
		public Button queding_bt;
		public Button quxiao_bt;
		public Context context;

		public QieHuanJueSe_Dialog(Context context) {
			super(context, R.style.my_dialog_style);
			this.context = context;
		}

		/**
		 * The buttons exist only after setContentView, so init() and the listener wiring must come
		 * after it. A later show() does not run this again.
		 */
		protected void onCreate(Bundle savedInstanceState) {
			this.setContentView(R.layout.qiehuanjuesedialog);
			super.onCreate(savedInstanceState);
			init();
			queding_bt.setOnClickListener(this);
			quxiao_bt.setOnClickListener(this);
		}

		/** 初始化控件 */
		private void init() {
			this.queding_bt = (Button) this.findViewById(R.id.queding_bt);
			this.quxiao_bt = (Button) findViewById(R.id.quxiao_bt);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.quxiao_bt:// 取消
				dismiss();
				break;
			case R.id.queding_bt:// 确定
				// Dialog has no startActivity(Class), finish or getApplication, so these calls go
				// to the enclosing activity. The login screen starts and this screen finishes
				// before the dialog is dismissed and the app-wide exit runs.
				startActivity(YiShengDengLu_Activity.class);
				finish();
				dismiss();
				//退出所有Activity
				APPContext app=(APPContext) getApplication();
				app.exit();
				break;
			default:
				break;
			}
		}
	}


}
