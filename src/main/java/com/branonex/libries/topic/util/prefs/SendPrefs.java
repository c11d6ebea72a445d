/*
 * Reads and writes the send screen's saved settings, all kept in one private shared-preferences
 * file named by PREFS_NAME. The settings are a default forum stored as a name and fid pair, a last
 * at-user string, and an upload-city flag. Each call opens the file through the given context, so
 * no state is cached in this class.
 */
package com.branonex.libries.topic.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SendPrefs {
    /**
     * Both key fields are mutable statics; reassigning either makes every later call read and
     * write a different file or key.
     */
    public static String PREFS_NAME = "send_common_status";
    public static String AT_USER_KEY = "prefs_at_user";
    /**
     * Returns null until saveDefaultForum has stored a fid.
     */
    public static String getDefaultForumFid(Context context) {
        return toContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("send_topic_default_forum_fid", null);
    }

    public static String getDefaultForumName(Context context) {
        return toContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("send_topic_default_forum_name", null);
    }
    /**
     * Writes name and fid in one editor so they land together; commit blocks and returns whether
     * the write reached disk, unlike the apply calls below.
     */
    public static boolean saveDefaultForum(Context context, String name, String fid) {
        SharedPreferences.Editor editor = toContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("send_topic_default_forum_name", name);
        editor.putString("send_topic_default_forum_fid", fid);
        return editor.commit();
    }
    public static void saveAtUser(Context context, String user) {
        SharedPreferences.Editor editor = toContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(AT_USER_KEY, user);
        editor.apply();
    }
    /**
     * Returns an empty string, not null, when no user was saved.
     */
    public static String getAtUser(Context context) {
        return toContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(AT_USER_KEY,"");
    }

    /**
     * Defaults to true when the flag was never set.
     */
    public static boolean isUploadCity(Context context) {
        return toContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("send_topic_upload_city", true);
    }
    public static void setUploadCity(Context context,boolean b) {
        toContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("send_topic_upload_city", b).apply();
    }


    /**
     * Hands back the same context unchanged.
     */
    private static Context toContext(Context context) {
        return context;
    }
}
