package cn.branonex.violationqueryverycool.ui.tab_forum.question.paging;

/**
 * A notice over the Q&A lists: its text and the address it opens.
 */
public class NoticeItem {
    private String text;
    private String link;

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
