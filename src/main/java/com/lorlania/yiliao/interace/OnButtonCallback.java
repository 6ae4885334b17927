/*
 * Click callback for a button that reports one string to its listener.
 */
package com.lorlania.yiliao.interace;

public interface OnButtonCallback {
	public void onClick(String str);
}
