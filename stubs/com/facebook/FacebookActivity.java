/*
 * Stand-in for Facebook Login's login screen. There is no sign-in service, so it has no account
 * to offer and closes at once, which its caller sees as a cancel. Whoever plays the user hands the
 * caller RESULT_OK with a Bundle of profile fields ("id", "name", "email", "picture" as a URL,
 * any of them may be missing) under EXTRA_ACCOUNT for request code REQUEST_CODE.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    public static final int REQUEST_CODE = 0xFB;
    public static final String EXTRA_ACCOUNT = "com.facebook.ACCOUNT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
