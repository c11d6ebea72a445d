package cn.branonex.violationqueryverycool.model.dictionary;

/**
 * One like of the user's topic: who liked it, which topic, when (seconds as text).
 */
public class AdmireTopicMessage {
    private String admire_uid;
    private String tid;
    private String ctime;

    public String getAdmire_uid() {
        return admire_uid;
    }

    public String getTid() {
        return tid;
    }

    public String getCtime() {
        return ctime;
    }
}
