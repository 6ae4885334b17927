/*
 * Supplies a shared activity base: onCreate sets up common helpers and then calls the subclass
 * hooks initUI and regUIEvent in that order, so views looked up in initUI exist when listeners are
 * attached. Subclasses post Messages to the shared handler, whose handleMessage forwards them to
 * undateUI on the thread that created it. One lazily created progress dialog and one reused Toast
 * serve every show and dismiss call. The remaining methods are typed findViewById lookups,
 * null-tolerant view and resource helpers, and activity launchers that turn
 * ActivityNotFoundException into a toast.
 */
package com.lorlania.library.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends Activity
{
	/**
	 * Created on first use by createProgressDialog and reused for the activity's lifetime.
	 */
	private ProgressDialog pd;//进度框
	/**
	 * One Toast per activity, so a new message replaces the text of the one on screen instead of
	 * queuing another.
	 */
	private Toast toast;
	public AQuery aq;
	public Context context;
	public MyHandler handler;
	public Resources res;
	public LayoutInflater inflater;
	public Message msg;
	private String TAG;

	/**
	 * 创建进度条
	 */
	private void createProgressDialog()
	{
		// Settings made here apply only once, at creation; cancelable state and message are set
		// again on each show.
		if (pd == null)
		{
			pd = new ProgressDialog(this);
			// 点击外部不能取消进度条
			pd.setCanceledOnTouchOutside(false);
			// 进度条 显示位置
			pd.getWindow().setGravity(Gravity.CENTER);
		}
	}

	/**
	 * 进度条
	 * @param Message 消息
	 * @param isOutSideCancel 是否可以取消
	 */
	public void showProgressDialog(String Message, boolean isOutSideCancel)
	{
		createProgressDialog();
		// setCancelable governs the back key. Outside touches stay disabled because
		// createProgressDialog turned them off, whatever this flag is.
		pd.setCancelable(isOutSideCancel);
		pd.setMessage(Message);
		pd.show();
	}

	/**
	 * 返回上级
	 * 
	 * @param v
	 */
	public void back(View v)
	{
		finish();
	}

	/**
	 * 通过Class获取Intent
	 * 
	 * @param mClass
	 *            转入的Class
	 * @return 新的Intent
	 */
	public Intent getIntent(Class<?> mClass)
	{
		// Overloads Activity.getIntent(). The Intent is built from the application context, not
		// from this activity.
		return new Intent(getApplicationContext(), mClass);
	}

	/**
	 * 关闭进度条
	 */
	public void dimissProgressDialog()
	{
		// Does nothing when the dialog was never created or is already hidden, so callbacks may
		// call it unconditionally.
		if (pd != null && pd.isShowing())
		{
			pd.dismiss();
		}
	}

	/**
	 * 为进度条设置 提示信息
	 * 
	 * @param Message 提示信息
	 * @return 返回进度条
	 */
	public ProgressDialog setMessageForProgessDialog(String Message)
	{
		// Creates the dialog if needed and sets its text without showing it; the caller decides
		// when to show it.
		createProgressDialog();
		pd.setMessage(Message);
		return pd;
	}

	public abstract void initUI();

	public abstract void undateUI(Message msg);

	public abstract void regUIEvent();

	/**
	 * Holds the activity through a WeakReference so a queued message does not keep a closed
	 * activity reachable. If the activity has been collected, the message is dropped.
	 */
	static class MyHandler extends Handler
	{
		WeakReference<BaseActivity> mActivity;

		MyHandler(BaseActivity activity)
		{
			mActivity = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			BaseActivity activity = mActivity.get();
			if (activity != null)
				activity.undateUI(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Uses the runtime class name, so logs from a subclass carry that subclass's name.
		TAG = getClass().getName();
		AppManager.getAppManager().addActivity(this);
		aq = new AQuery(getApplicationContext());
		context = getApplicationContext();
		// Created before initUI so subclasses can already post to it there. With no Looper
		// argument it binds to this thread's looper, which is the main thread during onCreate.
		handler = new MyHandler(this);
		msg = handler.obtainMessage();
		res = getResources();
		inflater = getLayoutInflater();
		// initUI must come first, because regUIEvent implementations attach listeners to views
		// that initUI looks up.
		initUI();
		regUIEvent();
	}

	/**
	 * 打印错误信息
	 * 
	 * @param Message 错误信息
	 */
	public void printErrorLogs(String Message)
	{
		if (null != Message)
			Log.e(TAG, Message);
	}

	/**
	 * 打印提示信息
	 * 
	 * @param Message 提示信息
	 */
	public void printInfoLogs(String Message)
	{
		if (null != Message)
			Log.i(TAG, Message);
	}

	/**
	 * 通过字符串ID获取字符串
	 * 
	 * @param resid
	 *            字符串ID
	 * @return 字符串
	 */
	public String getResStr(int resid)
	{
		// Falls back to an empty string, after printing the stack trace, when the id is not found.
		String str = "";
		try
		{
			str = getResources().getString(resid);
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 通过颜色ID获取颜色
	 * 
	 * @param resid 颜色ID
	 * @return R.color 默认-1
	 */
	public int getResColor(int resid)
	{
		// Returns -1 for a missing id; as an ARGB int this is the same value as opaque white.
		int color = -1;
		try
		{
			color = getResources().getColor(resid);
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		return color;
	}

	/**
	 * 获取手风琴类型List
	 * 
	 * @param id 真实布局Id
	 * @return ExpandableListView 手风琴类型List
	 */
	public ExpandableListView getExpandableListView(final int id)
	{
		return (ExpandableListView) findViewById(id);
	}

	/**
	 * 获取文本对象TextView
	 * 
	 * @param id 真实布局Id
	 * @return TextView 文本对象
	 */
	public TextView getTextView(final int id)
	{
		return (TextView) findViewById(id);
	}

	/**
	 * 获取选择按钮RadioButton
	 * 
	 * @param id 真实布局Id
	 * @return RadioButton 选择按钮
	 */
	public RadioButton getRadioButton(final int id)
	{
		return (RadioButton) findViewById(id);
	}

	/**
	 * 获取选择组RadioGroup
	 * 
	 * @param id 真实布局Id
	 * @return RadioGroup 选择组
	 */
	public RadioGroup getRadioGroup(final int id)
	{
		return (RadioGroup) findViewById(id);
	}

	/**
	 * 获取编辑框EditText
	 * 
	 * @param id 真实布局Id
	 * @return EditText 编辑框
	 */
	public EditText getEditText(final int id)
	{
		return (EditText) findViewById(id);
	}

	/**
	 * 获取按钮Button
	 * 
	 * @param id 真实布局Id
	 * @return Button 按钮
	 */
	public Button getButton(final int id)
	{
		return (Button) findViewById(id);
	}

	/**
	 * 获取Web视图WebView
	 * 
	 * @param id 真实布局Id
	 * @return WebView Web视图
	 */
	public WebView getWebView(final int id)
	{
		return (WebView) findViewById(id);
	}

	/**
	 * 通过Class启动Activity
	 * 
	 * @param mClass 转入的Class
	 */
	public void startActivityByClass(Class<?> mClass)
	{
		try
		{
			// A missing target activity is reported in a short toast with the exception message
			// instead of crashing.
			startActivity(getIntent(mClass));
		}
		catch (ActivityNotFoundException e)
		{
			showToatWithShort(e.getMessage());
		}
	}

	/**
	 * 通过Intent启动Activity
	 * 
	 * @param mIntent 新的Intent
	 */
	public void startActivityByIntent(Intent mIntent)
	{
		// A null Intent is ignored without any message.
		if (null != mIntent)
			try
			{
				startActivity(mIntent);
			}
			catch (ActivityNotFoundException e)
			{
				showToatWithShort(e.getMessage());
			}
	}

	/**
	 * 获取按钮ImageButton
	 * 
	 * @param id 真实布局Id
	 * @return ImageButton 按钮
	 */
	public ImageButton getImageButton(final int id)
	{
		return (ImageButton) findViewById(id);
	}

	/**
	 * 获取图像视图ImageView
	 * 
	 * @param id 真实布局Id
	 * @return ImageView 图像视图
	 */
	public ImageView getImageView(final int id)
	{
		return (ImageView) findViewById(id);
	}

	/**
	 * 获取列表ListView
	 * 
	 * @param id 真实布局Id
	 * @return ListView 列表
	 */
	public ListView getListView(final int id)
	{
		return (ListView) findViewById(id);
	}

	/**
	 * 获取带翻页效果视图ViewPager
	 * 
	 * @param id 真实布局Id
	 * @return ViewPager 翻页视图
	 */
	public ViewPager getViewPager(final int id)
	{
		return (ViewPager) findViewById(id);
	}

	/**
	 * 获取线性视图LinearLayout
	 * 
	 * @param id 真实布局Id
	 * @return LinearLayout 线性视图
	 */
	public LinearLayout getLinearLayout(final int id)
	{
		return (LinearLayout) findViewById(id);
	}

	/**
	 * 获取相对视图RelativeLayout
	 * 
	 * @param id 真实布局Id
	 * @return RelativeLayout 相对视图
	 */
	public RelativeLayout getRelativeLayout(final int id)
	{
		return (RelativeLayout) findViewById(id);
	}

	/**
	 * 获取编辑框的内容
	 * 
	 * @param mEditText 编辑框
	 * @return 字符串的 编辑框内容
	 */
	public String getEditTextString(EditText mEditText)
	{
		// Never returns null: a null EditText gives an empty string, and text is trimmed, so input
		// made only of spaces becomes empty.
		return mEditText == null ? "" : mEditText.getText().toString().trim();
	}

	/**
	 * 隐藏视图
	 * 
	 * @param view 隐藏的视图
	 */
	public void hideView(View view)
	{
		// GONE removes the view from layout, while hideViewHasSpace uses INVISIBLE, which keeps
		// its space.
		if (null != view)
			view.setVisibility(View.GONE);
	}

	/**
	 * 隐藏视图，但是占有位置
	 * 
	 * @param view 隐藏的视图
	 */
	public void hideViewHasSpace(View view)
	{
		if (null != view)
			view.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示视图
	 * 
	 * @param view 显示的视图
	 */
	public void showView(View view)
	{
		if (null != view)
			view.setVisibility(View.VISIBLE);
	}

	/**
	 * 使视图不可用
	 * 
	 * @param view 操作的视图
	 */
	public void enableView(View view)
	{
		// Passes false to setEnabled, so the view stops taking input; a null view is ignored.
		if (null != view)
			view.setEnabled(false);
	}

	/**
	 * 使视图可用
	 * 
	 * @param view 操作的视图
	 */
	public void disableView(View view)
	{
		// Passes true to setEnabled, so the view takes input again; a null view is ignored.
		if (null != view)
			view.setEnabled(true);
	}

	/**
	 * 显示时间短的 Toast
	 * 
	 * @param Message 消息
	 */
	public void showToatWithShort(String Message)
	{
		// The first call ties the Toast to the application context. Duration and text are set on
		// every call because the shared instance may last have been used by showToatWithLong.
		if (null == toast)
			toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setText(Message);
		toast.show();
	}

	/**
	 * 显示时间长的 Toast
	 * 
	 * @param Message 消息
	 */
	public void showToatWithLong(String Message)
	{
		if (null == toast)
			toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
		// Duration is set on each call for the same reason as in showToatWithShort, since both
		// methods share one Toast.
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setText(Message);
		toast.show();
	}
}
