/* Stand-in for the MoPub ads SDK: the media cache; only compiled against, it does nothing. */
package com.mopub.common;

import android.content.Context;

public final class CacheService {
    private CacheService() {
    }

    public static void initialize(Context context) {
    }
}
