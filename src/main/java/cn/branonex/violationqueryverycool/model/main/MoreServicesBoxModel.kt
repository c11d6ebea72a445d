/*
 * Groups a play mode's id and name with its sub-module list of ServicesBoxModel entries; both the
 * list and each element may be null.
 */
package cn.branonex.violationqueryverycool.model.main

import com.dratetia.support.toolsbox.ServicesBoxModel

/**
 * 更多玩法
 */
data class MoreServicesBoxModel(

    val id: String?,//玩法Id
    val name: String?,//玩法名称
    val list: List<ServicesBoxModel?>?,//子模块列表

    ) {
    override fun toString(): String {
        return "MoreServicesBoxModel(id=$id, name=$name, list=$list)"
    }
}
