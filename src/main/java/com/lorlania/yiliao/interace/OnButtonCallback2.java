/*
 * Click callback that reports two strings together to its listener in one call.
 */
package com.lorlania.yiliao.interace;

public interface OnButtonCallback2 {
	public void onClick(String str1, String str2);
}
