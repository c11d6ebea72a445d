@file:JvmName("CommunityExtensions")

package com.dratetia.libraries.clcommunity.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.api.CommunityService
import com.dratetia.libraries.clcommunity.extra.LoadState
import com.dratetia.libraries.clui.tips.dialog.TipDialog

// The Kotlin face of CommunityExtKt (the community's helpers in their Java form): the top-level and
// extension calls that the Kotlin callers make, each handing on to CommunityExtKt.

fun openNewsBrowser(ctx: Context, url: String?, title: String = "") = CommunityExtKt.openNewsBrowser(ctx, url, title)

@JvmName("openNewsBrowserFrom")
fun Context.openNewsBrowser(url: String?, title: String = "") = CommunityExtKt.openNewsBrowser(this, url, title)

fun getViewHolderContext(holder: RecyclerView.ViewHolder): Context = CommunityExtKt.getViewHolderContext(holder)

@JvmName("viewHolderContextOf")
fun RecyclerView.ViewHolder.getViewHolderContext(): Context = CommunityExtKt.getViewHolderContext(this)

val RecyclerView.ViewHolder.viewHolderContext: Context
    @JvmName("viewHolderContext") get() = CommunityExtKt.getViewHolderContext(this)

fun reportEvent(ctx: Context, eventId: String, label: String) = CommunityExtKt.reportEvent(ctx, eventId, label)

@JvmName("reportEventFrom")
fun Context.reportEvent(eventId: String, label: String) = CommunityExtKt.reportEvent(this, eventId, label)

fun <T : CharSequence> ifNotEmptyOrElse(t: T?, func: (T) -> Unit, funNull: () -> Unit) =
    CommunityExtKt.ifNotEmptyOrElse(t, { v -> func(v!!) }, funNull)

@JvmName("ifListNotEmptyOrElseOf")
fun <T : Collection<Any?>> ifNotEmptyOrElse(t: T?, func: (T) -> Unit, funNull: () -> Unit) =
    CommunityExtKt.ifNotEmptyOrElse(t, { v -> func(v!!) }, funNull)

@JvmName("ifTextNotEmptyOrElse")
fun <T : CharSequence> T?.ifNotEmptyOrElse(func: (T) -> Unit, funNull: () -> Unit) =
    CommunityExtKt.ifNotEmptyOrElse(this, { v -> func(v!!) }, funNull)

@JvmName("ifListNotEmptyOrElse")
fun <T : Collection<Any?>> T?.ifNotEmptyOrElse(func: (T) -> Unit, funNull: () -> Unit) =
    CommunityExtKt.ifNotEmptyOrElse(this, { v -> func(v!!) }, funNull)

fun <T : CharSequence> ifNotEmpty(t: T?, func: (T) -> Unit) = CommunityExtKt.ifNotEmpty(t, { v -> func(v!!) })

@JvmName("ifTextNotEmpty")
fun <T : CharSequence> T?.ifNotEmpty(func: (T) -> Unit) = CommunityExtKt.ifNotEmpty(this, { v -> func(v!!) })

@JvmName("ifListNotEmpty")
fun <T : Collection<Any?>> T?.ifNotEmpty(func: (T) -> Unit) = CommunityExtKt.ifNotEmpty(this, { v -> func(v!!) })

fun summarizeText(text: String): String = CommunityExtKt.summarizeText(text)

@JvmName("summarizeTextOf")
fun String.summarizeText(): String = CommunityExtKt.summarizeText(this)

fun dpToPxInt(dp: Int): Int = CommunityExtKt.dpToPxInt(dp)

fun statEvent(activity: Activity, eventId: String, label: String) = CommunityExtKt.statEvent(activity, eventId, label)

fun showLoadingState(tipDialog: TipDialog, state: LoadState, errorMsg: String) =
    CommunityExtKt.showLoadingState(tipDialog, state, errorMsg)

fun ViewGroup.inflateView(layoutRes: Int, attachToRoot: Boolean = false): View =
    CommunityExtKt.inflateView(this, layoutRes, attachToRoot)

fun getFragmentString(fragment: Fragment, string: Int): String = CommunityExtKt.getFragmentString(fragment, string)

fun Fragment.getFragmentColor(color: Int): Int = CommunityExtKt.getFragmentColor(this, color)

fun getCommunityService(): CommunityService = CommunityExtKt.getCommunityService()

fun getAppString(string: Int): String = CommunityExtKt.getAppString(string)
