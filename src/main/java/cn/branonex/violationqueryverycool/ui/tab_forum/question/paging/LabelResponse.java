package cn.branonex.violationqueryverycool.ui.tab_forum.question.paging;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

/**
 * The Q&A tags by section.
 */
public class LabelResponse extends BaseResponse {
    private LabelData data;

    public LabelData getData() {
        return data;
    }

    public static class LabelData {
        private List<QuestionLabelModel> list;

        public List<QuestionLabelModel> getList() {
            return list;
        }
    }

    public static class QuestionLabelModel {
        private String section;
        private List<TagItem> tags;

        public String getSection() {
            return section;
        }

        public List<TagItem> getTags() {
            return tags;
        }

        /** A tag: its id, name and the badge text after the name. */
        public static class TagItem {
            private String id;
            private String name;
            private String badge;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getBadge() {
                return badge;
            }
        }
    }
}
