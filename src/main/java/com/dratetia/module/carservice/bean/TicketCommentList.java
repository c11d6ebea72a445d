package com.dratetia.module.carservice.bean;

import java.util.List;

/**
 * The comments on a service.
 */
public class TicketCommentList {
    private List<TicketComment> list;

    public List<TicketComment> getList() {
        return list;
    }
}
