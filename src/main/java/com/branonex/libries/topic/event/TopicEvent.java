package com.branonex.libries.topic.event;

/** A topic named in the reply being written: its link's target and event ids. */
public class TopicEvent {
    public String toId;
    public String eventId;
}
