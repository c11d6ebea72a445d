/*
 * Keeps a flag for the voice hint in the "ch_send_config_prefs" file. isVoiceHintShown returns
 * true until markVoiceHintShown has stored false.
 */
package com.dratetia.support.clchelunhelper.util;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class VoiceHintPrefs {

    /**
     * The constructor is private, so this is the only instance.
     */
    public static final VoiceHintPrefs instance = new VoiceHintPrefs();

    private VoiceHintPrefs() {
    }

    public final boolean isVoiceHintShown(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // When the key has never been written, the default of true is returned.
        return context.getSharedPreferences("ch_send_config_prefs", Context.MODE_PRIVATE)
                .getBoolean("ch_change_voice_hint_show", true);
    }

    public final void markVoiceHintShown(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        SharedPreferences.Editor editor = context
                .getSharedPreferences("ch_send_config_prefs", Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean("ch_change_voice_hint_show", false);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later isVoiceHintShown call in the same process already sees false.
        editor.apply();
    }
}
