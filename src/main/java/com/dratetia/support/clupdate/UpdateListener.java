package com.dratetia.support.clupdate;

import android.content.Context;

/** What an update check found: a newer version, none, or no answer. */
public interface UpdateListener {

    void onUpdate(UpdateInfo updateInfo);

    void onNoUpdate(UpdateInfo updateInfo);

    void onFailure(Context context, UpdateInfo updateInfo);
}
