package com.branonex.libries.topic.event;

/**
 * Description: 打开论坛
 */
public final class OpenForumEvent {
}
