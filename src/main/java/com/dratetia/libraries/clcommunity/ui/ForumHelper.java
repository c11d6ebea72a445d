/*
 * Singleton entry point for forum screens: one method opens CircleMainActivity through its
 * Launcher with the fixed argument 4, and the other creates the common forum fragment through its
 * companion factory.
 */
package com.dratetia.libraries.clcommunity.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.ui.chelunhui.CircleMainActivity;
import com.dratetia.libraries.clcommunity.ui.feature.FragmentForumCommon;

import kotlin.jvm.internal.Intrinsics;

public final class ForumHelper {

    public final static ForumHelper INSTANCE = new ForumHelper();

    private ForumHelper() {

    }

    public void enterForumSelect(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        CircleMainActivity.Launcher.start(ctx, 4);
    }

    public Fragment getForumCommonFragment() {
        return FragmentForumCommon.companion.create();
    }

}
