/*
 * Robolectric tests of the sponsor-apps grid and ImageLoader. setUp empties sponsorads_table in
 * SponsorAdsDatabase and makes AsyncTasks run inline. addAd then writes rows directly, so
 * MoreAppActivity reads them when it starts. The tests check row binding, icon loading with its
 * placeholder, the store link a tap opens and the back control. They also check the empty state
 * and that a second ImageLoader request for one path is served from the memory cache.
 */
package common.Moreapp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelin.download.video.downloader.fast.R;

import common.Moreapp.database.SponsorAdsDatabase;
import common.Moreapp.imageloader.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Writable handle into the same database MoreAppActivity reads at start.
     */
    private SQLiteDatabase table;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        table = SponsorAdsDatabase.getInstance(app).getWritableDatabase();
        // Emptied first so rows left from earlier tests do not change the counts.
        table.delete("sponsorads_table", null, null);
    }

    private void addAd(String id, String title, String category, String icon, String packageName) {
        ContentValues row = new ContentValues();
        row.put("advertisement_id", id);
        row.put("title", title);
        row.put("category", category);
        row.put("iconurl", icon);
        // Filled with a dummy value, since the link asserted below is built from advertisement_id
        // and packagename, not from this column.
        row.put("target_url", "unused");
        row.put("packagename", packageName);
        table.insert("sponsorads_table", null, row);
    }

    /**
     * Writes a real 4x4 PNG into the cache directory so ImageLoader's file branch can decode it;
     * the absolute path never starts with http.
     */
    private String icon() throws Exception {
        File file = new File(app.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Polls up to 200 times every 10 ms, about 2 seconds, idling the main looper so ImageLoader's
     * posted results get applied. It returns quietly on timeout, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void gridShowsEachAdAndATapOpensItsOwnTargetLink() throws Exception {
        addAd("ad-1", "First app", "Tools", icon(), "com.example.first");
        // A null icon makes ImageLoader keep the placeholder, which the check on the second cell
        // relies on.
        addAd("ad-2", "Second app", "Games", null, "com.example.second");
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals(View.GONE, activity.findViewById(R.id.no_app_found).getVisibility());
        assertEquals(2, grid.getChildCount());
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        assertEquals("First app", ((TextView) first.findViewById(R.id.grid_item_title)).getText().toString());
        assertEquals("Games", ((TextView) second.findViewById(R.id.grid_item_cateogry)).getText().toString());
        ImageView loaded = first.findViewById(R.id.grid_item_image);
        waitFor(() -> loaded.getDrawable() instanceof BitmapDrawable);
        assertTrue(loaded.getDrawable() instanceof BitmapDrawable);
        ImageView waiting = second.findViewById(R.id.grid_item_image);
        // The placeholder check: the second cell's drawable was created from default_image_app.
        assertEquals(R.drawable.default_image_app, shadowOf(waiting.getDrawable()).getCreatedFromResId());

        second.performClick();
        // AdsConfig's format filled with the ad id as referrer and the package name as id.
        assertEquals("market://details?referrer=ad-2&id=com.example.second",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.backLayout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTableShowsNoAppFound() {
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_app_found).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void secondLoadOfTheSameAddressComesFromTheCache() throws Exception {
        String url = icon();
        List<Boolean> fromCache = new ArrayList<>();
        // A new ImageView each time, so the tag check in ImageLoader cannot drop either result.
        ImageLoader.loadImage(new ImageView(app), url, R.drawable.default_image_app,
                (view, bitmap, imageUrl, loadFromCache) -> fromCache.add(loadFromCache));
        // Waits until the worker and the posted callback have delivered the first, uncached
        // result.
        waitFor(() -> fromCache.size() == 1);
        // A cache hit calls the listener before loadImage returns, so both flags are in the list
        // by the assertion.
        ImageLoader.loadImage(new ImageView(app), url, R.drawable.default_image_app,
                (view, bitmap, imageUrl, loadFromCache) -> fromCache.add(loadFromCache));
        assertEquals(List.of(false, true), fromCache);
    }
}
