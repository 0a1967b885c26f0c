/*
 * Plain JUnit tests of FolderInfo. A folder built with addVideo should count its videos and take
 * its newest addDate as its date. getFolderByName should match names exactly and give null when
 * nothing matches, for an empty list and for a null list. The three comparators should order
 * ascending by date, case-insensitive name and count.
 */
package com.lanralia.gsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanralia.gsplayer.beans.FolderInfo;
import com.lanralia.gsplayer.beans.VideoInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FolderInfoTest {

    /**
     * Builds a folder with one video per value given; the videos differ only in addDate.
     */
    private static FolderInfo folder(String name, long... addDates) {
        FolderInfo folder = new FolderInfo(name);
        for (long addDate : addDates) {
            VideoInfo video = new VideoInfo();
            video.addDate = addDate;
            folder.addVideo(video);
        }
        return folder;
    }

    @Test
    public void foldersAreFoundByExactNameAndDatedByTheirNewestVideo() {
        FolderInfo movies = folder("Movies", 100, 300, 200);
        // Dates 100, 300 and 200 give 300, the largest, whatever order they were added in.
        assertEquals(300, movies.date);
        assertEquals(3, movies.getCount());
        List<FolderInfo> list = Arrays.asList(movies, folder("movies", 50));
        assertSame(movies, FolderInfo.getFolderByName(list, "Movies"));
        assertSame(list.get(1), FolderInfo.getFolderByName(list, "movies"));
        assertNull(FolderInfo.getFolderByName(list, "Camera"));
        assertNull(FolderInfo.getFolderByName(new ArrayList<FolderInfo>(), "Movies"));
        assertNull(FolderInfo.getFolderByName(null, "Movies"));
    }

    @Test
    public void ordersAreAscendingAndEqualKeysTie() {
        FolderInfo b = folder("b", 200, 100);
        FolderInfo upperA = folder("A", 200);
        FolderInfo a = folder("a", 5000000000L);

        FolderInfo.DateComparator date = new FolderInfo.DateComparator();
        // b's newest video and A's only video are both at 200, so the two compare equal.
        assertEquals(0, date.compare(b, upperA));
        // Dates far apart would overflow an int difference.
        assertTrue(date.compare(upperA, a) < 0);
        assertTrue(date.compare(a, upperA) > 0);

        FolderInfo.NameComparator name = new FolderInfo.NameComparator();
        // A and a compare equal, so name order ignores case; a sorts before b either way.
        assertEquals(0, name.compare(upperA, a));
        assertTrue(name.compare(a, b) < 0);

        FolderInfo.CountComparator count = new FolderInfo.CountComparator();
        assertEquals(0, count.compare(upperA, a));
        assertTrue(count.compare(b, a) > 0);
    }
}
