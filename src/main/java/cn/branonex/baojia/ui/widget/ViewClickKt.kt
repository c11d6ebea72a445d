/*
 * Debounces clicks by keeping each view's last click time and its allowed gap in view tags, so the
 * state lives on the view itself. setDebouncedClickListener stores the gap and wraps the block,
 * and passesDebounce runs the shared time check.
 */
@file:JvmName("ViewClickKt")

package cn.branonex.baojia.ui.widget

import android.view.View
import cn.branonex.baojia.R

/**
 * 防抖的点击事件
 *
 * ```
 * 旧的调用方法变为
 * setOnClickListener{}
 * 推荐改为如下调用方法
 * setDebouncedClickListener(Long) {}
 * ```
 * @param delay 防抖间隔
 */
fun <T : View> T.setDebouncedClickListener(delay: Long = 500L, block: (T) -> Unit) {
    clickDelay = delay
    setOnClickListener {
        if (passesDebounce()) {
            block(this)
        }
    }
}

/**
 * 校验时间间隔，在间隔内不会重复
 *
 * 按钮防抖建议使用[setDebouncedClickListener]
 */
fun View.passesDebounce() = checkDebounce()

private var <T : View> T.lastClickTime: Long
    get() = if (getTag(R.id.triggerLastTimeKey) != null) getTag(R.id.triggerLastTimeKey) as Long else 0
    set(value) = setTag(R.id.triggerLastTimeKey, value)

/**
 * Defaults to -1 when unset, so passesDebounce on a view without setDebouncedClickListener passes.
 */
private var <T : View> T.clickDelay: Long
    get() = if (getTag(R.id.triggerDelayKey) != null) getTag(R.id.triggerDelayKey) as Long else -1
    set(value) = setTag(R.id.triggerDelayKey, value)

private fun <T : View> T.checkDebounce(): Boolean {
    val currentTime = System.currentTimeMillis()
    // The time is stored even on a failed check, so with 500 ms, taps at 0, 400 and 800 ms give
    // true, false, false.
    return (currentTime - lastClickTime >= clickDelay).apply {
        lastClickTime = currentTime
    }
}
