/*
 * Shows a two-column grid of videos found by VideoLoader and opens the Browser screen from a
 * button, sometimes showing an interstitial ad first. Videos load on a background AsyncTask, and
 * only once storage permission is held. onCreate runs view setup, receiver registration, ad setup
 * and the permission check in that order, because the permission path may start LoadVideosTask,
 * which needs loader, recyclerView and emptyView to exist already. videoItems is written on the
 * task's background thread and read in onPostExecute on the main thread. A runtime broadcast
 * receiver re-runs ad setup and rebuilds the menu after the remove-ads action, and it is
 * unregistered in onDestroy.
 */
package com.renrelin.download.video.downloader.fast;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renrelin.download.video.downloader.fast.adapter.VideoAdapter;
import com.renrelin.download.video.downloader.fast.model.VideoItem;
import com.renrelin.download.video.downloader.fast.prefs.PurchaseChecker;
import common.Moreapp.adapter.config.AppHelper;
import common.Moreapp.adapter.config.BillingManager;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * LoadVideosTask shows this spinner before loading and dismisses it afterwards, so it is kept
     * as a field rather than a local.
     */
    ProgressDialog progressDialog;
    private Context context;
    private ActionBrodcastListener actionReceiver;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private Button browseButton;
    private VideoLoader loader;
    /**
     * Holds the result of the latest load and is replaced on every refresh; null or empty makes
     * the screen show emptyView instead of the grid.
     */
    private ArrayList<VideoItem> videoItems;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_display);
        context = this;
        initViews();
        registerActionReceiver();
        setupAds();
        checkPermissionsAndLoad();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        emptyView = findViewById(R.id.empty_video_textview);

        loader = new VideoLoader(this);

        recyclerView = findViewById(R.id.recycler_view_for_video);
        browseButton = findViewById(R.id.browse_facebook);
        browseButton.setOnClickListener(this);
    }

    private void setupAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        loadAd();

        // The banner is always requested, but its container is visible only while
        // AppHelper.shouldShowAds returns true, so calling this again after a purchase can hide
        // it.
        RelativeLayout adLayout = findViewById(R.id.bottom_adsview);
        AppHelper.loadBannerAd(context, adLayout, "YOUR_BANNER_AD_UNIT_ID");
        if (AppHelper.shouldShowAds(context))
            adLayout.setVisibility(View.VISIBLE);
        else
            adLayout.setVisibility(View.GONE);
    }

    /**
     * Registers for the single remove-ads action at runtime, so it is bound to this activity's
     * lifetime and must be paired with unregisterActionReceiver.
     */
    private void registerActionReceiver() {
        actionReceiver = new ActionBrodcastListener();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.action.ACTION_REMOVE_ADS_PURCHASED");
        registerReceiver(actionReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterActionReceiver();
    }

    private void unregisterActionReceiver() {
        // The null check and the reset to null mean a second call does nothing, instead of
        // unregistering a receiver that is already gone.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    private void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * From API 23 on, either storage permission is enough to start loading. Otherwise both are
     * requested with request code 1, which onRequestPermissionsResult matches. Below API 23
     * permissions are granted at install, so loading starts directly. Each call starts a new
     * LoadVideosTask, which is why the refresh menu item reuses this method.
     */
    private void checkPermissionsAndLoad() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                new LoadVideosTask().execute();
            } else {
                requestPermissions(new String[]{
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"},
                        1);
            }
        } else {
            new LoadVideosTask().execute();
        }
    }

    /**
     * Builds a new adapter over the current videoItems on every load rather than updating an old
     * one, lays it out in two columns, and registers the list for context menus.
     */
    public void setupRecyclerView() {
        VideoAdapter videoAdapter = new VideoAdapter(this, videoItems);
        recyclerView.setAdapter(videoAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        registerForContextMenu(recyclerView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // The decision rests on the first result alone, which is write storage in the
                // order requested. If that is denied, a dialog appears whose only button closes
                // the activity.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permission Denied");
                    builder.setMessage("Storage Permission is denied. Please exit and reopen the application.");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
                    break;
                } else {
                    // Once the permission is granted, the check passes this time and the load
                    // starts.
                    checkPermissionsAndLoad();
                    return;
                }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.browse_facebook:
                // With an ad loaded and ads enabled, the ad is shown and the browser opens later
                // from onAdClosed. With ads disabled, the browser opens at once. With no ad ready,
                // a new ad is requested and the browser opens directly.
                if (interstitialAd.isLoaded() && interstitialAd != null) {
                    if (AppHelper.shouldShowAds(context))
                        interstitialAd.show();
                    else
                        startActivity(new Intent(this, Browser.class));
                } else {
                    loadAd();
                    startActivity(new Intent(this, Browser.class));
                }

                // The listener is set again on every click, and it opens Browser whenever the
                // interstitial closes.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent toBrowser = new Intent(MainActivity.this, Browser.class);
                        startActivity(toBrowser);
                    }
                });

                break;

            default:
                break;
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        MenuItem removeAdsItem = menu.findItem(R.id.menu_remove_ads);
        // Once PurchaseChecker reports the purchase, this item is hidden. The receiver invalidates
        // the menu so this method runs again after buying.
        if (PurchaseChecker.isRemoveAdsPurchased(this)) {
            removeAdsItem.setVisible(false);
        } else {
            removeAdsItem.setVisible(true);
        }

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.recycle_view:
                Toast.makeText(this, "Refreshing...", Toast.LENGTH_SHORT).show();
                // Refresh goes through the same permission check, so it reloads videoItems and
                // rebuilds the adapter.
                checkPermissionsAndLoad();
                break;

            case R.id.action_like:
                AppHelper.rateApp(context);
                break;
            case R.id.menu_about:
                AppHelper.showAbout(context);
                break;
            case R.id.menu_feedback:
                AppHelper.sendFeedback(context);
                break;
            case R.id.menu_remove_ads:
                // Hands the remove-ads product identifier to the BillingManager singleton to start
                // a purchase from this activity.
                BillingManager.getInstance().startPurchase(this, "com.renrelin.download.video.downloader.fast.removeads");
                break;
            case R.id.more_apps:
                AppHelper.showMoreApps(context);
                break;
            case R.id.privacy:
                AppHelper.openUrl(context,"https://developer.example/2018/01/privacy-statement.html");
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reacts only to the remove-ads action it was registered for, and re-applies ad visibility and
     * menu state without recreating the activity.
     */
    public class ActionBrodcastListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("TEST", "onReceive");
            if (MainActivity.this.context != null && action.equals("android.action.ACTION_REMOVE_ADS_PURCHASED")) {
                // Reapply the ad setup once the remove-ads purchase is reported
                setupAds();
                try {
                    // Rebuilds the options menu so onCreateOptionsMenu re-evaluates the remove-ads
                    // item; any exception here is swallowed.
                    ActivityCompat.invalidateOptionsMenu(MainActivity.this);
                } catch (Exception ex) {
                }
            }

        }
    }

    /**
     * Loading runs off the main thread behind a progress dialog, and the grid or the empty view is
     * then chosen on the main thread.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            // The final true makes the dialog indeterminate, a spinner with no progress value.
            MainActivity.this.progressDialog = ProgressDialog.show(MainActivity.this, "", "Loading. Please wait...", true);
        }

        protected Void doInBackground(Void... voids) {
            videoItems = loader.loadVideos();
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A null or empty result hides the grid, shows emptyView and returns before
            // setupRecyclerView, so any earlier adapter stays attached but hidden.
            if (videoItems == null || videoItems.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            setupRecyclerView();
        }
    }
}
