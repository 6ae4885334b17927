/*
 * Menu screen serving two modes, chosen by the "flag" intent extra. With "0" it shows tiered care
 * and opens the hospital list with hostype "2" or "3". With "1" it relabels both entries and shows
 * primary care; one entry only shows a not-yet-available toast and the other goes to area
 * selection.
 */
package com.lorlania.yiliao.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

/**
 * 
 * 分级诊疗与基层医疗
 */
public class Activity_Hospital_Classification extends MyBaseActivity{
    
    private Intent mIntent;
    /**
     * Replaced in initUI by the intent extra; a flag other than "0" or "1" makes both click
     * handlers do nothing.
     */
    private String flag="0";
    /**
     * UI线程异步处理
     * 
     * @param msg
     */
    @Override
    public void undateUI(Message msg) {

    }

    /**
     * 初始化
     */
    @Override
    public void initUI() {
        setContentView(R.layout.activity_hospital_classification);
        flag=getIntent().getStringExtra("flag");
        // Precondition: callers must always pass the flag extra, because getStringExtra returns
        // null when it is absent and equals would then throw.
        if(flag.equals("1")){
            aq.id(R.id.tv_xianji).text("县级");
            aq.id(R.id.tv_shiji).text("市级");
            setTitle("基层医疗");
        }else
            setTitle("分级诊疗");
    }

    /**
     * 事件注册
     */
    @Override
    public void regUIEvent() {

    }
    
    public void hospital_click(View view){
        if (flag.equals("0")) {
             // AreaType is sent as an empty string rather than left out, since the list screen
             // puts it straight into its request.
             mIntent=new Intent(this, Activity_Hospital_Information.class).putExtra("hostype", "2").putExtra("AreaType", "");
            startActivity(mIntent);
        }else if (flag.equals("1")){
                showToatWithLong("此功能暂未开放！");
        }

    }
    
    public void classification_cilck(View view){
        if (flag.equals("0")) {
            mIntent=new Intent(this, Activity_Hospital_Information.class).putExtra("hostype", "3").putExtra("AreaType", "");
           startActivity(mIntent);
        }else if (flag.equals("1")){
            mIntent=new Intent(this, SelcctAreaActivity.class);
            startActivity(mIntent);
        }
    }

}
