/*
 * Long-press counterpart of the click callback, given the child view and its position.
 */
package com.lanralia.gsplayer.view.RecyclerView;

import android.view.View;

public interface OnItemLongClickListener {

    void onItemLongClick(View childView, int position);
}
