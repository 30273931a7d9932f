/*
 * Holds one bottom button's text, text colour, icon and background resource ids; buildMenu reads
 * these for each button, so set them before buildMenu runs.
 */
package com.quarilia.mit_atrade.commons.widget.bottommenu;

public final class MenuItem {
	/** menu 图片 */
	private int imageResId;
	private int backgroundResId;
	/** menu 文字 */
	private String text;
	/**
	 * A colour int passed directly to setTextColor, not a resource id.
	 */
	private int textColor;
	private boolean checked = false;

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final int getBackgroundResId() {
		return backgroundResId;
	}

	public final void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public final int getImageResId() {
		return imageResId;
	}

	public final void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}

	public final int getTextColor() {
		return textColor;
	}

	public final void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
