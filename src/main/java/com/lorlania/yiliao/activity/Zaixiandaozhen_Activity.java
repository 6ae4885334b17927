/*
 * Hosts two child activities, ActivityZiXun and ActivityWodehuida1, in a TabHost and switches
 * between them with two layout buttons. Each tab's tag is the matching button's view ID as a
 * string. tabsClick can therefore pick the tab straight from the clicked view's ID, while
 * currentIndex tracks which button is highlighted.
 */
package com.lorlania.yiliao.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorlania.yiliao.R;

/**
 * 在线问诊Activity.
 */
@SuppressWarnings("deprecation")
public class Zaixiandaozhen_Activity extends TabActivity {

    private TextView title_name;

    /**
     * The array has room for three buttons, but only indexes 0 and 1 are assigned. currentIndex
     * and index only ever take 0 or 1.
     */
    private Button[] btns = new Button[3];
    private int currentIndex = 0;// 当前选项卡的下标.
    private TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zaixiandaozhen);

        btns[0] = (Button) findViewById(R.id.btn_cjyb);
        btns[1] = (Button) findViewById(R.id.btn_kpwz);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("名医咨询");

        // 获取TabHost实例
        tabHost = getTabHost();
        tabHost.setup();

        // Tab 0 is the TabHost's first tab, matching currentIndex's starting value of 0.
        btns[0].setSelected(true);// 设置默认选中

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        layoutInflater.inflate(R.layout.activity_zaixiandaozhen,
                tabHost.getTabWidget(), false);

        Intent intent1 = new Intent(this, ActivityZiXun.class);// 名医简介
        Intent intent2 = new Intent(this, ActivityWodehuida1.class);// 医生排班

        // Tag and indicator are both the button's ID as text; tabsClick depends on this for
        // setCurrentTabByTag.
        tabHost.addTab(tabHost
                .newTabSpec(String.valueOf(btns[0].getId()))
                .setIndicator(String.valueOf(btns[0].getId()))
                .setContent(intent1));

        tabHost.addTab(tabHost
                .newTabSpec(String.valueOf(btns[1].getId()))
                .setIndicator(String.valueOf(btns[1].getId()))
                .setContent(intent2));

    }

    /**
     * 选项卡的点击事件.
     *
     * @param view view.
     */
    public void tabsClick(View view) {
        int index = 0;
        switch (view.getId()) {
            case R.id.btn_cjyb:
                index = 0;
                break;
            case R.id.btn_kpwz:
                index = 1;
                break;
            default:
                break;
        }

        // 判断点击的标签项与当前显示的标签项是否为同一项.
        if (currentIndex != index) {
            btns[currentIndex].setSelected(false);// 取消原选项卡的选中状态
            currentIndex = index;// 重新设置当前选项卡的下标
            btns[currentIndex].setSelected(true);
            tabHost.setCurrentTabByTag(String.valueOf(view.getId()));
        }
    }

    /**
     * 返回功能.
     *
     * @param view view.
     */
    public void back(View view) {
        finish();
    }

}
