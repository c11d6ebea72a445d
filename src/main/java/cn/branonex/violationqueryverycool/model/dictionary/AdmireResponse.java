/*
 * Public-field response whose Data holds a MessageItem list, a string-keyed UserInfo map and a pos
 * string, with no getters or setters.
 */
package cn.branonex.violationqueryverycool.model.dictionary;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Model class: message of admire list.
 */
public class AdmireResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public List<MessageItem> admire_list;
        public HashMap<String, UserInfo> users;
        public String pos;
    }
}
