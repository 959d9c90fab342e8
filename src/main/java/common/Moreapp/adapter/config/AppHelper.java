/*
 * Static helpers behind the app's menu and banner. Ads are shown unless PurchaseChecker records
 * the remove-ads purchase. The store, mail, link and more-apps actions all go through start, which
 * logs instead of crashing when no activity can take the intent. showAbout reads the installed
 * version name for a dialog.
 */
package common.Moreapp.adapter.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renrelin.download.video.downloader.fast.R;
import com.renrelin.download.video.downloader.fast.prefs.PurchaseChecker;

import common.Moreapp.manager.MoreAppActivity;

/**
 * The app's menu actions and its ads switch.
 */
public class AppHelper {

    private static final String FEEDBACK_MAIL = "support@developer.example";

    public static boolean shouldShowAds(Context context) {
        return !PurchaseChecker.isRemoveAdsPurchased(context);
    }

    /**
     * Clears the layout before adding a new AdView, so repeated calls leave exactly one banner in
     * it.
     */
    public static void loadBannerAd(Context context, RelativeLayout layout, String unitId) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(unitId);
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void rateApp(Context context) {
        // A market: URI is handled by an installed store app; if there is none, start only logs
        // the failure.
        openUrl(context, "market://details?id=" + context.getPackageName());
    }

    public static void showAbout(Context context) {
        // Stays empty if the package lookup fails, giving the message "Version " with nothing
        // after it.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage("Version " + version)
                .setPositiveButton("Ok", null)
                .show();
    }

    public static void sendFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_MAIL));
        // Subject is the app name followed by " feedback".
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " feedback");
        start(context, intent);
    }

    public static void showMoreApps(Context context) {
        start(context, new Intent(context, MoreAppActivity.class));
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Catches any exception, for example ActivityNotFoundException when no mail or store app is
     * installed, so a menu tap never crashes the activity; the failure only reaches the log.
     */
    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
