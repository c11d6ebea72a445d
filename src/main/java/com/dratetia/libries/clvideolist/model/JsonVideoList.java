package com.dratetia.libries.clvideolist.model;

import com.dratetia.libries.clvideolist.helper.InterceptVideoListGsonTypeAdapter;
import com.google.gson.annotations.JsonAdapter;

/**
 * A page of video topics; InterceptVideoListGsonTypeAdapter reads it, joining each topic with its
 * user, long video and goods.
 */
@JsonAdapter(InterceptVideoListGsonTypeAdapter.class)
public class JsonVideoList extends JsonBaseResult {
    private PageVideo page;

    public PageVideo getPage() {
        return page;
    }

    public void setPage(PageVideo page) {
        this.page = page;
    }
}
