package com.dratetia.module.carservice.bean;

import java.util.List;

/**
 * A page of ticket notices.
 */
public class PagedTicketList {
    private List<NoticeItem> list;

    public List<NoticeItem> getList() {
        return list;
    }
}
