/*
 * Robolectric tests of ChannelUtil and of the public calls of two other classes. Each test starts
 * from reset singletons. installApk fakes the installed APK by writing a zip of empty entries and
 * pointing sourceDir at it, so getChannel sees those entry names. savedChannel reads back what was
 * kept in the gsplayer_config preferences.
 */
package com.lanralia.gsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.lanralia.gsplayer.utils.ChannelUtil;
import com.welvarix.a.a.a;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import smail.com.qr.config.ConsolePrinter;

@RunWith(RobolectricTestRunner.class)
public class ChannelAndPublicClassesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Resets shared singletons before each test so that no state carries over from another
        // test.
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    /** Makes the app's APK a zip holding these entries. */
    private void installApk(String... entries) throws Exception {
        // TemporaryFolder deletes the file after each test.
        File apk = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        // getChannel is expected to open the APK through sourceDir, so this assignment is all the
        // swap needs.
        app.getApplicationInfo().sourceDir = apk.getPath();
    }

    private String savedChannel() {
        return app.getSharedPreferences("gsplayer_config", Context.MODE_PRIVATE).getString("channel", null);
    }

    @Test
    public void theApksChannelIsKeptAndReadBackLater() throws Exception {
        installApk("META-INF/MANIFEST.MF", "META-INF/channel_abc_1", "classes.dex");
        assertEquals("abc_1", ChannelUtil.getChannel(app));
        assertEquals("abc_1", savedChannel());

        // After the reset the APK has no channel entry, so "abc_1" can only come from the saved
        // preference.
        TestSupport.resetSingletons();
        installApk("META-INF/MANIFEST.MF");
        assertEquals("abc_1", ChannelUtil.getChannel(app));
    }

    @Test
    public void anApkWithoutAChannelGivesSelfAndKeepsNothing() throws Exception {
        // channel_x sits at the zip root rather than under META-INF, so it is not taken as a
        // channel and the default "self" is returned.
        installApk("META-INF/MANIFEST.MF", "channel_x", "classes.dex");
        assertEquals("self", ChannelUtil.getChannel(app));
        assertFalse(app.getSharedPreferences("gsplayer_config", Context.MODE_PRIVATE).contains("channel"));
    }

    @Test
    public void hostsAreSelectedByZeroAndThePrinterPrintsItsDigit() {
        assertEquals("", a.a());
        a.a(0);
        assertEquals("https://bds.snssdk.com", a.a());
        assertEquals("https://sdfp.snssdk.com", a.b());
        a.a(1);
        assertEquals("", a.a());
        assertEquals("", a.b());

        // System.out is swapped for a buffer and restored in finally, so a failing call cannot
        // leave later tests printing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new ConsolePrinter().printZero();
            new ConsolePrinter().printOne();
        } finally {
            System.setOut(out);
        }
        assertEquals("0" + System.lineSeparator() + "1" + System.lineSeparator(), printed.toString());
    }
}
