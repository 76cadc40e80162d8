/*
 * Base for video banners. Its package-private constructor sets the inherited state to r.b, and it
 * adds an end-card image and a volume. It also adds two flags, autoplay and skippable, and both
 * start true.
 */
package com.my.target;

public abstract class y extends v {

	private float volume;
	private boolean autoPlay = true;
	private boolean skippable = true;
	private com.my.target.common.a.b_2 endCard;

	y() {
		o = r.b;
	}

	public com.my.target.common.a.b_2 G() {
		return endCard;
	}

	public float H() {
		return volume;
	}

	public boolean I() {
		return autoPlay;
	}

	public boolean J() {
		return skippable;
	}

	public void c(com.my.target.common.a.b_2 endCard) {
		this.endCard = endCard;
	}

	public void c(float volume) {
		this.volume = volume;
	}

	public void e(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void f(boolean skippable) {
		this.skippable = skippable;
	}
}
