package com.dratetia.libraries.clcommunity.model.chelunhui;

/** The row type under which a question list multi-image row's provider is registered (onFlattenClass returns it). */
public final class AskMultiImgItem {
}
