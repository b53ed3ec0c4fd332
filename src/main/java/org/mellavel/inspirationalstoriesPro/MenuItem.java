/*
 * Plain holder pairing an icon drawable with a title string; both stay null until their setters
 * run.
 */
package org.mellavel.inspirationalstoriesPro;

import android.graphics.drawable.Drawable;

public class MenuItem {

	private Drawable icon;
	private String title;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

}
