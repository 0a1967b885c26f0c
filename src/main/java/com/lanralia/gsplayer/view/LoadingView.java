/*
 * Holds only a Context field and declares no methods or constructors.
 */
package com.lanralia.gsplayer.view;

import android.content.Context;

public class LoadingView {

    private Context mContext;

}
