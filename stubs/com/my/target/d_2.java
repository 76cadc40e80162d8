/*
 * Stand-in for the ad network client's shown ad. a(Context) shows it: the a_2 listener hears, on
 * the main looper and in the order a person sees them, displayed (e), completed (d, video banners
 * only), clicked (b, clickable banners only) and dismissed (c). a() releases it and drops the
 * events not yet delivered.
 */
package com.my.target;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class d_2 {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final v banner;
    final a_2 listener;

    d_2(v banner, a_2 listener) {
        this.banner = banner;
        this.listener = listener;
    }

    public void a(Context context) {
        post(listener::e);
        if (banner instanceof y) {
            post(listener::d);
        }
        if (banner.w()) {
            post(listener::b);
        }
        post(listener::c);
    }

    public void a() {
        main.removeCallbacksAndMessages(null);
    }

    void post(Runnable event) {
        main.post(event);
    }

    public interface a_2 {
        void a();

        void a(String reason);

        void b();

        void c();

        void d();

        void e();
    }
}
