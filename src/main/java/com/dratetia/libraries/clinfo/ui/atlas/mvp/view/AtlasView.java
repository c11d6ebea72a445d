/*
 * Declares what an atlas screen must display: messages, errors, tips, topic details, titles, empty
 * and loading states, and a rating.
 */
package com.dratetia.libraries.clinfo.ui.atlas.mvp.view;

import com.dratetia.libraries.clinfo.model.topic.TopicResponse;

public interface AtlasView<T> {
    void showMessage(String message);
    void showInfo(TopicResponse info);
    void showTopic(TopicResponse topic);
    void showError(String message);
    void showTitle(String title);
    void showEmpty();
    void showLoading(boolean loading, int page);
    void showTip(String message);
    /**
     * Overload of showTopic that also receives a total page count.
     */
    void showTopic(TopicResponse topic, int totalPage);

    void setRating(float rating);

    void hideLoading();
}
