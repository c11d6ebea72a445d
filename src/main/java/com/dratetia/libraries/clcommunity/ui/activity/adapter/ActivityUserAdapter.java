/*
 * Lists UserInfo rows with a single view type: every UserInfo item is bound by AwardUserProvider,
 * which is registered at construction.
 */
package com.dratetia.libraries.clcommunity.ui.activity.adapter;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.ui.activity.adapter.provider.AwardUserProvider;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class ActivityUserAdapter extends BaseMultiAdapter<UserInfo> {

    public ActivityUserAdapter() {
        register(UserInfo.class, (ItemProvider) new AwardUserProvider());
    }
}
