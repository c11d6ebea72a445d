/*
 * Base for feed view models. Subclasses implement loadFeed, and they get a CommunityService that
 * is created on first use and then reused.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.PagedList;

import androidx.lifecycle.LiveData;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class FeedViewModel {

    public abstract LiveData<Resource<PagedList<? extends Object>>> loadFeed(String fid, String pos);

    /**
     * Kotlin's default lazy is synchronized, so the provider runs once, at the first
     * getCommunityService call.
     */
    private final Lazy communityServiceLazy = LazyKt.lazy(CommunityServiceProvider.INSTANCE);

    public final CommunityService getCommunityService() {
        // The first call triggers ApiClient creation; later calls return the same instance.
        return (CommunityService) communityServiceLazy.getValue();
    }
}
