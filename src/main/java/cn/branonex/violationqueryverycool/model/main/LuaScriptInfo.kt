/*
 * Bundles a script's content with a key and version string; toString includes the full content
 * verbatim.
 */
package cn.branonex.violationqueryverycool.model.main

data class LuaScriptInfo(
    val key: String, val content: String, val version: String
) {
    override fun toString(): String {
        return "LuaScriptInfo(key=$key, content=$content, version=$version)"
    }
}
