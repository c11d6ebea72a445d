/*
 * Shows a vertical list of assistant entries and placeholder rows, and closes the hosting Activity
 * when the user taps on empty list area. The two row types are registered in init, and data
 * arrives only through setDataToView. The touch override turns a tap that does not scroll into the
 * click that calls finish.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.widget.AssisstantService

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.branonex.violationqueryverycool.base.SimpleMultiAdapter
import cn.branonex.violationqueryverycool.model.assistant.AssistantTypeInfo
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider.AssistantListItemProvider
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider.AssistantPlaceHolderProvider

import com.dratetia.libraries.clui.multitype.MultiTypeList

class AssistantServiceRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Owned by this view; both row types are registered in init, before any items can be set.
     */
    private val adapter = SimpleMultiAdapter()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        //注册适配器
        adapter.register(AssistantTypeInfo::class.java, AssistantListItemProvider())
        adapter.register(AssistantPlaceHolderProvider.PlaceHolderModel::class.java, AssistantPlaceHolderProvider())
        setAdapter(adapter)

        // The view must sit in an Activity context, because the click casts its context to
        // Activity to close it.
        setOnClickListener {
            (this.context as Activity).finish()
        }

    }

    // The list consumes every touch it gets (those on no row) and never clicks itself, so a tap
    // that does not scroll the list is passed on as its click.
    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_UP && scrollState == SCROLL_STATE_IDLE) {
            performClick()
        }
        return super.onTouchEvent(e)
    }

    fun setDataToView(items: MultiTypeList) {
        // Each item's class must be one of the two registered in init.
        adapter.setItems(items)
    }
}
