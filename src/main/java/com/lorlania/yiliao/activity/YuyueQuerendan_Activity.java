/*
 * Booking-confirmation screen. initUI copies the appointment fields from the "data" intent extra
 * into fields and text views, then GetFInfo asks the server for the user's patient list. Both
 * network callbacks pass the raw JSON to the base-class handler as a Message whose what is
 * GETFINFO or GETDATA, and undateUI parses it there. A GETFINFO reply fills mListData and builds
 * the patient-picker dialog; Change opens that dialog, and tapping a row replaces the shown name,
 * ID card and PatCode. The confirm button calls GetInfo, which submits RegOrder with those values,
 * and the GETDATA reply is shown as a toast.
 */
package com.lorlania.yiliao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gdsww.activity.updata.AlertDialog;
import com.lorlania.aisipepl.LorlaNiaUrlStringFormart;
import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.adapter.Patient_Name_Adapter;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuyueQuerendan_Activity extends MyBaseActivity {
    /**
     * Appointment fields copied from the intent map in initUI. PatCode starts as the logged-in
     * userId preference and is replaced by the picked patient's ItemId.
     */
    String sdoctorname, hcde, hospital_name, sDoctorCode, DeptName,
            DeptCode, sRegID, mDate, sResLable, PatCode;

    private TextView tv_hospital_name, tv_doctor_name, tv_department,
            tv_patName, tv_shenfenzheng, tv_phone, tv_time, tv_datePeriod,
            tv_registerPrice;

    /**
     * Message codes that undateUI switches on: GETDATA marks the RegOrder reply and GETFINFO marks
     * the patient-list reply.
     */
    public final int GETDATA = 0X111;
    public final int GETFINFO = 0X112;

    @Override
    public void undateUI(Message msg) {
        // Both callbacks store the reply's toString() under "value", so each case parses that text
        // again.
        String value = msg.getData().getString("value");
        Log.i("mylog", "请求结果-->" + value);
        JSONArray jsonArray = null;
        switch (msg.what) {
            case GETDATA:
                String Message = null;
                try {
                    // The RegOrder reply is read as a "Response" array whose elements carry
                    // "Message". The toast shows the last element's Message. With an empty array
                    // Message stays null, and the + "" concatenation makes the toast read "null".
                    JSONObject jsonObject = new JSONObject(value);
                    jsonArray = jsonObject.getJSONArray("Response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jb = jsonArray.getJSONObject(i);
                        Message = jb.optString("Message");
                        // Any non-empty Response array closes the screen, and the toast after the
                        // loop is still shown.
                        finish();
                    }
                    showToatWithLong(Message + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GETFINFO:
                try {
                    // The patient list sits at Response.Data. getString throws for a missing Name,
                    // Sex or IDCard, which skips the remaining entries and IntiPop. A missing
                    // ItemId only becomes an empty PatCode through optString.
                    JSONObject jsonObject = new JSONObject(value);
                    JSONObject resJSONObject = jsonObject.getJSONObject("Response");
                    jsonArray = resJSONObject.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        jsonObject = jsonArray.getJSONObject(i);
                        map.put("Name", jsonObject.getString("Name"));
                        map.put("Sex", jsonObject.getString("Sex"));
                        map.put("IDCard", jsonObject.getString("IDCard"));
                        map.put("PatCode", jsonObject.optString("ItemId"));
                        // Only the first entry starts flagged "1" (selected) and the rest get "0";
                        // onItemClick later moves the "1" to the tapped row.
                        if (i == 0) {
                            map.put("flag", "1");
                        } else {
                            map.put("flag", "0");
                        }
                        mListData.add(map);
                    }

                    APPContext.PrintfInfo("mListData", mListData.toString());

                    // With an empty list no dialog is created, so popu stays null and Change does
                    // nothing.
                    if (mListData.size() > 0) {
                        IntiPop();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }


    @Override
    public void initUI() {
        setContentView(R.layout.activity_yuyuequeren);
        setTitle("预约确定单");
        init();
        // The caller must pass a HashMap<String, String> under "data"; every appointment field
        // below is read from it.
        data_map = (HashMap<String, String>) getIntent().getSerializableExtra(
                "data");
        sdoctorname = data_map.get("sdoctorname");
        hcde = data_map.get("hcde");
        savePreferences("hcde", hcde); // 保存医院编码
        savePreferences("DatePeriod", data_map.get("DatePeriod"));
        hospital_name = data_map.get("hospital_name");
        sDoctorCode = data_map.get("sDoctorCode");
        DeptName = data_map.get("DeptName");
        sRegID = data_map.get("sRegID");
        DeptCode = data_map.get("DeptCode");
        mDate = data_map.get("mDate");
        sResLable = data_map.get("sResLable");


        tv_time.setText(mDate);

        tv_doctor_name.setText(data_map.get("sdoctorname")); // 预约医生名字

        tv_hospital_name.setText(hospital_name); // 预约医院名字

        tv_department.setText(DeptName);  // 预约的科室

        // Until a patient is picked, the booking uses the logged-in user's ID as PatCode.
        PatCode = getPreferences("userId");

        tv_datePeriod.setText(data_map.get("DatePeriod"));
        tv_registerPrice.setText(data_map.get("RegisterPrice"));

        savePreferences("RegisterPrice", data_map.get("RegisterPrice"));

        // Phone, name and ID card default to the logged-in account's stored values. GetInfo reads
        // the name and ID card back from these views, so whatever they show is what gets booked.
        tv_phone.setText(APPContext.getInstance().getPreferences("PhoneNum"));
        tv_patName.setText(APPContext.getInstance().getPreferences("username"));
        tv_shenfenzheng.setText(APPContext.getInstance().getPreferences("IDCard"));

        // Must be created before GetFInfo, because its reply appends to this list in undateUI.
        mListData = new ArrayList<HashMap<String, String>>();

        GetFInfo();
    }

    private void init() {
        tv_hospital_name = getTextView(R.id.tv_hospital_name);
        tv_doctor_name = getTextView(R.id.tv_doctor_name);
        tv_department = getTextView(R.id.tv_department);
        tv_datePeriod = getTextView(R.id.tv_datePeriod);
        tv_time = getTextView(R.id.tv_time);
        tv_registerPrice = getTextView(R.id.tv_registerPrice);
        tv_patName = getTextView(R.id.tv_patName);
        tv_shenfenzheng = getTextView(R.id.tv_shenfenzheng);
        tv_phone = getTextView(R.id.tv_phone);
    }

    public void Change(View v) {
        // 就诊人列表尚未加载时没有弹窗
        if (popu != null) {
            popu.show();
        }
    }

    @Override
    public void regUIEvent() {

    }

    /**
     * popu remains null until the first non-empty patient list arrives.
     */
    private Dialog popu;
    private ListView list_patient_name;
    private Patient_Name_Adapter name_Adapter;
    private Intent intent;
    private HashMap<String, String> data_map;
    private ArrayList<HashMap<String, String>> mListData;

    /**
     * Wraps the patient_name_list layout in a Dialog that is full width and as tall as its
     * content; tapping outside dismisses it.
     */
    private void IntiPop() {
        View view = getLayoutInflater().inflate(R.layout.patient_name_list,
                null);
        popu = new Dialog(this, R.style.AlertDialogStyle);
        ViewGroup.LayoutParams manager = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.addContentView(view, manager);
        popu.setCanceledOnTouchOutside(true);

        list_patient_name = (ListView) view
                .findViewById(R.id.list_patient_name);

        name_Adapter = new Patient_Name_Adapter(mListData,
                YuyueQuerendan_Activity.this);
        list_patient_name.setAdapter(name_Adapter);
        list_patient_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Afterwards exactly one entry holds flag "1", the tapped position, and every
                // other entry holds "0".
                for (int i = 0; i < mListData.size(); i++) {
                    if (i == position) {
                        mListData.get(i).put("flag", "1");
                    } else {
                        mListData.get(i).put("flag", "0");
                    }
                }


                // The picked patient's name, ID card and ItemId now feed GetInfo's PatName, PatID
                // and PatCode; the phone view is left unchanged.
                tv_patName.setText(mListData.get(position).get("Name"));
                tv_shenfenzheng.setText(mListData.get(position).get("IDCard"));
                PatCode = mListData.get(position).get("PatCode"); // 就诊人ID

                popu.dismiss();
            }
        });

        APPContext.PrintfInfo("mListData", mListData.toString());

    }

    /**
     * 查询所有个人信息
     */
    private void GetFInfo() {
        // The progress dialog is dismissed in the callback whatever the response. A null response
        // posts nothing, so the list stays empty and popu stays null.
        showProgressDialog("正在加载数据...", false);
        String nickname = getPreferences("userId");
        String token = getPreferences("token"); // 获取临时token

        String PhoneNum = getPreferences("PhoneNum"); // 用户注册现在的电话号码
        // The request body is an XML fragment built by concatenation from the stored userId,
        // session token and phone number.
        String m = "<Request>" + "<UserId>" + nickname + "</UserId>"
                + "<Token>" + token + "</Token>" + "<PhoneNum>"
                + PhoneNum + "</PhoneNum>" + "</Request>";
        // 提交请求给服务器
        LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("AppQueryUserInfo", m,
                "http://tempuri.org/",
                "http://203.0.113.14:6039/TowWayService/TwoWayInterface.asmx",
                new NetworkCallback() {
                    @Override
                    public void CallBack(JSONObject response) {
                        dimissProgressDialog();
                        if (response != null) {
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("value", response.toString());
                            msg.what = GETFINFO;
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }

                    }
                });
    }

    private void GetInfo() {
        // When IsInterfaceHos shows its dialog, no request is sent.
        if (IsInterfaceHos()) {

        } else {
            showProgressDialog("正在加载",
                    false);
            final String Token = getPreferences("token"); // 获取临时token

            // Names and values are paired by index, 22 of each, so both arrays must keep the same
            // order and length.
            String[] name = new String[]{"HospitalCode", "PatTel", "RegDocID",
                    "Token", "RegDocName", "PatName", "PatID", "OperatorID",
                    "RegDept1Name", "RegDept1ID", "sRegID", "BookingDate",
                    "BookingTime",
                    "OperatorName", "OperatorHospitalName",
                    "OperatorHospitalCode", "OperatorHospitalLevel",
                    "PatCode", "RegDept2Name", "RegDept2ID", "PatCard",
                    "FlagType"};
            // BookingTime is mDate, a space, then sResLable. RegDept1 comes from the
            // DeptName1/DeptCode1 map keys and RegDept2 from DeptName/DeptCode. PatCard is always
            // empty and FlagType is always "2".
            String[] value = new String[]{hcde, getTextString(tv_phone),
                    sDoctorCode, Token, sdoctorname,
                    getTextString(tv_patName),
                    getTextString(tv_shenfenzheng),
                    getPreferences("userId"), data_map.get("DeptName1"),
                    data_map.get("DeptCode1"), sRegID, mDate, mDate + " "
                    + sResLable, getPreferences("username"),
                    getPreferences("HospitalName"),
                    getPreferences("HospitalCode"),
                    getPreferences("HospitalLevel"), PatCode, DeptName,
                    DeptCode, "", "2"};

            // StringFormart turns the paired arrays into the body sent as the RegOrder call's
            // argument.
            String s = LorlaNiaUrlStringFormart.StringFormart(name, value);
            System.out.println("s---------" + s);
            LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("RegOrder", s, "http://tempuri.org/",
                    "http://203.0.113.14:6039/TowWayService/TwoWayInterface.asmx",
                    new NetworkCallback() {

                        @Override
                        public void CallBack(JSONObject response) {
                            dimissProgressDialog();
                            // A null response only dismisses the progress dialog, leaving the
                            // screen open with no message.
                            if (response != null) {
                                Message msg = new Message();
                                msg.what = GETDATA;
                                Bundle data = new Bundle();
                                data.putString("value", response.toString());
                                msg.setData(data);
                                handler.sendMessage(msg);
                            }
                        }
                    });
        }
    }


    /**
     * 接口医院暂不支持挂号时弹出提示
     *
     * @return 已弹出提示时返回 true
     */
    private boolean IsInterfaceHos() {
        // Only hcde "1009" is blocked. Its dialog cannot be cancelled, so one of the two buttons
        // must be pressed.
        if (hcde.equals("1009")) {
            final AlertDialog dialog = new AlertDialog(this).builder();

            dialog.setTitle("友情提示");
            dialog.setMsg("测试阶段，接口医院挂号功能暂未开放！");
            dialog.setMsgPositionLeft(Gravity.LEFT);
            // The positive button only closes the dialog and leaves the screen open; the negative
            // button closes the whole screen.
            dialog.setPositiveButton("重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(); // 退出预约界面
                }
            });
            dialog.setCancelable(false);
            dialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 预约确认
     */
    public void reservation_confirmation_click(View v) {

        GetInfo();
    }

}
