/*
 * Shows the sponsored ads in a two-column grid, or an empty-state text when there are none.
 * onCreate inflates the layout and looks up the views, then starts a FetchAdsTask. That task fills
 * the activity's ads field through AdsManager on a background thread. onPostExecute then runs
 * showAds on the main thread, which chooses between the grid and the empty view. The ads field is
 * the state shared between the task and the activity. initViews must run before the task starts,
 * because showAds relies on the views and layout manager it sets up.
 */
package common.Moreapp.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrelin.download.video.downloader.fast.R;

import common.Moreapp.adapter.GridAdapter;
import common.Moreapp.model.SponsorAd;

import java.util.ArrayList;

public class MoreAppActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private GridAdapter adapter;
    private FetchAdsTask fetchTask;
    private ArrayList<SponsorAd> ads;
    private Context context;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_app);
        // context is the activity itself; handleResult checks that it is non-null before updating
        // views.
        context = MoreAppActivity.this;
        initViews();
        loadAds();
    }

    public void initViews() {
        
        emptyView = findViewById(R.id.no_app_found);
        // The layout manager is built here but attached to the RecyclerView only in showAds, once
        // there are ads to show.
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView = findViewById(R.id.recycler_view);
        findViewById(R.id.backLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadAds() {
        fetchAds();
    }

    private void fetchAds() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the newest task
        // calls showAds.
        if (fetchTask != null) {
            fetchTask.cancel(true);
            fetchTask = null;
        }
        fetchTask = new FetchAdsTask();
        fetchTask.execute();
    }

    private void showAds() {

        // Both a null list (no rows, or a failed first query) and an empty list fall through to
        // the empty view.
        if (ads != null && ads.size() > 0) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            // Later calls reuse the same adapter and only replace its items.
            if (adapter == null) {
                adapter = new GridAdapter(context);
            }
            adapter.setItems(ads);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusable(false);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * This inner class writes the outer ads field from the background thread, and showAds reads it
     * on the main thread after onPostExecute.
     */
    public class FetchAdsTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return queryAds(voids);
        }

        protected Boolean queryAds(Void... voids) {
            try {
                // A null result from an empty table still returns true, so true does not mean
                // there are ads.
                ads = AdsManager.getAds(context);

            } catch (Exception e) {
                e.printStackTrace();
                AdsLogger.log("FetchCustomAdsTask er->" + e.getLocalizedMessage());
                // After an exception, ads keeps its previous value, which is null on the first
                // run.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            handleResult(aBoolean);
        }

        protected void handleResult(Boolean aBoolean) {
            // showAds runs whatever the success flag is, and the grid or empty view is chosen only
            // from ads.
            if (context != null) {
                super.onPostExecute(aBoolean);
                showAds();
            }
        }
    }


}
