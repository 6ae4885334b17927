/*
 * Shows the hospitals of one type and opens the booking screen for the chosen hospital. initUI
 * reads hostype and AreaType from the intent and builds a key/value request with the stored token;
 * GetDate then calls "GetHospitalList". The callback forwards the JSON text through the base
 * handler. undateUI stores the first Response entry's ResultCode, sends the user to login on
 * "0002", and rebuilds mMarketsList from the rows array. The adapter shares mMarketsList, so rows
 * are refilled in place. A click passes that row's hospital code, name and two scheduling flags to
 * the next screen.
 */
package com.lorlania.yiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlania.aisipepl.LorlaNiaUrlStringFormart;
import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.enroll.ActivityLogin;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.adapter.Hospital_Information_Adapter;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 预约挂号-》医院信息
 */

public class Activity_Hospital_Information extends MyBaseActivity {

    private ListView mListView;
    public String hostyp,AreaType;
    private TextView mTv_hospital_name;
    /**
     * ResultCode of the latest reply, kept so resultcode() can test it.
     */
    public String resu_zhuangtai;
    private String sSynopsis;

    public String hospital_name;
    private ArrayList<HashMap<String, String>> mMarketsList;
    private Hospital_Information_Adapter YuyueguahaoInfoAdapter;
    // 医院是否启用动态排班--IsDeptLevelMore
    // 是否使用第三方接口--IsUseInterface
    public String IsDeptLevelMore, IsUseInterface;
    /**
     * UI线程异步处理
     * 
     * @param msg
     */
    @Override
    public void undateUI(Message msg) {
        // No what-code is checked: GetDate sets none, so every message is treated as a
        // hospital-list reply.
        String val = msg.getData().getString("value");
        Log.i("mylog", "请求结果-->" + val);
        try {
            dimissProgressDialog();
            JSONObject obj = new JSONObject(val);
            // Response must be an array whose first element carries ResultCode; a missing key or
            // an empty array throws and skips the list rebuild.
            JSONArray response = obj.getJSONArray("Response");
            
            if (!response.equals(null)) {
                JSONObject loginobj = response.getJSONObject(0);
                
                // The code is also persisted under the "resultCode" preference key.
                APPContext.getInstance().savePreferences("resultCode", loginobj.optString("ResultCode"));
                resu_zhuangtai=loginobj.optString("ResultCode");
                // On "0002" this opens login and finishes, but parsing of the rows below still
                // continues in the same call.
                resultcode();
            }
            // Cleared in place because the adapter holds this same list.
            if(mMarketsList.size()>0)
                mMarketsList.clear();
            // A reply without a rows key gets the no-hospital toast instead.
            if(obj.has("rows")){ 
                JSONArray    jsonrows = obj.getJSONArray("rows");

            for (int i = 0; i < jsonrows.length(); i++) {

                HashMap<String, String> hashMap = new HashMap<String, String>();

                JSONObject logirows = jsonrows.getJSONObject(i);

                // Server fields are copied under new map keys; the click handler reads hcode,
                // shospitalname, IsDeptLevelMore and IsUseInterface, not the server names.
                hashMap.put("shospitalname", logirows.getString("sHospitalName"));
                hashMap.put("slevel", logirows.getString("sLevel"));
                hashMap.put("hcode",  logirows.getString("sHospitalCode"));
                hashMap.put("img",  logirows.getString("Image"));
                hashMap.put("IsDeptLevelMore",  logirows.getString("IsDeptLevelMore"));
                hashMap.put("IsUseInterface",  logirows.getString("IsUseInterface"));
                mMarketsList.add(hashMap);
            }
            Log.i("mylog++++++++++++++++++++++++++++++++++++++++++++++", "请求结果-->" + mMarketsList);
            if( mMarketsList.size()>0)
                YuyueguahaoInfoAdapter.notifyDataSetChanged();
            }else
                showToatWithLong("暂无医院信息！");
            
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化
     */
    @Override
    public void initUI() {
        setContentView(R.layout.activity_yuyueguahao);
        setTitle("医院信息");
        Intent intent=getIntent();
        hostyp=intent.getStringExtra("hostype");
        AreaType=intent.getStringExtra("AreaType");
        System.out.println("hostyphostyphostyp"+hostyp);
        mListView = (ListView) findViewById(R.id.yuyueguahao_xlistview);
        mTv_hospital_name = (TextView) getLayoutInflater().inflate(
                R.layout.item_hospital_information, null).findViewById(R.id.tv_hospital_name);
        mMarketsList = new ArrayList<HashMap<String, String>>();
        YuyueguahaoInfoAdapter = new Hospital_Information_Adapter(mMarketsList, Activity_Hospital_Information.this);
        mListView.setAdapter(YuyueguahaoInfoAdapter);
        showProgressDialog("正在加载数据...", false);
        String taken=getPreferences("token");    
        // Keys and values are paired by index, so the two arrays must keep the same length and
        // order.
        String[] key={"Token","HosType","AreaType"};
        String[] value={taken,hostyp,AreaType};
        String s = LorlaNiaUrlStringFormart.StringFormart(key, value);
        GetDate("GetHospitalList",s);
    }
    
    private void GetDate(String methodName,String s){        
        LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject( methodName,
                s, "http://tempuri.org/", "http://203.0.113.14:6039/TowWayService/TwoWayInterface.asmx", new NetworkCallback() {
                    @Override
                    public void CallBack(JSONObject json) {
                        dimissProgressDialog();
                        // A null reply posts nothing, so the list stays empty and no toast
                        // appears.
                        if (json != null) {
                            APPContext.LogInfo("Activity_Hospital_Information", json.toString());
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("value", json.toString());
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 事件注册
     */
    @Override
    public void regUIEvent() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                // Position is used directly because no header row is added to this plain ListView,
                // unlike the pull-to-refresh list on the family screen.
                Map<String,String> map=mMarketsList.get(position);
                Intent intent=new Intent(Activity_Hospital_Information.this,YuYueGuaHao_item_Activity.class)
                .putExtra("hcode",map.get("hcode"))
                .putExtra("hospital_name", map.get("shospitalname"))
                .putExtra("IsDeptLevelMore", map.get("IsDeptLevelMore"))
                .putExtra("IsUseInterface", map.get("IsUseInterface"));
                startActivity(intent);
                
            }
        });
    }
    /**
     * Only "0002" triggers an action: it opens the login screen and closes this one; every other
     * code falls through unchanged.
     */
    public  void resultcode(){
        if (resu_zhuangtai.equals("0002")) {
            startActivity(ActivityLogin.class);
            finish();
        }

    }
}
