/*
 * Describes a companion banner. The private constructor marks the inherited v field as
 * "companion", and G() is the only way to create an instance. On top of the inherited banner
 * fields, each instance stores a size, offsets, an image, an icon, a label, a format, a tracking
 * link and a click link. Of these, H() returns the image link and I() returns the label.
 */
package com.my.target;

public class w extends v {

	private String H;
	private String G;
	private String I;
	private String J;
	private String K;
	private String L;
	private int C;
	private int D;
	private int E;
	private int F;
	
	private w() {
		v = "companion";
	}
	
	public static w G() {
		return new w();
	}
	
	public String H() {
		return G;
	}
	
	public String I() {
		return I;
	}
	
	/**
	 * Overloads the inherited d(String) and d(boolean) by parameter type. This one stores the
	 * width.
	 */
	public void d(int width) {
		this.C = width;
	}
	
	public void e(int height) {
		this.D = height;
	}
	
	public void f(int offsetX) {
		this.E = offsetX;
	}
	
	public void g(int offsetY) {
		this.F = offsetY;
	}

	public void r(String imageUrl) {
		this.G = imageUrl;
	}

	public void s(String iconUrl) {
		this.H = iconUrl;
	}
	
	public void t(String label) {
		this.I = label;
	}

	public void u(String format) {
		this.J = format;
	}

	public void v(String trackingUrl) {
		this.K = trackingUrl;
	}

	public void w(String clickUrl) {
		this.L = clickUrl;
	}
}
