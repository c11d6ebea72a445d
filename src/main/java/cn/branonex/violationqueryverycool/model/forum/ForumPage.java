package cn.branonex.violationqueryverycool.model.forum;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import com.dratetia.libries.clvideolist.helper.JsonVideoListGsonTypeAdapter;
import com.google.gson.annotations.JsonAdapter;

/**
 * A page of the video feed; JsonVideoListGsonTypeAdapter reads it.
 */
@JsonAdapter(JsonVideoListGsonTypeAdapter.class)
public class ForumPage extends BaseResponse {
    private VideoFeedModel page;

    public VideoFeedModel getPage() {
        return page;
    }

    public void setPage(VideoFeedModel page) {
        this.page = page;
    }
}
