package com.dratetia.support.skinmanager.view.creator;

import android.view.View;

import com.dratetia.support.skinmanager.appliers.SkinHolder;

/**
 * Skin View 创建器
 */
public interface SkinViewCreator {

    /**
     * 创建方法
     *
     * @param name View名称
     * @param view  实际的View实例
     * @return SkinHolder，名称不匹配时返回 null
     */
    SkinHolder create(String name, View view);

}
