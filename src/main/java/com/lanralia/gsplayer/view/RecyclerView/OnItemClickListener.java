/*
 * Callback invoked with a clicked child view and its int position.
 */
package com.lanralia.gsplayer.view.RecyclerView;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View childView, int position);
}
