/*
 * Callback that hands one string back; MyDialog passes the text typed into it.
 */
package com.lorlania.yiliao.interace;

public interface OnBackString {
	public void onback(String path);
}
