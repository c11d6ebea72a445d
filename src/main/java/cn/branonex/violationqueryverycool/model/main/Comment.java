/*
 * Comment record that can nest: quote points to one other Comment and reply holds a list of
 * Comments, so one comment can carry a whole tree of further comments. Every field has a plain
 * getter and setter that store and return the value unchanged, with no checks.
 */
package cn.branonex.violationqueryverycool.model.main;

import java.util.List;

public class Comment {
    private int com_id;
    private int reply_record_id;
    private int user_id;
    private String content;
    /**
     * This is a boxed Long, unlike the int fields, so it can be null when unset. Unboxing the
     * result of getCreated into a long would then throw a NullPointerException.
     */
    private Long created;
    private int reply_cnt;
    /**
     * This field refers to the same type, so a chain of quotes can go to any depth. Code that
     * walks the chain must stop when it reaches null.
     */
    private Comment quote;
    /**
     * Null unless setReply is called. The setters do not keep reply_cnt in step with the size of
     * this list.
     */
    private List<Comment> reply;
    private int quote_type;
    private int is_read;
    private int flow;
    private int c_status;
    /**
     * Held as a String, unlike the int id fields above.
     */
    private String position_id;

    public int getCom_id() {
        return com_id;
    }

    public void setCom_id(int com_id) {
        this.com_id = com_id;
    }

    public int getReply_record_id() {
        return reply_record_id;
    }

    public void setReply_record_id(int reply_record_id) {
        this.reply_record_id = reply_record_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public int getReply_cnt() {
        return reply_cnt;
    }

    public void setReply_cnt(int reply_cnt) {
        this.reply_cnt = reply_cnt;
    }

    public Comment getQuote() {
        return quote;
    }

    public void setQuote(Comment quote) {
        this.quote = quote;
    }

    public List<Comment> getReply() {
        return reply;
    }

    public void setReply(List<Comment> reply) {
        this.reply = reply;
    }

    public int getQuote_type() {
        return quote_type;
    }

    public void setQuote_type(int quote_type) {
        this.quote_type = quote_type;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public int getC_status() {
        return c_status;
    }

    public void setC_status(int c_status) {
        this.c_status = c_status;
    }

    public String getPosition_id() {
        return position_id;
    }

    public void setPosition_id(String position_id) {
        this.position_id = position_id;
    }
}
