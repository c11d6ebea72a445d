/*
 * PostResponse subtype that carries the same posts, users, floors, answers and pos plus an Operate
 * value. Through @JsonAdapter, Gson builds it with InterceptHotPostModelTypeAdapter instead of its
 * reflective adapter. The constructor passes the shared values to PostResponse and also keeps its
 * own references, which the overriding getters return.
 */
package com.dratetia.libraries.clcommunity.model.dratetia;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.intercept.InterceptHotPostModelTypeAdapter;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;
import java.util.Map;

@JsonAdapter(InterceptHotPostModelTypeAdapter.class)
public final class HotPostResponse extends PostResponse {
    private final Map<String, ReplyToMeModel> post;

    private final Map<String, UserInfo> user;

    private final List<PostFloors> floors;

    private final List<PostFloors> answer;

    private final Operate operate;

    private final String pos;

    @Override
    public Map<String, ReplyToMeModel> getPost() {
        return post;
    }

    @Override
    public Map<String, UserInfo> getUser() {
        return user;
    }

    @Override
    public List<PostFloors> getFloors() {
        return floors;
    }

    @Override
    public List<PostFloors> getAnswer() {
        return answer;
    }

    public final Operate getOperate() {
        return this.operate;
    }

    @Override
    public String getPos() {
        return pos;
    }

    public HotPostResponse(Map<String, ? extends ReplyToMeModel> post, Map<String, ? extends UserInfo> user, List<PostFloors> floors, List<PostFloors> answer, Operate operate, String pos) {
        super(post, user, floors, answer, pos);
        // The unchecked casts only retype the given maps; the same map objects are stored here and
        // in the superclass, so both getter paths return identical instances.
        this.post = (Map<String, ReplyToMeModel>) post;
        this.user = (Map<String, UserInfo>) user;
        this.floors = floors;
        this.answer = answer;
        this.operate = operate;
        this.pos = pos;
    }

}
