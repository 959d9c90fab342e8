/*
 * Stores one boolean in a private preferences file, false until something sets it;
 * AppHelper.shouldShowAds reads it to decide on ads. Writes use apply, so the new value is visible
 * to readers at once while the disk write happens in the background.
 */
package com.renrelin.download.video.downloader.fast.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the remove-ads item was bought, in the app's shared preferences.
 */
public class PurchaseChecker {

    private static final String PREFS_NAME = "purchases";

    private static final String KEY_REMOVE_ADS = "remove_ads_purchased";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isRemoveAdsPurchased(Context context) {
        return getPrefs(context).getBoolean(KEY_REMOVE_ADS, false);
    }

    public static void setRemoveAdsPurchased(Context context, boolean purchased) {
        getPrefs(context).edit().putBoolean(KEY_REMOVE_ADS, purchased).apply();
    }
}
