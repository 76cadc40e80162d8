/*
 * Stand-in for a Facebook Graph API request. There is no Graph server: the "me" node is the
 * token's signed-in account. The answer, on the main looper, holds those of the requested
 * "fields" (e.g. "id,email,name,picture.type(large)") that the account has, the picture as
 * {"data":{"url":...}}; without a token, or for another node, the body is null.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
            HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public void executeAsync() {
        JSONObject body = accessToken != null && "me".equals(graphPath) ? readAccount() : null;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(body)));
    }

    private JSONObject readAccount() {
        JSONObject body = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id").split(",")) {
                String name = field.split("[.(]")[0].trim();
                String value = accessToken.account.getString(name);
                if (value == null) {
                    continue;
                }
                if (name.equals("picture")) {
                    body.put(name, new JSONObject().put("data", new JSONObject().put("url", value)));
                } else {
                    body.put(name, value);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }
}
