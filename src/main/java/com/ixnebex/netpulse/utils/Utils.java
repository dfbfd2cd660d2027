/*
 * Static helpers for the older screen and service. Network and rounding calls delegate to the
 * app.device helpers, and the rest read the package manager or the kernel's CPU files, or reorder
 * a map. No state is kept between calls.
 */
package com.ixnebex.netpulse.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import app.device.FormatUtils;
import app.device.NetworkUtils;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Utils {

    private Utils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.INSTANCE.isNetworkAvailable(context);
    }

    public static double roundTwoDecimals(double value) {
        return FormatUtils.INSTANCE.roundToTwoDecimals(value);
    }

    public static double roundOneDecimal(double value) {
        return app.device.FormatUtilsKt.roundToOneDecimal(value);
    }

    /** The installed versionName of a package; throws when it is not installed. */
    public static String getVersionNameByPackageName(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
    }

    /** Each CPU's current frequency (kHz), from the kernel. */
    public static int[] getCPUFrequencyCurrent() throws Exception {
        List<Integer> frequencies = new ArrayList<>();
        // Counts up from cpu0 and stops at the first missing cpuN directory, so a gap in the
        // numbering ends the scan; with no cpu0 the result is empty.
        for (int cpu = 0; new File("/sys/devices/system/cpu/cpu" + cpu).exists(); cpu++) {
            File current = new File("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/scaling_cur_freq");
            // A CPU whose scaling_cur_freq file is missing or unreadable makes the whole call
            // throw, and non-numeric content throws NumberFormatException.
            frequencies.add(Integer.parseInt(new String(Files.readAllBytes(current.toPath()), StandardCharsets.US_ASCII).trim()));
        }
        int[] result = new int[frequencies.size()];
        for (int i = 0; i < result.length; i++) result[i] = frequencies.get(i);
        return result;
    }

    /** The map in ascending order of its values (insertion-ordered, the smallest first). */
    public static HashMap<String, Long> sortByValue(HashMap<String, Long> map) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(map.entrySet());
        // List.sort is stable, so equal values keep the source map's iteration order; a null value
        // makes the comparator throw.
        entries.sort(Map.Entry.comparingByValue());
        LinkedHashMap<String, Long> sorted = new LinkedHashMap<>();
        // A LinkedHashMap keeps insertion order, so the sorted order survives: for example {a=30,
        // b=10} comes back as {b=10, a=30}.
        for (Map.Entry<String, Long> entry : entries) sorted.put(entry.getKey(), entry.getValue());
        return sorted;
    }
}
