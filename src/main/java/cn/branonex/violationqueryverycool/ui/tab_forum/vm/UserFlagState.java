/*
 * Pairs a user id with one boolean flag. Both are set in the constructor, and the shown code only
 * reads them back through the two getters.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.vm;

public final class UserFlagState {
    private String uid;
    private final boolean flag;

    public UserFlagState(String uid, boolean flag) {
        this.uid = uid;
        this.flag = flag;
    }

    public final String getUid() {
        return this.uid;
    }

    public final boolean getFlag() {
        return this.flag;
    }
}
