/*
 * Carries the violation message service status, a service time and an optional extra string; the
 * companion constants give names to the five status codes.
 */
package cn.branonex.violationqueryverycool.model.violation

/**
 *
 * 标题：违章服务消息配置信息
 */
data class MsgStatusModel(
        //"status":0, //0 未付费,1 起作用,2 过期,3 用户关闭,4 城市没开通
        val status:Int,
        val service_time: Long,
        val ext: String?)
{
        override fun toString(): String {
                return "MsgStatusModel(status=$status, service_time=$service_time, ext=$ext)"
        }

        /**
         * Values 0 to 4 match the codes noted on the status field.
         */
        companion object {
                //未付费
                const val NO_PAY = 0
                //付费生效
                const val PAY_EFFECT = 1
                //付费过期
                const val PAY_EXPIRED = 2
                //用户关闭
                const val USER_CLOSE = 3
                //不支持此城市
                const val CITY_NOT_SUPPORT = 4
        }
}
