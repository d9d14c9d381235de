/*
 * Styled text where every attribute is a string: size, color, textStyle and line must be parsed by
 * the reader, and any of them may be null.
 */
package com.brilatec.ui.beans;

/**
 * 一段带样式的文字：字号、颜色、字形和划线
 */
public class YmTextBean {
	private String text;
	private String size;
	private String color;
	private String textStyle;
	private String line;

	public String getText() {
		return this.text;
	}

	public String getSize() {
		return this.size;
	}

	public String getColor() {
		return this.color;
	}

	public String getTextStyle() {
		return this.textStyle;
	}

	public String getLine() {
		return this.line;
	}
}
