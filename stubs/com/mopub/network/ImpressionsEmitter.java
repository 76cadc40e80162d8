/*
 * Stand-in for the MoPub ads SDK: hands each impression of the stand-in's ads to every added
 * listener, with the JSON {"adunit_id": <unit>, "adunit_format": <format>}.
 */
package com.mopub.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public final class ImpressionsEmitter {
    private static final List<ImpressionListener> listeners = new ArrayList<>();

    private ImpressionsEmitter() {
    }

    public static void addListener(ImpressionListener listener) {
        listeners.add(listener);
    }

    /** Called by the stand-in's ads when one is seen. */
    public static void send(String adUnitId, String adFormat) {
        ImpressionData data = new ImpressionData(new JSONObject(Map.of("adunit_id", adUnitId, "adunit_format", adFormat)));
        for (ImpressionListener listener : new ArrayList<>(listeners)) {
            listener.onImpression(adUnitId, data);
        }
    }
}
