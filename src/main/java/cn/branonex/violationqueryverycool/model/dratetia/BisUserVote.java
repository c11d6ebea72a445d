package cn.branonex.violationqueryverycool.model.dratetia;

/**
 * A user's vote: who voted for which option.
 */
public class BisUserVote {
    private String uid;
    private String oid;

    public String getUid() {
        return uid;
    }

    public String getOid() {
        return oid;
    }
}
