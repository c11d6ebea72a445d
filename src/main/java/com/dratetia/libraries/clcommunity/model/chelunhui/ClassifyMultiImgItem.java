package com.dratetia.libraries.clcommunity.model.chelunhui;

/** The row type under which a topic list multi-image row's provider is registered (onFlattenClass returns it). */
public final class ClassifyMultiImgItem {
}
