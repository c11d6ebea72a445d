/*
 * Post page model with an added Operate value decoded from the explain key. Gson builds it through
 * InterceptHotPostModelTypeAdapter, named on this class, not through the parent's adapter. The
 * constructor keeps its own references to the values it also passes to the parent, and the getters
 * are overridden to return these, so both sets of fields point at the same objects.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;
import java.util.Map;

@JsonAdapter(value = InterceptHotPostModelTypeAdapter.class)
public final class HotPostModel extends PostPageModel {
    private final Map<String, ReplyToMeModel> post;
    private final Map<String, UserProfile> user;
    private final List<JsonPostFloors> floors;
    private final Operate operate;

    @Override
    public Map<String, ReplyToMeModel> getPost() {
        return post;
    }

    @Override
    public Map<String, UserProfile> getUser() {
        return user;
    }

    @Override
    public List<JsonPostFloors> getFloors() {
        return floors;
    }

    public final Operate getOperate() {
        return operate;
    }

    private final String pos;

    /**
     * The casts only change the generic view of the maps and copy nothing, so later changes made
     * through the caller's maps show here.
     */
    public HotPostModel(Map<String, ? extends ReplyToMeModel> post, Map<String, ? extends UserProfile> user, List<JsonPostFloors> floors, Operate operate, String pos) {
        super(post, user, floors, pos);
        this.post = ((Map<String, ReplyToMeModel>) post);
        this.user = ((Map<String, UserProfile>) user);
        this.floors = floors;
        this.operate = operate;
        this.pos = pos;
    }

    @Override
    public String getPos() {
        return this.pos;
    }
}
