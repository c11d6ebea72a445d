package com.dratetia.libraries.clcommunity.model.chelunhui;

/** The row type under which an activity list two picture row's provider is registered (onFlattenClass returns it). */
public final class TwoImgTopicType {
}
