package com.dratetia.libraries.clcommunity.extra.mvvm;

/**
 * 基础基类
 */

public abstract class MvvmBase {
}
