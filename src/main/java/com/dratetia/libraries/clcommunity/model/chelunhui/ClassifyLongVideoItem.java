package com.dratetia.libraries.clcommunity.model.chelunhui;

/** The row type under which a topic list video or single-image row's provider is registered (onFlattenClass returns it). */
public final class ClassifyLongVideoItem {
}
