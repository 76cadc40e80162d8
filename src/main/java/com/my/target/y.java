/*
 * Base for video banners. Its package-private constructor sets the inherited state to r.b, and it
 * adds an end-card image and a volume. It also adds two flags, autoplay and skippable, and both
 * start true.
 */
package com.my.target;

public abstract class y extends v {

	private float D;
	private boolean E = true;
	private boolean F = true;
	private com.my.target.common.a.b_2 C;

	y() {
		o = r.b;
	}

	public com.my.target.common.a.b_2 G() {
		return C;
	}

	public float H() {
		return D;
	}

	public boolean I() {
		return E;
	}

	public boolean J() {
		return F;
	}

	public void c(com.my.target.common.a.b_2 endCard) {
		this.C = endCard;
	}

	public void c(float volume) {
		this.D = volume;
	}

	public void e(boolean autoPlay) {
		this.E = autoPlay;
	}

	public void f(boolean skippable) {
		this.F = skippable;
	}
}
