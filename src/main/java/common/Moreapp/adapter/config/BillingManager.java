/*
 * Wraps an IabHelper for a single remove-ads in-app product, as a lazily created singleton. init
 * creates the helper and starts its asynchronous setup. When setup takes the result.b() path, the
 * inventory is queried and the remove-ads flag is saved through PurchaseChecker. startPurchase
 * launches the purchase flow only after setup has succeeded, and otherwise shows an alert. A
 * completed remove-ads purchase is saved and announced with a broadcast. Both listeners share the
 * context field, which is replaced by the latest Activity passed to startPurchase.
 */
package common.Moreapp.adapter.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.renrelin.download.video.downloader.fast.R;
import com.renrelin.download.video.downloader.fast.prefs.PurchaseChecker;

public class BillingManager {
    /**
     * The shared instance, created on the first call to getInstance and returned on every later
     * call.
     */
    public static volatile BillingManager instance = null;
    private IabHelper billingHelper;
    private Context context;
    boolean premiumActive = false;
    boolean subscriptionActive = false;
    boolean trialActive = false;
    boolean removeAdsPurchased = false;
    boolean purchaseInProgress = false;
    /**
     * Set only by the setup callback. It gates both queryInventory and startPurchase, so neither
     * reaches the helper before setup has succeeded.
     */
    private boolean setupFinished;
    private AlertDialog dialog;
    boolean inventoryLoaded = false;
    /**
     * Runs when queryInventoryAsync finishes. It returns without touching removeAdsPurchased if
     * the helper is null or result.c() is true.
     */
    IabHelper.QueryInventoryFinishedListener queryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("TEST", "IAP Query inventory finished.");
            if (billingHelper == null) {
                Log.d("TEST", "IAP mBillingHelper null");
                return;
            }
            if (result.c()) {
                Log.d("TEST", "IAP Failed to query inventory: " + result);
                return;
            }
            Log.d("TEST", "IAP Query inventory was successful.");
            // Falls back to the application context when neither init nor startPurchase has
            // supplied one. If that is also null, the inventory result is dropped rather than
            // saved.
            if (context == null) {
                context = AppApplication.getAppContext();
            }
            if (context == null) {
                Log.d("TEST", "IAP mGotInventoryListener context null");
                return;
            }
            // Whatever inventory.a returns for the remove-ads product id is kept in the field and
            // persisted as it is, so a later query can overwrite an earlier stored value in either
            // direction.
            removeAdsPurchased = inventory.a("com.renrelin.download.video.downloader.fast.removeads");
            /** Save Purchase History */
            PurchaseChecker.setRemoveAdsPurchased(context, removeAdsPurchased);
            Log.d("TEST", "IAP REMOVE ADS " + removeAdsPurchased);
        }
    };
    /**
     * Receives the outcome of launchPurchaseFlow. It acts only when result.c() is false and a
     * purchase object is present.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        @Override public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.c()) {
                Log.d("TEST", "IAP result.isFailure() ");
                return;
            }
            if (purchase == null) {
                return;
            }
            // Only a purchase.b() equal to the remove-ads product id leads to saving and the
            // broadcast; any other value falls through. The context used here is the Activity that
            // startPurchase stored.
            if (purchase.b().equals("com.renrelin.download.video.downloader.fast.removeads")) {
                Log.d("TEST", "IAP setPremium1Purchased true ");
                PurchaseChecker.setRemoveAdsPurchased(context, true);
                context.sendBroadcast(new Intent("android.action.ACTION_REMOVE_ADS_PURCHASED"));
            }
        }
    };

    public static BillingManager getInstance() {

        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    private BillingManager() {
    }

    /**
     * Must run before startPurchase can succeed. Setup is asynchronous, so setupFinished stays
     * false until the callback arrives. AppApplication calls this only when no remove-ads purchase
     * is recorded.
     */
    public void init(final Context context) {
        this.context = context;

        billingHelper = new IabHelper(context,
                "YOUR_PLAY_LICENSE_PUBLIC_KEY");
        billingHelper.enableDebugLogging(false);
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d("TEST", "IAP Setup finished.");
                // The result.b() branch marks setup finished and queries the inventory. Every
                // other outcome leaves setupFinished false, so later purchase attempts show the
                // alert instead.
                if (result.b()) {
                    setupFinished = true;
                    Log.d("TEST", "IAP Setup successful. Querying inventory.");
                    queryInventory();
                } else {
                    setupFinished = false;
                    // Oh noes, there was a problem.
                }
            }
        });
    }


    private void queryInventory() {
        if (setupFinished == true) {
            billingHelper.queryInventoryAsync(queryInventoryListener);
        }
    }

    /**
     * Replaces the stored context with this activity, which the purchase listener later uses to
     * save and broadcast. The flow is launched with request code 1001.
     */
    public void startPurchase(Activity activity, String imapItem) {
        this.context = activity;
        if (setupFinished == true) {
            if (billingHelper != null) {
                billingHelper.a();
                Log.d("TEST", "IAP startPurchaseFlow ");
                billingHelper.launchPurchaseFlow(activity, imapItem, 1001, purchaseFinishedListener);
            }
        } else {
            // Shown whenever setup has not succeeded, including when init was never called.
            showAlert(activity, activity.getResources().getString(R.string.error),activity.getResources().getString(R.string.login_needed_message));

        }
    }
    /**
     * Builds the dialog on a themed wrapper: the Holo light dialog theme on API 11 and later, and
     * a light no-title theme before that. Every exception while building or showing the dialog is
     * swallowed, so the method does not throw.
     */
    public void showAlert(Activity context, String title, String message) {
        dialog = null;

        try {
            ContextThemeWrapper ctw;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ctw = new ContextThemeWrapper(context,
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            } else {
                ctw = new ContextThemeWrapper(context,
                        android.R.style.Theme_Light_NoTitleBar);
            }

            AlertDialog.Builder builderAlert = new AlertDialog.Builder(ctw);
            builderAlert.setMessage(message).setTitle(title);
            builderAlert.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int id) {
                            d.dismiss();
                        }
                    });

            dialog = builderAlert.create();
            dialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * first builds the BillingManager. For message 1 it drops any other queued 1s, broadcasts the
     * remove-ads action and queues message 2 after 100 ms.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                handler.removeMessages(1);
                context.sendBroadcast(new Intent("android.action.ACTION_REMOVE_ADS_PURCHASED"));
                handler.sendEmptyMessageDelayed(2, 100);
            }

        }
    };
}
