/*
 * Response envelope for one page of feedback items. It extends BaseResponse and carries a nested
 * data object that holds the page number and the list of MyFeedbackModel entries.
 */
package com.dratetia.module.feedback.model;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import java.util.List;

public class FeedbackListResponse extends BaseResponse {

    private FeedbackListData data;

    public FeedbackListData getData() {
        return data;
    }

    public void setData(FeedbackListData data) {
        this.data = data;
    }

    public static class FeedbackListData {
        /**
         * Until set, page and list keep the Java defaults, 0 and null.
         */
        private int page;
        private List<MyFeedbackModel> list;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public List<MyFeedbackModel> getList() {
            return list;
        }

        public void setList(List<MyFeedbackModel> list) {
            this.list = list;
        }
    }
}
