/*
 * Online payment screen whose four RadioButtons act as one exclusive group. regUIEvent looks up
 * each button by the matching entry of radiobutton_id and registers this activity as its click
 * listener. onClick passes the tapped ID to setradiobutton, which checks that button and unchecks
 * the others. The pay button only shows a toast.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

public class ZaixianzhifuActivity extends MyBaseActivity implements
        View.OnClickListener {

    private RadioButton rt_zhifubao, rt_yinliang, rt_weizhifu, rt_qitazhifu;
    private int[] radiobutton_id = new int[]{R.id.rt_zhifubao,
            R.id.rt_yinliang, R.id.rt_weizhifu, R.id.rt_qitazhifu};
    /**
     * Built while the four fields are still null, so this array starts as four nulls and is filled
     * in regUIEvent. Its order must match radiobutton_id.
     */
    private RadioButton[] radiobutton = new RadioButton[]{rt_zhifubao,
            rt_yinliang, rt_weizhifu,
            rt_qitazhifu};


    /***
     * 本方法可以重写 处理handler
     */
    @Override
    public void undateUI(Message msg) {

    }

    @Override
    public void initUI() {
        setContentView(R.layout.activity_zaixianzhufu);
        setTitle("在线支付");

    }

    @Override
    public void regUIEvent() {
        // Index i of radiobutton_id supplies the view stored at radiobutton[i]; setradiobutton
        // depends on this pairing.
        for (int i = 0; i < radiobutton.length; i++) {
            radiobutton[i] = getRadioButton(radiobutton_id[i]);
            radiobutton[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt_zhifubao:
                setradiobutton(R.id.rt_zhifubao);
                break;
            case R.id.rt_yinliang:
                setradiobutton(R.id.rt_yinliang);
                break;
            case R.id.rt_weizhifu:
                setradiobutton(R.id.rt_weizhifu);
                break;
            case R.id.rt_qitazhifu:
                setradiobutton(R.id.rt_qitazhifu);
                break;
        }
    }

    public void setradiobutton(int id) {
        // For example, id rt_weizhifu checks index 2 and unchecks indexes 0, 1 and 3. An ID not in
        // the list unchecks all four.
        for (int i = 0; i < radiobutton_id.length; i++) {
            if (id == radiobutton_id[i]) {
                radiobutton[i].setChecked(true);
            } else {
                radiobutton[i].setChecked(false);
            }
        }
    }

    // —— 方法事件区 ——
    // 支付事件
    public void zhifu_click(View v) {
        // Only shows a confirmation toast; the chosen radio button is not read here.
        Toast.makeText(this, "支付事件", Toast.LENGTH_SHORT).show();
    }

}
