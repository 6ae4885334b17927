/*
 * Click callback with no arguments, for reacting to a single confirming action.
 */
package com.lorlania.yiliao.interace;

public interface statement {
	public void onClick();
}
