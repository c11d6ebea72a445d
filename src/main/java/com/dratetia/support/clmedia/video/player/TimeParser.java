/*
 * Pulls a start time from a video URL. splitTimestamp finds the first fragment shaped like four
 * underscore-separated numbers followed by a dot. parseStartTime scales that fragment's first
 * number by 1000 and falls back to 0 on any failure.
 */
package com.dratetia.support.clmedia.video.player;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * describe：解析时间
 */
public class TimeParser {

    /**
     * Matches fragments such as "12_0_5_7." in the URL, with the trailing dot included.
     */
    private static final Pattern TIME_PATTERN = Pattern.compile("(\\d+_\\d+_\\d+_\\d+\\.)");

    public static int parseStartTime(String videoUrl) {
        int startTime = 0;
        if (!TextUtils.isEmpty(videoUrl)) {
            String[] strings = splitTimestamp(videoUrl);
            if (strings != null && strings.length > 0) {
                try {
                    // For "12_0_5_7." this gives 12 * 1000 = 12000. A parse failure is swallowed
                    // and leaves 0.
                    startTime = Integer.valueOf(strings[0]) * 1000;
                } catch (Throwable throwable) {
                }
            }
        }
        return startTime;
    }

    /**
     * 从 url 中找出形如 a_b_c_d. 的片段，按 "_" 拆分
     */
    public static String[] splitTimestamp(String url) {
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = TIME_PATTERN.matcher(url);
            if (matcher.find()) {
                // The match keeps its dot, so the last piece is "7." and only the leading pieces
                // parse cleanly as integers.
                return matcher.group().split("_");
            }
        }
        // Returns null for an empty URL or when no fragment matches, and callers must check for
        // null.
        return null;
    }
}
