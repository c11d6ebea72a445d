/*
 * BaseResponse subclass whose data carries a description, a qa_url and two separate ServiceItem
 * lists, list and enabled_list; each item's enabled value is a raw string nothing here interprets.
 */
package cn.branonex.violationqueryverycool.model.payment;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

public class ServiceListResponse extends BaseResponse {

    public ServiceListData data;
    public static class ServiceListData {
        public String description;
        public String qa_url;
        public List<ServiceItem> list;
        public List<ServiceItem> enabled_list;
        public static class ServiceItem {
            public String url;
            public String name;
            public String logo;
            public String enabled;
        }
    }

}
