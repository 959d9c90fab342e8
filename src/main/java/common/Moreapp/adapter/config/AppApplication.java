/*
 * Sets up multidex before the app's code runs and publishes the application context through a
 * static getter. It starts in-app billing only when no remove-ads purchase is recorded, and clears
 * the image cache when the system reports low memory.
 */
package common.Moreapp.adapter.config;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.renrelin.download.video.downloader.fast.prefs.PurchaseChecker;

import common.Moreapp.imageloader.ImageLoader;

public class AppApplication extends MultiDexApplication {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because initBilling, and BillingManager's inventory listener as a fallback,
        // read the context through getAppContext.
        setAppContext(getApplicationContext());

        initBilling();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initBilling() {
        if (!PurchaseChecker.isRemoveAdsPurchased(appContext)) {
            BillingManager.getInstance().init(appContext);
        }
    }

    private void releaseResources() {
        ImageLoader.clearCache();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        releaseResources();
    }

    private static void setAppContext(Context context) {
        AppApplication.appContext = context;
    }

    public static Context getAppContext() {
        return AppApplication.appContext;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
