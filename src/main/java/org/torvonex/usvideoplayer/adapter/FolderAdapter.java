/*
 * Lists video folders with a display name and a video count, and opens FolderListActivity for a
 * tapped folder, passing that folder's path list, its position and its bucket id as intent extras.
 * A tap also moves an "is last open" mark: the folder at lastOpenPosition is set to 0 and the
 * tapped one to 1, so the mark follows the most recent tap. The folder list is held by reference
 * from the caller and indexed directly in both binding and clicks.
 */
package org.torvonex.usvideoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.torvonex.usvideoplayer.FolderListActivity;
import org.torvonex.usvideoplayer.R;
import org.torvonex.usvideoplayer.data.VideoFolder;
import org.torvonex.usvideoplayer.custom.TextviewCustomize;
import org.torvonex.usvideoplayer.custom.TimeFormatter;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Cleared on every folder tap.
     */
    public boolean multi_select_flag = false;
    ArrayList<VideoFolder> folders = new ArrayList<>();
    /**
     * Index of the folder last opened from this list; it starts at 0, so the first tap clears the
     * mark on folder 0 before setting it on the tapped folder.
     */
    int lastOpenPosition = 0;
    Context context;
    private SparseBooleanArray selectedItems;
    private TimeFormatter helper;

    public FolderAdapter(Context context, ArrayList<VideoFolder> data) {
        this.folders = data;
        this.context = context;
        helper = new TimeFormatter(context);
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        Log.e("TAG", "onBindViewHolder:>>>111 " + folders.get(position).getBucket_id());
        // Any exception while filling the labels, such as a null folder name, is swallowed, and
        // the row then keeps whatever text it already held, which may come from a recycled row.
        try {
            // A folder named "0" is labelled as internal memory
            if (folders.get(position).getFoldername().equalsIgnoreCase("0")) {
                holder.folderName.setText("Internal Memory");
            } else {
                holder.folderName.setText(folders.get(position).getFoldername());
            }
            // The count is the size of the folder's path list; for example three paths give "3
            // Video".
            holder.noVideo.setText(folders.get(position).getPathlist().size() + " Video");


        } catch (Exception e) {

        }
        // The listener captures the position this row was bound at, and that index is used for the
        // mark, the extras and lastOpenPosition.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multi_select_flag = false;
                Log.e("TAG", "onClick:-- " + position + " >>> " + lastOpenPosition);
                // The old mark is cleared before the new one is set, so tapping the same folder
                // twice leaves it marked: both calls hit the same index and the set comes last.
                folders.get(lastOpenPosition).setIsLastOpen(0);
                folders.get(position).setIsLastOpen(1);
                lastOpenPosition = position;
                // The path list goes as a Serializable extra so FolderListActivity receives the
                // whole list; the position travels as a string under "group_pos".
                Bundle bundle = new Bundle();
                bundle.putSerializable("FilesList", folders.get(position).getPathlist());
                bundle.putString("group_pos", String.valueOf(position));
                bundle.putString("bucket_id1", folders.get(position).getBucket_id());
                Intent intent = new Intent(context, FolderListActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_iteam_gallery, null);
        return new FolderViewHolder(view);

    }

    /**
     * Static, so it holds no reference to the adapter; it only caches the row's views.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView folderImage;
        TextviewCustomize folderName;
        TextviewCustomize noVideo;
        RelativeLayout selectionBg;
        FrameLayout rootView;

        public FolderViewHolder(View itemView) {
            super(itemView);

            folderImage = itemView.findViewById(R.id.folder_img);
            rootView = itemView.findViewById(R.id.rootview);
            selectionBg = itemView.findViewById(R.id.selection_bg);
            folderName = itemView.findViewById(R.id.folder_name);
            noVideo = itemView.findViewById(R.id.no_video);

        }
    }
}
