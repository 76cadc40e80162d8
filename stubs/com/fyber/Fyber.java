/*
 * Stand-in for the Fyber SDK's entry point: a start with a non-empty app id and security token
 * lets the stand-in's offer-wall and virtual-currency requests succeed; without one they fail.
 */
package com.fyber;

import android.app.Activity;

public final class Fyber {

    private static boolean started;

    private final String appId;
    private String securityToken;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public Fyber withUserId(String userId) {
        // Credits stay on this device, so no account is kept per user.
        return this;
    }

    public void start() {
        started = appId != null && !appId.isEmpty() && securityToken != null && !securityToken.isEmpty();
    }

    /** Whether the last start had an app id and a security token; read by the stand-in's requesters. */
    public static boolean isStarted() {
        return started;
    }
}
