/*
 * Screen that lists expert studios in a pull-to-refresh list and offers two drop-down filter
 * popups, one of hospitals and one of departments. initUI builds the layout, seeds the list with
 * one hard-coded doctor row and creates both popups through init. regUIEvent relies on mListView
 * and marketsList from initUI, so it has to run after it; it binds the adapter and the refresh and
 * row-click listeners. The two tab handlers mark their tab and go through SetFlag and isshow,
 * which share the flag1 to flag3 fields to toggle a popup and its arrow.
 */
package com.lorlania.yiliao.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.adapter.Zhanjiagongzuoshi_Base;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专家工作室
 */
public class ZhuanjiagongzuoshiZhActivity extends MyBaseActivity implements View.OnClickListener {

	private PullToRefreshListView mListView;
	/**
	 * Flag, isclear and search are reset by the refresh handlers just before GetData runs; isclear
	 * is true after a pull-down and false after a pull-up.
	 */
	private boolean Flag = false;
	private boolean isclear = false;
	private String search = null;
	/**
	 * Page number for the list: reset to 1 on pull-down and raised by one on each pull-up, so two
	 * pull-ups after a fresh pull-down leave it at 3.
	 */
	private int page = 1;
	private Context mContext = null;
	/**
	 * 三个view
	 */
	private View view1, view2, view3;
	/**
	 * 标记
	 */
	private ImageView yiyuan_jiantou, keshi_jiantou, paixu_jiantou;
	/**
	 * popupwidow
	 */
	private PopupWindow popupWindow1, popupWindow2, popupWindow3;
	/**
	 * 记录箭头状态
	 */
	private Boolean flag1 = false, flag2 = false, flag3 = false;

	/**
	 * 展示收起
	 * 
	 */
	private Boolean show;
	/**
	 * 医院TXT
	 */
	private TextView diyirenmingyiyuan_txt, boaiyiyuan_txt,
			dierrenmingyiyuan_txt, songgangyiyuan_txt, baoanbaoyiyuan_txt;
	/**
	 * 科室
	 */
	private TextView txt_neike, txt_waike, txt_wuguanke, txt_fuke, txt_zhongliuke, txt_erke,
			txt_zhongyike, txt_meirongke, txt_chuanranbinke;
	/**
	 * 排序
	 */
	private TextView yuyuezuiduo_txt, pingfenzuigao_txt, morenpaixu_txt;
	/**
	 * 数据存放
	 */
	private ArrayList<HashMap<String, String>> marketsList;

	/**
	 * Adapter over marketsList; it is only created in regUIEvent, so GetData and the refresh
	 * handlers need regUIEvent to have run first.
	 */
	private Zhanjiagongzuoshi_Base zhuanjiaInfoAdapter;

	@Override
	public void initUI() {
		setContentView(R.layout.activity_zhuanjiagongzuoshizhu);
		setTitle("专家工作室");
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		mListView = (PullToRefreshListView) findViewById(R.id.zhuanjiagongzuoshi_xlistview);
		// BOTH enables pulling from the top and from the bottom, which reach onPullDownToRefresh
		// and onPullUpToRefresh below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);

		marketsList = new ArrayList<HashMap<String, String>>();

		// Seeds one sample doctor row; each row is a map from string keys to display strings.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("yisheng_name", "王明明");
		map.put("yisheng_zhiwu", "主任医师");
		map.put("money", "￥500");
		map.put("yisheng_adress", "深圳市第一人民医院-呼吸内科");
		map.put("yisheng_shanchang", "临床产妇，难产...");
		marketsList.add(map);

		// init must come after setContentView because it looks up the arrow images in that layout
		// and builds both popups that the tab handlers later show.
		init();

	}

	private void init() {

		yiyuan_jiantou = getImageView(R.id.yiyuan_jiantou);
		keshi_jiantou = getImageView(R.id.keshi_jiantou);
		paixu_jiantou = getImageView(R.id.paixu_jiantou);
		// Each popup is built once here and reused; the tab handlers only show or dismiss it.
		showPopupWindow();
		showpopupWindowkeshi();

	}

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void regUIEvent() {
		zhuanjiaInfoAdapter = new Zhanjiagongzuoshi_Base(marketsList, this);
		mListView.setAdapter(zhuanjiaInfoAdapter);

		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down starts over: clears the search text, returns to page 1 and
						// marks the list for clearing.
						isclear = true;
						search = null;
						page = 1;
						Flag = false;
						GetData();
						zhuanjiaInfoAdapter.notifyDataSetChanged();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isclear = false;
						// Pull-up keeps the current rows and moves on to the next page.
						page++;
						Flag = false;
						GetData();
						zhuanjiaInfoAdapter.notifyDataSetChanged();
					}

				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Every row opens the same screen; neither position nor id is passed on.
				startActivity(ZhuanjiagongzuoshiActivity.class);
			}
		});
	}

	public void GetData() {
		// onRefreshComplete ends the refresh state of the header or footer; without it the list
		// stays refreshing. The adapter then redraws from marketsList as it stands.
		mListView.onRefreshComplete();
		zhuanjiaInfoAdapter.notifyDataSetChanged();
	}

	// 全部医院
	public void quanbuyiyuan_click(View v) {

		// Only the indicator under the tapped tab stays visible, and isshow anchors the popup
		// beneath that indicator.
		view1.setVisibility(View.VISIBLE);
		view2.setVisibility(View.INVISIBLE);
		view3.setVisibility(View.INVISIBLE);
		if (flag1) {
			Log.e("++++++++++++++++++", "true");
		} else {
			Log.e("++++++++++++++++++", "false");

		}
		// flag1 is passed by value, so SetFlag cannot change it; the new state is recorded when
		// isshow writes the fields directly.
		SetFlag(flag1, yiyuan_jiantou, view1, popupWindow1);
	}

	// 全部科室
	public void quanbukeshi_click(View v) {

		view1.setVisibility(View.INVISIBLE);
		view2.setVisibility(View.VISIBLE);
		view3.setVisibility(View.INVISIBLE);

		// If the hospital popup is open, flag2 is already true, so this tap closes that popup
		// instead of opening the department one; a second tap is needed to open it.
		SetFlag(flag2, keshi_jiantou, view2, popupWindow2);

	}

	/**
	 * 设置标签
	 */
	private void SetFlag(boolean flag, View v, View show, PopupWindow pop) {

		// A true flag means a popup is open, so this tap closes; a false flag means one is opened.
		// The arrow, anchor and popup arguments are used only on the opening path.
		if (flag) {
			isshow(v, false, flag, show, pop);
		} else {
			isshow(v, true, flag, show, pop);

		}
	}

	/**
	 * 判断是否弹框
	 * 
	 * @param b
	 *            为true为展开，false为收起
	 * @param Flag
	 *            记录当前状态
	 * @param v
	 *            标记
	 */

	private void isshow(View v, boolean b, boolean Flag, View view,
			PopupWindow pop) {

		if (b) {
			// showAsDropDown places the popup just below the given indicator view.
			pop.showAsDropDown(view);
			// Opening any popup sets all three arrow flags at once, so the next tap on either tab
			// takes the collapse branch, which dismisses both popups.
			flag1 = true;
			flag2 = true;
			flag3 = true;
			// Only the tapped tab's arrow is switched to the up image; the other arrow keeps its
			// current image.
			v.setBackgroundResource(R.drawable.zhuanshang);

		} else {
			flag1 = false;
			flag2 = false;
			flag3 = false;
			// Whichever popup is open is dismissed and both arrows are switched back to the down
			// image.
			popupWindow1.dismiss();
			popupWindow2.dismiss();
			yiyuan_jiantou.setBackgroundResource(R.drawable.zhuanxia);
			keshi_jiantou.setBackgroundResource(R.drawable.zhuanxia);

		}
	}

	/**
	 * 初始化popupWidow--全部医院
	 */
	private void showPopupWindow() {
		// Inflated with a null parent because this view belongs to the popup window, not to the
		// activity layout.
		View contentView = getLayoutInflater().inflate(
				R.layout.quanbuyiyuan_popu, null);// 引用popupwindow的布局

		diyirenmingyiyuan_txt = (TextView) contentView
				.findViewById(R.id.diyirenmingyiyuan_txt);
		boaiyiyuan_txt = (TextView) contentView
				.findViewById(R.id.boaiyiyuan_txt);
		dierrenmingyiyuan_txt = (TextView) contentView
				.findViewById(R.id.dierrenmingyiyuan_txt);
		songgangyiyuan_txt = (TextView) contentView
				.findViewById(R.id.songgangyiyuan_txt);
		baoanbaoyiyuan_txt = (TextView) contentView
				.findViewById(R.id.baoanbaoyiyuan_txt);

		// Taps on each hospital name go to this activity's onClick.
		diyirenmingyiyuan_txt.setOnClickListener(this);
		boaiyiyuan_txt.setOnClickListener(this);
		dierrenmingyiyuan_txt.setOnClickListener(this);
		songgangyiyuan_txt.setOnClickListener(this);
		baoanbaoyiyuan_txt.setOnClickListener(this);

		popupWindow1 = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		// This overrides the focusable value of true given to the constructor. A popup that does
		// not take focus lets touches outside it reach the activity, so the tab headers still get
		// the tap that closes it.
		popupWindow1.setFocusable(false);// 不能获取焦点
		popupWindow1.setOutsideTouchable(false);// 点击window之外的焦点失效
		popupWindow1.update();
		popupWindow1.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 初始化popupWidow--全部科室
	 */

	private void showpopupWindowkeshi() {
		View contentView = getLayoutInflater().inflate(
				R.layout.quanbukeshi_popu, null);// 引用popupwindow的布局

		// The nine department labels are bound the same way as the hospital labels, each routed to
		// onClick.
		txt_neike = (TextView) contentView.findViewById(R.id.txt_neike);
		txt_waike = (TextView) contentView.findViewById(R.id.txt_waike);
		txt_wuguanke = (TextView) contentView.findViewById(R.id.txt_wuguanke);
		txt_fuke = (TextView) contentView.findViewById(R.id.txt_fuke);
		txt_zhongliuke = (TextView) contentView.findViewById(R.id.txt_zhongliuke);
		txt_erke = (TextView) contentView.findViewById(R.id.txt_erke);
		txt_zhongyike = (TextView) contentView.findViewById(R.id.txt_zhongyike);
		txt_meirongke = (TextView) contentView.findViewById(R.id.txt_meirongke);
		txt_chuanranbinke = (TextView) contentView
				.findViewById(R.id.txt_chuanranbinke);

		txt_neike.setOnClickListener(this);
		txt_waike.setOnClickListener(this);
		txt_wuguanke.setOnClickListener(this);
		txt_fuke.setOnClickListener(this);
		txt_zhongliuke.setOnClickListener(this);
		txt_erke.setOnClickListener(this);
		txt_zhongyike.setOnClickListener(this);
		txt_meirongke.setOnClickListener(this);
		txt_chuanranbinke.setOnClickListener(this);

		// Uses the same window settings as the hospital popup, so both tabs behave alike.
		popupWindow2 = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		popupWindow2.setFocusable(false);// 不能获取焦点
		popupWindow2.setOutsideTouchable(false);// 点击window之外的焦点失效
		popupWindow2.update();
		popupWindow2.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onClick(View v) {
		// Each case reads its label back from the TextView bound in the popup builders and shows
		// it in a toast; the popup stays open and the list is not changed.
		switch (v.getId()) {

		case R.id.yuyuezuiduo_txt:

			Toast.makeText(this, yuyuezuiduo_txt.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.pingfenzuigao_txt:

			Toast.makeText(this, pingfenzuigao_txt.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.morenpaixu_txt:

			Toast.makeText(this, morenpaixu_txt.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		// 科室
		case R.id.txt_neike:

			Toast.makeText(this, txt_neike.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.txt_waike:

			Toast.makeText(this, txt_waike.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.txt_wuguanke:

			Toast.makeText(this, txt_wuguanke.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.txt_fuke:

			Toast.makeText(this, txt_fuke.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.txt_zhongliuke:

			Toast.makeText(this, txt_zhongliuke.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.txt_erke:

			Toast.makeText(this, txt_erke.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.txt_zhongyike:

			Toast.makeText(this, txt_zhongyike.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.txt_meirongke:

			Toast.makeText(this, txt_meirongke.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.txt_chuanranbinke:

			Toast.makeText(this, txt_chuanranbinke.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		// 全部医院
		case R.id.diyirenmingyiyuan_txt:

			Toast.makeText(this, diyirenmingyiyuan_txt.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.boaiyiyuan_txt:

			Toast.makeText(this, boaiyiyuan_txt.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.dierrenmingyiyuan_txt:

			Toast.makeText(this, dierrenmingyiyuan_txt.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.songgangyiyuan_txt:

			Toast.makeText(this, songgangyiyuan_txt.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.baoanbaoyiyuan_txt:

			Toast.makeText(this, baoanbaoyiyuan_txt.getText().toString(),
					Toast.LENGTH_SHORT).show();
			break;

		// Views whose id is not listed are ignored.
		default:
			break;
		}
	}
}
