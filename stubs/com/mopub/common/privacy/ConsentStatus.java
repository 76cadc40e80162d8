/* Stand-in for the MoPub ads SDK: a user's consent status; the stand-in's status never changes. */
package com.mopub.common.privacy;

public enum ConsentStatus {
    UNKNOWN
}
