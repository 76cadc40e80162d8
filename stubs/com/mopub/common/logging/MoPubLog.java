/* Stand-in for the MoPub ads SDK: the log level named in the SDK configuration. */
package com.mopub.common.logging;

public final class MoPubLog {
    private MoPubLog() {
    }

    public enum LogLevel {
        INFO
    }
}
