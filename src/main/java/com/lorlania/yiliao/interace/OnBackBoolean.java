/*
 * Callback that hands a single true or false result back to its caller.
 */
package com.lorlania.yiliao.interace;

public interface OnBackBoolean {
	public void onback(boolean falg);
}
