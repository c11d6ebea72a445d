package com.dratetia.support.clad.model;

/**
 * 轮播中的一页：广告位 id、位置，以及环形链表中的前后页
 */
public class AdPageState {
    public int position;
    public String aid;
    public boolean isCustomView;
    public AdPageState pre;
    public AdPageState next;
}
