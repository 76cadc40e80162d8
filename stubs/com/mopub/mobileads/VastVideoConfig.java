/* Stand-in for the MoPub ads SDK: a VAST video configuration; only compiled against, it holds only its rewarded flag. */
package com.mopub.mobileads;

public class VastVideoConfig {
    private boolean rewarded;

    public boolean isRewarded() {
        return rewarded;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public String toJsonString() {
        return "{\"rewarded\":" + rewarded + "}";
    }

    public String getDspCreativeId() {
        return null;
    }

    public String getClickThroughUrl() {
        return null;
    }
}
