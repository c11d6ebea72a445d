package com.dratetia.support.shadowlayout;

/**
 * 真正完成 {@link ShadowLayout} 各项设置的对象
 */
public interface ShadowLayoutWrapper extends ShadowLayout {

}
