/*
 * Loads pages through the repository's loadActivities. refresh and reload clear the keyword first,
 * so they always pass null; refresh also adds a true flag. loadMore passes the pos of the last
 * feed, and a null pos sends no request.
 */
package com.dratetia.libraries.clcommunity.ui.activity.vm;

/**
 * 最新活动列表
 */
public final class NewActivityViewModel extends ActivityListViewModel {

    @Override
    public void refresh(String pos) {
        setKeyword(null);
        if (pos != null) {
            getRepository().loadActivities(pos, getKeyword(), true);
        }
    }

    @Override
    public void reload(String pos) {
        setKeyword(null);
        if (pos != null) {
            getRepository().loadActivities(pos, getKeyword());
        }
    }

    @Override
    public void loadMore(String pos) {
        if (pos != null) {
            getRepository().loadActivities(pos, getKeyword());
        }
    }
}
