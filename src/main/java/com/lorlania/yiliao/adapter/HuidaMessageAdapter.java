/*
 * Binds a consultation thread to rows of list_item_message, with each message a map keyed by dir,
 * content, image, time and id. The dir value picks the row's form: zan shows only a like bar, left
 * shows the from bubble, and any other value shows the to bubble. A tap on the like bar goes to
 * the OnButtonCallback passed to the constructor, guarded by a per-id flag in PreferenceUtil.
 * LoadData separately asks the server for one hospital by id and copies its fields into the
 * hashMap field when the reply arrives.
 */
package com.lorlania.yiliao.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorlania.library.util.DateUtil;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.interace.OnButtonCallback;
import com.lorlania.yiliao.view.AppProgressDialog;
import com.lorlania.yiliao.view.PreferenceUtil;
import com.lorlania.yiliao.view.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 咨询详情适配器
 *
 */
public class HuidaMessageAdapter extends BaseAdapter {
    public Context context;
    private LayoutInflater inflater;
    private AppProgressDialog pd;
    private SharedPreferences shared;
    /**
     * Filled only by LoadData's reply handler, under the same keys as the fields it reads from the
     * info object.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    private String fristDate = "";
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private AQuery aq;
    private ArrayList<HashMap<String, String>> datas;
    private OnButtonCallback callback;

    public HuidaMessageAdapter(Context context, ArrayList<HashMap<String, String>> datas, OnButtonCallback callback) {

        this.context = context;
        // LoadData sends its request through this context-bound AQuery, while getView makes its
        // own AQuery for each row.
        aq = new AQuery(context);
        inflater = LayoutInflater.from(context);
        this.datas = datas;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // datas must not be null, since its size is read directly.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_message, null);
            viewHolder.llFrom = (RelativeLayout) convertView.findViewById(R.id.ll_from);
            viewHolder.ll_zan = (LinearLayout) convertView.findViewById(R.id.wenwen_zan);
            viewHolder.llTo = (RelativeLayout) convertView.findViewById(R.id.ll_to);
            viewHolder.tvDateTime = (TextView) convertView.findViewById(R.id.tv_date_time);
            viewHolder.tv_zan = (TextView) convertView.findViewById(R.id.zan_num);
            viewHolder.tvMessageFrom = (TextView) convertView.findViewById(R.id.tv_message_from);
            viewHolder.tvMessageTo = (TextView) convertView.findViewById(R.id.tv_message_to);
            viewHolder.ivIconFrom = (ImageView) convertView.findViewById(R.id.iv_user_icon_from);
            viewHolder.ivIconTo = (ImageView) convertView.findViewById(R.id.iv_user_icon_to);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An AQuery over the row view lets aq.id(...) address that row's children.
        AQuery aq = new AQuery(convertView);
         // Declared final so that the click listener below can still read this row's record when
         // it fires later.
         final HashMap<String, String> map = datas.get(position);


        // A like row hides both bubbles and the time stamp and a message row hides the like bar, so
        // earlier settings on a recycled row do not show through.
        if (map.get("dir").equals("zan")) {
            viewHolder.llTo.setVisibility(View.GONE);
            viewHolder.llFrom.setVisibility(View.GONE);
            viewHolder.tvDateTime.setVisibility(View.GONE);
            viewHolder.ll_zan.setVisibility(View.VISIBLE);
            // A new listener is set on every bind and replaces the one from the row's earlier
            // record, so a tap always acts on the record now shown.
            viewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A like is sent at most once per item id. After the callback fires, the id is
                    // stored as a preference key with value "1", and later taps only show a short
                    // toast.
                    if (!PreferenceUtil.getStringValue(context, map.get("id")).equals("1")) {
                        // The callback receives the item id as its data string, and the flag is
                        // stored only after the call returns.
                        callback.onClick(map.get("id"));
                        PreferenceUtil.setStringValue(context, map.get("id"), "1");
                        } else {
                        Toast.makeText(context, "\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            viewHolder.ll_zan.setVisibility(View.GONE);
            // The first row always shows its time. A later row shows it only when
            // DateUtil.isTwoDateDistanceForTime, given 3 as its last argument, returns true for
            // the previous row's time and this one's. Both times are parsed with the pattern
            // yyyy-MM-dd HH:mm:ss.
            if (position != 0) {
                if (DateUtil.isTwoDateDistanceForTime(
                        DateUtil.parseDateWithString(datas.get(position - 1).get("time"), "yyyy-MM-dd HH:mm:ss"),
                        DateUtil.parseDateWithString(map.get("time"), "yyyy-MM-dd HH:mm:ss"), 3)) {
                    viewHolder.tvDateTime.setVisibility(View.VISIBLE);
                    // The text is DateUtil.twoDateDistance2 of this message's time and the current
                    // date, so it is worked out again on each bind.
                    aq.id(viewHolder.tvDateTime).text(DateUtil.twoDateDistance2(
                            DateUtil.parseDateWithString(map.get("time"), "yyyy-MM-dd HH:mm:ss"),
                            DateUtil.getCurrentDate()));
                } else {
                    viewHolder.tvDateTime.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tvDateTime.setVisibility(View.VISIBLE);
                aq.id(viewHolder.tvDateTime).text(DateUtil.twoDateDistance2(
                        DateUtil.parseDateWithString(map.get("time"), "yyyy-MM-dd HH:mm:ss"),
                        DateUtil.getCurrentDate()));
            }

            // dir must be present, because equals is called on it. Any value other than zan and
            // left falls through to the to bubble.
            if (map.get("dir").equals("left")) {
                viewHolder.llTo.setVisibility(View.GONE);
                viewHolder.llFrom.setVisibility(View.VISIBLE);
                aq.id(viewHolder.tvMessageFrom).text(map.get("content"));
                // AQuery loads the picture with the memory cache off and the file cache on, scaled
                // to a target width of 60, with doctor_ico as the fallback.
                aq.id(viewHolder.ivIconFrom).image(map.get("image"), false, true, 60, R.drawable.doctor_ico);
            } else {
                viewHolder.llTo.setVisibility(View.VISIBLE);
                viewHolder.llFrom.setVisibility(View.GONE);
                aq.id(viewHolder.tvMessageTo).text(map.get("content"));
                aq.id(viewHolder.ivIconTo).image(map.get("image"), false, true, 60, R.drawable.doctor_ico);
            }
        }

        return convertView;
    }

    class ViewHolder {

        private RelativeLayout llTo;
        private RelativeLayout llFrom;
        private TextView tvDateTime;
        private TextView tvMessageTo, tv_zan;
        private TextView tvMessageFrom;
        private ImageView ivIconTo;
        private ImageView ivIconFrom;
        private LinearLayout ll_zan;
    }

    /**
     * Starts an asynchronous AQuery request and returns at once. hashMap is filled later in the
     * reply callback, so it cannot be read right after this method returns.
     */
    public void LoadData(String hid) {
        shared = context.getSharedPreferences("location", Context.MODE_PRIVATE);
        // With no saved location, lat or lng is null, and the query carries the text null in its
        // place.
        String lat = shared.getString("lat", null);
        String lng = shared.getString("lng", null);
        String url = StringUtils.urlString1() + "new/hospital_id?hid=" + hid + "&lat=" + lat + "&lng=" + lng;
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // A null json, as when the request fails, leaves hashMap unchanged.
                if (json != null) {
                    try {
                        Log.e("url", url);
                        Log.e("info", json.toString());
                        // Fields are copied only when status is "1". getString throws when a key
                        // is missing; the catch then ends the copy, so keys put before the missing
                        // one stay in hashMap.
                        if (json.getString("status").equals("1")) {
                            JSONObject userInfo = json.getJSONObject("info");
                            hashMap.put("telphone", userInfo.getString("telphone"));
                            hashMap.put("addr", userInfo.getString("addr"));
                            hashMap.put("worktime", userInfo.getString("worktime"));
                            hashMap.put("hospitalname", userInfo.getString("hospitalname"));
                            hashMap.put("borough", userInfo.getString("borough"));
                            hashMap.put("distance", userInfo.getString("distance"));
                            hashMap.put("evaluate", userInfo.getString("evaluate"));
                            hashMap.put("hospitalimage", userInfo.getString("hospitalimage"));
                            hashMap.put("lat", userInfo.getString("lat"));
                            hashMap.put("lng", userInfo.getString("lng"));
                            hashMap.put("order", userInfo.getString("order"));
                            hashMap.put("hid", userInfo.getString("hid"));
                            hashMap.put("city", userInfo.getString("city"));
                            hashMap.put("introduction", userInfo.getString("introduction"));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }
}
