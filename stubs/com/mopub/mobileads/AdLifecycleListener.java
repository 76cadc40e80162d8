/* Stand-in for the MoPub ads SDK: the listeners of a full-screen ad's load and interaction. */
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

public interface AdLifecycleListener {
    interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    interface InteractionListener {
        void onAdClicked();

        void onAdFailed(MoPubErrorCode errorCode);

        void onAdImpression();

        void onAdShown();

        void onAdComplete(MoPubReward reward);

        void onAdDismissed();
    }
}
