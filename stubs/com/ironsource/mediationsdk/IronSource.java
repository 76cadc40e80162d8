/*
 * Stand-in for the IronSource mediation SDK: always has fill for the ad units that init was given
 * with a non-empty app key. Rewarded video and the offerwall become available after init,
 * interstitials and banners load on request, a show fires the network's callbacks in their natural
 * order with an impression, and each offerwall show earns CREDITS_PER_SHOW credits that
 * getOfferwallCredits hands out once. All callbacks arrive on the main looper.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * Imitates the IronSource mediation SDK with no network and no screen. A show only posts the
 * listener callbacks to the main looper, whereas IronSource presents a full-screen ad and reports
 * what the user does in it.
 */
public final class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER, OFFERWALL }

    /** Credits earned by each show of the offerwall. */
    public static final int CREDITS_PER_SHOW = 100;

    public static final int ERROR_CODE_NOT_INITIALIZED = 1;
    public static final int ERROR_CODE_NO_AD_TO_SHOW = 2;

    private static final Set<AD_UNIT> adUnits = EnumSet.noneOf(AD_UNIT.class);
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static ImpressionDataListener impressionDataListener;
    private static OfferwallListener offerwallListener;
    private static boolean rewardedVideoAvailable;
    private static boolean interstitialReady;
    private static boolean offerwallAvailable;
    private static int pendingCredits;

    private IronSource() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static IronSourceError notInitialized(AD_UNIT adUnit) {
        return new IronSourceError(ERROR_CODE_NOT_INITIALIZED, adUnit + " was not initialized with an app key");
    }

    private static IronSourceError noAdToShow(AD_UNIT adUnit) {
        return new IronSourceError(ERROR_CODE_NO_AD_TO_SHOW, "no " + adUnit + " ad to show");
    }

    private static void impression(AD_UNIT adUnit) {
        ImpressionDataListener listener = impressionDataListener;
        if (listener != null) {
            listener.onImpressionSuccess(new ImpressionData(adUnit.name().toLowerCase(Locale.ROOT)));
        }
    }

    public static void setAdaptersDebug(boolean enabled) {
        // The stand-in mediates no adapters, so there is no debug output to switch.
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setImpressionDataListener(ImpressionDataListener listener) {
        impressionDataListener = listener;
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static void setUserId(String userId) {
        // Credits stay on this device, so no account is kept per user.
    }

    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        adUnits.clear();
        if (appKey != null && !appKey.isEmpty()) {
            adUnits.addAll(Arrays.asList(units));
        }
        rewardedVideoAvailable = false;
        interstitialReady = false;
        offerwallAvailable = false;
        if (adUnits.contains(AD_UNIT.REWARDED_VIDEO)) {
            post(() -> {
                rewardedVideoAvailable = true;
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
                }
            });
        }
        if (adUnits.contains(AD_UNIT.OFFERWALL)) {
            post(() -> {
                offerwallAvailable = true;
                if (offerwallListener != null) {
                    offerwallListener.onOfferwallAvailable(true);
                }
            });
        }
    }

    public static void onResume(Activity activity) {
        // Nothing is paused while the activity is away, so there is nothing to resume.
    }

    public static void onPause(Activity activity) {
        // See onResume.
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        RewardedVideoListener listener = rewardedVideoListener;
        if (listener == null) {
            // With no listener set, nothing happens here, whereas IronSource still shows the ad.
            return;
        }
        if (!rewardedVideoAvailable) {
            post(() -> listener.onRewardedVideoAdShowFailed(noAdToShow(AD_UNIT.REWARDED_VIDEO)));
            return;
        }
        post(listener::onRewardedVideoAdOpened);
        post(listener::onRewardedVideoAdStarted);
        post(() -> impression(AD_UNIT.REWARDED_VIDEO));
        post(listener::onRewardedVideoAdEnded);
        // The placement is always named DefaultRewardedVideo here, not the one the app configured.
        post(() -> listener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo")));
        post(listener::onRewardedVideoAdClosed);
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = adUnits.contains(AD_UNIT.INTERSTITIAL);
            if (interstitialListener == null) {
                return;
            }
            if (interstitialReady) {
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(notInitialized(AD_UNIT.INTERSTITIAL));
            }
        });
    }

    public static void showInterstitial() {
        InterstitialListener listener = interstitialListener;
        if (listener == null) {
            return;
        }
        if (!interstitialReady) {
            post(() -> listener.onInterstitialAdShowFailed(noAdToShow(AD_UNIT.INTERSTITIAL)));
            return;
        }
        post(listener::onInterstitialAdOpened);
        post(listener::onInterstitialAdShowSucceeded);
        post(() -> impression(AD_UNIT.INTERSTITIAL));
        post(listener::onInterstitialAdClosed);
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        // The size is ignored and the layout stays empty, whereas IronSource fills it with a
        // banner view of that size.
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        post(() -> {
            if (banner.isDestroyed() || banner.getBannerListener() == null) {
                return;
            }
            if (adUnits.contains(AD_UNIT.BANNER)) {
                banner.getBannerListener().onBannerAdLoaded();
                impression(AD_UNIT.BANNER);
            } else {
                banner.getBannerListener().onBannerAdLoadFailed(notInitialized(AD_UNIT.BANNER));
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroy();
    }

    public static boolean isOfferwallAvailable() {
        return offerwallAvailable;
    }

    public static void showOfferwall() {
        OfferwallListener listener = offerwallListener;
        if (listener == null) {
            return;
        }
        if (!offerwallAvailable) {
            post(() -> listener.onOfferwallShowFailed(noAdToShow(AD_UNIT.OFFERWALL)));
            return;
        }
        post(listener::onOfferwallOpened);
        post(() -> {
            pendingCredits += CREDITS_PER_SHOW;
            listener.onOfferwallClosed();
        });
    }

    /** Hands the credits earned since the last call to the listener; with none, nothing is called. */
    public static void getOfferwallCredits() {
        post(() -> {
            OfferwallListener listener = offerwallListener;
            if (listener == null) {
                return;
            }
            if (!adUnits.contains(AD_UNIT.OFFERWALL)) {
                listener.onGetOfferwallCreditsFailed(notInitialized(AD_UNIT.OFFERWALL));
            } else if (pendingCredits > 0 && SupersonicConfig.getConfigObj().getClientSideCallbacks()) {
                int credits = pendingCredits;
                pendingCredits = 0;
                // The second argument repeats this call's amount here, whereas IronSource passes
                // the user's running total of credits.
                listener.onOfferwallAdCredited(credits, credits, false);
            }
        });
    }
}
