/*
 * Generic page that holds topics of type T, with pos and page markers kept as strings. All of its
 * accessors are final.
 */
package cn.branonex.violationqueryverycool.model.main;

import java.util.List;

/**
 * T 帖子类型
 */
public final class TopicPage<T> {
    /**
     * Null until setTopic is called. The list is stored as given and is not copied.
     */
    private List<T> topic;
    private String pos;
    private String page;

    public final List<T> getTopic() {
        return topic;
    }

    public final void setTopic(List<T> topic) {
        this.topic = topic;
    }

    public final String getPos() {
        return pos;
    }

    public final void setPos(String pos) {
        this.pos = pos;
    }

    public final String getPage() {
        return page;
    }

    public final void setPage(String page) {
        this.page = page;
    }
}
