/* Stand-in for the MoPub ads SDK: forwards a full-screen ad's events; only compiled against, it does nothing. */
package com.mopub.mobileads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EventForwardingBroadcastReceiver extends BroadcastReceiver {
    public EventForwardingBroadcastReceiver(AdLifecycleListener.InteractionListener listener, long broadcastIdentifier) {
    }

    public void register(BroadcastReceiver receiver, Context context) {
    }

    public void unregister(BroadcastReceiver receiver) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
