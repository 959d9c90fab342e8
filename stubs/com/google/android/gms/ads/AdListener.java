// Stand-in for the ad SDK's AdListener (the SDK is not served here): onAdClosed() is called when a shown ad closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
