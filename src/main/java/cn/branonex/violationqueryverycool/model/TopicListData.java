package cn.branonex.violationqueryverycool.model;

import java.util.List;

/**
 * One page of a message list: its items and the cursor of the next page.
 */
public class TopicListData<T> {
    public List<T> list;
    public String pos;
}
