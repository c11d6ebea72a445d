/*
 * Kotlin-style one-argument function that appends a group item and then that item's forums to a
 * list shared with the caller.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.vm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMyForumItemModel;

import java.util.List;

final class ForumsAppender extends Lambda implements Function1 {
    final List arr;
    final CircleMyForumItemModel item;

    ForumsAppender(CircleMyForumItemModel circleMyForumItemModel, List list) {
        super(1);
        this.item = circleMyForumItemModel;
        this.arr = list;
    }

    @Override
    public Object invoke(Object list) {
        // Bridge for callers that use the erased Function1 interface; the argument must be a List.
        invoke((List) list);
        return Unit.INSTANCE;
    }

    public final void invoke(List<? extends ForumModel> forums) {
        // The item is added first so that it heads its own forums in arr.
        this.arr.add(this.item);
        this.arr.addAll(forums);
    }
}
