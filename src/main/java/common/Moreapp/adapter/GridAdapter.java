/*
 * Binds a list of SponsorAd entries to the cells of a RecyclerView grid. setItems swaps in the
 * list and refreshes the grid. onCreateViewHolder inflates a cell, and its holder looks up the
 * title, category and image views once. onBindViewHolder fills those views and loads the icon
 * through ImageLoader. Tapping a cell opens the ad's target URL with an ACTION_VIEW intent,
 * started from the adapter's context. The list is held by reference and may be null, which the
 * grid treats as having no cells.
 */
package common.Moreapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelin.download.video.downloader.fast.R;

import common.Moreapp.imageloader.ImageLoadListener;
import common.Moreapp.imageloader.ImageLoader;
import common.Moreapp.model.SponsorAd;

import java.util.ArrayList;

/**
 * Extended from RecyclerView.Adapter to implement a custom display items.
 */
public class GridAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied. It is null until setItems is called, and getItem and
     * getItemCount treat null as an empty grid.
     */
    private ArrayList<SponsorAd> items;

    private Context context;

    /**
     * Overwritten on every bind, so it holds the icon URL of whichever item was bound last.
     */
    private String currentImageUrl;


    public GridAdapter(final Context context) {
        this.context = context;
    }

    public void setItems(final ArrayList<SponsorAd> items) {
        this.items = items;
        // Rebinds every visible cell, because the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override public GridViewHolder onCreateViewHolder(final ViewGroup parent,
        final int viewType) {
        // Inflated with no parent, so layout attributes on the item layout's root are not resolved
        // against the RecyclerView.
        final View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.grid_item_layout, null);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
        final int position) {
        // The cast holds because onCreateViewHolder only ever returns GridViewHolder instances.
        bindItem((GridViewHolder) viewHolder, position);
    }

    /**
     * A null holder or a null item returns early and leaves the cell showing whatever it showed
     * before.
     */
    public void bindItem(GridViewHolder holder, final int position) {
        final SponsorAd sponsorAd = getItem(position);
        if (holder == null || sponsorAd == null) {
            return;
        }
        holder.titleView.setText(sponsorAd.getTitle());
        holder.categoryView.setText(sponsorAd.getCategory());

        currentImageUrl = sponsorAd.getIconUrl();

        ImageLoader
            .loadImage(holder.imageView, sponsorAd.getIconUrl(), R.drawable.default_image_app,
                new ImageLoadListener() {
                    @Override
                    public void onImageLoaded(ImageView imageView, Bitmap loadedBitmap,
                        String imageUrl, boolean loadFromCache) {
                        // Only images that were not served from the cache get the pop-in
                        // animation, so cells that are bound again with a cached icon appear
                        // without it.
                        if (loadFromCache == false) {
                            // Scales both axes from 0 to full size about the view's centre (pivot
                            // 0.5, 0.5 relative to itself) over 300 ms. The overshoot interpolator
                            // briefly grows past full size before settling back.
                            ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f,
                                0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(300);
                            scaleAnimation.setInterpolator(new OvershootInterpolator());
                            imageView.startAnimation(scaleAnimation);
                        }
                    }
                });

    }


    public SponsorAd getItem(final int i) {
        // When a list is present, an out-of-range index throws from ArrayList.get rather than
        // returning null.
        return items != null ? items.get(i) : null;
    }

    @Override public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * RecyclerView.ViewHolder which hosts the views to be shown as a grid item.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;

        TextView categoryView;

        ImageView imageView;

        public GridViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.grid_item_title);
            imageView = itemView.findViewById(R.id.grid_item_image);
            categoryView = itemView.findViewById(R.id.grid_item_cateogry);
        }


        @Override public void onClick(View v) {
            // The item is looked up by the holder's current adapter position, so the tap follows
            // the item even after the list has shifted.
            if (items != null && items.size() > 0) {
                Uri webpage = Uri.parse(items.get(getAdapterPosition()).getTargetUrl());
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                // If starting the activity fails, for example because no app handles the URI, the
                // exception is caught and printed and the tap does nothing.
                try {
                    context.startActivity(webIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
