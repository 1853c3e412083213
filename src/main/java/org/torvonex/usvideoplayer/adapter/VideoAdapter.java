/*
 * Lists VideoItem rows for a WhatsAppVideoFragment, showing title, size, a duration read from the
 * file and a thumbnail, and forwards taps to that fragment. Row taps call playVideo and the option
 * button calls showVideoOption, both with the row index captured at bind time. Thumbnail loads go
 * through Glide bound to the fragment, so they follow its lifecycle.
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

import java.util.ArrayList;
import java.util.List;

import org.torvonex.usvideoplayer.R;
import org.torvonex.usvideoplayer.fragments.WhatsAppVideoFragment;
import org.torvonex.usvideoplayer.data.VideoData;
import org.torvonex.usvideoplayer.data.VideoItem;
import org.torvonex.usvideoplayer.custom.FileUtils;
import org.torvonex.usvideoplayer.custom.TvFont;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * The caller's list, read directly by getItemCount and by binding.
     */
    private List<VideoItem> videoList;
    private List<VideoData> items = new ArrayList<>();

    WhatsAppVideoFragment listener;
    private Context context;


    public VideoAdapter(Context context, List<VideoItem> data, WhatsAppVideoFragment listener) {
        this.videoList = data;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }


    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        if (videoList.size() != items.size()) {
            for (int i = 0; i < videoList.size(); i++) {
                VideoData videoData = new VideoData();
                items.add(videoData);
            }
        }

        final VideoItem item = videoList.get(position);
        holder.tv_VideoListingName.setText(item.title);
        holder.tv_VideoListingSize.setText(item.size);
        // The shown duration is computed by FileUtils from the file path on each bind rather than
        // taken from item.duration, which is only logged.
        holder.tv_VideoDuration.setText(FileUtils.getVideoDuration(item.path, context));
        Log.d("Constraints", "onBindViewHolder11: " + item.duration);

        holder.iv_VideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes both the bound index and the button view to the fragment.
                listener.showVideoOption(position, holder.iv_VideoOption);
            }
        });

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();
        // Glide.with on a fragment ties the load to that fragment's lifecycle, so loads pause or
        // are cleared as it stops or is destroyed.
        Glide.with(listener).load(item.path).apply(options).into(holder.iv_VideoListingThumbnail);
        holder.rl_VideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports only the index bound into this listener; the fragment resolves the video
                // itself.
                listener.playVideo(position);
            }
        });


    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still lets the XML layout params apply.
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_list_video_lst, parent, false);
        return new VideoViewHolder(view);
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public TvFont tv_VideoListingName;
        public TvFont tv_VideoListingSize;
        public ImageView iv_VideoOption;
        public RelativeLayout rl_VideoList;
        public ImageView iv_VideoListingThumbnail;
        public TvFont tv_VideoDuration;

        /**
         * Caches the row views once; it uses the same layout as VideoListAdapter but looks up none
         * of the share buttons.
         */
        public VideoViewHolder(View view) {
            super(view);

            tv_VideoListingName = view.findViewById(R.id.tvVideoListingName);
            iv_VideoOption = view.findViewById(R.id.idIvVideoOption);
            rl_VideoList = view.findViewById(R.id.llVideoList);
            iv_VideoListingThumbnail = view.findViewById(R.id.tvVideoListingThumbnail);
            tv_VideoListingSize = view.findViewById(R.id.tvVideoListingSize);
            tv_VideoDuration = view.findViewById(R.id.tvVideoDuration);


        }
    }

}
