/* Stand-in for the MoPub ads SDK: prepares a VAST video configuration from its XML. */
package com.mopub.mobileads;

import android.content.Context;

public interface VastManager {
    void prepareVastVideoConfiguration(String vastXml, VastManagerListener listener, String dspCreativeId, Context context);

    interface VastManagerListener {
        void onVastVideoConfigurationPrepared(VastVideoConfig vastVideoConfig);
    }
}
