/*
 * A mutable holder for one URL string, which starts empty until setUrl replaces it.
 */
package com.renrelin.download.video.downloader.fast;

public class VideoUrl {
    private String url = "";

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }
}
