/*
 * Loads pages through the repository's loadMoreActivities. refresh and reload clear the keyword
 * first, so they always pass null; refresh also adds a true flag. loadMore passes the pos of the
 * last feed, and a null pos sends no request.
 */
package com.dratetia.libraries.clcommunity.ui.activity.vm;

/**
 * 热门活动列表
 */
public final class HotActivityViewModel extends ActivityListViewModel {

    @Override
    public void refresh(String pos) {
        setKeyword(null);
        if (pos != null) {
            getRepository().loadMoreActivities(pos, getKeyword(), true);
        }
    }

    @Override
    public void reload(String pos) {
        setKeyword(null);
        if (pos != null) {
            getRepository().loadMoreActivities(pos, getKeyword());
        }
    }

    @Override
    public void loadMore(String pos) {
        if (pos != null) {
            getRepository().loadMoreActivities(pos, getKeyword());
        }
    }
}
