/*
 * Robolectric tests of FileService's ad files in the app's files folder. Each step goes through a
 * newly constructed FileService, so values must come back from disk rather than from an object
 * kept in memory.
 */
package com.ixnebex.netpulse.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.ads.AdPriority;
import com.google.gson.Gson;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileServiceTest {
    /**
     * An ad priority reply in the server's JSON shape, parsed with Gson; banner-marker in the
     * image URL is the text later searched for on disk.
     */
    static final String AD_PRIORITY = "{\"pf_id\":7,\"pages\":[{\"pg_id\":1,\"pg_name\":\"Home\",\"app_screen_name\":\"home\","
            + "\"display_ad\":\"1\",\"banner_sizes\":[{\"bs_id\":3,\"banner_size\":\"320x50\",\"ad_sources\":[{\"as_id\":\"9\","
            + "\"as_name\":\"RedMango Analytics\",\"is_sdk\":0,\"ad_click_disable\":\"0\",\"max_display_count_per_day\":5,"
            + "\"banners\":[{\"ab_id\":\"11\",\"banner_img_url\":\"http://127.0.0.1/banner-marker.png\","
            + "\"banner_click_url\":\"http://127.0.0.1/click\",\"priority\":1}]}]}]}]}";

    private final Context context = RuntimeEnvironment.getApplication();

    /** A FileService over this test's files (the app's singleton outlives one test), as after a restart. */
    private static FileService newInstance(Context context) throws Exception {
        // The constructor is not public, so it is opened by reflection; setAccessible lets
        // newInstance call it.
        Constructor<FileService> constructor = FileService.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        return constructor.newInstance(context);
    }

    @Test
    public void adPriorityIsStoredEncryptedAndCleared() throws Exception {
        AdPriority priority = new Gson().fromJson(AD_PRIORITY, AdPriority.class);
        newInstance(context).setAdPriority(priority);

        AdPriority read = newInstance(context).getAdPriority();
        // A different object that still compares equal, so the value went through storage and came
        // back whole.
        assertNotSame(priority, read);
        assertEquals(priority, read);

        // ISO-8859-1 turns every byte into one character, so the contains checks see the raw file
        // content.
        String onDisk = new String(Files.readAllBytes(new File(context.getFilesDir(), "ad_priority").toPath()),
                StandardCharsets.ISO_8859_1);
        assertFalse(onDisk.contains("banner-marker"));
        assertFalse(onDisk.contains("app.ads.AdBanner"));

        newInstance(context).clearAdPriority();
        // Clearing deletes the file, and a later read then yields null.
        assertFalse(new File(context.getFilesDir(), "ad_priority").exists());
        assertNull(newInstance(context).getAdPriority());
    }

    @Test
    public void priorityMapAndDisplayCountsRoundTrip() throws Exception {
        FileService files = newInstance(context);
        Map<String, Integer> priorities = new HashMap<>();
        priorities.put("3_9", 2);
        files.setAdPriorityMap(priorities);
        Map<String, Integer> counts = new HashMap<>();
        counts.put("9", 4);
        files.setAdDisplayCount(counts);

        FileService reopened = newInstance(context);
        assertEquals(priorities, reopened.getAdPriorityMap());
        assertEquals(counts, reopened.getAdDisplayCount());
        reopened.clearAdDisplayCount();
        // The counts are cleared through one instance and read through another, so no instance
        // caches them; the priority map file is left in place.
        assertNull(files.getAdDisplayCount());
        assertTrue(new File(context.getFilesDir(), "ad_priority_map").exists());
    }

}
