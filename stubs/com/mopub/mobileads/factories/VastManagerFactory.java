/* Stand-in for the MoPub ads SDK: makes VAST managers; only compiled against, its managers prepare nothing. */
package com.mopub.mobileads.factories;

import android.content.Context;
import com.mopub.mobileads.VastManager;

public final class VastManagerFactory {
    private VastManagerFactory() {
    }

    public static VastManager create(Context context) {
        return (vastXml, listener, dspCreativeId, context1) -> {
        };
    }
}
