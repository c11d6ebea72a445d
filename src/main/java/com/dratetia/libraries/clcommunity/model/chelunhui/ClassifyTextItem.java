package com.dratetia.libraries.clcommunity.model.chelunhui;

/** The row type under which a topic list text-only row's provider is registered (onFlattenClass returns it). */
public final class ClassifyTextItem {
}
