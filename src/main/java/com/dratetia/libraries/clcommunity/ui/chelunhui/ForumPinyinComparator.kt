/*
 * Orders forum models by comparing their whole pinyin strings; a model whose pinyin is null sorts
 * before any non-null one.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import com.dratetia.libraries.clcommunity.model.chelunhui.HostForumModel

class ForumPinyinComparator : Comparator<HostForumModel> {
    override fun compare(first: HostForumModel, second: HostForumModel): Int {
        return compareValues(
            first.pinyin?.substring(0),
            second.pinyin?.substring(0)
        )
    }
}
