/*
 * A screen that lists the videos of one folder, shows banner and interstitial ads, and lets the
 * user play, share, delete or view the details of a video. onCreate sets up the ads, reads the
 * folder's video list and title from the intent extras, and only then builds the adapter over that
 * list. playVideo and showVideoOption are public entry points taking a video and a list index. The
 * option sheet records the chosen index in selectedIndex, and a successful delete removes that
 * entry and sets deleted. Leaving by back or the home item returns RESULT_OK with IS_DELETED
 * carrying that flag.
 */
package org.torvonex.usvideoplayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;

import org.torvonex.usvideoplayer.adapter.VideoListAdapter;
import org.torvonex.usvideoplayer.custom.AdConfig;
import org.torvonex.usvideoplayer.custom.AppConstants;
import org.torvonex.usvideoplayer.custom.FileUtils;
import org.torvonex.usvideoplayer.data.VideoFolder;
import org.torvonex.usvideoplayer.data.VideoItem;

public class FolderListActivity extends AppCompatActivity {
    /**
     * readIntentExtras replaces this list outright, so any reference taken before that call still
     * points at the empty initial list.
     */
    ArrayList<VideoItem> videoList = new ArrayList<>();
    RecyclerView recyclerView;
    VideoListAdapter videoAdapter;
    TextView titleView;
    ImageView backButton;
    /**
     * Defaults kept when the intent lacks the matching extras. groupPos holds an index into
     * AppConstants.groups as a string.
     */
    String bucketId = "";
    String groupPos = "0";
    /**
     * Becomes true once any video is deleted, and is returned to the caller as IS_DELETED.
     */
    boolean deleted = false;
    /**
     * Index into videoList chosen through showVideoOption. -1 means no selection, which the share
     * and delete handlers check for.
     */
    int selectedIndex = -1;
    LottieAnimationView animationView;
    // banner add
    private AdView bannerAd;
    // Interstitial add
    private InterstitialAd interstitialAd;

    /**
     * Reads FilesList, group_pos and bucket_id1 (or directory_path, a folder's path in
     * AppConstants.groups), and titles the screen from AppConstants.groups at index group_pos.
     * Any failure, such as a missing extra, a non-numeric group_pos or an index out of range, is
     * swallowed, leaving whatever was assigned before it. titleView must already be found.
     */
    private void readIntentExtras(String str) {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                videoList = (ArrayList) bundle.getSerializable("FilesList");
                groupPos = bundle.getString("group_pos");
                bucketId = bundle.getString("bucket_id1");
                // The folder screens open a folder by its path (directory_path) alone.
                for (VideoFolder folder : AppConstants.groups) {
                    // The loop never breaks, so when several folders match the path, the last one
                    // wins.
                    if (folder.getFolderPath().equals(bundle.getString(AppConstants.DIRECTORY_PATH))) {
                        videoList = folder.getPathlist();
                        groupPos = String.valueOf(AppConstants.groups.indexOf(folder));
                    }
                }
                // groupPos comes from the group_pos extra or from a path match above. For example,
                // a match at position 3 titles the screen with the name of groups.get(3).
                titleView.setText(AppConstants.groups.get(Integer.parseInt(groupPos)).getFoldername());
            }
        } catch (Exception e) {
        }
    }

    private void setupViews() {
        animationView = findViewById(R.id.lottieAnimationView);
        recyclerView = findViewById(R.id.rvVideoList);

        // The adapter receives videoList as it is at this moment, so setupViews must run after
        // readIntentExtras has filled it.
        videoAdapter = new VideoListAdapter(getApplicationContext(), videoList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This replaces the linear manager set just above, so a one-column grid is the one in
        // effect.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(videoAdapter);
        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the interstitial when one is loaded. Otherwise it opens
                // AdConfig.Account_Name with ACTION_VIEW.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AdConfig.Account_Name));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both back and the home item report through this result whether any file was deleted on
        // this screen.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("IS_DELETED", deleted);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View decorView = getWindow().getDecorView();
        // A light status bar needs API 23, and decorView is checked for null before it is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.main_video_list);

        // banner add
        RelativeLayout relativeLayout = findViewById(R.id.adViewContainer);
        bannerAd = new AdView(FolderListActivity.this, AdConfig.FACEBOOK_Banner_ADS, AdSize.BANNER_HEIGHT_50);
        relativeLayout.addView(bannerAd);
        bannerAd.loadAd();
        // Interstitial add
        interstitialAd = new InterstitialAd(FolderListActivity.this, AdConfig.FACEBOOK_INTRESTITIAL_ADS);
        // If the listener setup or the first load fails, the screen carries on without an
        // interstitial. isAdLoaded then stays false, so the click handler in setupViews opens
        // AdConfig.Account_Name instead.
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // After the interstitial is closed, the user is sent to AdConfig.Account_Name,
                    // and the next ad is loaded.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AdConfig.Account_Name));
                    startActivity(intent);
                    interstitialAd.loadAd();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {

        }


        // Views are found before readIntentExtras, because it sets the title text.
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.backpress);

        readIntentExtras("");

        setupViews();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item ends the screen the same way as onBackPressed, with the same IS_DELETED
        // result.
        if (menuItem.getItemId() == android.R.id.home) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("IS_DELETED", deleted);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Play video on video view activity
    public void playVideo(VideoItem videoItem) {
        // The whole folder list goes to VideoViewActivity through its static setdata method, while
        // only the chosen path travels in the intent.
        VideoViewActivity.setdata(videoList);
        Intent intent = new Intent(this, VideoViewActivity.class);
        intent.putExtra("video_path", videoItem.path);
        Log.d("TAG", "playVideo: " + videoItem.path);
        startActivity(intent);
    }

    public void showVideoOption(int selectedIndex, ImageView button) {
        // Stored in a field because the share, delete and details handlers below read it when they
        // are clicked, not when the sheet is built.
        this.selectedIndex = selectedIndex;
        final View view = getLayoutInflater().inflate(R.layout.dialogue_option, null);
        final BottomSheetDialog optionDialog = new BottomSheetDialog(this);
        optionDialog.setContentView(view);

        TextView share = optionDialog.findViewById(R.id.videoOption_Share);
        TextView delete = optionDialog.findViewById(R.id.videoOption_Delete);
        TextView details = optionDialog.findViewById(R.id.videoOption_Details);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FolderListActivity.this.selectedIndex > -1) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // The file goes out as the app's FileProvider content Uri, which other apps can open.
                    Uri uri = FileProvider.getUriForFile(FolderListActivity.this, getPackageName() + ".provider", new File(videoList.get(FolderListActivity.this.selectedIndex).path));
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(share, "Share video using"));
                }
                optionDialog.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FolderListActivity.this.selectedIndex > -1) {
                    AlertDialog.Builder deleteDialog = new AlertDialog.Builder(FolderListActivity.this);
                    deleteDialog.setTitle("Confirmation").setMessage("Do you really want to delete this video?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    File file = new File(videoList.get(FolderListActivity.this.selectedIndex).path);
                                    // Only a successful delete on disk changes anything: the path
                                    // goes to FileUtils.DeleteContentResolverValue, the item
                                    // leaves videoList, the list is redrawn and deleted is set. A
                                    // failed delete leaves everything as it was.
                                    if (file.delete()) {
                                        FileUtils.DeleteContentResolverValue(FolderListActivity.this, videoList.get(FolderListActivity.this.selectedIndex).path);
                                        // Removing by index shifts later items down. For example,
                                        // deleting index 2 of 5 leaves 4 items, and the old index
                                        // 3 is now at 2.
                                        videoList.remove(FolderListActivity.this.selectedIndex);
                                        videoAdapter.notifyDataSetChanged();
                                        deleted = true;
                                    }
                                }
                            }).setNegativeButton(android.R.string.no, null);
                    final AlertDialog alertDialog = deleteDialog.create();
                    /** Code to change background color and text color of confirmation dialog*/
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    alertDialog.getWindow().setTitleColor(Color.BLACK);
                    // The button colours are set in onShow because getButton returns the dialog's
                    // buttons only once it has been shown.
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            //To custom the negative button, get it from AlertDialog and do your customizations on it
                            Button buttonbackground1 = alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
                            buttonbackground1.setTextColor(Color.BLACK);
                            //To custom the positive button, get it from AlertDialog and do your customizations on it
                            Button buttonbackground2 = alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                            buttonbackground2.setTextColor(Color.BLACK);
                        }
                    });
                    alertDialog.show();

                }
                optionDialog.dismiss();
            }
        });
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed first, so the details dialog appears on its own.
                optionDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(FolderListActivity.this);
                // Lists the title, path, size and the duration formatted by
                // VideoListAdapter.getDuration. The dialog is not cancelable, so it closes only
                // through OK, whose handler does nothing more.
                builder.setMessage("Tital : " + videoList.get(FolderListActivity.this.selectedIndex).title.toString()
                        + "\nPath : " + videoList.get(FolderListActivity.this.selectedIndex).path.toString()
                        + "\nSize : " + videoList.get(FolderListActivity.this.selectedIndex).size.toString()
                        + "\nDuaration : " + VideoListAdapter.getDuration(videoList.get(FolderListActivity.this.selectedIndex).duration))
                        .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button buttonbackground2 = alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                        buttonbackground2.setTextColor(Color.BLACK);
                        alertDialog.getWindow().setTitleColor(Color.BLACK);
                    }
                });
                alertDialog.show();
            }
        });
        optionDialog.show();
    }

}
