/*
 * Robolectric tests of the remove-ads flow. IabHelper.buyForTest marks the item as owned. The
 * tests check that app start and the menu item record the purchase in PurchaseChecker and hide the
 * banner and the menu item. They also check that a later start leaves BillingManager.instance
 * unset. tearDown resets IabHelper so ownership does not carry into the next test.
 */
package com.android.vending.billing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.renrelin.download.video.downloader.fast.MainActivity;
import com.renrelin.download.video.downloader.fast.R;
import com.renrelin.download.video.downloader.fast.prefs.PurchaseChecker;

import common.Moreapp.adapter.config.AppApplication;
import common.Moreapp.adapter.config.BillingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Billing through the stand-in store, with the remove-ads item said bought by the test itself. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Product id the tests mark as owned; it has to be the id the billing code asks about for the
     * flag to change.
     */
    private static final String REMOVE_ADS = "com.renrelin.download.video.downloader.fast.removeads";

    private final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        IabHelper.resetForTest();
    }

    @Test
    public void startSavesWhetherRemoveAdsIsOwned() {
        assertFalse(PurchaseChecker.isRemoveAdsPurchased(app));
        IabHelper.buyForTest(REMOVE_ADS);
        // Cleared before onCreate runs again, so the next assertion reflects only this start.
        BillingManager.instance = null;
        app.onCreate();
        assertTrue(PurchaseChecker.isRemoveAdsPurchased(app));
    }

    @Test
    public void boughtRemoveAdsIsSavedHidesBannerAndMenuItemAndSkipsBillingAtNextStart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.menu_remove_ads).isVisible());
        IabHelper.buyForTest(REMOVE_ADS);
        shadowOf(activity).clickMenuItem(R.id.menu_remove_ads);
        // Runs the billing callbacks posted to the main looper so the purchase result reaches the
        // activity before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PurchaseChecker.isRemoveAdsPurchased(app));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_adsview).getVisibility());
        assertFalse(toolbar.getMenu().findItem(R.id.menu_remove_ads).isVisible());

        BillingManager.instance = null;
        app.onCreate();
        // Null shows that onCreate left billing unset once the saved flag says the item is owned.
        assertNull(BillingManager.instance);
    }
}
