/*
 * Read-only result of decoding a post page: posts keyed by pid, users keyed by string, the floor
 * list and a pos string. The annotation makes Gson decode it through
 * CIInterceptPostModelTypeAdapter, which fills all four fields from the JSON tree.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;
import java.util.Map;

@JsonAdapter(value = CIInterceptPostModelTypeAdapter.class)
public class PostPageModel {
    private final Map<String, ReplyToMeModel> post;
    private final Map<String, UserProfile> user;
    private final List<JsonPostFloors> floors;
    private final String pos;

    public Map<String, ReplyToMeModel> getPost() {
        return this.post;
    }

    public Map<String, UserProfile> getUser() {
        return this.user;
    }

    public List<JsonPostFloors> getFloors() {
        return this.floors;
    }

    public String getPos() {
        return this.pos;
    }

    /**
     * Stores the given references unchanged, with unchecked casts on the maps; any argument may be
     * null.
     */
    public PostPageModel(Map<String, ? extends ReplyToMeModel> post, Map<String, ? extends UserProfile> user, List<JsonPostFloors> floors, String pos) {
        super();
        this.post = ((Map<String, ReplyToMeModel>) post);
        this.user = ((Map<String, UserProfile>) user);
        this.floors = floors;
        this.pos = pos;
    }
}
