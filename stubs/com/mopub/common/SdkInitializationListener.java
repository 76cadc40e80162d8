/* Stand-in for the MoPub ads SDK: told on the main looper when initialisation has finished. */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
