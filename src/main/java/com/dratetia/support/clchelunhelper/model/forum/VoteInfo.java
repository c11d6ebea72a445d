/*
 * Plain mutable holder for a topic's vote settings, with a getter and setter per field, no
 * validation and no Parcelable support; TopicModel keeps one in its vote field.
 */
package com.dratetia.support.clchelunhelper.model.forum;

public final class VoteInfo {
    private String vid;
    private String fid;
    private String tid;
    private String type;
    /**
     * user_count and expire are held as strings, so numeric use needs parsing first; st and
     * vote_type are ints that start at 0.
     */
    private String user_count;
    private String expire;
    private int st;
    private int vote_type;

    public final String getVid() {
        return vid;
    }

    public final void setVid(String vid) {
        this.vid = vid;
    }

    public final String getFid() {
        return fid;
    }

    public final void setFid(String fid) {
        this.fid = fid;
    }

    public final String getTid() {
        return tid;
    }

    public final void setTid(String tid) {
        this.tid = tid;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getUser_count() {
        return user_count;
    }

    public final void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public final String getExpire() {
        return expire;
    }

    public final void setExpire(String expire) {
        this.expire = expire;
    }

    public final int getSt() {
        return st;
    }

    public final void setSt(int st) {
        this.st = st;
    }

    public final int getVote_type() {
        return vote_type;
    }

    public final void setVote_type(int vote_type) {
        this.vote_type = vote_type;
    }
}
