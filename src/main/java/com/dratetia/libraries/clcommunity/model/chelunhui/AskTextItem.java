package com.dratetia.libraries.clcommunity.model.chelunhui;

/** The row type under which a question list text-only row's provider is registered (onFlattenClass returns it). */
public final class AskTextItem {
}
