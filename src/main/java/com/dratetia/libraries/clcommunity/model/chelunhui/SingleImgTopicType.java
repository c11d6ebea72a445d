package com.dratetia.libraries.clcommunity.model.chelunhui;

/** The row type under which an activity list one picture row's provider is registered (onFlattenClass returns it). */
public final class SingleImgTopicType {
}
