package com.branonex.libries.topic.event;

/**
 * Description: 发帖内容发生变化
 */
public final class ContentChangedEvent {
}
