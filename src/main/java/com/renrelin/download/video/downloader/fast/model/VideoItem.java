/*
 * Immutable pair of a video's display name and its absolute file path, built by VideoLoader and
 * read by VideoAdapter.
 */
package com.renrelin.download.video.downloader.fast.model;

public class VideoItem {
    private final String name;
    private final String path;

    public VideoItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
