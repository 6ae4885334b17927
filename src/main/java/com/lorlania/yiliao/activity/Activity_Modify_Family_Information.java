/*
 * Edits one family member received from the list screen as a serialized map under "map". initUI
 * fills the name and ID fields and the sex buttons from that map and keeps its ItemId. That ItemId
 * identifies the record in the "AppModifyUserInfo" request that GetInfo builds. determine_click
 * applies the same checks as the add screen before sending. The callback forwards the JSON reply
 * as a GETDATA message, and undateUI closes the screen on "0000". The list screen reloads in
 * onResume, so the change appears there once this screen finishes.
 */
package com.lorlania.yiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.yiliao.view.TextUtil;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.yiliao.tools.Judging_identity_card;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 修改家人信息
 */
public class Activity_Modify_Family_Information  extends MyBaseActivity{
    private EditText et_family,et_idcard;
    private RadioGroup sex_radiogroup;
    private RadioButton nan_rd,nv_rd;
    private String sex;
    private Intent mIntent;
    public final int GETDATA = 273;
    /**
     * Holds the keys Name, Sex, IDCard and ItemId, as built by the list screen.
     */
    HashMap<String,String> data_map;
    /**
     * Server id of the member being edited, sent unchanged so the request names the record to
     * update.
     */
    private String ItemId;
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
            try {
                obj = new JSONObject(val);
                System.out.println("obj" + obj);
                JSONObject response = obj.optJSONObject("Response");
                // Unlike the add screen, a code other than "0000" shows nothing, so the form stays
                // open with no message.
                if (response.length() > 0 && response.get("ResultCode").equals("0000")) {
                    showToatWithShort("修改成功."); 
                    finish();
                }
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
        setContentView(R.layout.activity_modify_family_information);
        setTitle("修改家人资料");
        initview();
        // The cast relies on the list screen putting a HashMap under "map"; without that extra
        // this is null and the next line throws.
        data_map=(HashMap<String, String>) getIntent().getSerializableExtra("map");
        et_family.setText(data_map.get("Name"));
        et_idcard.setText(data_map.get("IDCard"));
        ItemId = data_map.get("ItemId");
        // sex keeps the stored text until the user picks a button, so an unchanged form resends
        // the original value.
        sex=data_map.get("Sex");
        // Any value other than the male label checks the female button, so an empty or unknown Sex
        // is shown as female.
        if(sex.equals("男"))
            nan_rd.setChecked(true);
        else
            nv_rd.setChecked(true);
    }

    private void initview() {
        et_family=getEditText(R.id.et_family);
        et_idcard=getEditText(R.id.et_idcard);
        sex_radiogroup=getRadioGroup(R.id.sex_radiogroup);
        nan_rd=getRadioButton(R.id.nan_rd);
        nv_rd=getRadioButton(R.id.nv_rd);
    }

    /**
     * 事件注册
     */
    @Override
    public void regUIEvent() {
        sex_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                // As on the add screen, the checked button's label text becomes the Sex value sent
                // to the server.
                RadioButton rb = (RadioButton)Activity_Modify_Family_Information.this.findViewById(radioButtonId);
                sex = rb.getText().toString();
            }
        });
    }
  
    /**
     * 修改家人信息 后调用返回列表
     */
    private void GetInfo() {
        showProgressDialog("正在加载数据...", false);
        // Same layout as the add request plus ItemId; only the name is HTML-encoded before going
        // into its element.
        String s = "<Request>" + "<UserId>" + getPreferences("userId") + "</UserId><Token>"
                + getPreferences("token") + "</Token><ItemId>" + ItemId + "</ItemId><Name>"
                + TextUtils.htmlEncode(et_family.getText().toString()) + "</Name><IDCard>" + et_idcard.getText().toString()
                + "</IDCard><Sex>" + sex + "</Sex></Request>" ;
        LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("AppModifyUserInfo", s,
                "http://tempuri.org/", "http://203.0.113.14:6039/TowWayService/TwoWayInterface.asmx", new NetworkCallback() {
                    @Override
                    public void CallBack(JSONObject json) {
                        // Dismissed for every callback; a null reply posts no message, leaving the
                        // form open.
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
     * 确定按钮点击事件
     * @param view
     */
    public void determine_click(View view){
        // Same order as the add screen: the first failing check shows its toast and nothing is
        // sent.
        if (!TextUtil.checkIsInput(et_family))
            showToatWithShort("姓名不能为空！");
        else if (!TextUtil.checkIsInput(et_idcard))
            showToatWithShort("身份证不能为空！");
        else if(!new Judging_identity_card().verify(et_idcard.getText().toString()))
            showToatWithShort("身份证错误，请重新输入！");
        else
            GetInfo();
    }

}
