package cn.branonex.violationqueryverycool.ui.tab_forum.question.paging;

/**
 * A Q&A message: who sent it (t_uid), about which question (tid), its kind (type 1 to 4), text,
 * time, the question's text and state, and the gold it gave. Written from QuestionMsgProvider,
 * its only caller.
 */
public class QuestionMessage {
    private String tid;
    private String t_uid;
    private String type;
    private String intro;
    private String ctime;
    private String topic_content;
    private String gold;
    private int resolved;

    public String getTid() {
        return tid;
    }

    public String getT_uid() {
        return t_uid;
    }

    public String getType() {
        return type;
    }

    public String getIntro() {
        return intro;
    }

    public String getCtime() {
        return ctime;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public String getGold() {
        return gold;
    }

    public int getResolved() {
        return resolved;
    }
}
