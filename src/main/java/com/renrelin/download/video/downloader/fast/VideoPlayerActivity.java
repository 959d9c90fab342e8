/*
 * Plays one video whose address arrives in the "videoUrl" intent extra, using a VideoView with
 * standard media controls at full volume, and shows a banner only while ads are enabled. onCreate
 * must call setupToolbar before setupPlayer, because setupToolbar also reads the extra and creates
 * the VideoView and MediaController that setupPlayer uses.
 */
package com.renrelin.download.video.downloader.fast;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import common.Moreapp.adapter.config.AppHelper;

public class VideoPlayerActivity extends AppCompatActivity {
    String videoUrl;
    private Context context;
    VideoView videoView;
    MediaController mediaController;
    private InterstitialAd interstitialAd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_fb_video_downloader);
        context = this;

        setupToolbar();
        setupAds();
        setupPlayer();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.navigation_clear);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorTextPrimary));
        setSupportActionBar(toolbar);

        // The extra key must match the one the launching code uses; the value is kept for
        // setupPlayer to parse into a Uri.
        videoUrl = getIntent().getStringExtra("videoUrl");

        videoView = findViewById(R.id.video_player);
        mediaController = new MediaController(this);
    }

    private void setupAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        loadAd();

        RelativeLayout adLayout = findViewById(R.id.bottom_adsview);
        AppHelper.loadBannerAd(context, adLayout, "YOUR_BANNER_AD_UNIT_ID");
        if (AppHelper.shouldShowAds(context))
            adLayout.setVisibility(View.VISIBLE);
        else
            adLayout.setVisibility(View.GONE);

    }

    private void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Attaches the controls to the video view, sets the source and calls start straight away. The
     * prepared listener then sets both channels to full volume once the media is ready.
     */
    private void setupPlayer() {
        Uri videoUri = Uri.parse(videoUrl);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(videoUri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(1.0f, 1.0f);
            }
        });
        videoView.requestFocus();
        videoView.start();

    }
}
