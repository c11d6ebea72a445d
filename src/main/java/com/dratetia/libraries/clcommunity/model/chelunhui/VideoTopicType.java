package com.dratetia.libraries.clcommunity.model.chelunhui;

/** The row type under which an activity list video row's provider is registered (onFlattenClass returns it). */
public final class VideoTopicType {
}
