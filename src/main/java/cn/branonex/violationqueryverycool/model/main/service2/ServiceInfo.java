/*
 * Response whose data field holds a contact phone number and a link.
 */
package cn.branonex.violationqueryverycool.model.main.service2;

import cn.branonex.violationqueryverycool.model.BaseResponse;

public class ServiceInfo extends BaseResponse {

    public ServiceContact data;

    /**
     * A non-static inner class, so each instance is bound to an enclosing ServiceInfo.
     */
    public class ServiceContact {
        public String phone;
        public String link;
    }
}
