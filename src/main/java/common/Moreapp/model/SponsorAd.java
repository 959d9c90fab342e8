/*
 * Serializable holder for one sponsored ad's text fields, filled one at a time through setters.
 * The grid adapter reads its title, category, icon URL and target URL. Every field stays null
 * until it is set.
 */
package common.Moreapp.model;

import java.io.Serializable;

public class SponsorAd implements Serializable {

    private String advertisementId;

    private String title;

    private String iconUrl;

    private String packageName;

    /**
     * Passed to Uri.parse when a grid cell is tapped, so it must be a URI that an ACTION_VIEW
     * intent can open.
     */
    private String targetUrl;

    private String category;

    /**
     * Has a setter but no getter, so the value can be stored here but not read back through this
     * class.
     */
    private String clicks;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getAdvertisementId() {
        return advertisementId;
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
