package cn.branonex.violationqueryverycool.model.WelfareModels;

import java.util.List;

/**
 * A page of the message centre of one type, such as the app's new features.
 */
public class MessageItem {
    private List<NewFunctionItem> list;

    public List<NewFunctionItem> getList() {
        return list;
    }

    /** One message: its title, when it was published (seconds, as text) and its address. */
    public static class NewFunctionItem {
        private String title;
        private String publish_time;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public String getUrl() {
            return url;
        }
    }
}
