/*
 * One page of items of type T, kept with an is_more flag and a pos string; all three are private
 * and reached only through the accessors.
 */
package com.dratetia.libraries.clinfo.model.base;

import java.util.List;

public class TopicPage<T> {

    private boolean is_more;
    private List<T> topic;
    private String pos;

    public boolean isIs_more() {
        return is_more;
    }

    public void setIs_more(boolean is_more) {
        this.is_more = is_more;
    }

    public List<T> getTopic() {
        return topic;
    }

    public void setTopic(List<T> topic) {
        this.topic = topic;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
