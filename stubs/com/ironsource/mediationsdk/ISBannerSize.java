/* Stand-in for the IronSource mediation SDK's banner size: the stand-in's banners take the width of their container, so only the size the project asks for exists. */
package com.ironsource.mediationsdk;

public final class ISBannerSize {

    public static final ISBannerSize SMART = new ISBannerSize();

    private ISBannerSize() {
    }
}
