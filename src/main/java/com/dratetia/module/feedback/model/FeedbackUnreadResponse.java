/*
 * Response envelope for the unread-feedback check. Its nested data object exposes a single string
 * flag, mapped from the JSON key read_status through Gson's SerializedName.
 */
package com.dratetia.module.feedback.model;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class FeedbackUnreadResponse extends BaseResponse {

    private UnreadStatusData data;

    public UnreadStatusData getData() {
        return data;
    }

    public void setData(UnreadStatusData data) {
        this.data = data;
    }

    public static class UnreadStatusData {
        /**
         * The field name differs from the JSON key, so this annotation is what lets Gson fill it.
         * The value is kept as a String rather than a boolean.
         */
        @SerializedName("read_status")
        private String hasUnread;

        public String getHasUnread() {
            return hasUnread;
        }

        public void setHasUnread(String hasUnread) {
            this.hasUnread = hasUnread;
        }
    }

}
