/*
 * Lets the user pick a date from a month grid, then opens Doctor_Scheduling_Activity for that date
 * and forwards the department and hospital extras this screen received. CalendarAdapter builds
 * each month from today's year, month and day plus a month offset. Every move or reset creates a
 * new adapter, sets it on the grid and refreshes the year-month heading. Each arrow hides itself
 * and shows the other, so from the current month the user can step one month ahead and back again.
 */
package com.lorlania.yiliao.activity;

import android.content.Intent;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlania.library.view.MyGridView;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.adapter.CalendarAdapter;
import com.lorlania.yiliao.base.MyBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Calendar_Activity extends MyBaseActivity implements View.OnClickListener {

	// 左右箭头
	private ImageView mLeft_img;
	private ImageView mRight_img;
	private Intent mIntent;
	private String currentDate = "";
	// 年
	private int mYear_c = 0;
	// 月
	private int mMonth_c = 0;
	// 日
	private int mDay_c = 0;
	private String DeptCode;
	private String hcde;
	private String hospital_name;
	private String DeptName;
	private String sSynopsis;
	private String IsUseInterface;
	private String DeptCode1;
	private String DeptName1;
	// 顶部显示的年和月Textview

	private TextView mTopText = null;

	// 日历
	private MyGridView mMy_richeng_gridview = null;

	// 列表日历时间
	private CalendarAdapter mCalV = null;

	/**
	 * Static, so the offset outlives this activity and carries over to later instances until
	 * today() sets it back to 0; the right arrow adds 1 and the left arrow subtracts 1.
	 */
	private static int mJumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	/**
	 * Only ever set to 0 in this class, and passed to the adapter unchanged.
	 */
	private static int mJumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)

	private String mDate;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.calendar_activity);
		setTitle("选择查询日期");
		mIntent = getIntent();
		DeptCode = mIntent.getStringExtra("DeptCode");
		hcde = mIntent.getStringExtra("hcde");
		hospital_name = mIntent.getStringExtra("hospital_name");
		DeptName = mIntent.getStringExtra("DeptName");
		sSynopsis = mIntent.getStringExtra("sSynopsis");
		IsUseInterface = mIntent.getStringExtra("IsUseInterface");
		DeptCode1 = mIntent.getStringExtra("DeptCode1");
		DeptName1 = mIntent.getStringExtra("DeptName1");

		Date date = new Date();
		// The pattern yyyy-M-d has no zero padding, so splitting on "-" gives three plain integers
		// for year, month and day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		mYear_c = Integer.parseInt(currentDate.split("-")[0]);
		mMonth_c = Integer.parseInt(currentDate.split("-")[1]);
		mDay_c = Integer.parseInt(currentDate.split("-")[2]);
		mTopText = (TextView) findViewById(R.id.tv_month);
		mLeft_img = (ImageView) findViewById(R.id.left_img);
		mLeft_img.setVisibility(View.GONE);
		mRight_img = (ImageView) findViewById(R.id.right_img);
		mMy_richeng_gridview = (MyGridView) findViewById(R.id.my_richeng_gridview);
		// This first adapter uses whatever static offsets are left over; today() below rebuilds it
		// with both offsets at 0.
		mCalV = new CalendarAdapter(this, getResources(), mJumpMonth,
				mJumpYear, mYear_c, mMonth_c, mDay_c);
		addGridView(); // 设置日期点击
		mMy_richeng_gridview.setAdapter(mCalV);
		addTextToTopTextView(mTopText);

		today();

	}

	/**
	 * buttonOnClick
	 */
	@Override
	public void regUIEvent() {

		mLeft_img.setOnClickListener(this);
		mRight_img.setOnClickListener(this);
	}

	// 日历的操作
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left_img: // 让日历往前移动一个月
			mRight_img.setVisibility(View.VISIBLE);
			mLeft_img.setVisibility(View.GONE);
			addGridView();
			mJumpMonth--; // 上一个月
			mCalV = new CalendarAdapter(this, getResources(), mJumpMonth,
					mJumpYear, mYear_c, mMonth_c, mDay_c);
			mMy_richeng_gridview.setAdapter(mCalV);
			addTextToTopTextView(mTopText);

			break;
		case R.id.right_img: // 让日历往后移动一个月
			mRight_img.setVisibility(View.GONE);
			mLeft_img.setVisibility(View.VISIBLE);
			addGridView();
			mJumpMonth++;
			mCalV = new CalendarAdapter(this, getResources(), mJumpMonth,
					mJumpYear, mYear_c, mMonth_c, mDay_c);
			mMy_richeng_gridview.setAdapter(mCalV);
			addTextToTopTextView(mTopText);

			break;
		default:
			break;
		}
	}

	/**
	 * 给出查询结果 单击日历上的时间是给出查询结果
	 */
	private void addGridView() {

		// The listener reads the mCalV field at click time, so it always works on the adapter that
		// is currently set, even after arrow clicks replace it.
		mMy_richeng_gridview
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@SuppressWarnings("static-access")
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						mCalV.setIndex(position);

						int startPosition = mCalV.getStartPositon(); // 获取startPosition
						int endPosition = mCalV.getEndPosition(); // 获取endPosition

						// A click acts only when this check against the adapter's start and end
						// positions holds; any other cell is just marked through setIndex.
						if (startPosition <= position + 7
								&& position <= endPosition - 7) {

							// Only the text before the first dot of the clicked cell's label is
							// used as the day number.
							String scheduleDay = mCalV.getDateByClickItem(
									position).split("\\.")[0];

							String scheduleYear = mCalV.getShowYear();
							String scheduleMonth = mCalV.getShowMonth();

							int mm = Integer.parseInt(scheduleMonth);
							int dd = Integer.parseInt(scheduleDay);
							// A month or day below 10 gets a leading zero, so month "3" and day
							// "7" become "03" and "07" in the yyyy-MM-dd string.
							if (mm < 10) {
								scheduleMonth = "0" + scheduleMonth;
							}
							if (dd < 10) {
								scheduleDay = "0" + scheduleDay;
							}

							mDate = scheduleYear + "-" + scheduleMonth + "-"
									+ scheduleDay;

							mIntent = new Intent(Calendar_Activity.this,
									Doctor_Scheduling_Activity.class)
									.putExtra("mDate", mDate)
									.putExtra("DeptCode", DeptCode)
									.putExtra("hcde", hcde)
									.putExtra("hospital_name", hospital_name)
									.putExtra("DeptName", DeptName)
									.putExtra("sSynopsis", sSynopsis)
									.putExtra("DeptName1", DeptName1)
									.putExtra("IsUseInterface", IsUseInterface)
									.putExtra("DeptCode1", DeptCode1);
							startActivity(mIntent);
							// This screen closes once the schedule screen starts, so going back
							// skips the calendar.
							finish();
						}
					}
				});
	}

	/**
	 * Returns the grid to the current month by zeroing both static offsets and rereading today's
	 * parts from currentDate; it does not change the arrows' visibility.
	 */
	public void today() {
		mJumpMonth = 0;
		mJumpYear = 0;
		addGridView(); // 添加点击
		mYear_c = Integer.parseInt(currentDate.split("-")[0]);
		mMonth_c = Integer.parseInt(currentDate.split("-")[1]);
		mDay_c = Integer.parseInt(currentDate.split("-")[2]);
		mCalV = new CalendarAdapter(this, this.getResources(), mJumpMonth,
				mJumpYear, mYear_c, mMonth_c, mDay_c);
		mMy_richeng_gridview.setAdapter(mCalV);
		addTextToTopTextView(mTopText);

	}

	/**
	 * 菜单项1：回到当前月
	 */
	@SuppressWarnings("static-access")
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// Menu item id 1 does the same reset as today() before the default menu handling runs.
		switch (item.getItemId()) {
		case 1:
			mJumpMonth = 0;
			mJumpYear = 0;
			addGridView(); // 添加点击
			mYear_c = Integer.parseInt(currentDate.split("-")[0]);
			mMonth_c = Integer.parseInt(currentDate.split("-")[1]);
			mDay_c = Integer.parseInt(currentDate.split("-")[2]);
			mCalV = new CalendarAdapter(this, this.getResources(), mJumpMonth,
					mJumpYear, mYear_c, mMonth_c, mDay_c);
			mMy_richeng_gridview.setAdapter(mCalV);
			addTextToTopTextView(mTopText);

			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * 给出年和月的时间
	 * 
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) {
		// Builds the heading as year, 年, month, 月 and a tab from the adapter's shown year and
		// month, so it must run after mCalV is replaced.
		StringBuffer textDate = new StringBuffer();
		textDate.append(mCalV.getShowYear()).append("年")
				.append(mCalV.getShowMonth()).append("月").append("\t");

		view.setText(textDate);
	}

}
