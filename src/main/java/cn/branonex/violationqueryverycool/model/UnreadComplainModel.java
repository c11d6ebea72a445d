package cn.branonex.violationqueryverycool.model;

/**
 * How many replies to the user's violation comments are unread.
 */
public class UnreadComplainModel {
    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }
}
