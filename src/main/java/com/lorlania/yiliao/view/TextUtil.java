/*
 * Null-safe text checks for plain strings and EditText fields.
 */
package com.lorlania.yiliao.view;

import android.widget.EditText;

public class TextUtil {
	public static boolean StringIsNull(String s) {
		if (s == null || s.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获得组件中的值
	 * 
	 * @param et
	 *            根据te类型获得值
	 * @return String字符串
	 */
	public static String getEditTextString(EditText et) {
		if (et == null) {
			return "";
		} else {
			return et.getText().toString().trim();
		}
	}

	/**
	 * 检查是否有输入信息
	 * 
	 * @param et
	 *            te
	 * @return true有 false无
	 */
	public static boolean checkIsInput(EditText et) {
		// getEditTextString trims its text, so a field holding only spaces counts as no input,
		// unlike StringIsNull, which does not trim.
		if(et==null){
			return false;
		}else{
			
			if (getEditTextString(et).equals("")) {
				return false;
			} else {
				return true;
			}
		}

	}
}
