/*
 * Describes one optional add-car input field: a show flag, the key its value is reported under, a
 * title and hint text.
 */
package cn.branonex.violationqueryverycool.model.violation

data class AddNewCarConfigModel(
        val is_show: Int = 0,//是否展示可选输入栏
        val key: String = "",//上报数据的参数
        val title: String = "",//标题
        val placeholder: String = "" //输入栏中的文字提示
)

{
    override fun toString(): String {
        return "AddNewCarConfigModel(is_show=$is_show, key=$key, title=$title, placeholder=$placeholder)"
    }
}
