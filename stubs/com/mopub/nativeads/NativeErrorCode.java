/* Stand-in for the MoPub ads SDK: the error codes a native ad request reports. */
package com.mopub.nativeads;

public enum NativeErrorCode {
    NO_FILL(1);

    private final int intCode;

    NativeErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
