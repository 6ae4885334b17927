/*
 * Gives every activity a common setup and set of helpers. onCreate builds the handler, a first
 * Message, AQuery, the progress dialog, resources and the inflater, and registers the activity
 * with AppManager. It then calls the subclass's initUI and regUIEvent in that order, so both can
 * use these fields. Messages sent to handler reach undateUI on the main thread while the activity
 * is still reachable. The rest are typed findViewById wrappers, visibility and enable helpers that
 * tolerate null, a reused Toast, and preference accessors on the gds_yiliao file shared with
 * APPContext.
 */
package com.lorlania.yiliao.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.lorlania.library.activity.AppManager;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.view.AppProgressDialog;

import java.lang.ref.WeakReference;

public abstract class MyBaseActivity extends Activity {
	public Context context;
	public Resources res;
	private Toast toast;
	public LayoutInflater inflater;
	public AppProgressDialog pd;
	public AQuery aq;
	private String TAG;
	public Message msg;
	public MyHandler handler;
	private SharedPreferences shape;
	
	public abstract void initUI();
	public abstract void regUIEvent();
	
	public abstract void undateUI(Message msg);
	
	public void showProgressDialog(String message, boolean isCancelable) {
		// The null branch builds a dialog that is centred and not dismissed by outside touches.
		// onCreate already creates pd without these settings, so this branch runs only if pd was
		// later set to null.
		if (pd == null) {
			pd = new AppProgressDialog(this);
			pd.setCanceledOnTouchOutside(false);
			pd.getWindow().setGravity(Gravity.CENTER);
		}
		pd.setCancelable(true);
		pd.setMessage(message);
		pd.show();
	}
	
	public void dimissProgressDialog() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
	
	/**
	 * This overload takes a class and is distinct from Activity.getIntent(); the Intent is built
	 * on the application context.
	 */
	public Intent getIntent(Class<?> c) {
		return new Intent(getApplicationContext(), c);
	}
	
	/**
	 * Reads from the UserInfo file, not the gds_yiliao file used by savePreferences below, so
	 * values saved there are not seen here.
	 */
	public String getUsershare(String key) {
		shape = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		return shape.getString(key, "");
	}
	
	/**
	 * Needs a content view that contains title_name; aq is created in onCreate before initUI runs.
	 */
	public void setTitle(String title) {
		aq.id(R.id.title_name).text(title);
	}

	public void hintback() {
		aq.id(R.id.title_back).getView().setVisibility(View.GONE);
	}
	
	/**
	 * Unlike dimissProgressDialog, cancel also notifies any cancel listener on the dialog; both do
	 * nothing when the dialog is absent or hidden.
	 */
	public void cancelProgressDialog() {
		if (pd != null && pd.isShowing()) {
			pd.cancel();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TAG is the subclass's full class name, which printError uses as the log tag.
		TAG = getClass().getName();
		handler = new MyHandler(this);
		msg = handler.obtainMessage();
		aq = new AQuery(this);
		pd = new AppProgressDialog(this);
		res = getResources();
		context = getApplicationContext();
		inflater = getLayoutInflater();
		AppManager.getAppManager().addActivity(this);

		// initUI runs before regUIEvent, so listeners can be attached to views that initUI has set
		// up.
		initUI();
		regUIEvent();
	}

	// Holds the activity weakly and forwards messages to undateUI until it is collected
	public static class MyHandler extends Handler {

		WeakReference<MyBaseActivity> mActivity;

		MyHandler(MyBaseActivity activity) {
			mActivity = new WeakReference<MyBaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyBaseActivity activity = mActivity.get();
			if (activity != null) {
				activity.undateUI(msg);
			}
		}
	}
	
	public void printError(String Message) {
	    if (Message != null) {
                Log.e(TAG, Message);
            }
	}
	
	public String getResStr(int id) {
		String str = "";
		try {
			str = getResources().getString(id);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return str;
	}
	

	/**
	 * Takes a View so it can serve as an onClick handler declared in layout XML; it only finishes
	 * the activity.
	 */
	public void back(View v){
		finish();
	}
	
	public ExpandableListView getExpandableListView(int id) {
		return (ExpandableListView) findViewById(id);
	}

	public TextView getTextView(int id) {
		return (TextView) findViewById(id);
	}

	public RadioButton getRadioButton(int id) {
		return (RadioButton) findViewById(id);
	}
	
	public RadioGroup getRadioGroup(int id) {
		return (RadioGroup) findViewById(id);
	}

	public EditText getEditText(int id) {
		return (EditText) findViewById(id);
	}
	
	public Button getButton(int id) {
		return (Button) findViewById(id);
	}

	public WebView getWebView(int id) {
		return (WebView) findViewById(id);
	}

	public void startActivity(Class<?> cls) {
		// Builds the Intent on the application context, while startactivityByClass uses whatever
		// context the caller passes.
		startActivity(new Intent(getApplicationContext(), cls));
	}
	
	public ImageButton getImageButton(int id) {
		return (ImageButton) findViewById(id);
	}
	
	public ImageView getImageView(int id) {
		return (ImageView) findViewById(id);
	}
	
	public ListView getListView(int id) {
		return (ListView) findViewById(id);
	}
	
	public ViewPager getViewPager(int id) {
		return (ViewPager) findViewById(id);
	}
	
	public LinearLayout getLinearLayout(int id) {
		return (LinearLayout) findViewById(id);
	}
	
	public RelativeLayout getRelativeLayout(int id){
	    return (RelativeLayout) findViewById(id);
	}
		
	public String getEditTextString(EditText e) {
		// A null field yields ""; otherwise the text is returned with surrounding whitespace
		// trimmed.
		return e == null ? "" : e.getText().toString().trim();
	}
	
	public String getTextString(TextView e) {
		return e == null ? "" : e.getText().toString().trim();
	}

	/**
	 * The visibility helpers skip null views; hideView collapses the view (GONE), while
	 * hideViewHasSpace keeps its layout slot (INVISIBLE).
	 */
	public void hideView(View v) {
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}

	public void hideViewHasSpace(View v) {
		if (v != null) {
			v.setVisibility(View.INVISIBLE);
		}
	}

	public void showView(View v) {
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}

	public void enableView(View v) {
		if (v != null) {
			v.setEnabled(true);
		}
	}

	public void disableView(View v) {
		if (v != null) {
			v.setEnabled(false);
		}
	}
	
	public void showToatWithShort(String s) {
		// The Toast is created once per activity, and each call resets the duration and text, so
		// the last call decides how long it shows.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_LONG);
		}
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setText(s);
		toast.show();
	}

	public void showToatWithLong(String s) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_LONG);
		}
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setText(s);
		toast.show();
	}
	
	public boolean checkEditContentIsNull(EditText et) {
		// Input made only of whitespace counts as empty, because getEditTextString trims it.
		if (et == null || getEditTextString(et).equals("")) {
			return true;
		}
		return false;
	}
	
	public void startactivityByClass(Context context,Class classs){
		startActivity(new Intent(context, classs));
	}
	
	public void savePreferences(String key,String value) {
		// Uses APPContext.PREFERENCE_PATH, so these keys are shared with APPContext's preference
		// methods, including the stored token.
		SharedPreferences prference=this.getSharedPreferences(APPContext.PREFERENCE_PATH, Context.MODE_PRIVATE);
		prference.edit().clear();
		prference.edit().putString(key, value).commit();
	}
	
	public String getPreferences(String key){
		SharedPreferences prference=this.getSharedPreferences(APPContext.PREFERENCE_PATH, Context.MODE_PRIVATE);
		String value=prference.getString(key, "");
		return value;
	}
	
	public String delPreferences(String key){
		SharedPreferences prference=this.getSharedPreferences(APPContext.PREFERENCE_PATH, Context.MODE_PRIVATE);
		prference.edit().remove(key).commit();
		// Always returns null after committing the removal.
		return null;
	}
}
