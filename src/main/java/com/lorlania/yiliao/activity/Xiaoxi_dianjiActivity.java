/*
 * Message screen with two entries: tapping one opens its screen and hides that entry's marker text
 * view.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

public class Xiaoxi_dianjiActivity extends MyBaseActivity {
    private TextView daifukuan_yuan, yuyue_tx;

    @Override
    public void undateUI(Message msg) {

    }

    @Override
    public void regUIEvent() {

    }

    @Override
    public void initUI() {
        setContentView(R.layout.xiaoxi_dianji_item);
        setTitle("消息");
        init();
    }

    public void init() {
        daifukuan_yuan = (TextView) findViewById(R.id.daifukuan_yuan);
        yuyue_tx = (TextView) findViewById(R.id.yuyue_tx);
    }

    /**
     * 待缴费
     */
    public void daijaiofei_click(View view) {
        startActivity(DaijiaofeiActivity.class);
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // once it is hidden.
        daifukuan_yuan.setVisibility(View.INVISIBLE);
    }

    /**
     * 预约挂号
     */
    public void yuyue_onclic(View view) {
        startActivity(Activity_Hospital_Information.class);
        yuyue_tx.setVisibility(View.INVISIBLE);
    }

}
