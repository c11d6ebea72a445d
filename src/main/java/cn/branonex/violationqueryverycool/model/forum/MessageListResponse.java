/*
 * Response for a message list: a total count and message items with id, type, title, link, status
 * and timestamps, all held in public fields.
 */
package cn.branonex.violationqueryverycool.model.forum;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

public class MessageListResponse extends BaseResponse {

    public MessageListData data;

    public class MessageListData {
        public int total;

        public List<MessageItem> list;

        public class MessageItem {

            public String id; //消息id;

            public String type;

            public String title; //标题

            public String url; //链接地址

            public String status;

            /**
             * Timestamps are kept as raw strings, and no parsing or format is applied here.
             */
            public String updated_at; //时间

            public String created_at;
        }
    }


}
