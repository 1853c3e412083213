/*
 * Shows a list of VideoData rows, each with title, size, a formatted duration and a thumbnail, and
 * hands a tapped row's VideoData to the owning VideoListFragment through playVideo. The caller
 * supplies the list and the adapter reads it in place, so its size drives getItemCount and the
 * same list is indexed when a row is bound or tapped. Duration text comes from the static
 * VideoListAdapter.getDuration, so both adapters format time the same way.
 */
package org.torvonex.usvideoplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.torvonex.usvideoplayer.R;
import org.torvonex.usvideoplayer.fragments.VideoListFragment;
import org.torvonex.usvideoplayer.data.VideoData;
import org.torvonex.usvideoplayer.custom.TvFont;

public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.DirectoryViewHolder> {

    /**
     * Held by reference to the caller's list; changes the caller makes show on screen only after a
     * notify call on this adapter.
     */
    private List<VideoData> videos;
    Context context;
    /**
     * Receives the playVideo call for each row tap.
     */
    VideoListFragment listener;

    public DirectoryAdapter(Context context, List<VideoData> videos, VideoListFragment listener) {
        this.videos = videos;
        this.context = context;
        this.listener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    @Override
    public void onBindViewHolder(final DirectoryViewHolder holder, final int position) {
        holder.mtvVideoListingName.setText(videos.get(position).getTitle());
        holder.mtvVideoListingSize.setText(videos.get(position).getSize());
        // The same formatted duration fills two views; for example 95000 ms becomes "01:35" in
        // both.
        holder.mtvVideoListingDuration.setText(VideoListAdapter.getDuration(videos.get(position).getDuration()));
        holder.mtvVideoDuration.setText(VideoListAdapter.getDuration(videos.get(position).getDuration()));
        Log.v("TAG", "onBindViewHolder: " + videos.get(position).getDuration());
        Log.v("TAG", "onBindViewHolder: " + videos.get(position).getTitle());

        holder.midIvVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The placeholder shows until Glide finishes loading a frame from the file path, and
        // centerCrop scales the image to fill the view and trims what overflows.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();
        // Glide is given the adapter's context rather than the fragment, so the load is not tied
        // to the fragment's lifecycle.
        Glide.with(context).load(videos.get(position).getPath()).apply(options).into(holder.mtvVideoListingThumbnail);

    }

    @Override
    public DirectoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row's XML layout params
        // apply while leaving attachment to the RecyclerView.
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_directory, parent, false);
        return new DirectoryViewHolder(view);
    }


    public class DirectoryViewHolder extends RecyclerView.ViewHolder {

        public TvFont mtvVideoListingName;
        public TvFont mtvVideoListingSize;
        public ImageView midIvVideoOption;
        public RelativeLayout mllVideoList;
        public ImageView mtvVideoListingThumbnail;
        public TvFont mtvVideoListingDuration;
        public TvFont mtvVideoDuration;

        /**
         * Looks up each row view once per holder so binding only sets values; the row click
         * listener is set here so it is not re-created on every bind.
         */
        public DirectoryViewHolder(View view) {
            super(view);

            mtvVideoListingName = view.findViewById(R.id.tvVideoListingName);
            midIvVideoOption = view.findViewById(R.id.idIvVideoOption);
            mllVideoList = view.findViewById(R.id.llVideoList);
            mtvVideoListingThumbnail = view.findViewById(R.id.tvVideoListingThumbnail);
            mtvVideoListingSize = view.findViewById(R.id.tvVideoListingSize);
            mtvVideoListingDuration = view.findViewById(R.id.tvVideoListingDuration);
            mtvVideoDuration = view.findViewById(R.id.tvVideoDuration);


            mllVideoList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current adapter position is read at click time, so the item stays
                    // correct after rows above it change. It is unknown (NO_POSITION) until the
                    // next layout after a data set change, and the tap is then dropped.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        listener.playVideo(videos.get(getAdapterPosition()));
                }
            });

        }
    }

}
