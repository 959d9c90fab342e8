/*
 * Opens a single SQLite file through SQLiteOpenHelper and creates sponsorads_table in it, a table
 * of seven TEXT columns describing ads. getInstance returns one shared helper and reopens its
 * writable database if that handle was closed. querySponsorAds passes its arguments straight to
 * SQLiteDatabase.query on the shared handle. Table creation runs when the file is first created
 * and again on any version increase. It uses CREATE TABLE IF NOT EXISTS, so running it again
 * leaves an existing table and its rows untouched.
 */
package common.Moreapp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import common.Moreapp.adapter.config.AppApplication;
import common.Moreapp.manager.AdsLogger;

/**
 * Manages the SQLite database holding the sponsor ads table.
 */
public class SponsorAdsDatabase extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade run on the next open. That only adds tables that are missing
     * and never alters existing ones.
     */
    public static int DATABASE_VERSION = 1;// never use 0 as constant

    private Context context;

    private static SponsorAdsDatabase instance;

    private SQLiteDatabase database;

    private SponsorAdsDatabase(Context context) {
        super(context, "VideoDownloaderForFacebook.db", null, DATABASE_VERSION);
        this.context = context;
        // Opening the database here runs onCreate or onUpgrade right away, while the helper is
        // still being constructed.
        database = getWritableDatabase();
    }

    /**
     * The context from the first caller is the one kept; contexts passed on later calls are
     * ignored.
     */
    public static SponsorAdsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new SponsorAdsDatabase(context);
        }
        if (!instance.database.isOpen()) {
            instance.database = instance.getWritableDatabase();
        }
        return instance;
    }

    public class CreateTableTask implements Runnable {

        private SQLiteDatabase database;

        public CreateTableTask(SQLiteDatabase sqLiteDatabase) {
            this.database = sqLiteDatabase;
        }

        @Override
        public void run() {
            SponsorAdsDatabase.this.createTables(this.database);
        }
    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        try {
            // The task runs synchronously on this thread. If it throws, table creation is
            // attempted once more directly.
            new CreateTableTask(sqLiteDatabase).run();
        } catch (Exception e) {
            createTables(sqLiteDatabase);
        }
    }


    private String createSponsorAdsTable(SQLiteDatabase sqLiteDatabase) {
        StringBuffer query = new StringBuffer();
        query.append("CREATE TABLE IF NOT EXISTS sponsorads_table(");

        query.append("advertisement_id")
            .append(" TEXT, ");
        query.append("title").append(" TEXT, ");
        query.append("iconurl").append(" TEXT, ");
        query.append("target_url").append(" TEXT, ");
        query.append("category").append(" TEXT, ");
        query.append("clicks").append(" TEXT, ");
        query.append("packagename").append(" TEXT");

        query.append(" );");

        AdsLogger.logMethod("TEST", "createSponsorAdsTable", "createSponsorAdsTable() query = "
            + query.toString());
        sqLiteDatabase.execSQL(query.toString());

        return query.toString();
    }


    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion,
        final int newVersion) {
        AdsLogger.log("TEST", "newVersion:" + newVersion + "oldVersion:" + oldVersion);
        try {
            if (context == null) {
                context = AppApplication.getAppContext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a version increase recreates missing tables, and any failure is ignored so the
        // database still opens.
        if (newVersion > oldVersion) {
            try {
                createTables(sqLiteDatabase);
            } catch (Exception e) {
                //ignore
            }
        }
    }


    private void createTables(final SQLiteDatabase database) {
        createSponsorAdsTable(database);
    }


    /**
     * Runs on the shared handle, and the caller owns the returned Cursor and must close it.
     */
    public Cursor querySponsorAds(String table, String[] columns, String where,
        String selectionArgs[], String groupBy, String having, String orderBy) {
        return database.query(table, columns, where, selectionArgs, groupBy, having, orderBy);
    }
}
