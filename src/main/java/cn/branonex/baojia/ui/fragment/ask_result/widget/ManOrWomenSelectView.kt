/*
 * Shows a two-button radio group for sex and reports each choice as a number. The group's change
 * listener maps the male button to 1 and the female button to 0, then forwards the value to the
 * stored listener. setSexListener checks the male button before storing the listener, so that
 * default choice is not reported. setBigTypeView switches both buttons between a large and a small
 * size.
 */
package cn.branonex.baojia.ui.fragment.ask_result.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import cn.branonex.baojia.R
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 性别选择（男/女）
 */
class ManOrWomenSelectView : LinearLayout {
    private lateinit var mainView: View
    /**
     * While this is null, checked changes are dropped silently.
     */
    private var sexListener: SexSelectListener? = null
    private lateinit var rbMan: RadioButton
    private lateinit var rbWoman: RadioButton

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        mainView =
            LayoutInflater.from(context).inflate(R.layout.bj_widget_man_women_select_view, this, true)
        rbMan = mainView.findViewById(R.id.rb_man)
        rbWoman = mainView.findViewById(R.id.rb_woman)
        val rgGroup: RadioGroup = mainView.findViewById(R.id.rg_group)
        // Any other id, such as -1 after the check is cleared, produces no callback.
        rgGroup.setOnCheckedChangeListener { _, checkId ->
            if (checkId == R.id.rb_man) sexListener?.onResult(1)
            else if (checkId == R.id.rb_woman) sexListener?.onResult(0)
        }
    }

    /**
     * 设置选中监听器
     */
    fun setSexListener(sexListener: SexSelectListener) {
        // The listener is still unset, or still the previous one, when this check fires the group
        // listener, so the default choice is not reported to the new listener.
        mainView.findViewById<RadioButton>(R.id.rb_man).isChecked = true
        this.sexListener = sexListener
    }

    /**
     * 设置按钮尺寸，true：大尺寸，false：小尺寸
     */
    fun setBigTypeView(isBuy: Boolean) {
        // The large size is 63×22.5 dp with 14 sp text, and the small size is 48×18 dp with 11 sp
        // text. The cast requires both buttons to sit directly in a RadioGroup, and assigning
        // layoutParams back triggers a relayout.
        if (isBuy) {
            val layoutManParams = rbMan.layoutParams as RadioGroup.LayoutParams
            layoutManParams.width = DensityUtils.dpToPx(63f)
            layoutManParams.height = DensityUtils.dpToPx(22.5f)
            rbMan.layoutParams = layoutManParams
            rbMan.textSize = 14f

            val layoutWomanParams = rbWoman.layoutParams as RadioGroup.LayoutParams
            layoutWomanParams.width = DensityUtils.dpToPx(63f)
            layoutWomanParams.height = DensityUtils.dpToPx(22.5f)
            rbWoman.layoutParams = layoutWomanParams
            rbWoman.textSize = 14f
        } else {
            val layoutManParams = rbMan.layoutParams as RadioGroup.LayoutParams
            layoutManParams.width = DensityUtils.dpToPx(48f)
            layoutManParams.height = DensityUtils.dpToPx(18f)
            rbMan.layoutParams = layoutManParams
            rbMan.textSize = 11f

            val layoutWomanParams = rbWoman.layoutParams as RadioGroup.LayoutParams
            layoutWomanParams.width = DensityUtils.dpToPx(48f)
            layoutWomanParams.height = DensityUtils.dpToPx(18f)
            rbWoman.layoutParams = layoutWomanParams
            rbWoman.textSize = 11f
        }
    }

    /**
     * 0代表女，1代表男
     */
    interface SexSelectListener {
        /**
         * Receives only 1 or 0, matching the two button ids in initView.
         */
        fun onResult(result: Int)
    }
}
