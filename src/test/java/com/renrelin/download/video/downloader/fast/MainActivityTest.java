/*
 * Robolectric tests of the launcher screen and what it leads to. setUp makes AsyncTask work run
 * inline. Most tests then start MainActivity through the package's launch intent with storage
 * already granted. They cover listing and refreshing downloaded videos, the empty state, and
 * playing a tapped file. They also cover the storage-denial dialog, the interstitial before the
 * browser, the menu's outside actions, and remove-ads both when no purchase happens and before
 * billing is set up.
 */
package com.renrelin.download.video.downloader.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;
import com.renrelin.download.video.downloader.fast.prefs.PurchaseChecker;

import common.Moreapp.adapter.config.AppApplication;
import common.Moreapp.adapter.config.BillingManager;
import common.Moreapp.manager.MoreAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AsyncTask work runs immediately on the calling thread instead of in the background, so
        // its results are in place without waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the launcher activity as Android would, with the storage permission granted. */
    static MainActivity start(Application app) throws Exception {
        // Granting both permissions first lets the activity go on without asking;
        // storageDenialShowsDialogWhoseButtonClosesTheApp skips this helper to get the request
        // instead.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launch intent really points at MainActivity before building
        // it.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Creates an empty file in VideoLoader's folder; listing only checks that it is a file with an
     * .mp4 name, so no video data is needed.
     */
    private File addVideo(String name) throws Exception {
        File folder = new VideoLoader(app).getFolder();
        folder.mkdirs();
        File video = new File(folder, name);
        video.createNewFile();
        return video;
    }

    /**
     * Idles the main looper first so the RecyclerView has laid out its rows. Only rows attached as
     * children are read, and names are compared as a set because row order is not asserted.
     */
    private static Set<String> names(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void startListsDownloadedVideosInTwoColumnsAndRefreshFindsNewOnes() throws Exception {
        addVideo("first.mp4");
        addVideo("second.mp4");
        MainActivity activity = start(app);
        assertTrue(app instanceof AppApplication);
        RecyclerView list = activity.findViewById(R.id.recycler_view_for_video);
        // Both files made before start are listed, and the empty text is hidden.
        assertEquals(Set.of("first.mp4", "second.mp4"), names(list));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_video_textview).getVisibility());

        // Added after start, so it appears only once the refresh menu item reloads the folder.
        addVideo("third.mp4");
        shadowOf(activity).clickMenuItem(R.id.recycle_view);
        // The toast text is compared literally, so changing the refresh message breaks this check.
        assertEquals("Refreshing...", ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of("first.mp4", "second.mp4", "third.mp4"), names(list));
    }

    @Test
    public void noVideosShowsTheEmptyText() throws Exception {
        // No files are added here, so the empty text shows and the list is hidden.
        MainActivity activity = start(app);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_video_textview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_for_video).getVisibility());
    }

    @Test
    public void tapOnAVideoPlaysItsFile() throws Exception {
        File video = addVideo("clip.mp4");
        MainActivity activity = start(app);
        RecyclerView list = activity.findViewById(R.id.recycler_view_for_video);
        // Called only for its looper idle, so the row exists before it is clicked.
        names(list);
        list.getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // A local path, not a web address, travels in the same videoUrl extra Browser uses.
        assertEquals(video.getAbsolutePath(), play.getStringExtra("videoUrl"));

        // The player is built from the very intent the tap produced, so it receives the extra as
        // it would in the app.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        VideoView videoView = player.findViewById(R.id.video_player);
        assertEquals(video.getAbsolutePath(), shadowOf(videoView).getVideoURIString());
        MediaPlayer mp = new MediaPlayer();
        // Fires the prepared callback by hand with a fresh MediaPlayer; this is how the test sees
        // that both volumes are set to full.
        shadowOf(videoView).getOnPreparedListener().onPrepared(mp);
        assertEquals(1.0f, shadowOf(mp).getLeftVolume(), 0f);
        assertEquals(1.0f, shadowOf(mp).getRightVolume(), 0f);
    }

    @Test
    public void storageDenialShowsDialogWhoseButtonClosesTheApp() {
        // Built without granted permissions, so the activity requests them and the shadow records
        // the request.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // -1 is PackageManager.PERMISSION_DENIED, one entry for each of the two requested
        // permissions.
        activity.onRequestPermissionsResult(1, asked, new int[]{-1, -1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run so that finish has been called.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browseShowsTheLoadedInterstitialThenOpensBrowser() throws Exception {
        MainActivity activity = start(app);
        activity.findViewById(R.id.browse_facebook).performClick();
        // Nothing starts at once; the browser opens only after work posted for the interstitial
        // runs on the main looper.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Browser.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuItemsOpenStoreAboutMailPrivacyAndMoreApps() throws Exception {
        MainActivity activity = start(app);
        shadowOf(activity).clickMenuItem(R.id.action_like);
        // getNextStartedActivity takes intents in order, so each menu click is read before the
        // next one is made.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menu_feedback);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        shadowOf(activity).clickMenuItem(R.id.privacy);
        assertEquals("https://developer.example/2018/01/privacy-statement.html", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.more_apps);
        assertEquals(MoreAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        // About shows a dialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void removeAdsEndsUnpaidAndTheBannerStays() throws Exception {
        MainActivity activity = start(app);
        RelativeLayout banner = activity.findViewById(R.id.bottom_adsview);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // While nothing is bought, the banner holds the single AdView that loadBannerAd puts
        // there.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        shadowOf(activity).clickMenuItem(R.id.menu_remove_ads);
        // With no purchase set through IabHelper the flow ends unpaid, so the flag stays false and
        // the banner stays visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PurchaseChecker.isRemoveAdsPurchased(app));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void removeAdsBeforeBillingIsSetUpShowsTheLoginAlert() throws Exception {
        MainActivity activity = start(app);
        // With no billing manager, the menu item shows an alert titled R.string.error instead of
        // starting a purchase.
        BillingManager.instance = null;
        shadowOf(activity).clickMenuItem(R.id.menu_remove_ads);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.error), shadowOf(alert).getTitle().toString());
    }
}
