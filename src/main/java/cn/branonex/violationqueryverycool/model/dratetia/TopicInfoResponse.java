/*
 * Response body wrapping a TopicInfoData, which pairs one ForumTopicModel with an ExInfoModel.
 * Unlike TopicDetailResponse, ex_info here is private and reached only through getEx_info and
 * setEx_info, and there are no posts or user maps.
 */
package cn.branonex.violationqueryverycool.model.dratetia;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.ExInfoModel;
import cn.branonex.violationqueryverycool.model.BaseResponse;

public class TopicInfoResponse extends BaseResponse {

    private TopicInfoData data;

    public TopicInfoData getData() {
        return data;
    }

    public void setData(TopicInfoData data) {
        this.data = data;
    }

    public static class TopicInfoData {
        private ForumTopicModel topic;
        private ExInfoModel ex_info;


        public ForumTopicModel getTopic() {
            return topic;
        }

        public void setTopic(ForumTopicModel topic) {
            this.topic = topic;
        }

        public ExInfoModel getEx_info() {
            return ex_info;
        }

        public void setEx_info(ExInfoModel ex_info) {
            this.ex_info = ex_info;
        }
    }
}
