/* Stand-in for Facebook Audience Network's set-up: there is no ad server to reach, so nothing needs setting up. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
