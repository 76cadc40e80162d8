/* Stand-in for the MoPub ads SDK: told of each impression. */
package com.mopub.network;

public interface ImpressionListener {
    void onImpression(String adUnitId, ImpressionData impressionData);
}
