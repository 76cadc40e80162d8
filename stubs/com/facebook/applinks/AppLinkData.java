/*
 * Stand-in for Facebook's deferred app links: there is no app-link server, so no install carries
 * a deferred link and a fetch answers null on the main looper.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /** The link's target. */
    public Uri a() {
        return targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, String applicationId,
            CompletionHandler completionHandler) {
        new Handler(Looper.getMainLooper()).post(() -> completionHandler.onDeferredAppLinkDataFetched(null));
    }
}
