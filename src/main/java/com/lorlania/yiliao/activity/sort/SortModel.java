/*
 * A plain holder for one sortable list entry: display name, hos_id, synopsis and the letters it is
 * grouped under.
 */
package com.lorlania.yiliao.activity.sort;

public class SortModel {

	private String name;
	private String hos_id;
	private String sSynopsis;
	/**
	 * ContactAdapter reads the first character of this value to group and label rows, so it must
	 * be non-empty whenever the entry appears in that list.
	 */
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHos_id() {
		return hos_id;
	}

	public void setHos_id(String hos_id) {
		this.hos_id = hos_id;
	}

	public String getsSynopsis() {
		return sSynopsis;
	}

	public void setsSynopsis(String sSynopsis) {
		this.sSynopsis = sSynopsis;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
