/*
 * Robolectric tests of Browser that build a fresh activity, fetch the WebView's client through its
 * shadow and feed it addresses as a page would. offer asserts that the client claims a navigation
 * and returns the dialog it raised. click presses a button and drains the main looper so the
 * click's work has run. The tests cover the start page, the download request and its file name,
 * the watch intent, and addresses that must be ignored.
 */
package com.renrelin.download.video.downloader.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * The query after .mp4 checks that only the path decides the match and that the saved file
     * name drops the query.
     */
    private static final String VIDEO = "https://video.example/v/clip.mp4?token=1";

    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity.
     */
    private Browser browser = Robolectric.buildActivity(Browser.class).setup().get();

    private AlertDialog offer(String url) {
        WebViewClient client = shadowOf(browser.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, url));
        // Latest dialog is the one offerVideo just showed, since the call above returned true.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheMobileSiteWithJavaScript() {
        assertTrue(shadowOf(browser.webView).getLastLoadedUrl().startsWith("https://m."));
        assertTrue(browser.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void downloadSavesTheVideoIntoTheListedFolder() {
        click(offer(VIDEO), DialogInterface.BUTTON_POSITIVE);
        DownloadManager manager = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        // The request keeps the full address, query included; only the file name drops it.
        assertEquals(Uri.parse(VIDEO), shadowOf(request).getUri());
        File folder = new VideoLoader(browser).getFolder();
        // Destination is the last path segment inside VideoLoader's folder, which ties downloading
        // to listing.
        assertEquals(Uri.fromFile(new File(folder, "clip.mp4")), shadowOf(request).getDestination());
    }

    @Test
    public void watchPlaysTheVideo() {
        click(offer(VIDEO), DialogInterface.BUTTON_NEGATIVE);
        Intent play = shadowOf(browser).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(VIDEO, play.getStringExtra("videoUrl"));
    }

    @Test
    public void anAddressThatIsNoVideoBringsNoDialog() {
        Dialog before = ShadowDialog.getLatestDialog();
        WebViewClient client = shadowOf(browser.webView).getWebViewClient();
        // The path /watch.mp4/page ends in page, so it is no video even though .mp4 occurs inside
        // it.
        assertFalse(client.shouldOverrideUrlLoading(browser.webView, "https://m.site.example/watch.mp4/page"));
        // onLoadResource returns nothing, so a new dialog would be the only sign of a match.
        client.onLoadResource(browser.webView, "https://m.site.example/logo.png");
        // An unchanged latest dialog means neither call opened one.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
