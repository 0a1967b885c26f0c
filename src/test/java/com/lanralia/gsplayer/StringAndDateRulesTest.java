/*
 * Fixes the results of the formatting helpers: the unit getSizeStr picks, hours appearing in
 * msToTime only from one hour on, and 0 from strToLong for text that does not match its pattern.
 */
package com.lanralia.gsplayer;

import static org.junit.Assert.assertEquals;

import com.lanralia.gsplayer.utils.DateUtil;
import com.lanralia.gsplayer.utils.StringUtil;

import org.junit.Test;

public class StringAndDateRulesTest {

    @Test
    public void sizesTakeTheLargestUnitThatKeepsOneOrMore() {
        // 1023 stays in bytes, while 1024 moves up to 1.0KB; the second argument sets the number
        // of decimals.
        assertEquals("1023.00B", StringUtil.getSizeStr(1023, 2, -1));
        assertEquals("1.0KB", StringUtil.getSizeStr(1024, 1, -1));
        assertEquals("3.00GB", StringUtil.getSizeStr(3L << 30, 2, -1));
        assertEquals("0.00B", StringUtil.getSizeStr(0, 2, -1));
        // With 1 as the third argument, 1572864 bytes is given as 1536.00KB instead of in
        // megabytes.
        assertEquals("1536.00KB", StringUtil.getSizeStr(1572864, 2, 1));
    }

    @Test
    public void timesShowHoursFromAnHourOn() {
        assertEquals("59:59", StringUtil.msToTime(3599999));
        assertEquals("01:00:00", StringUtil.msToTime(3600000));
    }

    @Test
    public void aDateThatDoesNotParseIsZero() {
        assertEquals(0, DateUtil.strToLong("29.07.2017", "yyyy-MM-dd HH:mm:ss"));
        assertEquals(DateUtil.strToLong("2017-07-29 00:00:00", "yyyy-MM-dd HH:mm:ss") + 1000,
                DateUtil.strToLong("2017-07-29 00:00:01", "yyyy-MM-dd HH:mm:ss"));
    }
}
