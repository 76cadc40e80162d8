/*
 * Created only through a(y), which copies selected display fields from a video banner. It adds an
 * expandable flag that starts false.
 */
package com.my.target;

public class z extends v {

	private boolean expandable;
	
	private z() {
		o = r.b;
	}
	
	/**
	 * Only the listed fields are copied. Others keep the defaults from v: for example, the title a
	 * stays "" and the images m and n stay null. The copied o replaces the r.b set by the
	 * constructor.
	 */
	public static z a(y videoBanner) {
		final z copy = new z();
		copy.w = videoBanner.w;
		copy.b = videoBanner.b;
		copy.k = videoBanner.k;
		copy.x = videoBanner.x;
		copy.y = videoBanner.y;
		copy.q = videoBanner.q;
		copy.p = videoBanner.p;
		copy.z = videoBanner.z;
		copy.o = videoBanner.o;
		copy.f = videoBanner.f;
		copy.g = videoBanner.g;
		copy.j = videoBanner.j;
		copy.h = videoBanner.h;
		copy.i = videoBanner.i;
		return copy;
	}

	public boolean G() {
		return expandable;
	}

	public void e(boolean expandable) {
		this.expandable = expandable;
	}

}
