/*
 * Backs the draft list with three row layouts, chosen per draft by whether it has video data,
 * images, or neither. Each wrapper carries check and edit flags that the methods here toggle.
 * Changes are announced with the payloads "check" and "edit", so listeners can tell a selection
 * change from a mode change. Updates and removals find drafts by id, and deleteChecked also
 * deletes each removed draft from the forum database.
 */
package com.dratetia.libraries.clcommunity.ui.draft

import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.CommunityConfig
import com.dratetia.libraries.clcommunity.model.draft.ForumDraftModelWrapper
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter
import com.branonex.libries.send.draft.model.ForumDraftModel

/**
 * 草稿箱adapter
 */

class DraftAdapter(private val fragment: Fragment) : BaseMultiAdapter<ForumDraftModelWrapper>() {

    init {
        // Each placeholder class is only a key for its provider, and onFlattenClass returns the
        // key for an item.
        register(DraftPlaceholderTwo::class.java, DraftVideoProvider(fragment))
        register(DraftPlaceholderOne::class.java, DraftImageProvider(fragment))
        register(DraftPlaceholderThree::class.java, DraftTextProvider(fragment))
    }

    override fun onFlattenClass(item: Any): Class<*> {
        if (item is ForumDraftModelWrapper) {
            val model = item.model
            model?.let {
                // A draft counts as video when it has video paths or, failing that, any cover; for
                // example, no video paths but one cover still picks the video row.
                val hasVideo = if (it.getExtra()?.getVideoPaths().isNullOrEmpty()) {
                    it.getExtra()?.getCovers().isNullOrEmpty().not()
                } else {
                    true
                }

                if (hasVideo) {
                    return DraftPlaceholderTwo::class.java
                } else {
                    if (!it.getImages().isNullOrEmpty()) {
                        return DraftPlaceholderOne::class.java
                    } else {
                        return DraftPlaceholderThree::class.java
                    }
                }
            }
        }

        // Items that are not wrappers, and wrappers without a model, fall back to the base lookup.
        return super.onFlattenClass(item)
    }

    fun setEditMode(edit: Boolean) {
        // Leaving edit mode clears every selection first, so the "check" notification below
        // reports zero checked items.
        if (!edit) {
            for (wrapper in items) {
                wrapper.isCheck = false
            }
        }

        notifyItemRangeChanged(0, itemCount, "check")

        for (wrapper in items) {
            wrapper.isEdit = edit
        }
        notifyItemRangeChanged(0, itemCount, "edit")
    }

    fun deleteChecked() {
        val it = items.iterator()
        while (it.hasNext()) {
            val wrapper = it.next()
            if (wrapper.isCheck) {
                // The index is taken before removal, so notifyItemRemoved points at the row as it
                // was shown.
                val index = items.indexOf(wrapper)
                it.remove()
                notifyItemRemoved(index)
                CommunityConfig.getForumDbTools().deleteDraft(wrapper.model.getId())
            }
        }
    }

    fun checkAll() {
        for (wrapper in items) {
            wrapper.isCheck = true
        }
        notifyItemRangeChanged(0, itemCount, "check")
    }

    fun getCheckedCount(): Int {
        var count = 0
        for (model in items) {
            if (model.isCheck) {
                count++
            }
        }
        return count
    }

    fun updateDraft(model: ForumDraftModel) {
        for (wrapper in items) {
            // Every wrapper with a matching id is replaced and refreshed, not only the first.
            if (wrapper.model.getId() == model.getId()) {
                wrapper.model = model
                val index = items.indexOf(wrapper)
                notifyItemChanged(index)
            }
        }
    }

    // 移除 id 匹配的草稿
    fun getItemAt(typeId: Int) {
        // Keeps the index of the last matching draft, so only that one is removed; -1 means no
        // match, and nothing changes.
        var indexToRemove = -1
        for ((index, model) in items.withIndex()) {
            if (model.model.getId() == typeId) {
                indexToRemove = index
            }
        }

        if (indexToRemove >= 0) {
            items.removeAt(indexToRemove)
            notifyItemRemoved(indexToRemove)
        }
    }
}
