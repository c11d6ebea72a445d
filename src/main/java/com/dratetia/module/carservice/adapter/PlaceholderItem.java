package com.dratetia.module.carservice.adapter;

/**
 * 占位数据
 */
public final class PlaceholderItem {

}
