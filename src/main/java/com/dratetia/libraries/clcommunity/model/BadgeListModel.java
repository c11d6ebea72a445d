/*
 * Response model carrying a list of badges; each Badge holds an id, a sort value, a title, a
 * display flag, a grant time and a selection flag.
 */
package com.dratetia.libraries.clcommunity.model;

import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

import java.util.List;

/**
 * 勋章
 */
public class BadgeListModel extends BaseResponse {

    public List<Badge> data;

    public static class Badge {
        /**
         * 是否是现在佩戴的勋章
         */
        public boolean isSelect;

        public String id;
        public int sort;
        /**
         * 勋章名称
         */
        public String title;
        /**
         * 1 在个人页显示  0 不显示
         */
        public int is_show;
        /**
         * 勋章授予时间
         */
        public long badge_time;

        /**
         * Sets only the selection flag, id, sort and title; is_show and badge_time keep their
         * default of 0 until assigned elsewhere.
         */
        public Badge(boolean isSelect, String id, int sort, String title) {
            this.isSelect = isSelect;
            this.id = id;
            this.sort = sort;
            this.title = title;
        }
    }
}
