package com.branonex.libries.topic.event;

/** A link to insert at the focused text of the send screen: key is its name, value its id. */
public class TextInsertEvent {
    public String key;
    public String value;
}
