/*
 * Binds a list of FolderInfo to rows that show each folder's name, its video count and a 200x200
 * thumbnail of its first video. The thumbnail is loaded through FrescoUtil from Config.FILE_URI
 * plus that video's uri. setData swaps the whole list and redraws. Taps reach the listener that
 * each ViewHolder takes when it is built.
 */
package com.lanralia.gsplayer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanralia.gsplayer.R;
import com.lanralia.gsplayer.beans.FolderInfo;
import com.lanralia.gsplayer.core.Config;
import com.lanralia.gsplayer.utils.FrescoUtil;
import com.lanralia.gsplayer.view.RecyclerView.CustomViewHolder;
import com.lanralia.gsplayer.view.RecyclerView.OnItemClickListener;

import java.util.List;

/**
 * Lists folders with their name, video count and the first video's thumbnail.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    /**
     * Null until setData is called; getItemCount then reports 0, so nothing is bound.
     */
    private List<FolderInfo> mData;

    public void setData(List<FolderInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Set this before rows are created: onCreateViewHolder hands the current listener to each new
     * holder, so a later change does not reach rows that already exist.
     */
    public void setOnItemClickListener(final OnItemClickListener l) {
        onItemClickListener = l;
    }

    @Override
    public FolderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false),
                onItemClickListener);
    }

    @Override
    public void onBindViewHolder(FolderAdapter.ViewHolder holder, int position) {
        FolderInfo folderInfo = getItem(position);
        holder.nameTv.setText(folderInfo.name);
        // The count goes through String.valueOf because an int passed to setText would be taken as
        // a string resource id.
        holder.countTv.setText(String.valueOf(folderInfo.getCount()));
        // A listed folder holds at least one video.
        FrescoUtil.displayImage(Config.FILE_URI + folderInfo.videoList.get(0).uri, holder.thumbIv,
                200, 200);
    }

    public FolderInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    class ViewHolder extends CustomViewHolder {

        SimpleDraweeView thumbIv;
        TextView nameTv;
        TextView countTv;

        public ViewHolder(View rootView, OnItemClickListener l) {
            super(rootView, l);
            thumbIv = rootView.findViewById(R.id.icon_iv);
            nameTv = rootView.findViewById(R.id.name_tv);
            countTv = rootView.findViewById(R.id.count_tv);
        }
    }
}
