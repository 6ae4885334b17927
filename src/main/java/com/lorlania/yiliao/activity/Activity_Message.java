/*
 * Message hub screen with the title back control hidden; the appointment entry opens the
 * appointment detail screen, and the announcement entry only shows a not-yet-available toast.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

/**
 * 
 * 消息
 */
public class Activity_Message extends MyBaseActivity{
    private TextView title_back;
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
        setContentView(R.layout.activity_xiaoxi);
        setTitle("消息");
        title_back=(TextView) findViewById(R.id.title_back);
        // GONE removes the back control and its space, so the title bar offers no way back on this
        // screen.
        title_back.setVisibility(View.GONE);
    }

    /**
     * 事件注册
     */
    @Override
    public void regUIEvent() {

    }
    
    public void yuyuexiaoxi_click(View view){
        this.startActivity(YuYueXiangQing_Activity.class);
    }
    
    public void gonggao_click(View view){
        this.showToatWithShort("此功能占未开放");
    }

}
