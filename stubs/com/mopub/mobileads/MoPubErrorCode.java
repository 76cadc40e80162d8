/* Stand-in for the MoPub ads SDK: the error codes its callbacks report. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL(1),
    VIDEO_NOT_AVAILABLE(2),
    FULLSCREEN_LOAD_ERROR(3);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
