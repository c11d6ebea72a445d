/*
 * Shared helpers for the ad code: a lazily created main-thread Handler, an Intent check against
 * the package manager of the application in AdManager.config, comma joining and splitting of
 * strings, arrays and lists, and a test of a Context's state.
 */
@file:JvmName("AdUtils")

package com.dratetia.support.ad.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.dratetia.support.ad.AdManager

/**
 * 主线程handler
 */
private val mainHandlerLazy = lazy { Handler(Looper.getMainLooper()) }

/**
 * 主线程handler
 */
val adMainHandler: Handler
    get() = mainHandlerLazy.value

/**
 * 扩展intent,判断设备上是否有能处理该intent的应用
 */
val Intent.isAvailable: Boolean
    get() = AdManager.config.application
        .packageManager
        .queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)
        .isNotEmpty()

/**
 * String Array拼接
 */
val Array<String>.dotString: String
    get() {
        // An empty array returns "" directly because the trailing-comma trim below would call
        // substring(0, -1); for ["a","b"] the builder holds "a,b," and the result is "a,b".
        return if (size != 0) {
            val builder = StringBuilder()
            forEach {
                builder.append(it)
                builder.append(",")
            }
            builder.substring(0, builder.length - 1)
        } else {
            ""
        }
    }

/**
 * 按逗号拆分为数组
 */
val String.toArrayString: Array<String>
    get() {
        // Blank input gives an empty array; otherwise empty pieces are kept, so "a,,b" yields
        // three elements.
        return if (this.isNotBlank()) {
            this.split(",").toTypedArray()
        } else {
            arrayOf()
        }
    }

/**
 * list 转 ,,拼接
 *
 * list to ,,
 */
fun joinList(list: List<String>?): String {
    return if (!list.isNullOrEmpty()) {
        val builder = StringBuilder()
        list.forEach {
            builder.append(it)
            builder.append(",")
        }
        builder.substring(0, builder.length - 1)
    } else {
        ""
    }
}

/**
 * 判断上下文是否已失效：为空，或Activity正在结束/已销毁时返回true
 */
fun <T : Context> isContextAlive(ctx: T?): Boolean {
    // Returns true for null or a finishing or destroyed Activity, unwraps ContextWrapper chains
    // recursively, and gives false for Application and other contexts; isDestroyed is read only on
    // API 17 and above.
    return when (ctx) {
        is Application -> false
        is Activity -> ctx.isFinishing ||
                if (Build.VERSION.SDK_INT >= 17) ctx.isDestroyed else false
        is ContextWrapper -> isContextAlive(ctx.baseContext)
        null -> true
        else -> false
    }
}
