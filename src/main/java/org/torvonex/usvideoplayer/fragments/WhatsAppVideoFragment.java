/*
 * Shows the video files found in a hidden statuses folder under external storage as a RecyclerView
 * list, with a banner ad, pull-to-refresh and a per-item popup menu. onCreateView calls initViews,
 * which wires the views and the menu and then starts the first scan. Every refresh goes through
 * loadVideos, which runs LoadFilesTask to list the folder off the main thread and then rebuild the
 * adapter. videoList is shared by the adapter, the menu actions and playVideo. selectedIndex, set
 * by showVideoOption, tells the menu which item to act on.
 */
package org.torvonex.usvideoplayer.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torvonex.usvideoplayer.R;
import org.torvonex.usvideoplayer.VideoViewActivity;
import org.torvonex.usvideoplayer.adapter.VideoAdapter;
import org.torvonex.usvideoplayer.data.VideoItem;
import org.torvonex.usvideoplayer.custom.AdConfig;
import org.torvonex.usvideoplayer.custom.FileUtils;

public class WhatsAppVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    Button emptyButton;
    Button tryAgainButton;
    VideoAdapter adapter;
    PowerMenu powerMenu;
    AlertDialog dialog;

    /**
     * Positions match the order in which initViews adds the items: 0 is Delete, 1 is Details.
     */
    private OnMenuItemClickListener<PowerMenuItem> menuListener = new OnMenuItemClickListener<PowerMenuItem>() {
        @Override
        public void onItemClick(int position, PowerMenuItem item) {

            powerMenu.setSelectedPosition(position);
            powerMenu.dismiss();

            // Delete asks for confirmation before removing anything.
            if(position==0)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirmation")
                        .setMessage("Do you really want to delete this video?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // selectedIndex stays -1 until a menu has been opened, so nothing
                                // is deleted before that. The folder is scanned again, so the
                                // deleted entry leaves the list.
                                if (selectedIndex > -1) {
                                    new File(videoList.get(selectedIndex).path).delete();
                                    loadVideos(statusDirectory);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, null);

                dialog = builder.create();
                // The window exists once create() returns, so styling goes between create and
                // show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.getWindow().setTitleColor(Color.BLACK);
                // Dialog buttons exist only after the dialog is shown, so their colours are set in
                // onShow rather than right after create.
                dialog.setOnShowListener( new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface arg0) {
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);


                    }
                });

                dialog.show();
            }

            if(position==1)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Joins the title, path and formatted size with blank lines; selectedIndex comes
                // from the last showVideoOption call.
                builder.setMessage(videoList.get(selectedIndex).title.toString() + "\n\n" + videoList.get(selectedIndex).path.toString() + "\n\n" + videoList.get(selectedIndex).size.toString())
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            // OK needs no action: a positive button closes the dialog by itself,
                            // and setCancelable(false) makes it the only way out.
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.setOnShowListener( new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface arg0) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setTextColor(Color.BLACK);
                        dialog.getWindow().setTitleColor(Color.BLACK);
                    }
                });

                dialog.show();
            }

        }
    };

    /**
     * Resolved once when the fragment is constructed; the same folder is scanned on every load and
     * used as the prefix in playVideo.
     */
    String statusDirectory = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses";
    /**
     * -1 means no item has been picked yet.
     */
    int selectedIndex = -1;
    /**
     * One list instance, shared with every adapter created here and handed to VideoViewActivity;
     * it is cleared and refilled in place, never replaced.
     */
    ArrayList<VideoItem> videoList = new ArrayList<>();

    private AdView adView;

    /**
     * Order matters: the adapter is set before the first scan, and the menu is built before any
     * row can open it; the scan at the end fills the list.
     */
    private void initViews(View rootView) {
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout_whatsapp);
        emptyButton = rootView.findViewById(R.id.contentNotFound);
        tryAgainButton = rootView.findViewById(R.id.idBtnWhatsappTryAgain);
        recyclerView = rootView.findViewById(R.id.rvWhatsappStatusVideoList);
        // The adapter receives the fragment itself along with the shared list.
        adapter = new VideoAdapter(getActivity(), videoList, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        RelativeLayout container = rootView.findViewById(R.id.adViewContainer);
        //Facebook Ads
        adView = new AdView(getContext(), AdConfig.FACEBOOK_Banner_ADS, AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
        // Items are added in the order that the menu listener's positions assume.
        powerMenu = new PowerMenu.Builder(getActivity())
                .addItem(new PowerMenuItem("Delete",false))
                .addItem(new PowerMenuItem("Details",false))
                .setMenuRadius(10.0F)
                .setMenuShadow(10.0F)
                .setTextColor(getActivity().getResources().getColor(R.color.black))
                .setSelectedTextColor(getActivity().getResources().getColor(R.color.black))
                .setMenuColor(getActivity().getResources().getColor(R.color.white))
                .setSelectedMenuColor(getActivity().getResources().getColor(R.color.white))
                .setOnMenuItemClickListener(menuListener)
                .build();
        swipeRefresh.setOnRefreshListener(this);
        // Try again reruns the same scan as a swipe.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVideos(statusDirectory);
            }
        });
        loadVideos(statusDirectory);
    }

    /**
     * Each call builds a new task object, since an AsyncTask instance can execute only once.
     */
    private void loadVideos(String statusDirectory) {
        videoList.clear();
        new LoadFilesTask().execute(statusDirectory);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.whtsapp_video_directory, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onRefresh() {
        loadVideos(statusDirectory);
    }

    /**
     * Hands the whole list to the player, then passes the chosen file's path rebuilt from folder
     * and title: title "a.mp4" gives statusDirectory + "/a.mp4".
     */
    public void playVideo(int position) {
        VideoViewActivity.setdata(videoList);
        Intent intent = new Intent(getActivity(), VideoViewActivity.class);
        intent.putExtra("video_path", statusDirectory + "/" + videoList.get(position).title);
        startActivity(intent);
    }

    /**
     * Records the row before opening the menu, so Delete and Details know which item to use.
     */
    public void showVideoOption(int position, ImageView anchor) {
        selectedIndex = position;
        powerMenu.showAsDropDown(anchor);
    }

    /**
     * Each load uses a fresh instance: the list is cleared before the scan, the folder is read in
     * the background, and results are published from onPostExecute.
     */
    class LoadFilesTask extends AsyncTask<String, Void, String> {
        /**
         * Filled by the scan. The adapter's videoList takes these items on the main thread only.
         */
        ArrayList<VideoItem> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            videoList.clear();
        }

        @Override
        protected String doInBackground(String... dir) {
            try {
                // A null file list means nothing is found.
                List<File> files = FileUtils.getFiles(new File(dir[0]));
                if (files != null) {
                    for (int i = 0; i < files.size(); i++) {
                        String path = files.get(i).getAbsolutePath();
                        // The name after the last '/': "/x/.Statuses/a.mp4" gives "a.mp4".
                        String name = path.substring(path.lastIndexOf('/') + 1);
                        // Zero-length files are skipped.
                        if (new File(path).length() > 0) {
                            // These items come from the file system rather than the media index,
                            // so the id, duration and bucket fields get fixed placeholders.
                            VideoItem vif = new VideoItem();
                            vif.video_id = "0";
                            vif.path = path;
                            vif.title = name;
                            vif.duration =0;
                            vif.bucket_name ="";
                            vif.bucket_id = "";
                            vif.size = FileUtils.getFileSize(new File(path).length());
                            found.add(vif);
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Any exception ends the scan but keeps whatever found already holds; the result is
            // always null, and showResults does not use it.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            showResults(result);
        }

        protected void showResults(String result) {
            // Stops the refresh spinner whether or not anything was found.
            swipeRefresh.setRefreshing(false);

            // Appends this scan's items to the shared list, which was emptied when the load
            // started.
            videoList.addAll(found);
            // Each time results arrive, a new adapter over the same list replaces the old one.
            adapter = new VideoAdapter(getActivity(), videoList, WhatsAppVideoFragment.this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();


            // An empty result hides the list and shows the empty-state button; any result brings
            // the list back.
            if (videoList.isEmpty()) {
                swipeRefresh.setVisibility(View.GONE);
                emptyButton.setVisibility(View.VISIBLE);
            } else {
                swipeRefresh.setVisibility(View.VISIBLE);
                emptyButton.setVisibility(View.GONE);
            }
        }
    }
}
