package com.dratetia.libraries.clcommunity

import android.content.Context
import com.branonex.libries.send.db.DraftStore

class CommunityConfig {
    companion object {

        var shareMode: Int = 0

        lateinit var appContext: Context

        var keys: MutableSet<String> = LinkedHashSet()
        private var forumDbTools: DraftStore? = null

        /**
         * 论坛 数据库
         */
        @JvmStatic
        fun getForumDbTools(): DraftStore {
            // Created lazily on first call and then reused; appContext must be assigned before this
            // runs, or the lateinit read throws.
            if (forumDbTools == null) {
                forumDbTools =
                    DraftStore(
                        appContext
                    )
            }
            return forumDbTools!!
        }
    }
}
