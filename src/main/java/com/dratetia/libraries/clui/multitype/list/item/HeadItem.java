package com.dratetia.libraries.clui.multitype.list.item;

/**
 * Header 帧数据
 */
public class HeadItem {
}
