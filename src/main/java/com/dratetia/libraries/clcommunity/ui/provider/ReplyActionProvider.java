/*
 * A final subclass of BaseReplyActionProvider that only forwards its fragment to the parent
 * constructor.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

public final class ReplyActionProvider extends BaseReplyActionProvider {

    public ReplyActionProvider(@NotNull Fragment fragment) {
        super(fragment);
    }

}
