/*
 * Strips #, %, &, +, =, ? and whitespace from a string, then trims it.
 */
package com.dratetia.support.ad.utils

import java.util.regex.Pattern

/**
 * 危险字符过滤工具类
 */
object UrlSanitizer {

    // 正则表达式用于匹配非法字符，包括井号、百分号、与号、加号、等号、问号、空白字符
    private val DANGER_CHAR_REG = Pattern.compile("[#%&+=?\\s]")

    /**
     * 删除字符串中的非法字符
     *
     * @param str 需要处理的字符串
     * @return 处理后的字符串
     */
    fun sanitize(str: String): String {
        // Empty input is returned unchanged; otherwise "a b?c=1" becomes "abc1".
        if (str.isEmpty()) return str
        // 使用正则表达式替换掉所有的非法字符
        val sanitized = DANGER_CHAR_REG.matcher(str).replaceAll("")
        return sanitized.trim()
    }

}
