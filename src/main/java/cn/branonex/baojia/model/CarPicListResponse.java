package cn.branonex.baojia.model;

import java.util.List;

/**
 * A page of a series' pictures (CarApi.getCategoryImageList).
 */
public class CarPicListResponse extends BaseResponse {
    private PicPage data;

    public PicPage getData() {
        return data;
    }

    public static class PicPage {
        private String page;
        private List<CarPicModel> list;

        public String getPage() {
            return page;
        }

        public List<CarPicModel> getList() {
            return list;
        }
    }
}
