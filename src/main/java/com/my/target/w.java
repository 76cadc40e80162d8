/*
 * Describes a companion banner. The private constructor marks the inherited v field as
 * "companion", and G() is the only way to create an instance. On top of the inherited banner
 * fields, each instance stores a size, offsets, an image, an icon, a label, a format, a tracking
 * link and a click link. Of these, H() returns the image link and I() returns the label.
 */
package com.my.target;

public class w extends v {

	private String iconUrl;
	private String imageUrl;
	private String label;
	private String format;
	private String trackingUrl;
	private String clickUrl;
	private int width;
	private int height;
	private int offsetX;
	private int offsetY;
	
	private w() {
		v = "companion";
	}
	
	public static w G() {
		return new w();
	}
	
	public String H() {
		return imageUrl;
	}
	
	public String I() {
		return label;
	}
	
	/**
	 * Overloads the inherited d(String) and d(boolean) by parameter type. This one stores the
	 * width.
	 */
	public void d(int width) {
		this.width = width;
	}
	
	public void e(int height) {
		this.height = height;
	}
	
	public void f(int offsetX) {
		this.offsetX = offsetX;
	}
	
	public void g(int offsetY) {
		this.offsetY = offsetY;
	}

	public void r(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void s(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public void t(String label) {
		this.label = label;
	}

	public void u(String format) {
		this.format = format;
	}

	public void v(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}

	public void w(String clickUrl) {
		this.clickUrl = clickUrl;
	}
}
