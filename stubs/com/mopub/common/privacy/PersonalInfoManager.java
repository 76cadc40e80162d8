/* Stand-in for the MoPub ads SDK: keeps consent listeners; it has no consent dialog, so none is to be shown and loading one fails on the main looper. */
package com.mopub.common.privacy;

import android.os.Handler;
import android.os.Looper;
import com.mopub.mobileads.MoPubErrorCode;
import java.util.ArrayList;
import java.util.List;

public class PersonalInfoManager {
    private final List<ConsentStatusChangeListener> listeners = new ArrayList<>();

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        listeners.add(listener);
    }

    public boolean shouldShowConsentDialog() {
        return false;
    }

    public void loadConsentDialog(ConsentDialogListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentDialogLoadFailed(MoPubErrorCode.NO_FILL));
    }

    /** Answers whether a dialog was shown. */
    public boolean showConsentDialog() {
        return false;
    }
}
