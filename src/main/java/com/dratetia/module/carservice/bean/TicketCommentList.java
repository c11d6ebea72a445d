package com.dratetia.module.carservice.bean;

import java.util.List;

/**
 * The comments on a service.
 */
public class TicketCommentList {
    private List<TicketComment> list;
    private String jump_url;

    public List<TicketComment> getList() {
        return list;
    }

    public String getJump_url() {
        return jump_url;
    }
}
