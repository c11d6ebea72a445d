package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

/**
 * 详情页ViewModel的基类
 */

public abstract class BaseDetailViewModel {

}
