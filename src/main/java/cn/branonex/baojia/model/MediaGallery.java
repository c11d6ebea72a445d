/*
 * Pairs a list of common pictures with a list of media categories, both fixed at construction. The
 * lists are stored and returned as the same objects that were passed in, so callers share and can
 * change their contents.
 */
package cn.branonex.baojia.model;

import java.util.List;

public final class MediaGallery {

    private final List<PicCommonModel> common;

    private final List<CategoryInfo> multi_media_category;

    public MediaGallery(List<PicCommonModel> common, List<CategoryInfo> multi_media_category) {
        this.common = common;
        this.multi_media_category = multi_media_category;
    }

    public final List<PicCommonModel> getCommon() {
        return common;
    }

    public final List<CategoryInfo> getMulti_media_category() {
        return multi_media_category;
    }

}
