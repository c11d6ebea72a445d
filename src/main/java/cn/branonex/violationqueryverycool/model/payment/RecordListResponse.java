/*
 * BaseResponse subclass whose data holds a page of record items with money, intro, createtime and
 * type; limit and pos also stay strings.
 */
package cn.branonex.violationqueryverycool.model.payment;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

public class RecordListResponse extends BaseResponse {

    public RecordListData data;
    public static class RecordListData {
        public String limit;
        public String pos;
        public List<RecordItem> list;

        public static class RecordItem {
            public String money;
            public String intro;
            public String createtime;
            public String type;
        }
    }
}
