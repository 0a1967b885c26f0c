/*
 * Binds a list of PlayRecord entries to item_history rows in a RecyclerView, showing each record's
 * video name, its size when known, its length, the saved play position and a thumbnail. setData
 * swaps in a new list and redraws every row. The click listener is given to each ViewHolder only
 * when that holder is created, so setOnItemClickListener should be called before the first layout.
 * Binding reads the nested videoInfo of each record, so every record needs a non-null videoInfo.
 */
package com.lanralia.gsplayer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanralia.gsplayer.R;
import com.lanralia.gsplayer.core.Config;
import com.lanralia.gsplayer.db.entity.PlayRecord;
import com.lanralia.gsplayer.utils.FrescoUtil;
import com.lanralia.gsplayer.utils.StringUtil;
import com.lanralia.gsplayer.view.RecyclerView.CustomViewHolder;
import com.lanralia.gsplayer.view.RecyclerView.OnItemClickListener;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private List<PlayRecord> mData;

    /**
     * Keeps the caller's list by reference; notifyDataSetChanged makes every visible row bind
     * again.
     */
    public void setData(List<PlayRecord> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Read only in onCreateViewHolder; holders made before a later change keep the listener they
     * got.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener l) {
        onItemClickListener = l;
    }

    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false),
                onItemClickListener);
    }

    @Override
    public void onBindViewHolder(HistoryAdapter.ViewHolder holder, int position) {

        PlayRecord playRecord = getItem(position);
        holder.nameTv.setText(playRecord.videoInfo.name);
        // The else branch matters because holders are recycled: a row with size 0 that follows a
        // sized row would otherwise keep the old size text visible.
        if (playRecord.videoInfo.size != 0) {
            holder.sizeTv.setVisibility(View.VISIBLE);
            holder.sizeTv.setText(StringUtil.getSizeStr(playRecord.videoInfo.size, 2, -1));
        }else{
            holder.sizeTv.setVisibility(View.GONE);
        }
        holder.lengthTv.setText(StringUtil.msToTime(playRecord.videoInfo.length));
        // The play_history_position string resource receives the saved position formatted by
        // msToTime as its single format argument.
        holder.recordTv.setText(holder.recordTv.getResources().getString(R.string.play_history_position,StringUtil.msToTime(playRecord.playPosition)));
        FrescoUtil.displayImage(Config.FILE_URI + playRecord.videoInfo.uri, holder.thumbIv, 200,
                200);
    }

    /**
     * Throws if setData has not supplied a list or the position is out of range; RecyclerView only
     * asks for positions below getItemCount.
     */
    public PlayRecord getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can lay out before setData is called.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Finds each row view once per holder, so binding does no view lookups; the listener goes to
     * CustomViewHolder.
     */
    class ViewHolder extends CustomViewHolder {

        SimpleDraweeView thumbIv;
        TextView nameTv;
        TextView sizeTv;
        TextView lengthTv;
        TextView recordTv;

        public ViewHolder(View rootView, OnItemClickListener l) {
            super(rootView, l);
            thumbIv = rootView.findViewById(R.id.icon_iv);
            nameTv = rootView.findViewById(R.id.name_tv);
            sizeTv = rootView.findViewById(R.id.size_tv);
            lengthTv = rootView.findViewById(R.id.length_tv);
            recordTv = rootView.findViewById(R.id.record_tv);
        }
    }
}
