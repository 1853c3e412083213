/*
 * Shows a list of videos kept as JSON in SettingsStore, newest entry first and with one entry per
 * path, above a horizontal strip of native ads. setupViews decodes the stored list, reverses it
 * and either shows the no-data view or calls setAdapter to remove duplicates and bind a
 * DirectoryAdapter. It runs from onCreateView and again each time the fragment becomes visible to
 * the user, so the list reflects the latest stored data. Playing a video hands the whole shown
 * list to VideoViewActivity.setdata as the playlist before starting the player.
 */
package org.torvonex.usvideoplayer.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.torvonex.usvideoplayer.R;
import org.torvonex.usvideoplayer.VideoViewActivity;
import org.torvonex.usvideoplayer.adapter.DirectoryAdapter;
import org.torvonex.usvideoplayer.data.VideoData;
import org.torvonex.usvideoplayer.data.VideoItem;
import org.torvonex.usvideoplayer.custom.AdConfig;
import org.torvonex.usvideoplayer.custom.SettingsStore;
import org.torvonex.usvideoplayer.custom.TvFont;

public class VideoListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    TvFont noDataView;
    Context context;
    private View rootView;
    RecyclerView.LayoutManager layoutManager;
    DirectoryAdapter videoAdapter;
    Gson gson = new Gson();
    /**
     * The Gson type token lets the stored JSON array be decoded as an ArrayList of VideoData.
     */
    Type listType = new TypeToken<ArrayList<VideoData>>() {
    }.getType();
    /**
     * Replaced by a freshly decoded list whenever the store holds data; it is then narrowed to
     * unique paths by setAdapter.
     */
    List<VideoData> videos = new ArrayList<>();

    private NativeAdsManager nativeAd;
    private NativeAdScrollView nativeAdView;

    @Override
    public void onRefresh() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        rootView = layoutInflater.inflate(R.layout.fragment_directory, viewGroup, false);

        // Asks for 5 native ads with all media cached. Once they load, a scroll view of 300-height
        // ad views is added to the hscrollContainer layout.
        nativeAd = new NativeAdsManager(getActivity(), AdConfig.FACEBOOK_NATIVE_ADS, 5);
        nativeAd.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdError(AdError adError) {

            }

            @Override
            public void onAdsLoaded() {

                nativeAdView = new NativeAdScrollView(getActivity(), nativeAd, NativeAdView.Type.HEIGHT_300);
                LinearLayout adView = rootView.findViewById(R.id.hscrollContainer);
                adView.addView(nativeAdView);
            }
        });
        nativeAd.loadAds(NativeAd.MediaCacheFlag.ALL);

        setupViews(rootView);
        return rootView;
    }

    private void setupViews(View view) {
        context = getActivity();

        noDataView = view.findViewById(R.id.no_data);
        recyclerView = view.findViewById(R.id.rvVideoList);
        this.recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // An empty stored string means no saved list, and the current list is kept.
        if (!SettingsStore.getVideoData(context).equals("")) {
            videos = gson.fromJson(SettingsStore.getVideoData(context), listType);
        }
        // Reversal puts the last stored entry first, so the most recent videos appear at the top.
        Collections.reverse(videos);


        if (videos.isEmpty() || videos.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            setAdapter();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TAG", "onResume: ");
    }

    /**
     * Every shown entry is copied field by field into a VideoItem, and the full list is handed to
     * the player through the static setdata before the activity starts. The chosen video is
     * identified only by its path extra.
     */
    public void playVideo(VideoData videoData) {
        ArrayList<VideoItem> videoItems = new ArrayList<>();
        for (int position = 0; position < videos.size(); position++) {
            VideoItem item = new VideoItem();
            VideoData videoData1 = videos.get(position);
            item.duration = videoData1.getDuration();
            item.size = videoData1.getSize();
            item.title = videoData1.getTitle();
            item.path = videoData1.getPath();
            item.bucket_id = videoData1.getBucket_id();
            item.bucket_name = videoData1.getBucket_name();
            videoItems.add(item);
        }
        VideoViewActivity.setdata(videoItems);
        Intent playVideo = new Intent(context, VideoViewActivity.class);
        playVideo.putExtra("video_path", videoData.getPath());
        Log.d("TAG", "playVideo: "+videoData.getPath());
        startActivity(playVideo);
    }

    /**
     * Keeps the first occurrence of each video. Two entries match if their paths are equal or
     * equals() holds. Since the list was reversed, the first occurrence is the newest. For
     * example, stored [A:/x, B:/y, C:/x] becomes [C, B, A] and then keeps [C, B].
     */
    public void setAdapter() {

        // keep a single entry per video path
        List<VideoData> videoData = new ArrayList<>();
        for (VideoData video : this.videos) {
            boolean duplicate = false;
            for (VideoData kept : videoData) {
                if (kept.getPath().equals(video.getPath()) || kept.equals(video)) {
                    duplicate = true;
                }
            }
            if (!duplicate) {
                videoData.add(video);
            }
        }
        this.videos = videoData;
        this.videoAdapter = new DirectoryAdapter(context, this.videos, this);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(videoAdapter);
        // A one-column grid replaces the linear layout manager set in setupViews.
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("TAG", "setUserVisibleHint: " + isVisibleToUser + "   " + rootView);
        // rootView is null until onCreateView has run, so visibility changes before that do
        // nothing.
        if (isVisibleToUser && rootView != null) {
            setupViews(rootView);
        }
    }

}
