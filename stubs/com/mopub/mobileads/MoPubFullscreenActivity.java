/* Stand-in for the MoPub ads SDK: shows a full-screen ad; only compiled against, it does nothing. */
package com.mopub.mobileads;

import android.content.Context;

public final class MoPubFullscreenActivity {
    private MoPubFullscreenActivity() {
    }

    public static void start(Context context, AdData adData) {
    }
}
