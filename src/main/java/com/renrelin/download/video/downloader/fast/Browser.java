/*
 * Shows the mobile site in a WebView whose client checks every navigation and every loaded
 * resource for an address whose path ends in .mp4. On a match, offerVideo stores the address in
 * the shared videoUrl field and shows a dialog. Download hands the address to the system
 * DownloadManager, with the destination in the folder VideoLoader lists. Watch starts
 * VideoPlayerActivity with the address in the videoUrl extra.
 */
package com.renrelin.download.video.downloader.fast;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

/**
 * Opens the site in a WebView; a video that the page opens or loads can be downloaded or watched.
 */
public class Browser extends AppCompatActivity {
    /**
     * Shared by every offer dialog; the buttons read it when they are clicked rather than
     * capturing the url argument.
     */
    private final VideoUrl videoUrl = new VideoUrl();
    /**
     * Package-visible; BrowserTest reads it directly to reach the WebView and its client.
     */
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Set before loadUrl so that the first page and its resources already pass through
        // offerVideo.
        webView.setWebViewClient(new VideoWebViewClient());
        setContentView(webView);
        webView.loadUrl("https://m.facebook.com");
    }

    /**
     * Only the path counts, so the query is ignored: .../clip.mp4?token=1 matches, while
     * .../watch.mp4/page does not. Returns true only on a match, and every match opens a new
     * dialog, even for an address already offered.
     */
    private boolean offerVideo(String url) {
        String path = Uri.parse(url).getPath();
        // A URL with no path gives null here and is treated as no video.
        if (path == null || !path.endsWith(".mp4")) {
            return false;
        }
        videoUrl.setUrl(url);
        new AlertDialog.Builder(this)
                .setTitle(R.string.video_found)
                .setMessage(url)
                .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        download(videoUrl.getUrl());
                    }
                })
                .setNegativeButton(R.string.watch, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Browser.this, VideoPlayerActivity.class);
                        intent.putExtra("videoUrl", videoUrl.getUrl());
                        startActivity(intent);
                    }
                })
                .show();
        return true;
    }

    /**
     * Saves under the URL's last path segment, so clip.mp4?token=1 lands as clip.mp4 in
     * VideoLoader's folder, where loadVideos later finds it by its .mp4 ending.
     */
    private void download(String url) {
        Uri uri = Uri.parse(url);
        File folder = new VideoLoader(this).getFolder();
        // The result of mkdirs is ignored because the folder may already exist.
        folder.mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationUri(Uri.fromFile(new File(folder, uri.getLastPathSegment())));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }

    private class VideoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from navigating to the video file, so the page
            // stays and the dialog appears over it.
            return offerVideo(url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // No return value is possible here, so the resource keeps loading, but each .mp4
            // resource still raises a dialog.
            offerVideo(url);
        }
    }
}
