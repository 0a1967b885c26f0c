/*
 * Saves and reads the folder sort order as an int through SPManager under the key folder_order,
 * reading 0 when nothing has been stored.
 */
package com.lanralia.gsplayer.core;

import android.content.Context;

import com.lanralia.gsplayer.utils.SPManager;

public class AppCache {

    public static final String FOLDER_ORDER = "folder_order";

    public static void saveFolderOrder(Context context,int order){
        SPManager.saveInt(context,FOLDER_ORDER,order);
    }

    public static int getFolderOrder(Context context){
        return SPManager.readInt(context,FOLDER_ORDER,0);
    }
}
