/*
 * Lists the videos of one folder inside FolderListActivity and holds helpers for formatting time
 * and byte counts, recording play history and sharing. On bind it shows title, size, formatted
 * duration and a Glide thumbnail, and whenever the list size differs from its copies it rebuilds a
 * parallel list of VideoData. A row tap asks the activity to play the item, then appends the
 * matching VideoData to a Gson JSON list kept through SettingsStore, so the copies must have been
 * filled by an earlier bind. Share buttons build an ACTION_SEND intent with a FileProvider content
 * URI, either for one named package or for any app. getDuration is static and is also used by
 * DirectoryAdapter.
 */
package org.torvonex.usvideoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.torvonex.usvideoplayer.FolderListActivity;
import org.torvonex.usvideoplayer.R;
import org.torvonex.usvideoplayer.data.VideoData;
import org.torvonex.usvideoplayer.data.VideoInfo;
import org.torvonex.usvideoplayer.data.VideoItem;
import org.torvonex.usvideoplayer.custom.SettingsStore;
import org.torvonex.usvideoplayer.custom.TvFont;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoListViewHolder> {

    /**
     * Public and read directly by the holder's click listeners, which index it by the current
     * adapter position.
     */
    public List<VideoItem> VideoList;
    Gson gson = new Gson();
    /**
     * Gson needs a captured TypeToken to know the element type when parsing the stored JSON array,
     * because generic types are erased at runtime.
     */
    Type listType =
            new TypeToken<ArrayList<VideoInfo>>() {
            }.getType();
    FolderListActivity activity;
    private Context context;
    /**
     * VideoData copies of the VideoList entries at the same indices, filled in onBindViewHolder
     * and read by row taps for the history.
     */
    private List<VideoData> items = new ArrayList<>();

    public VideoListAdapter(Context context, ArrayList<VideoItem> data, FolderListActivity activity) {
        this.context = context;
        this.VideoList = data;
        this.activity = activity;

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false.
     */
    private boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Splits milliseconds into h:mm:ss, or mm:ss below an hour; for example 3725000 ms gives
     * seconds 3725, minutes 62 and hours 1, then 62 % 60 = 2 and 3725 % 60 = 5, so "1:02:05",
     * while 95000 ms gives "01:35". Fractions of a second are dropped by the int cast.
     */
    public static String getDuration(double millis) {
        int seconds = (int) (millis / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;

        StringBuilder mFormatBuilder = new StringBuilder();
        // The formatter uses the device's default locale.
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        String duration;
        mFormatBuilder.setLength(0);
        // For a value from -1999 to -1000 ms the cast gives seconds -1 and hours 0, so the empty
        // format is chosen and an empty string is returned; other negative values fall through to
        // the mm:ss branch.
        if (hours > 0) {
            duration = mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else if (seconds == -1)
            duration = mFormatter.format("").toString();
        else
            duration = mFormatter.format("%02d:%02d", minutes, seconds).toString();
        return duration;
    }

    /**
     * Divides by 1024 step by step and picks the largest unit whose value is above 1, printed with
     * one decimal; for example 1572864 bytes gives kb 1536 and mb 1.5, so "1.5 MB". The test is
     * strictly greater than 1, so exactly 1024 bytes gives kb 1.0 and prints "1024.0 B".
     */
    public static String humanReadableByteCount(long bytes) {
        double kb = bytes / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        double tb = gb / 1024.0;

        String size = null;
        // A DecimalFormat built from a pattern uses the default locale's symbols, so the decimal
        // separator may be a comma.
        DecimalFormat df = new DecimalFormat("0.0");
        if (tb > 1) {
            size = df.format(tb) + " TB";
        } else if (gb > 1) {
            size = df.format(gb) + " GB";
        } else if (mb > 1) {
            size = df.format(mb) + " MB";
        } else if (kb > 1) {
            size = df.format(kb) + " KB";
        } else {
            size = df.format(bytes) + " B";
        }

        return size;
    }

    @Override
    public int getItemCount() {
        return VideoList.size();
    }


    @Override
    public void onBindViewHolder(final VideoListViewHolder holder, final int position) {
        VideoItem item = VideoList.get(position);

        // Keep a VideoData copy of every listed video for the stored play history
        if (VideoList.size() != items.size()) {
            // Cleared first so a size change replaces the copies rather than appending to them;
            // Long.parseLong below throws NumberFormatException for a video_id that is not a
            // decimal number.
            items.clear();
            for (int i = 0; i < VideoList.size(); i++) {
                VideoData videoData = new VideoData();
                videoData.setTitle(VideoList.get(i).title);
                videoData.setDate(VideoList.get(i).date);
                videoData.setDuration(VideoList.get(i).duration);
                videoData.setFolderpath(VideoList.get(i).folderpath);
                videoData.setPath(VideoList.get(i).path);
                videoData.setSize(VideoList.get(i).size);
                videoData.setVideo_id(Long.parseLong(VideoList.get(i).video_id));
                videoData.setVideo_thumnail(VideoList.get(i).video_thumnail);
                items.add(videoData);
            }
        }
        holder.tvVideoListingName.setText(item.title);
        holder.tvVideoListingSize.setText(item.size);
        // getDuration treats item.duration as milliseconds.
        holder.tvVideoDuration.setText(getDuration(item.duration));

        holder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the index bound into this listener and the option button view to the
                // activity.
                activity.showVideoOption(position, holder.idIvVideoOption);
            }
        });


        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();
        // Glide.with on the activity ties the thumbnail load to the activity's lifecycle.
        Glide.with(activity).load(item.path).apply(options).into(holder.tvVideoListingThumbnail);

    }


    @Override
    public VideoListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_item_list_video_lst, parent, false);

        return new VideoListViewHolder(itemView);
    }

    public void share(String url) {
        File f = new File(url);
        // The authority is the app's package name plus ".provider"; getUriForFile throws
        // IllegalArgumentException when the file lies outside the paths configured for that
        // provider.
        Uri screenshotUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", f);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.setType("video/*");

        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        // FLAG_ACTIVITY_NEW_TASK lets the send be started from a context that is not an Activity.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(sendIntent);
        Log.d("Constraints", "onClick: " + Uri.fromFile(f));
    }

    /**
     * Sends the video to one app when its package is installed, otherwise shows a toast; name is
     * used only in that message.
     */
    public void shareImageWhatsApp(String pck_name, String name, String path) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("video/*");
        File file = new File(path);
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file));
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (isPackageInstalled(pck_name, context)) {
            // setPackage limits the intent so it resolves only to that app's activities.
            sendIntent.setPackage(pck_name);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sendIntent);
        } else {
            Toast.makeText(context, "Please Install " + name, Toast.LENGTH_SHORT).show();
        }
    }

    public class VideoListViewHolder extends RecyclerView.ViewHolder {


        public TvFont tvVideoListingName;
        public TvFont tvVideoListingSize;
        public ImageView idIvVideoOption;
        public RelativeLayout llVideoList;
        public ImageView tvVideoListingThumbnail;
        public TvFont tvVideoDuration;
        public ImageView whatsapp_share, insta_share, facebook_share, share;

        /**
         * All click listeners are set once at creation; each reads getAdapterPosition at click
         * time, so a tap acts on the row's current index in VideoList and items.
         */
        public VideoListViewHolder(View view) {
            super(view);


            tvVideoListingName = view.findViewById(R.id.tvVideoListingName);
            idIvVideoOption = view.findViewById(R.id.idIvVideoOption);
            llVideoList = view.findViewById(R.id.llVideoList);
            tvVideoListingThumbnail = view.findViewById(R.id.tvVideoListingThumbnail);
            tvVideoListingSize = view.findViewById(R.id.tvVideoListingSize);
            tvVideoDuration = view.findViewById(R.id.tvVideoDuration);

            whatsapp_share = view.findViewById(R.id.whatsapp_share);
            insta_share = view.findViewById(R.id.insta_share);
            facebook_share = view.findViewById(R.id.facebook_share);
            share = view.findViewById(R.id.share);


            llVideoList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Playback is requested first; the history update below runs after it and
                    // saves through SettingsStore as JSON text.
                    activity.playVideo(VideoList.get(getAdapterPosition()));
                    // Add the played video to the stored list if it is not there yet
                    if (SettingsStore.getVideoData(context).equals("")) {
                        List<VideoData> videoData = new ArrayList<>();
                        videoData.add(items.get(getAdapterPosition()));
                        String json = gson.toJson(videoData);
                        SettingsStore.setVideoData(context, json);
                    } else {
                        List<VideoData> videos;
                        // The stored text is parsed back with the TypeToken type, the tapped copy
                        // is added only when contains returns false, and the whole list is
                        // serialized and written again.
                        videos = gson.fromJson(
                                SettingsStore.getVideoData(context),
                                listType);
                        if (!videos.contains(items.get(getAdapterPosition()))) {
                            videos.add(items.get(getAdapterPosition()));
                        }
                        String json = gson.toJson(videos);
                        SettingsStore.setVideoData(context, json);

                        Log.d("Constraints", "VideoListAdapter: " + items.get(getAdapterPosition()).getTitle());
                    }
                }
            });

            whatsapp_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three app buttons differ only in the package and display name passed to
                    // shareImageWhatsApp.
                    shareImageWhatsApp("com.whatsapp", "Whatsapp", VideoList.get(getAdapterPosition()).path);
                }
            });
            insta_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareImageWhatsApp("com.instagram.android", "Instagram", VideoList.get(getAdapterPosition()).path);
                }
            });
            facebook_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareImageWhatsApp("com.facebook.katana", "Facebook", VideoList.get(getAdapterPosition()).path);
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plain share button sends the file to any app that accepts video.
                    share(VideoList.get(getAdapterPosition()).path);
                }
            });

        }
    }


}
