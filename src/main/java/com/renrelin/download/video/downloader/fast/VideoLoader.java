/*
 * Points at a folder named after the app inside the shared Downloads directory and lists the .mp4
 * files found directly in it as VideoItems. Browser downloads into getFolder, so both the writer
 * and this reader depend on that one method.
 */
package com.renrelin.download.video.downloader.fast;

import android.content.Context;
import android.os.Environment;

import com.renrelin.download.video.downloader.fast.model.VideoItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos downloaded into the app's folder under the public Download folder.
 */
public class VideoLoader {
    private final Context context;

    public VideoLoader(Context context) {
        this.context = context;
    }

    /** The folder that Browser downloads into. */
    public File getFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                context.getString(R.string.app_name));
    }

    public ArrayList<VideoItem> loadVideos() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, so an empty list comes
        // back in that case; subfolders are never searched.
        File[] files = getFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                // The match is case-sensitive, so clip.MP4 is left out, and directories named
                // *.mp4 are skipped by isFile.
                if (file.isFile() && file.getName().endsWith(".mp4")) {
                    videos.add(new VideoItem(file.getName(), file.getAbsolutePath()));
                }
            }
        }
        return videos;
    }
}
