package com.dratetia.libraries.clui.multitype.list.item;

/**
 * Footer 帧数据
 */
public class FootItem {
}
