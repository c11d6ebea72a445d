/*
 * A function object that serves as the initializer for a lazy CommunityService. Each invoke builds
 * a new service through ApiClient, and the shared INSTANCE lets every lazy holder reuse the same
 * initializer.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.support.http.ApiClient;

final class TopicDetailApiLoader extends Lambda<CommunityService> implements Function0<CommunityService> {
    public static final TopicDetailApiLoader INSTANCE = new TopicDetailApiLoader();

    TopicDetailApiLoader() {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
    }

    public final CommunityService getService() {
        CommunityService communityService = ApiClient.createService(CommunityService.class);
        return communityService;
    }

    @Override
    public CommunityService invoke() {
        return getService();
    }
}
