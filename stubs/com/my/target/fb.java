/*
 * Stand-in for the ad network client's loader and its ad server. A load started with a(Context)
 * reports on the main looper to the b_2 listener. Built with fb.a(ah, request) from a result, it
 * reports that result again; otherwise the stand-in server answers from the request alone:
 * a payload names the answer ("video", "companion", anything else no ad); without a payload the
 * slot id's remainder by 3 picks it (0 video, 1 companion, 2 no ad). A video answer is a playable,
 * clickable video banner; a companion answer a clickable companion banner; no ad comes as a null
 * result with the message "no <format> ad for slot <slot id>".
 */
package com.my.target;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class fb {

    private static final String[] BY_SLOT = {"video", "companion", "none"};

    private final b request;
    private final ah given;
    private b_2 listener;

    private fb(b request, ah given) {
        this.request = request;
        this.given = given;
    }

    public static fb a(b request) {
        return new fb(request, null);
    }

    public static fb a(ah result, b request) {
        return new fb(request, result);
    }

    public fb a(b_2 listener) {
        this.listener = listener;
        return this;
    }

    public void a(Context context) {
        final ah result = given != null ? given : answer();
        final String message = result == null
                ? "no " + request.format + " ad for slot " + request.slotId : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.a(result, message));
    }

    private ah answer() {
        String kind = request.payload != null
                ? request.payload : BY_SLOT[Math.floorMod(request.slotId, BY_SLOT.length)];
        switch (kind) {
            case "video":
                y video = new y() {
                };
                video.c(true);
                video.b(true);
                return new ah(video, null);
            case "companion":
                w companion = w.G();
                companion.b(true);
                return new ah(null, new ae(companion));
            default:
                return null;
        }
    }

    public interface b_2 {
        void a(ag result, String message);
    }
}
