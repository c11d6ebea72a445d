/*
 * Response model whose Data payload carries a list of AdmireTopicMessage entries, two string-keyed
 * lookup maps (topics of ForumTopicModel and users of UserInfo) and a pos string. The list and the
 * maps are held as separate fields, and nothing in this class links a list entry to its map
 * values, so a consumer must do that lookup itself. The data field stays null until setData is
 * called.
 */
package cn.branonex.violationqueryverycool.model.dictionary;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class AdmireDetailResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private List<AdmireTopicMessage> admire_list;
        /**
         * A HashMap lookup with a missing key returns null, so resolved topics must be
         * null-checked.
         */
        private HashMap<String, ForumTopicModel> topics;
        /**
         * Same lookup rule as topics: a missing key yields null.
         */
        private HashMap<String, UserInfo> users;
        /**
         * Here pos is a string, unlike the int pos in ServiceListPage.
         */
        private String pos;

        public List<AdmireTopicMessage> getAdmire_list() {
            return admire_list;
        }

        public void setAdmire_list(List<AdmireTopicMessage> admire_list) {
            this.admire_list = admire_list;
        }

        public HashMap<String, UserInfo> getUsers() {
            return users;
        }

        public void setUsers(HashMap<String, UserInfo> users) {
            this.users = users;
        }

        public HashMap<String, ForumTopicModel> getTopics() {
            return topics;
        }

        public void setTopics(HashMap<String, ForumTopicModel> topics) {
            this.topics = topics;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }
}
