package cn.branonex.violationqueryverycool.model.dictionary;

/**
 * The topic a vote message is about: title, content and its forum's name.
 */
public class VoteMeTopic {
    private String title;
    private String content;
    private String forumName;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getForumName() {
        return forumName;
    }
}
