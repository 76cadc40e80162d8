/* Stand-in for the IronSource mediation SDK's impression data: the data of one impression, naming its ad unit. */
package com.ironsource.mediationsdk.impressionData;

import org.json.JSONException;
import org.json.JSONObject;

public class ImpressionData {

    private final JSONObject allData = new JSONObject();

    public ImpressionData(String adUnit) {
        try {
            allData.put("adUnit", adUnit);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JSONObject getAllData() {
        return allData;
    }
}
