/*
 * Area picker. initUI loads the area names from the R.array.area resource. hospital_click maps
 * each of five views to one array index and opens Activity_Hospital_Information with hostype "1"
 * and the chosen area name.
 */
package com.lorlania.yiliao.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

/*
 * 选择区域
 * */
public class SelcctAreaActivity extends MyBaseActivity {
	private String[] AreaTypes;
	private String AreaType;
	@Override
	public void undateUI(Message msg) {
		
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_hospital_classification2);
		setTitle("选择区域");
		AreaTypes = getResources().getStringArray(R.array.area);
	}

	@Override
	public void regUIEvent() {
		
	}
	
	/*
	 * 点击事件设置区域
	 * */
	public void hospital_click(View v){
		// Views hospital_click1 to hospital_click5 map to indexes 0 to 4, so the array needs at
		// least five entries. For example, hospital_click3 selects AreaTypes[2].
		switch (v.getId()) {
		case R.id.hospital_click1:
			AreaType = AreaTypes[0];
			break;
		case R.id.hospital_click2:
			AreaType = AreaTypes[1];
			break;
		case R.id.hospital_click3:
			AreaType = AreaTypes[2];
			break;
		case R.id.hospital_click4:
			AreaType = AreaTypes[3];
			break;
		case R.id.hospital_click5:
			AreaType = AreaTypes[4];
			break;
		
		default:
			break;
		}
		// This call sits outside the switch, so a view with an unmatched id still starts the
		// activity. In that case AreaType keeps its previous value, or null before any match.
		startActivity(new Intent(SelcctAreaActivity.this, Activity_Hospital_Information.class)
		.putExtra("hostype", "1").putExtra("AreaType", AreaType));
	}
	
}
