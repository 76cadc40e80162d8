/* Stand-in for the MoPub ads SDK: the data of a full-screen ad; only compiled against, it keeps nothing. */
package com.mopub.mobileads;

import java.util.Map;

public class AdData {
    public static class Builder {
        public Builder extras(Map<String, String> extras) {
            return this;
        }

        public Builder broadcastIdentifier(long broadcastIdentifier) {
            return this;
        }

        public Builder adPayload(String adPayload) {
            return this;
        }

        public Builder adType(String adType) {
            return this;
        }

        public Builder fullAdType(String fullAdType) {
            return this;
        }

        public Builder vastVideoConfig(String vastVideoConfig) {
            return this;
        }

        public Builder allowCustomClose(boolean allowCustomClose) {
            return this;
        }

        public AdData build() {
            return new AdData();
        }
    }
}
