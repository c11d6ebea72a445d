/*
 * Reads and writes two voice-related flags in the "setting_config_prefs" file. The first-change
 * flag defaults to true and is set through setFirstVoiceChange; the voice-mode flag defaults to
 * false and is only read here. Each method does nothing for a null context, and the read methods
 * then return false.
 */
package com.dratetia.support.clchelunhelper.util;

import android.content.Context;
import android.content.SharedPreferences;

public class VoiceSettings {

    private static String prefsName = "setting_config_prefs";
    private static String firstVoiceKey = "setting_change_voice_first";
    private static String openVoiceModeKey = "setting_open_voice_mode";

    public static boolean isFirstVoiceChange(Context context) {
        // A null context returns false, even though the stored default is true.
        if (context == null) return false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(firstVoiceKey, true);
    }

    public static boolean isVoiceModeOpen(Context context) {
        if (context == null) return false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(openVoiceModeKey, false);
    }

    public static void setFirstVoiceChange(Context context, boolean voiceChange) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(firstVoiceKey, voiceChange);
        // commit writes to disk on the calling thread before it returns. Its boolean result is not
        // checked.
        editor.commit();
    }

}
