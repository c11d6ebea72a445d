package com.branonex.libries.topic.model;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 一组话题标签：组名、tag_type（清除历史等接口按它区分组）与组内标签。
 */
public class TagList {
    private String name;
    private String tag_type;
    private List<TagModel> list;

    public TagList(String name, String tag_type, List<TagModel> list) {
        this.name = name;
        this.tag_type = tag_type;
        this.list = list;
    }

    /** tag_type 缺省（mask 第 2 位）时为空串 */
    public TagList(String name, String tag_type, List<TagModel> list, int mask, DefaultConstructorMarker marker) {
        this(name, (mask & 2) != 0 ? "" : tag_type, list);
    }

    public String getName() {
        return name;
    }

    public String getTag_type() {
        return tag_type;
    }

    public List<TagModel> getList() {
        return list;
    }

    public void setList(List<TagModel> list) {
        this.list = list;
    }

    /** 组内有标签时以本组调用 block */
    public void isNotEmpty(Function1<? super TagList, ?> block) {
        if (list != null && !list.isEmpty()) {
            block.invoke(this);
        }
    }
}
