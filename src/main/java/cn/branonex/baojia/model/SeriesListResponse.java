/*
 * Response with a private list of collection items, read through getData and replaced through
 * setData.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class SeriesListResponse extends BaseResponse {
    private List<CollectionItem> data;

    public List<CollectionItem> getData() {
        return data;
    }

    public void setData(List<CollectionItem> data) {
        this.data = data;
    }
}
