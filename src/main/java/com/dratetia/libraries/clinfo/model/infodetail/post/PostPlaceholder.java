package com.dratetia.libraries.clinfo.model.infodetail.post;

/**
 * 占位符。
 */
public final class PostPlaceholder {
}
