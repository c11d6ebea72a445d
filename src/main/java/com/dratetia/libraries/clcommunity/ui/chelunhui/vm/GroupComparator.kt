/*
 * Sorts by group; compareValues puts null groups first, and "#" sorts before letters.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.vm

import com.dratetia.libraries.clcommunity.model.chelunhui.HostForumModel

/**
 * Orders forums by their group letter.
 */
class GroupComparator : Comparator<HostForumModel> {
    override fun compare(o1: HostForumModel, o2: HostForumModel): Int = compareValues(o1.group, o2.group)
}
