/*
 * Stand-in for Facebook Login: a login starts FacebookActivity for result with
 * FacebookActivity.REQUEST_CODE. That result, routed by the CallbackManager, decides: RESULT_OK
 * with an account under FacebookActivity.EXTRA_ACCOUNT signs it in (the current AccessToken) and
 * calls onSuccess, RESULT_CANCELED calls onCancel, any other result onError.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Imitates Facebook Login's manager with a local FacebookActivity, whose result comes back through
 * CallbackManagerImpl.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(FacebookActivity.REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, FacebookActivity.REQUEST_CODE);
    }

    public void logOut() {
        // Only the current AccessToken is cleared here, whereas Facebook's logOut also clears the
        // current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        Bundle account = data == null ? null : data.getBundleExtra(FacebookActivity.EXTRA_ACCOUNT);
        if (resultCode != Activity.RESULT_OK || account == null) {
            callback.onError(new FacebookException("login returned no account"));
            return;
        }
        AccessToken token = new AccessToken(account);
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
    }
}
