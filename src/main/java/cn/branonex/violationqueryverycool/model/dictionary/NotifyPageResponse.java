/*
 * Same layout as NotifyListResponse, except that the notifies list holds RecommendMessage items.
 * Data and its pos string are reached through getters and setters, and data is null until setData
 * runs.
 */
package cn.branonex.violationqueryverycool.model.dictionary;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class NotifyPageResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private List<RecommendMessage> notifies;
        /**
         * Kept as a raw string and passed through without any parsing.
         */
        private String pos;

        public List<RecommendMessage> getNotifies() {
            return notifies;
        }

        public void setNotifies(List<RecommendMessage> notifies) {
            this.notifies = notifies;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }
}
