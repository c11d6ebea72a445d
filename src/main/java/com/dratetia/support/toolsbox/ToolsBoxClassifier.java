package com.dratetia.support.toolsbox;

/**
 * One tools box: its partition of the tools_box table (classifier) and the channel the server
 * knows its list by.
 */
public abstract class ToolsBoxClassifier {

    public abstract String classifier();

    /** The server's channel of this box; a box without one is kept on this device only. */
    public String channel() {
        return "";
    }
}
