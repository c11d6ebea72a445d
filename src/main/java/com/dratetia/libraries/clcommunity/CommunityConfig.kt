package com.dratetia.libraries.clcommunity

import android.content.Context
import com.branonex.libries.send.db.DraftStore

class CommunityConfig {
    companion object {

        var shareMode: Int = 0

        lateinit var mCtx: Context

        var keys: MutableSet<String> = LinkedHashSet()
        private var forumDbTools: DraftStore? = null

        /**
         * 论坛 数据库
         */
        fun getForumDb(): DraftStore {
            // Created lazily on first call and then reused; mCtx must be assigned before this
            // runs, or the lateinit read throws.
            if (forumDbTools == null) {
                forumDbTools =
                    DraftStore(
                        mCtx
                    )
            }
            return forumDbTools!!
        }
    }
}
