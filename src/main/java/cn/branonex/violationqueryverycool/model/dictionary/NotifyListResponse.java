/*
 * Response model whose private Data holds a list of ForumMessage notifications and a pos string.
 * Both are reached through getData and the nested getters and setters, and data stays null until
 * setData is called.
 */
package cn.branonex.violationqueryverycool.model.dictionary;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class NotifyListResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * The element type ForumMessage is what distinguishes this class from NotifyPageResponse,
         * whose list holds RecommendMessage items.
         */
        private List<ForumMessage> notifies;
        private String pos;

        public List<ForumMessage> getNotifies() {
            return notifies;
        }

        public void setNotifies(List<ForumMessage> notifies) {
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
