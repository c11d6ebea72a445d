package com.dratetia.support.webviewcache

import android.content.Context
import java.io.File

/** The web pages' resource cache, kept by CachingResourceLoader under the app's cache directory. */
class CLWebViewCache private constructor() {

    companion object {
        /** Empties the cache: the next pages load every resource from the network again. */
        fun clearCache(context: Context) {
            File(context.cacheDir, "clwebviewcache").deleteRecursively()
        }
    }
}
