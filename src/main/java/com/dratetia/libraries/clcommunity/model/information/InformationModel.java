package com.dratetia.libraries.clcommunity.model.information;

import java.util.List;

/**
 * The news ("information") part a topic may carry, as the forum rows show it: its article
 * (info_tid, or a page at src_url), author, title, time and pictures; official 1 marks an official
 * account's item.
 */
public class InformationModel {
    private String tid;
    private String info_tid;
    private String info_uid;
    private String title;
    private String type;
    private String ctime;
    private String src_url;
    private int official;
    private List<String> imgs;

    public String getTid() {
        return tid;
    }

    public String getInfo_tid() {
        return info_tid;
    }

    public String getInfo_uid() {
        return info_uid;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCtime() {
        return ctime;
    }

    public String getSrc_url() {
        return src_url;
    }

    public int getOfficial() {
        return official;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
