/*
 * Format with exactly two string arguments, used to build a sponsor ad's store link.
 */
package common.Moreapp.manager;

public class AdsConfig {

    /** A sponsor ad's target link: the store page of its package, filled with the ad id, then the package name. */
    public static final String TARGET_URL_FORMAT = "market://details?referrer=%s&id=%s";
}
