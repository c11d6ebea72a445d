/*
 * Shows a read-only preview of a forum draft handed in through the fragment arguments, under a
 * toolbar with a title and one added menu item. The back button closes the host activity with no
 * result set, while the menu item sets RESULT_OK first and then closes it. The view is built only
 * once and kept in mainView, so later onCreateView calls return that same view without reading or
 * rebinding the draft.
 */
package com.dratetia.libraries.clcommunity.ui.detail

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.widget.PreviewHeadView
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.topic.util.MenuUtils

class FragmentPreviewTopic : Fragment() {

    companion object {

        /**
         * Stores the draft under the "draft" key, which is the same key onCreateView reads back;
         * any other key would leave the preview unbound.
         */
        fun newInstance(draft: ForumDraftModel): FragmentPreviewTopic {
            val args = Bundle()
            args.putParcelable("draft", draft)
            val fragment = FragmentPreviewTopic()
            fragment.arguments = args
            return fragment
        }

    }

    lateinit var mainView: ViewGroup
    lateinit var preview: PreviewHeadView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The check stops a second inflate when the fragment's view is recreated, so the cached
        // layout and its listeners are reused.
        if (!this::mainView.isInitialized) {
            val draft = arguments?.getParcelable<ForumDraftModel>("draft")

            mainView = inflater.inflate(R.layout.clcom_preview_layout, null) as ViewGroup
            preview = mainView.findViewById(R.id.clcom_preview) as PreviewHeadView

            // A missing draft leaves the preview header unbound instead of failing.
            if (draft != null) {
                preview.bindDraft(draft)
            }

            val toolbar = mainView.findViewById(R.id.navigationBar) as ClToolbar
            toolbar.setNavigationOnClickListener {
                activity?.finish()
            }
            toolbar.setMiddleTitle("预览")

            // Id 1 given here is the id the click listener below checks, so both must change
            // together.
            val addTextMenuItem = MenuUtils.addMenuItem(toolbar.menu, activity, 1, 1, 1, "发布")
            MenuUtils.setMenuItemTitleColor(addTextMenuItem, Color.parseColor("#3AAFFD"))
            toolbar.setOnMenuItemClickListener { item:MenuItem->
                if(item.itemId == 1){
                    activity?.let {
                        // This is the only path that sets a result, so the caller sees RESULT_OK
                        // only when the menu item was pressed.
                        it.setResult(Activity.RESULT_OK)
                        activity?.finish()
                    }
                }
                // Every menu click is reported as handled, including ids other than 1.
                return@setOnMenuItemClickListener true
            }
        }
        return mainView
    }

}
