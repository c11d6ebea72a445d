package com.dratetia.libraries.clcommunity.model.forum

/**
 * <p>
 *  抢答结果
 *
 */
data class TakeAnswerModel(
        var if_continue: Int = 0 //:  是否继续. 1:继续  0:不继续

)
