/*
 * Stand-in for the MoPub ads SDK: rewarded videos by ad unit id. A load with a non-empty id
 * succeeds and the video stays available until that unit's next load; an empty id fails with
 * NO_FILL. Showing an available video reports started, an impression, completed with a reward,
 * then closed; showing one that is not available reports a playback error with
 * VIDEO_NOT_AVAILABLE. Callbacks come on the main looper.
 */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import com.mopub.common.MoPubReward;
import com.mopub.network.ImpressionsEmitter;
import java.util.HashSet;
import java.util.Set;

public final class MoPubRewardedVideos {
    private static final Set<String> loadedAdUnitIds = new HashSet<>();
    private static MoPubRewardedVideoListener listener;

    private MoPubRewardedVideos() {
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loadedAdUnitIds.contains(adUnitId);
    }

    public static void loadRewardedVideo(String adUnitId) {
        loadedAdUnitIds.remove(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean filled = adUnitId != null && !adUnitId.isEmpty();
            if (filled) {
                loadedAdUnitIds.add(adUnitId);
            }
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onRewardedVideoLoadSuccess(adUnitId);
            } else {
                listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public static void showRewardedVideo(String adUnitId) {
        boolean available = hasRewardedVideo(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!available) {
                if (listener != null) {
                    listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
                }
                return;
            }
            if (listener != null) {
                listener.onRewardedVideoStarted(adUnitId);
            }
            ImpressionsEmitter.send(adUnitId, "Rewarded Video");
            if (listener != null) {
                Set<String> adUnitIds = new HashSet<>();
                adUnitIds.add(adUnitId);
                listener.onRewardedVideoCompleted(adUnitIds, new MoPubReward());
                listener.onRewardedVideoClosed(adUnitId);
            }
        });
    }
}
