/*
 * Lists the family members registered under the current user and lets the user open one for
 * editing or add a new one. GetInfo posts an "AppQueryUserInfo" XML request, and its callback
 * forwards the JSON reply as a GETDATA message. undateUI then rebuilds the shared add_family_list
 * in place from Response.Data and tells the adapter to redraw. Because initUI builds the adapter
 * on that same list object, the list must be cleared and refilled rather than replaced. The query
 * runs from initUI, from every pull-to-refresh and from onResume, so returning from the add or
 * edit screens reloads the data.
 */
package com.lorlania.yiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.adapter.Add_Family_List_Base;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 添加家庭成员
 */

public class Activity_Add_Family_List extends MyBaseActivity {
    public final int GETDATA = 273;
    private PullToRefreshListView mListView;
    private Add_Family_List_Base add_family_list_base;
    /**
     * Rows are maps keyed Name, Sex, IDCard and ItemId; the edit screen receives this exact map
     * and reads those same keys.
     */
    private ArrayList<HashMap<String, String>> add_family_list;

    /**
     * UI线程异步处理
     * 
     * @param msg
     */
    @Override
    public void undateUI(Message msg) {
        JSONObject obj;
        int MSG = msg.what;
        String val = msg.getData().getString("value");
        switch (MSG) {
        case GETDATA:
            // Stopping the refresh indicator before parsing means it ends even when the JSON
            // cannot be parsed.
            mListView.onRefreshComplete();
            try {
                obj = new JSONObject(val);
                System.out.println("obj" + obj);

                // getJSONObject and getJSONArray throw on missing keys, so a reply without
                // Response.Data lands in the catch and the old rows stay on screen.
                JSONArray response = obj.getJSONObject("Response").getJSONArray("Data");

                if (add_family_list != null) {
                    // Cleared rather than reassigned because the adapter holds a reference to this
                    // very list.
                    add_family_list.clear();
                }

                for (int i = 0; i < response.length(); i++) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();

                    JSONObject object = response.getJSONObject(i);

                    hashMap.put("Name", object.getString("Name"));
                    hashMap.put("Sex", object.getString("Sex"));
                    hashMap.put("IDCard", object.getString("IDCard"));
                    hashMap.put("ItemId", object.getString("ItemId"));
                    add_family_list.add(hashMap);
                }
                // Called once after the whole batch, so the view redraws a single time.
                add_family_list_base.notifyDataSetChanged();
            } catch (JSONException e) {

                e.printStackTrace();
            }

            break;

        default:
            break;
        }
    }

    /**
     * 初始化
     */
    @Override
    public void initUI() {
        setContentView(R.layout.activity_fujiajiuzhenzhe);
        mListView = (PullToRefreshListView) findViewById(R.id.jiuzhenzhe_xlistview);
        // BOTH lets a pull from the top or the bottom trigger onRefresh; either one reloads the
        // full list, since there is no paging.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        add_family_list = new ArrayList<HashMap<String, String>>();
        add_family_list_base = new Add_Family_List_Base(add_family_list, Activity_Add_Family_List.this);
        mListView.setAdapter(add_family_list_base);
        // Loads only after the adapter is attached, so the reply always has a list to fill.
        GetInfo();
    }

    /**
     * 事件注册
     */
    @Override
    public void regUIEvent() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                GetInfo();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the pull-to-refresh list counts its header as position 0;
                // tapping the first member gives position 1 and index 0.
                HashMap<String, String> map = add_family_list.get(position - 1);

                Intent intent = new Intent(Activity_Add_Family_List.this, Activity_Modify_Family_Information.class)
                        .putExtra("map", map);
                startActivity(intent);
            }
        });
    }

    /**
     * 查询家人
     */
    private void GetInfo() {
        showProgressDialog("正在加载数据...", false);
        // The request identifies the user only by the stored userId, token and PhoneNum
        // preferences; nothing typed on this screen goes into it.
        String s = ( "<Request>" + "<UserId>" + getPreferences("userId") + "</UserId>" + "<Token>"
                + getPreferences("token") + "</Token>" + "<PhoneNum>" + getPreferences("PhoneNum") + "</PhoneNum>"
                + "</Request>" );

        LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("AppQueryUserInfo", s, "http://tempuri.org/",
                "http://203.0.113.14:6039/TowWayService/TwoWayInterface.asmx", new NetworkCallback() {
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
    }

    /**
     * 添加就诊者按钮点击事件
     * 
     * @param view
     */
    public void add_jiuzhenzhe_click(View view) {
        this.startactivityByClass(this, Activity_Add_Family.class);
    }

    // 调用onResume刷新会自动调用adapter刷新
    @Override
    protected void onResume() {
        // Reloading on every resume is what makes rows added or edited on the child screens appear
        // on return.
        GetInfo();
        super.onResume();
    }
}
