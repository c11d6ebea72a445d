package cn.branonex.violationqueryverycool.model.dictionary;

/**
 * The unread counts the badges show: recommended messages and the finance tab.
 */
public class UnreadMessageModel {
    private int unreadRecommendMsgCount;
    private int financeTabBadge;

    public int getUnreadRecommendMsgCount() {
        return unreadRecommendMsgCount;
    }

    public int getFinanceTabBadge() {
        return financeTabBadge;
    }
}
