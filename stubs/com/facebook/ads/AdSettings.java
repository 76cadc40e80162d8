/* Stand-in for Facebook Audience Network's settings: the stand-in serves every device alike, so a test device changes nothing. */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
