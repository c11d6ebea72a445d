/*
 * Wraps a response whose data part carries an online count and a list of notice items, on top of
 * the fields it inherits from BaseResponse; the accessors store and return values as given, with
 * no checks.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.paging;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

public class BottomInfoResponse extends BaseResponse {

    /**
     * Stays null until setData is called.
     */
    private BottomInfo data;

    public static class BottomInfo {
        /**
         * 总在线人数
         */
        private int online_num;

        private List<NoticeItem> notice;

        public int getOnline_num() {
            return online_num;
        }

        public void setOnline_num(int online_num) {
            this.online_num = online_num;
        }

        public List<NoticeItem> getNotice() {
            return notice;
        }

        public void setNotice(List<NoticeItem> notice) {
            this.notice = notice;
        }
    }

    public BottomInfo getData() {
        return data;
    }

    public void setData(BottomInfo data) {
        this.data = data;
    }
}
