/*
 * Immutable result of parsing a post page: post records and users keyed by string, floor and
 * answer lists, and a pos string. Gson builds it through the InterceptPostModelTypeAdapter named
 * in the annotation rather than by field reflection, so JSON key handling lives in that adapter.
 */
package com.dratetia.libries.clvideolist.model;

import com.dratetia.libries.clvideolist.helper.InterceptPostModelTypeAdapter;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;
import java.util.Map;

@JsonAdapter(InterceptPostModelTypeAdapter.class)
public final class JsonPostModel {
    private final String pos;
    private final Map<String, ReplyToMeModel> post;
    private final List<JsonPostFloors> answer;
    private final List<JsonPostFloors> floors;
    private final Map<String, UserInfo> user;

    public final Map<String, ReplyToMeModel> getPost() {
        return this.post;
    }

    public final Map<String, UserInfo> getUser() {
        return this.user;
    }

    public final List<JsonPostFloors> getFloors() {
        return this.floors;
    }

    public final List<JsonPostFloors> getAnswer() {
        return this.answer;
    }

    public final String getPos() {
        return this.pos;
    }

    @SuppressWarnings("unchecked")
    public JsonPostModel(Map<String, ? extends ReplyToMeModel> post, Map<String, UserInfo> user, List<JsonPostFloors> floors, List<JsonPostFloors> answer, String pos) {
        // The wildcard map is narrowed by an unchecked cast and stored as given, so later changes
        // to the caller's map show through getPost.
        this.post = (Map<String, ReplyToMeModel>) post;
        this.user = user;
        this.floors = floors;
        this.answer = answer;
        this.pos = pos;
    }
}
