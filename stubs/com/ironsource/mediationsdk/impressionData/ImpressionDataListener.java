/* Stand-in for the IronSource mediation SDK's impression listener: told of each impression the stand-in reports. */
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {

    void onImpressionSuccess(ImpressionData impressionData);
}
