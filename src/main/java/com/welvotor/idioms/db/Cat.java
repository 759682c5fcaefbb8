/*
 * One category: its id as text, which MainActivity converts to an int, its title, and an
 * is_selected flag that MainActivity.selectCat keeps true for the chosen category only.
 */
package com.welvotor.idioms.db;

public class Cat {
	private String id;
	private String title;
	private boolean is_selected;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}

	public boolean getIs_selected() {
		return is_selected;
	}

}
