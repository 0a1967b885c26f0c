package com.lanralia.gsplayer.view.RecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row that reports a tap with its adapter position to the listener it was made with.
 */
public class CustomViewHolder extends RecyclerView.ViewHolder {

    public CustomViewHolder(View itemView, final OnItemClickListener l) {
        super(itemView);
        if (l != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
