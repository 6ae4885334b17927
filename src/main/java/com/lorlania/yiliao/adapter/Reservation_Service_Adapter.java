/*
 * Reuses More_Adapter unchanged, so its maps need the same "img" and "tv" keys.
 */
package com.lorlania.yiliao.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/** The reservation-service grid: icon and title cells, as in the More grid. */
public class Reservation_Service_Adapter extends More_Adapter {
	public Reservation_Service_Adapter(ArrayList<HashMap<String, Object>> ListData, Context context) {
		super(ListData, context);
	}
}
