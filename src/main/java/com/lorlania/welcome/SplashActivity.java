/*
 * Shows a fading splash image, then routes by a shared launch counter: a thread started in onStart
 * sleeps about 2.5 s, opens the welcome pages when the counter is 0 or the login screen otherwise,
 * finishes, and increments the counter. logdenglu and welcome form a separate network chain.
 * logdenglu sends a Login request whose reply is posted as a GETTOKEN message. undateUI handles
 * that message by saving the token and calling welcome. The AppIndexInfo reply from welcome
 * returns as GETDATA, and its display texts are stored in preferences.
 */
package com.lorlania.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.lorlania.aisipepl.LorlaNiaUrlStringFormart;
import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.enroll.ActivityLogin;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动页面 根据SharedPreferences判断是否需要展示欢迎页面，2.5s后关闭当前界面，跳转欢迎或登录界面
 *
 * getSharedPreferences：
 * count未记录返回0，否则为count as int，表示启动了多少次应用
 *
 */
public class SplashActivity extends MyBaseActivity {
    private Intent mIntent;
    /**
     * This is the total delay before navigation in milliseconds; the thread sleeps for this value
     * minus the time already elapsed.
     */
    private static final int mSleepTime = 2500;

    private SharedPreferences mPreferences;

    private ImageView mSplash_root;

    /**
     * These message codes tag the two network replies so that undateUI can tell them apart.
     */
    private final int GETDATA = 0x111;
    private final int GETTOKEN = 0x112;
    @Override
    public void undateUI(Message msg) {
        int MSG = msg.what;
        // Both message kinds carry the reply JSON as a string under the "value" key of the Bundle.
        String val = msg.getData().getString("value");
        switch (MSG) {
            case GETDATA:
                try {
                    JSONObject jsonObject = new JSONObject(val);
                    // The reply must hold Response.Data; if either object is missing,
                    // getJSONObject throws and the catch leaves preferences unchanged.
                    JSONObject jsonObject2 = jsonObject.getJSONObject("Response");
                    JSONObject Data = jsonObject2.getJSONObject("Data");
                    // optJSONArray yields null for an absent key, which makes the getString calls
                    // below throw; saves made before the throw stay stored.
                    JSONArray array = Data.optJSONArray("Display_TxtRegist");
                    JSONArray ordearray = Data.optJSONArray("Display_TxtOrder");
                    JSONArray protocolarray = Data.optJSONArray("Display_TxtProtocol");
                    // Only index 0 of each array is read, so each array needs at least one element
                    // or getString throws.
                    for (int i = 0; i < 1; i++) {
                        savePreferences("reg_html", array.getString(i));
                        savePreferences("ordearray", ordearray.getString(i));
                        savePreferences("protocolarray", protocolarray.getString(i));
                    }
                    JSONArray jsonArray2 = Data.getJSONArray("WelcomePhotoUrl");
                    for (int i = 0; i <= jsonArray2.length() - 1; i++) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GETTOKEN:
                try {
                    JSONObject jsonObject = new JSONObject(val);
                    // Here the Login reply carries Response as an array, and only the Token of its
                    // first object is kept.
                    JSONArray jsonArray = jsonObject.getJSONArray("Response");
                    if (jsonArray.length() > 0){
                        JSONObject loginobj = jsonArray.getJSONObject(0);
                        APPContext.getInstance().savePreferences("token", loginobj.optString("Token"));
                        // The index request is sent only after the token is saved, because welcome
                        // embeds that token in its request.
                        welcome();
                    } else {
                        // An empty array and a parse failure both end in the same retry toast.
                        showToatWithShort("登录失败，请重试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToatWithShort("登录失败，请重试！");
                }
                break;
        }
    }

    @Override
    public void initUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_splash);
        mSplash_root = getImageView(R.id.splash_root);
        // The image fades from 30% to full opacity over 4000 ms, longer than the 2500 ms delay, so
        // navigation happens before the fade ends.
        AlphaAnimation mAnimation = new AlphaAnimation(0.3f,1.0f);
        mAnimation.setDuration(4000);
        mSplash_root.startAnimation(mAnimation);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The wait runs off the main thread; startActivity and finish are called from this
        // background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // start and costTime are taken back to back, so costTime is about 0 and the thread
                // sleeps for almost the full 2500 ms.
                long costTime = System.currentTimeMillis() - start;
                if (mSleepTime - costTime > 0) {
                    try {
                        Thread.sleep(mSleepTime - costTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // This uses the same file and key as Login_Judgment_Activity, so both activities
                // read and bump one launch counter.
                mPreferences = getSharedPreferences("count", MODE_WORLD_READABLE);

                int mCount = mPreferences.getInt("count", 0);

                // A count of 0 means the first launch, which shows the welcome pager; any other
                // value goes straight to login.
                if (mCount == 0) {
                    mIntent = new Intent();
                    mIntent.setClass(getApplicationContext(),
                            Welcome_Page_Activity.class);
                    startActivity(mIntent);
                    finish();
                } else {
                    mIntent = new Intent();
                    mIntent.setClass(getApplicationContext(),
                            ActivityLogin.class);
                    startActivity(mIntent);
                    finish();
                }
                // The counter is incremented after navigating: a first run reads 0, opens the
                // welcome pages, and then stores 1.
                SharedPreferences.Editor mEditor = mPreferences.edit();
                mCount++;
                mEditor.putInt("count", mCount);
                mEditor.commit();
            }
        }).start();
    }

    @Override
    public void regUIEvent() {

    }
    public void logdenglu(){
        APPContext.getInstance().savePreferences("login_password", "123");
        APPContext.getInstance().savePreferences("login_user", "test");
        // The login fields are passed as parallel key and value arrays to StringFormart to build
        // the Login request body.
        String[] key = { "LoginName", "Password" };
        String[] value = { "test", "123" };
        LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("Login", LorlaNiaUrlStringFormart.StringFormart(key, value), "http://tempuri.org/", "http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx", new NetworkCallback() {
            @Override
            public void CallBack(JSONObject json) {
                // A null reply posts no message, so neither the token branch nor the failure toast
                // runs.
                if (null != json) {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("value", json.toString());
                    msg.what = GETTOKEN;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            }
        });

    }
    //初始化欢迎页面
    private void welcome(){
        // The request embeds the token that the GETTOKEN branch saved, so welcome must run after
        // that save.
        String data = "<Request><TypeCode>Android_App</TypeCode><Token>"+getPreferences("token")+"</Token></Request>";
        LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("AppIndexInfo", data, "http://tempuri.org/", "http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx", new NetworkCallback() {
            @Override
            public void CallBack(JSONObject json) {
                // The progress dialog is dismissed on every reply, including null ones.
                dimissProgressDialog();
                if (null != json) {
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
