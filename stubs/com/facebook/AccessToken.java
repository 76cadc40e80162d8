/*
 * Stand-in for Facebook Login's access token: it stands for one signed-in account, whose profile
 * fields ("id", "name", "email", "picture") it holds; one token at a time is current.
 */
package com.facebook;

import android.os.Bundle;

public class AccessToken {
    private static AccessToken current;

    final Bundle account;

    public AccessToken(Bundle account) {
        this.account = new Bundle(account);
    }

    /** Whether a token is current, that is, someone is signed in. */
    public static boolean b() {
        return current != null;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
