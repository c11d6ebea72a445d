package com.dratetia.libraries.clcommunity.model;

import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.google.gson.annotations.JsonAdapter;

/**
 * 帖子列表集合
 */
@JsonAdapter(ForumNewTypeAdapter.class)
public class ForumMainList extends PagedList<BaseMainModel> {

}
