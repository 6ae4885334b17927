/*
 * Shows related questions as rows of zixun_list_item, with each question a map holding nickname,
 * content, a_content and zan. getView inflates a new row on every call. findview stores that row's
 * four text views in adapter fields before getView fills them from the record.
 */
package com.lorlania.yiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.activity.sort.OnButtonCallback;
import com.lorlania.yiliao.view.AppProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class XiangGuanAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, String>> wentiList;
    /**
     * These views belong to whichever row was bound last, since findview overwrites them on each
     * getView.
     */
    private TextView tv_name, tv_time, tv_answer, tv_wen, tv_zan;
    private AppProgressDialog pd;
    private OnButtonCallback callback;
    private ImageView iv_ico;
    private AQuery aq;
    private LinearLayout zixun_zan_line;

    public XiangGuanAdapter(Context context, ArrayList<HashMap<String, String>> wentiList, OnButtonCallback callback) {
        this.context = context;
        this.wentiList = wentiList;
        this.callback = callback;
        aq = new AQuery(context);
    }

    @Override
    public int getCount() {
        // wentiList must not be null.
        return wentiList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused; a fresh row is inflated on each call.
        convertView = LayoutInflater.from(context).inflate(R.layout.zixun_list_item, null);
        findview(convertView);

        final HashMap<String, String> map = wentiList.get(position);

        tv_name.setText(map.get("nickname"));
        tv_wen.setText(map.get("content"));
        tv_answer.setText(map.get("a_content"));
        tv_zan.setText(map.get("zan"));
        return convertView;
    }

    /**
     * Writes the zan value plus one into the row views bound last; for example, "5" shows as "6".
     * A zan value that is not an integer throws NumberFormatException.
     */
    private void setzan(HashMap<String, String> map) {
        tv_zan.setText(Integer.valueOf(map.get("zan")) + 1 + "");
        System.out.println("zan" + Integer.valueOf(map.get("zan")) + 1);
    }

    private void findview(View v) {
        tv_answer = (TextView) v.findViewById(R.id.zixun_item_da);
        tv_wen = (TextView) v.findViewById(R.id.zixun_item_wen);
        tv_zan = (TextView) v.findViewById(R.id.zixun_list_zannum);
        tv_name = (TextView) v.findViewById(R.id.zixun_item_name);
    }
}
