/*
 * Binds a list of VideoItems to one-line Android list rows that show each file name. Each row's
 * holder listens for taps and starts VideoPlayerActivity with the item's absolute path in the
 * videoUrl extra, the same key Browser uses for web addresses. The adapter keeps the caller's list
 * object, so later changes to that list appear only after the caller notifies the adapter.
 */
package com.renrelin.download.video.downloader.fast.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrelin.download.video.downloader.fast.VideoPlayerActivity;
import com.renrelin.download.video.downloader.fast.model.VideoItem;

import java.util.ArrayList;

/**
 * Shows each downloaded video's name; a tap plays it in VideoPlayerActivity.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private final Context context;

    private final ArrayList<VideoItem> items;

    public VideoAdapter(Context context, ArrayList<VideoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_1's root is itself the TextView with id text1, which is why tests can
        // cast each row straight to TextView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner rather than static so that onClick can reach the adapter's context and items.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // The whole row is clickable, not just the text.
            itemView.setOnClickListener(this);
            nameView = itemView.findViewById(android.R.id.text1);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            // The position is read at tap time, so a recycled row plays the item it currently
            // shows.
            intent.putExtra("videoUrl", items.get(getAdapterPosition()).getPath());
            context.startActivity(intent);
        }
    }
}
