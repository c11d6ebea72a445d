package com.dratetia.libraries.clcommunity.event;

/**
 * Posted when the user asks the forum lists to reload (the refresh row, a finished exercise).
 */
public final class ForumRefreshEvent {
}
