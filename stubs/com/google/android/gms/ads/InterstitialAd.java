// Stand-in for the ad SDK's InterstitialAd (the SDK is not served here): no ad is fetched or shown;
// loadAd makes it loaded, show() "shows" it and reports it closed on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // The ad counts as loaded at once, with no network fetch, whereas the SDK loads
        // asynchronously.
        loaded = true;
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad; it closes at once. */
    public void show() {
        loaded = false;
        // Nothing is displayed: onAdClosed is posted right away, whereas the SDK calls it only
        // after the user dismisses the full-screen ad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
