/*
 * Shows the device's videos grouped by folder, with a banner ad and a row of app-sharing buttons.
 * onCreateView builds the ad and calls setupViews, which wires the views and creates a
 * VideoListLoader once storage write permission is held or granted, registering this fragment as
 * its listener. The loader reports back through onVideoListUpdate, which restores the
 * VideoLibrary's working collections from their backups and then calls fetchFolderList to build
 * one VideoFolder per map entry and attach a new FolderAdapter. Opening a folder starts
 * FolderListActivity with request code 1000, and onActivityResult uses that code to decide whether
 * to reload.
 */
package org.torvonex.usvideoplayer.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.master.permissionhelper.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.torvonex.usvideoplayer.FolderListActivity;
import org.torvonex.usvideoplayer.R;
import org.torvonex.usvideoplayer.VideoViewActivity;
import org.torvonex.usvideoplayer.adapter.FolderAdapter;
import org.torvonex.usvideoplayer.data2.VideoDataUtils;
import org.torvonex.usvideoplayer.data2.VideoLibrary;
import org.torvonex.usvideoplayer.data2.VideoListLoader;
import org.torvonex.usvideoplayer.data2.VideoListProvider;
import org.torvonex.usvideoplayer.data.VideoFolder;
import org.torvonex.usvideoplayer.data.VideoInfo;
import org.torvonex.usvideoplayer.data.VideoItem;
import org.torvonex.usvideoplayer.custom.AdConfig;
import org.torvonex.usvideoplayer.custom.AppConstants;
import org.torvonex.usvideoplayer.custom.FileUtils;

public class VideoFoldersFragment extends Fragment implements View.OnClickListener, VideoListProvider.VideoListListener {

	private static final String LOG_TAG = "VideoFoldersFragment";

	RecyclerView recyclerView;
	FolderAdapter folderAdapter;
	/**
	 * Rebuilt from scratch by every fetchFolderList call; this list is copied into the static
	 * AppConstants.groups.
	 */
	ArrayList<VideoFolder> folderItems = new ArrayList<>();
	/**
	 * Set to true only after a video file is deleted from the options sheet.
	 */
	boolean videoDeleted = false;
	/**
	 * Holds the folder map keys captured during the last fetchFolderList.
	 */
	ArrayList<String> folderNames = new ArrayList<>();
	/**
	 * The list the current FolderAdapter displays; it is replaced with a new list on each
	 * fetchFolderList, together with the adapter.
	 */
	ArrayList<VideoFolder> folderList = new ArrayList<>();
	PermissionHelper permissionHelper;
	ProgressBar progressBar;
	/**
	 * Entries are removed from this list when their file is deleted through showVideoOption.
	 */
	ArrayList<VideoInfo> videoList = new ArrayList<>();

	VideoListLoader videoLoader;
	VideoLibrary videoRepository;

	private AdView adView;
	ImageView fbLayout, youtubeLayout, whatsappLayout, shareLayout;
	LinearLayout socialMediaLayout;
	Button tryAgainButton, contentNotFoundButton;
	/**
	 * Captured in setupViews and later used as the context for loaders created by the try-again
	 * button and by onActivityResult.
	 */
	Context activity;

	/**
	 * Must run after the layout is inflated, since every view lookup below uses the inflated root;
	 * 100 is the request code handed to the permission helper.
	 */
	private void setupViews(View view) {
		permissionHelper = new PermissionHelper(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
		progressBar = view.findViewById(R.id.pbHeaderProgress);
		this.recyclerView = view.findViewById(R.id.album_recyclerview);
		tryAgainButton = view.findViewById(R.id.idBtnTryAgain);
		contentNotFoundButton = view.findViewById(R.id.contentNotFound);
		activity = getActivity();
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
		recyclerView.setItemAnimator(itemAnimator);
		recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

		fbLayout = view.findViewById(R.id.fb_layout);
		youtubeLayout = view.findViewById(R.id.you_layout);
		whatsappLayout = view.findViewById(R.id.wp_layout);
		shareLayout = view.findViewById(R.id.share_layout);

		whatsappLayout.setOnClickListener(this);
		fbLayout.setOnClickListener(this);
		youtubeLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);

		// With permission already held, loading starts at once: the progress bar is shown and this
		// fragment is registered to receive onVideoListUpdate.
		if (permissionHelper.checkSelfPermission(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
			progressBar.setVisibility(View.VISIBLE);
			videoLoader = new VideoListLoader(activity, 3);
			videoLoader.registerListener(this);
		}

		// The request is issued whether or not permission was already held; only the granted
		// callback starts a loader from here.
		permissionHelper.request(new PermissionHelper.PermissionCallback() {
			@Override
			public void onIndividualPermissionGranted(String[] grantedPermission) {
				Log.d(LOG_TAG, "onIndividualPermissionGranted() called with: grantedPermission = [" + TextUtils.join(",", grantedPermission) + "]");
			}

			@Override
			public void onPermissionDenied() {
				Log.d(LOG_TAG, "onPermissionDenied() called");
				// Denial closes the host activity, so this screen never stays open without storage
				// access.
				getActivity().finish();
			}

			@Override
			public void onPermissionDeniedBySystem() {
				Log.d(LOG_TAG, "onPermissionDeniedBySystem() called");
			}

			@Override
			public void onPermissionGranted() {
				Log.d(LOG_TAG, "onPermissionGranted() called");
				videoLoader = new VideoListLoader(getActivity(), 3);
				videoLoader.registerListener(VideoFoldersFragment.this);
			}
		});
		// Retrying discards the current loader and registers a fresh one with the same arguments.
		tryAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				videoLoader = new VideoListLoader(activity, 3);
				videoLoader.registerListener(VideoFoldersFragment.this);
			}
		});

	}

	/**
	 * Does the same as showVideoListing; the request code 1000 is what onActivityResult matches
	 * on.
	 */
	public void Showvideo(String folderPath) {
		Intent i = new Intent(getActivity(), FolderListActivity.class);
		i.putExtra("directory_path", folderPath);
		startActivityForResult(i, 1000);

	}

	/**
	 * Targets an explicit Facebook share component by class name; when that app is absent,
	 * startActivity throws ActivityNotFoundException, which is turned into a toast.
	 */
	public void fb_share() {
		String sharingBody = "Download the " + getResources().getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName() + " App from google play store and enjoy. ";
		try {
			Intent sendIntent = new Intent();
			sendIntent.setClassName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, sharingBody);
			startActivity(sendIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Turns the repository's folder map into display objects and must run only after
	 * videoRepository is set. Each folder takes its bucket id (used for both bucket id and id) and
	 * its name from the first video in its list, so every list must hold at least one item. The
	 * size is the video count as text: a path mapped to 3 items gives size "3". Folder order
	 * follows the map's iteration order, because no sorting is done here.
	 */
	public void fetchFolderList() {
		// Loading is complete once this runs, so the spinner shown in setupViews is hidden.
		progressBar.setVisibility(View.GONE);
		folderList = new ArrayList<>();
		folderNames = new ArrayList<>();
		folderItems = new ArrayList<>();
		folderNames.addAll(videoRepository.getFolderListHashMap().keySet());
		HashMap<String, List<VideoItem>> tempHashmap = videoRepository.getFolderListHashMap();
		ArrayList<VideoFolder> tempFolders = new ArrayList<>();
		for (String path : tempHashmap.keySet()) {
			List<VideoItem> videoItemArrayList = tempHashmap.get(path);
			// The folder gets its own ArrayList copy, separate from the list object stored in the
			// repository map.
			ArrayList<VideoItem> videoItems = new ArrayList<>();
			videoItems.addAll(videoItemArrayList);
			VideoFolder tempFolder = new VideoFolder();
			tempFolder.setFolderPath(path);
			tempFolder.setPathlist(videoItems);
			tempFolder.setBucket_id(videoItemArrayList.get(0).bucket_id);
			tempFolder.setId(videoItemArrayList.get(0).bucket_id);
			tempFolder.setSize(String.valueOf(videoItemArrayList.size()));
			tempFolder.setFoldername(videoItemArrayList.get(0).bucket_name);
			tempFolders.add(tempFolder);
			folderList.add(tempFolder);
			Log.e("TAG", "fetchFolderList: " + path + ">>> " + videoItemArrayList.size() + " >> " + videoItemArrayList.toArray());
		}
		folderItems.addAll(tempFolders);
		// A new adapter is built on every call instead of updating the old one, so it always shows
		// the freshly built folderList.
		folderAdapter = new FolderAdapter(getActivity(), folderList);
		recyclerView.setAdapter(folderAdapter);
		// The shared static list is replaced, not appended to, so it mirrors only the latest scan.
		AppConstants.groups = new ArrayList<>();
		AppConstants.groups.addAll(folderItems);
		folderAdapter.notifyDataSetChanged();
		Log.e("TAG", "fetchFolderList:>>>> " + tempFolders.size() + tempFolders.toString());
	}

	/**
	 * Bound to the button with id you_layout. It restricts the share to the Instagram package and
	 * shows a toast when that app is not installed.
	 */
	public void instagram() {
		String sharingBody = "Download the " + getResources().getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName() + " App from google play store and enjoy. ";
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, sharingBody);
		sendIntent.setPackage("com.instagram.android");
		try {
			startActivity(sendIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only a folder screen started with code 1000 that returns RESULT_OK triggers a reload. A
	 * fresh loader is made only when a deletion was reported; otherwise the existing one is
	 * registered again.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			// A RESULT_OK reply must carry extras, because getExtras() is read directly; a missing
			// IS_DELETED key reads as false.
			if (data.getExtras().getBoolean("IS_DELETED")) {
				videoLoader = new VideoListLoader(activity, 3);
			}
			// This reuses the loader created earlier when there was no deletion, so it depends on
			// videoLoader having been set before this point.
			videoLoader.registerListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fb_layout:
				fb_share();
				return;
			case R.id.share_layout:
				share();
				return;
			case R.id.wp_layout:
				wp_share();
				return;
			case R.id.you_layout:
				instagram();
				return;
			default:
				return;
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View inflate = layoutInflater.inflate(R.layout.main_video_frag, viewGroup, false);
		RelativeLayout adContainer = inflate.findViewById(R.id.adViewContainer);
		adView = new AdView(getActivity(), AdConfig.FACEBOOK_Banner_ADS, AdSize.BANNER_HEIGHT_50);
		adContainer.addView(adView);
		adView.loadAd();
		socialMediaLayout = inflate.findViewById(R.id.social_media);
		socialMediaLayout.setVisibility(View.VISIBLE);
		setupViews(inflate);
		return inflate;
	}

	@Override
	public void onVideoListUpdate(VideoLibrary videoRepository) {
		this.videoRepository = videoRepository;
		// restore the working lists from their backups
		if (this.videoRepository.getVideosList() != null)
			this.videoRepository.getVideosList().clear();
		// The restore only works if each working collection exists, because refilling does not
		// check for null.
		this.videoRepository.getVideosList().addAll(this.videoRepository.getVideoListBackUp());
		if (this.videoRepository.getFolderListHashMap() != null)
			this.videoRepository.getFolderListHashMap().clear();
		this.videoRepository.getFolderListHashMap().putAll(this.videoRepository.getFolderListHashMapBackUp());
		if (this.videoRepository.getNewVideoList() != null)
			this.videoRepository.getNewVideoList().clear();
		this.videoRepository.getNewVideoList().addAll(this.videoRepository.getNewVideoListBackUp());
		// The saved list is derived from the folder map, so this call must come after the map has
		// been refilled above.
		this.videoRepository.setSavedVideoList(VideoDataUtils.getSavedVideoListFromFolderHashMap(this.videoRepository.getFolderListHashMap()));
		fetchFolderList();
	}

	/**
	 * Passes only the file path, under the "video_path" key, to the player activity.
	 */
	public void playVideo(VideoInfo videoInfo) {
		Intent playVideo = new Intent(getActivity(), VideoViewActivity.class);
		playVideo.putExtra("video_path", videoInfo.getPath());
		Log.d("TAG", "playVideo: " + videoInfo.getPath());
		startActivity(playVideo);

	}

	public void rate() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName()));
		// These flags open the store in a separate task and keep it off this app's back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Used when no app handles the market: scheme; the same listing is then opened as a
			// web page.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
		}
	}

	/**
	 * Opens a system chooser with the app name as subject and the download message as text.
	 */
	public void share() {
		String sharingBody = "Download the " + getResources().getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName() + " App from google play store and enjoy. ";
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, sharingBody);
		startActivity(Intent.createChooser(intent, "Share " + getResources().getString(R.string.app_name)));
	}

	public void showVideoListing(String folderPath) {
		Intent intent = new Intent(getActivity(), FolderListActivity.class);
		intent.putExtra("directory_path", folderPath);
		startActivityForResult(intent, 1000);
	}

	/**
	 * Shows a bottom sheet with share, delete and details actions for one video, each acting on
	 * that video's file path.
	 */
	public void showVideoOption(final VideoInfo videoInfo, final ImageView imageView) {

		View viewlayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialogue_option, null);
		final BottomSheetDialog optionListBottom = new BottomSheetDialog(getActivity());
		optionListBottom.setContentView(viewlayout);

		TextView delete = optionListBottom.findViewById(R.id.videoOption_Delete);
		TextView details = optionListBottom.findViewById(R.id.videoOption_Details);
		TextView share = optionListBottom.findViewById(R.id.videoOption_Share);
		share.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				// The file goes out as the app's FileProvider content Uri, which other apps can open.
				Uri screenshotUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(videoInfo.getPath()));
				shareIntent.setType("video/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				// This flag lets the chooser start the receiving app in its own task.
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(shareIntent, "Share video using"));
				optionListBottom.dismiss();
			}
		});

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Deletion happens only after the user confirms; the bottom sheet is dismissed
				// right after this dialog is shown.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Confirmation").setMessage("Do you really want to delete this video?")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// The media store entry is removed, the item dropped and the list
								// refreshed only when the file was actually deleted. A failed
								// delete leaves everything as it was.
								if (new File(videoInfo.getPath()).delete()) {
									FileUtils.DeleteContentResolverValue(getActivity(), videoInfo.getPath());
									videoList.remove(videoInfo);
									folderAdapter.notifyDataSetChanged();
									videoDeleted = true;
								}
							}
						}).setNegativeButton(android.R.string.no, null);
				final AlertDialog alertDialog = builder.create();
				// The window is styled between create() and show(), and button colours are set in
				// onShow because the buttons exist only once the dialog is shown.
				alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				alertDialog.getWindow().setTitleColor(Color.BLACK);
				alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK); // choose button text color
						alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK); // choose button text color
					}
				});
				alertDialog.show();
				optionListBottom.dismiss();
			}
		});

		details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				optionListBottom.dismiss();
				Log.e(LOG_TAG, "showVideoOption11: " + String.valueOf(videoInfo));
				Log.e(LOG_TAG, "showVideoOption: " + videoInfo.getTitle().toString() + "\n\n" + videoInfo.getPath().toString() + "\n\n" + videoInfo.getSize().toString());
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// The message joins title, path and size with blank lines between them. Because
				// the dialog cannot be cancelled, only OK closes it, and the button dismisses it
				// by default.
				builder.setMessage(videoInfo.getTitle().toString() + "\n\n" + videoInfo.getPath().toString() + "\n\n" + videoInfo.getSize().toString())
						.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				final AlertDialog alertDialog = builder.create();
				alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK); // choose button text color
						alertDialog.getWindow().setTitleColor(Color.BLACK);
					}
				});
				alertDialog.show();
			}
		});


		optionListBottom.show();
	}

	/**
	 * Restricts the share to the WhatsApp package and falls back to a toast when that app is
	 * missing.
	 */
	public void wp_share() {
		String sharingBody = "Download the " + getResources().getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName() + " App from google play store and enjoy. ";
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.setPackage("com.whatsapp");
		sendIntent.putExtra(Intent.EXTRA_TEXT, sharingBody);
		try {
			startActivity(sendIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
		}
	}
}
