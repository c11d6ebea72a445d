package com.branonex.libries.topic.event;

/**
 * Description: 缩略图被删除了
 */
public final class ImageDeletedEvent {
}
