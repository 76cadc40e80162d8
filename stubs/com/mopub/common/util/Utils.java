/* Stand-in for the MoPub ads SDK: hands out identifiers, one greater each call. */
package com.mopub.common.util;

import java.util.concurrent.atomic.AtomicLong;

public final class Utils {
    private static final AtomicLong lastId = new AtomicLong();

    private Utils() {
    }

    public static long generateUniqueId() {
        return lastId.incrementAndGet();
    }
}
