package com.dratetia.support.ad.utils

/**
 * 请求参数中的设备信息（系统版本、机型）只保留可见的 ASCII 字符，空格换成下划线
 */
object ParamSanitizer {
    fun sanitize(value: String?): String {
        if (value == null) return ""
        return value.trim().filter { it in '!'..'~' || it == ' ' }.replace(' ', '_')
    }
}
