/*
 * Keeps two ad rotation indexes, one for the forum and one for the main flow, in a private
 * preference file. The accessors are static, but they resolve the context through the INSTANCE
 * singleton created in the static block. Both indexes read as 0 until first stored. The forum
 * setter reports the write result, while the main-flow setter writes asynchronously.
 */
package cn.branonex.violationqueryverycool.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.violationqueryverycool.app.CustomApplication;

/**
 * Singleton holding rotation indexes for forum and main-flow ads in "dratetia_forum_save_pref".
 */
public final class ForumAdPref {
    private static String prefName = "dratetia_forum_save_pref";
    private static String forumAdTurnIndexKey = "pref_forum_ad_turn_index";
    private static String mainFlowAdTurnIndexKey = "pref_main_flow_ad_turn_index";
    /**
     * Not initialized at its declaration, because the static block below assigns it exactly once.
     */
    public static final ForumAdPref INSTANCE;

    private  ForumAdPref() {
    }

    static {
        ForumAdPref instance = new ForumAdPref();
        INSTANCE = instance;
        // Assigns the same strings the field initializers already set. Static initializers run in
        // textual order, so these values are the ones in effect.
        prefName = "dratetia_forum_save_pref";
        forumAdTurnIndexKey = "pref_forum_ad_turn_index";
        mainFlowAdTurnIndexKey = "pref_main_flow_ad_turn_index";
    }

    public static int getForumAdTurnIndex() {
        // Always passes null, so the application context is always the one used.
        SharedPreferences preferences = INSTANCE.contextOrApp(null).getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return preferences.getInt(forumAdTurnIndexKey, 0);
    }

    public static int getMainFlowAdTurnIndex() {
        SharedPreferences preferences = INSTANCE.contextOrApp(null).getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return preferences.getInt(mainFlowAdTurnIndexKey, 0);
    }

    private final Context contextOrApp(Context context) {
        if (context == null) {
            context = CustomApplication.getAppContext();
        }
        return context;
    }

    public static boolean setForumAdTurnIndex(int index) {
        SharedPreferences.Editor editor = INSTANCE.contextOrApp(null).getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putInt(forumAdTurnIndexKey, index);
        // Synchronous commit(). It returns false if the write fails, unlike
        // setMainFlowAdTurnIndex, which uses apply() and reports nothing.
        return editor.commit();
    }

    public static void setMainFlowAdTurnIndex(int index) {
        SharedPreferences.Editor editor = INSTANCE.contextOrApp(null).getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putInt(mainFlowAdTurnIndexKey, index);
        editor.apply();
    }
}
