package com.dratetia.libraries.cllive.model

/**
 * 投票选项
 */
data class VoteItem(

        /**
         * 选项id
         */
        var oid: String = "",

        /**
         * 是否选择
         */
        var is_select: Boolean = false,

        /**
         *  投票比列
         */
        val vote_percentage: Double = 0.0,

        /**
         *  投票数量
         */
        val vote_num: Int = 0,
        /**
         *  投票文字
         */
        val content: String = ""
)
