/*
 * Loads every row of the sponsor ads table into a list of SponsorAd objects. getAds asks the
 * database singleton for a cursor over the whole table and hands it to readAds, which copies the
 * fields row by row. getAds then closes the cursor itself. Because the method is static
 * synchronized, concurrent callers query one at a time. The result is null rather than an empty
 * list when the cursor is null or has no rows.
 */
package common.Moreapp.manager;

import android.content.Context;
import android.database.Cursor;

import common.Moreapp.database.SponsorAdsDatabase;
import common.Moreapp.model.SponsorAd;

import java.util.ArrayList;

public class AdsManager {

    /**
     * Callers must check for null as well as for an empty list, since a table with no rows yields
     * null.
     */
    public static synchronized ArrayList<SponsorAd> getAds(Context context) {
        ArrayList<SponsorAd> ads;
        Cursor cursorAds = SponsorAdsDatabase.getInstance(context).querySponsorAds(
                "sponsorads_table",
                null, null, null, null, null, null);
        ads = readAds(context, cursorAds);
        if (cursorAds != null)
            cursorAds.close();
        return ads;
    }

    private static ArrayList<SponsorAd> readAds(Context context, Cursor cursor) {
        ArrayList<SponsorAd> ads = null;
        // A null cursor or zero rows leaves ads null, and no list is created.
        if (cursor != null && cursor.getCount() > 0) {
            ads = new ArrayList<>();
            int count = cursor.getCount();
            AdsLogger.log("populateSponsorAdsList size->" + count);
            cursor.moveToFirst();
            SponsorAd sponsorAd;
            for (int k = 0; k < count; k++) {
                sponsorAd = null;
                // A row that throws while its columns are read or its link is formatted is logged
                // and skipped. The list can therefore hold fewer than count entries.
                try {
                    sponsorAd = new SponsorAd();
                    sponsorAd.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    sponsorAd.setAdvertisementId(cursor.getString(cursor.getColumnIndex("advertisement_id")));
                    sponsorAd.setIconUrl(cursor.getString(cursor.getColumnIndex("iconurl")));
                    sponsorAd.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
                    sponsorAd.setClicks(cursor.getString(cursor.getColumnIndex("clicks")));
                    sponsorAd.setCategory(cursor.getString(cursor.getColumnIndex("category")));

                    // build the target link from the ad id and package name
                    sponsorAd.setTargetUrl(String.format(AdsConfig.TARGET_URL_FORMAT, sponsorAd.getAdvertisementId(), sponsorAd.getPackageName()));
                    // Only rows where every column read and the format call succeeded are added.
                    ads.add(sponsorAd);
                } catch (Exception e) {
                    e.printStackTrace();
                    AdsLogger.log("populateSponsorAdsList ERR-->" + e.getMessage());
                }
                // Advancing outside the try means a failed row is still stepped past instead of
                // being read again on the next iteration.
                cursor.moveToNext();
            }
        }
        return ads;
    }
}
