/*
 * Groups videos under a folder name, keeping the count and the newest addDate among them, and
 * offers comparators that sort folders by name, video count or that date. date starts at 0 and
 * only grows as videos are added.
 */
package com.lanralia.gsplayer.beans;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FolderInfo {

    public String name;
    public long date;
    public ArrayList<VideoInfo> videoList;

    public FolderInfo(String name) {
        this.name = name;
    }

    public int getCount() {
        return videoList == null ? 0 : videoList.size();
    }

    /**
     * The list is created on the first add; date becomes the maximum addDate seen, so adds with 5,
     * 9 and 7 leave date at 9.
     */
    public void addVideo(VideoInfo videoInfo) {
        if (videoList == null) {
            videoList = new ArrayList<VideoInfo>();
        }
        videoList.add(videoInfo);
        if (videoInfo.addDate > date) {
            date = videoInfo.addDate;
        }
    }

    /**
     * Linear, case-sensitive exact match on name; returns null for a null or empty list or when no
     * folder matches.
     */
    public static FolderInfo getFolderByName(List<FolderInfo> list, String name) {

        if (list == null || list.isEmpty()) {
            return null;
        }

        for (FolderInfo folderInfo : list) {
            if (folderInfo.name.equals(name)) {
                return folderInfo;
            }
        }
        return null;
    }

    public static class NameComparator implements Comparator<FolderInfo> {

        @Override
        public int compare(FolderInfo o1, FolderInfo o2) {
            return o1.name.compareToIgnoreCase(o2.name);
        }
    }

    public static class CountComparator implements Comparator<FolderInfo> {

        @Override
        public int compare(FolderInfo o1, FolderInfo o2) {
            // Sorts ascending by count; both counts are non-negative ints, so the subtraction
            // cannot overflow.
            return o1.getCount() - o2.getCount();
        }
    }

    public static class DateComparator implements Comparator<FolderInfo> {

        @Override
        public int compare(FolderInfo o1, FolderInfo o2) {
            // Compares the longs directly, because casting their difference to int could flip its
            // sign.
            return o1.date > o2.date ? 1 : (o1.date == o2.date ? 0 : -1);
        }
    }
}
