/*
 * Shows one question as a list header (author, avatar, relative time, text and images) above its
 * replies in a pull-to-refresh list, and lets the user reply to or like it. initUI builds and
 * hides the header, attaches it to the list and loads the question when the intent carries the
 * string extra. A pull-down refresh and a successful reply both reload through getList. getList
 * fills the header, rebuilds the shared messages list and stores the like count in zan, which
 * zan() later increments for display. A like is remembered in PreferenceUtil under the user id
 * joined with the intent extra, and wenwen checks that marker to refuse a second like.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorlania.library.util.DateUtil;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.adapter.HuidaMessageAdapter;
import com.lorlania.yiliao.adapter.ShowImageAdapter;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.yiliao.interace.OnButtonCallback;
import com.lorlania.yiliao.tools.HttpUtil;
import com.lorlania.library.view.MyGridView;
import com.lorlania.yiliao.view.PreferenceUtil;
import com.lorlania.yiliao.view.StringUtils;
import com.lorlania.yiliao.view.TextUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityYinwenjiadaDetail extends MyBaseActivity{

	HuidaMessageAdapter adapter;
	MyGridView gvImages;
	/**
	 * getList clears and refills this same list in place rather than assigning a new one, then
	 * calls notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, String>> messages=new ArrayList<HashMap<String,String>>();
	PullToRefreshListView lvMessage;
	EditText etComment;
	ImageView userHead;
	TextView tvUserName,tvContent,tvTime;
	InputMethodManager inputMethodManager;
	private TextView zan_num;
	private View detail;
	private RelativeLayout bottom;
	/**
	 * Like count as text from the last load; it holds "2" until a response replaces it. zan() adds
	 * one to it for display, e.g. "5" is shown as "6".
	 */
	private String zan="2";
	/**
	 * Must match the server's "time" field; when parsing fails, getList shows the raw string
	 * instead of a relative time.
	 */
	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	public void undateUI(Message msg) {
		
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_yiwenjieda_detail);
		
		etComment=(EditText)findViewById(R.id.et_comment);
		// Inflated without a parent so it can serve as a list header; it stays GONE until the
		// first successful load fills it.
		detail = inflater.inflate(R.layout.list_item_yiwenjieda, null);
		aq.id(detail).visibility(View.GONE);
		bottom=getRelativeLayout(R.id.bottom);
		userHead=(ImageView)detail.findViewById(R.id.iv_user_head);
		tvUserName=(TextView)detail.findViewById(R.id.tv_nickname);
		tvContent=(TextView)detail.findViewById(R.id.tv_content);
		tvTime=(TextView)detail.findViewById(R.id.tv_time);
		gvImages=(MyGridView)detail.findViewById(R.id.gv_images);
		lvMessage=(PullToRefreshListView)findViewById(R.id.lv_list);
		zan_num=getTextView(R.id.zan_num);
		lvMessage.getRefreshableView().addHeaderView(detail);
		adapter=new HuidaMessageAdapter(this, messages, new OnButtonCallback() {
			
			@Override
			public void onClick(String id) {
				
			}
		});
		lvMessage.setAdapter(adapter);
		// Without the extra nothing is requested, and the header stays hidden over an empty list.
		if(getIntent().getStringExtra("")!=null)
			getList(getIntent().getStringExtra(""));
	}

	@Override
	public void regUIEvent() {
		lvMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh reloads the whole question and all replies; there is no paging here.
				getList(getIntent().getStringExtra(""));
			}
		});
		
	}
	
	public void wenwen(View v){
		// Liking needs a non-empty uid in the user share.
		if(null != getUsershare("uid")&& !getUsershare("uid").equals("")){
			// The stored marker value is the key text itself, i.e. uid followed by the extra, so a
			// match means this user already liked this item on this device.
			if(PreferenceUtil.getStringValue(getApplicationContext(),getUsershare("uid")+""+getIntent().getStringExtra("")).equals(getUsershare("uid")+getIntent().getStringExtra(""))){
				showToatWithShort("您已经赞过了");
			}else{
				zan(getIntent().getStringExtra(""));
			}
		}else{
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The extra and a non-empty comment are both checked before posting. The reply sends
	 * session_id, not uid, in the "uid" parameter.
	 */
	public void send(View v){
		if(getIntent().getStringExtra("")==null){
			showToatWithShort("");
		}else if(!TextUtil.checkIsInput(etComment)){
			showToatWithShort("");
		}else{
			RequestParams params = new RequestParams();
			params.put("",getIntent().getStringExtra(""));
			params.put("uid",getUsershare("session_id"));
			params.put("content", TextUtil.getEditTextString(etComment));
			HttpUtil.getClient().post(StringUtils.urlString1()+"question/question_huifu" ,params,new JsonHttpResponseHandler() {
				@Override
				public void onStart() {
					
					super.onStart();
					showProgressDialog("正在提交，请稍后……", false);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
						
					super.onSuccess(statusCode, headers, response);
					if(null != response){
						try {
							if(1==response.getInt("status")){
								// Reloading shows the new reply; getList also clears etComment
								// once the answers are rebuilt.
								getList(getIntent().getStringExtra(""));
								showToatWithShort("");
							}else
								showToatWithShort(response.getString("info"));
						} catch (JSONException e) {
							e.printStackTrace();
							showToatWithShort("JSONException:"+e.toString());
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dimissProgressDialog();
				}
			});
			
		}
	}
	
	/**
	 * Loads one question, fills the header from "info" and rebuilds messages from the "answer"
	 * array. The trailing like entry and the count shown in zan_num are updated only when that
	 * array parses.
	 */
	private void getList(String id){
		showProgressDialog("", true);
		RequestParams params = new RequestParams();
		params.put("", id);
		HttpUtil.getClient().post(StringUtils.urlString1()+"/doctor/d_question_one" ,params,new JsonHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				dimissProgressDialog();
				// This also runs on failure, so the pull-to-refresh spinner always stops.
				lvMessage.onRefreshComplete();
			}

			@Override
			public void onStart() {
				
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				lvMessage.onRefreshComplete();
				if(null != response){
					try {
						if(1==response.getInt("status")){
							JSONObject info = response.getJSONObject("info");
							System.out.println("info"+info.toString());
							String addtime=info.getString("time");
							try {
								// Replaces the absolute time with a distance from now; on
								// ParseException addtime keeps the raw string.
								addtime=DateUtil.twoDateDistance2(sdf.parse(info.getString("time")), DateUtil.getCurrentDate());
							} catch (ParseException e) {
								e.printStackTrace();
							}
							tvTime.setText(addtime);
							tvContent.setText(info.getString("content"));
							aq.id(userHead).image(info.getString("userimage"));
							tvUserName.setText(info.getString("username"));
							// The author is recognised by comparing nicknames. If the current user
							// is the author, the reply bar is shown; otherwise the like button is
							// shown. Neither is hidden again on reload.
							if(info.getString("username").equals(getUsershare("nickname"))){
								bottom.setVisibility(View.VISIBLE);
							}else{
								aq.id(R.id.wenwen_zan1).getView().setVisibility(View.VISIBLE);
								
							}
							int num=0;
							try{
								// A non-numeric count becomes 0, so the image grid is skipped.
								num=Integer.parseInt(info.getString("count"));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
							if(num>0){
								try{
									// "image" holds a JSON array string of URLs; each one is
									// wrapped in a map under "url" for ShowImageAdapter. A parse
									// failure leaves the grid as it was.
									JSONArray photos=new JSONArray(info.getString("image"));
									if(photos!=null&&photos.length()>0){
										ArrayList<HashMap<String, String>> images = new ArrayList<HashMap<String,String>>();
										for(int i=0;i<photos.length();i++){
											 HashMap<String, String> img=new HashMap<String, String>();
											 img.put("url", photos.getString(i));
										     images.add(img);
										}
										ShowImageAdapter adapter = new ShowImageAdapter(context, images);
										gvImages.setAdapter(adapter);
										gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position, long id) {
	
											}
										});
									}
								}catch(JSONException e){
									e.printStackTrace();
								}
							}
							aq.id(detail).visibility(View.VISIBLE);
							// A status of "1" locks the reply box and the send button.
							if(info.getString("status").equals("1")){
								aq.id(R.id.btn_search).enabled(false);
								aq.id(R.id.et_comment).enabled(false);
								etComment.setHint("");
							}
							String aid=info.getString("");
							JSONArray answer=null;
							try {
								// If this throws, answer stays null. Then messages, the like
								// entry, zan and the comment text are all left unchanged.
								answer=new JSONArray(info.getString("answer"));
							} catch (Exception e1) {
								e1.printStackTrace();
							};
							if(answer!=null){
								messages.clear();
								for (int i = 0; i < answer.length(); i++) {
									JSONObject tempJson=answer.getJSONObject(i);
									HashMap<String, String> tempMap=new HashMap<String, String>();
									// Each answer is marked "left" or "right" by comparing its
									// field with aid, taken from info above.
									if(tempJson.getString("").equals(aid)){
										tempMap.put("dir", "left");
									}else{
										tempMap.put("dir", "right");
									}
									tempMap.put("time", tempJson.getString("time"));
									tempMap.put("content", tempJson.getString("content"));
									tempMap.put("type", tempJson.getString("type"));
									tempMap.put("", tempJson.getString(""));
									tempMap.put("fname", tempJson.getString("fname"));
									// The title is overwritten on every pass, so the last answer's
									// fname wins.
									aq.id(R.id.tv_title).text(tempJson.getString("fname"));
									tempMap.put("image", tempJson.getString("fimage"));
									messages.add(tempMap);
								}
								// One extra entry is appended after the answers, told apart by its
								// dir value, to carry the like data. zan and the zan_num view are
								// refreshed from the same info.
								HashMap<String, String> zan_map=new HashMap<String, String>();
								zan_map.put("dir", "");
								zan_map.put("", info.getString(""));
								zan=info.getString("");
								aq.id(R.id.zan_num).text(info.getString(""));
								zan_map.put("", info.getString(""));
								messages.add(zan_map);
								adapter.notifyDataSetChanged();
								etComment.setText("");
							}
						}else
							showToatWithShort(response.getString("info"));
					} catch (JSONException e) {
						// A missing key aborts the rest of the update, so the header may end up
						// only partly filled.
						e.printStackTrace();
						Log.e("JSONException", "JSONException:"+e.toString());
						showToatWithShort("");
						dimissProgressDialog();
					}
				}
			}
		});
	}
	
	/**
	 * A GET through AQuery with the id in the query string; the user is not sent. A null body,
	 * e.g. after a network error, is ignored without a message.
	 */
	private void zan(final String id){
		String url = StringUtils.urlString1()+"question/question_zan?id="+id;
		aq.ajax(url, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {

						super.callback(url, object, status);
						// no response body, e.g. on a network error
						if (object == null) {
							return;
						}
						System.out.println("object"+object.toString());
						try {
							if (object.getString("status").equals("1")) {
								// Storing the marker makes wenwen refuse a repeat. The count shown
								// is raised locally from zan instead of reloading.
								PreferenceUtil.setStringValue(getApplicationContext(),getUsershare("uid")+""+id,getUsershare("uid")+id);
								zan_num.setText(Integer.valueOf(zan)+1+"");
							}else{
								showToatWithShort(object.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
