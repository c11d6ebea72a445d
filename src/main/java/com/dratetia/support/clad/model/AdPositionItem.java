package com.dratetia.support.clad.model;

/**
 * 轮播中由适配器自定义 View 占据的一页，记下它在适配器中的位置
 */
public class AdPositionItem extends Advert {
    public int adapterPosition;
}
