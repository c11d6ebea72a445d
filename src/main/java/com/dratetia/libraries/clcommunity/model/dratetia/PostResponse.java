/*
 * Holds ReplyToMeModel posts and UserInfo users in string-keyed maps, floor and answer lists of
 * PostFloors, and a pos string. Every field is final with no setter, but the maps and lists are
 * stored as given and stay mutable by whoever holds them.
 */
package com.dratetia.libraries.clcommunity.model.dratetia;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.intercept.InterceptPostModelTypeAdapter;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;
import java.util.Map;

/**
 * Gson reads and writes this type through InterceptPostModelTypeAdapter instead of reflection.
 */
@JsonAdapter(InterceptPostModelTypeAdapter.class)
public class PostResponse {
    private final Map<String, ReplyToMeModel> post;

    private final Map<String, UserInfo> user;

    private final List<PostFloors> floors;

    private final List<PostFloors> answer;

    private final String pos;

    public PostResponse(Map<String, ? extends ReplyToMeModel> post, Map<String, ? extends UserInfo> user, List<PostFloors> floors, List<PostFloors> answer, String pos) {
        this.post = (Map<String, ReplyToMeModel>) post;
        this.user = (Map<String, UserInfo>) user;
        this.floors = floors;
        this.answer = answer;
        this.pos = pos;
    }

    public Map<String, ReplyToMeModel> getPost() {
        return post;
    }

    public Map<String, UserInfo> getUser() {
        return user;
    }

    public List<PostFloors> getFloors() {
        return floors;
    }

    public List<PostFloors> getAnswer() {
        return this.answer;
    }

    public String getPos() {
        return this.pos;
    }
}
