package cn.branonex.violationqueryverycool.model.notice;

/**
 * One notice of the forum's notice list.
 */
public class NoticeItem {
    private String title;

    public String getTitle() {
        return title;
    }
}
