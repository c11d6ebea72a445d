package com.branonex.libries.topic.event;

/**
 * Posted when a video has been chosen or recorded: the recorder screen closes on it.
 */
public final class FinishEvent {
}
