/*
 * Binds a list of VideoInfo items to item_video rows in a RecyclerView, showing name, size, length
 * and a thumbnail loaded from the local file. Unlike the history list, the size view is always
 * shown, even for a size of 0, and there is no play position. setData replaces the list and
 * redraws; the click listener is taken only when a holder is created, so it should be set before
 * the first layout.
 */
package com.lanralia.gsplayer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanralia.gsplayer.R;
import com.lanralia.gsplayer.beans.VideoInfo;
import com.lanralia.gsplayer.core.Config;
import com.lanralia.gsplayer.utils.FrescoUtil;
import com.lanralia.gsplayer.utils.StringUtil;
import com.lanralia.gsplayer.view.RecyclerView.CustomViewHolder;
import com.lanralia.gsplayer.view.RecyclerView.OnItemClickListener;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private List<VideoInfo> mData;

    /**
     * Stores the given list without copying; changes made to it later need another setData or
     * notify call to show.
     */
    public void setData(List<VideoInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener l) {
        onItemClickListener = l;
    }

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false),
                onItemClickListener);
    }

    @Override
    public void onBindViewHolder(VideoAdapter.ViewHolder holder, int position) {

        VideoInfo videoInfo = getItem(position);
        holder.nameTv.setText(videoInfo.name);
        holder.sizeTv.setText(StringUtil.getSizeStr(videoInfo.size, 2, -1));
        holder.lengthTv.setText(StringUtil.msToTime(videoInfo.length));
        FrescoUtil.displayImage(Config.FILE_URI + videoInfo.uri, holder.thumbIv, 200,
                200);
    }

    /**
     * Throws when no list has been set or the position is out of range.
     */
    public VideoInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so the adapter is usable before data arrives.
        return mData != null ? mData.size() : 0;
    }

    class ViewHolder extends CustomViewHolder {

        SimpleDraweeView thumbIv;
        TextView nameTv;
        TextView sizeTv;
        TextView lengthTv;

        public ViewHolder(View rootView, OnItemClickListener l) {
            super(rootView, l);
            thumbIv = rootView.findViewById(R.id.icon_iv);
            nameTv = rootView.findViewById(R.id.name_tv);
            sizeTv = rootView.findViewById(R.id.size_tv);
            lengthTv = rootView.findViewById(R.id.length_tv);
        }
    }
}
