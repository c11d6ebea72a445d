/*
 * ApiResponse carrying a TopicPage of untyped items. The JsonAdapter annotation makes Gson decode
 * it with ForumCommonModelTypeAdapter rather than by reflection.
 */
package com.dratetia.libraries.clcommunity.model.feature;

import com.dratetia.libraries.clcommunity.model.TopicPage;
import com.dratetia.libraries.clcommunity.model.intercept.ForumCommonModelTypeAdapter;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(ForumCommonModelTypeAdapter.class)
public final class FeatureForumList extends ApiResponse<TopicPage<Object>> {
}
