package com.dratetia.libraries.clcommunity.model.dratetia;

/**
 * 附带 Operate 数据的包装
 */
public final class OperateExtra extends ExtraHolder<Operate> {
}
