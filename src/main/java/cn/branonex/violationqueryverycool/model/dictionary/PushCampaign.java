/*
 * Public-field record for a push campaign. Every value except topic is kept as a string, including
 * user_count and completed, so callers must parse them; topic nests a VoteMeTopic.
 */
package cn.branonex.violationqueryverycool.model.dictionary;

public class PushCampaign {
    public String id;
    public String cond;
    public String proper;
    public String admin_id;
    public String content;
    public String type;
    public String last_sent_uid;
    public String status;
    public String completed;
    public String user_count;
    public String push_content;
    public String is_push;
    public String created;
    public String apply_id;
    public String img;
    public String jump_url;
    public VoteMeTopic topic;
}
