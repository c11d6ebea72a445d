/*
 * Shows the current user's drafts from the forum database, limited to the type ids passed to
 * newInstance when any are given. It talks to other parts of the host activity through a shared
 * DraftViewModel. It reacts to the editMode, draftCount and selectedCount commands, and it reports
 * the item count in sortOrder and the checked count in uploadStatus. An adapter data observer
 * keeps the empty-state alert and these values in step with the rows. Local broadcasts reload the
 * list or finish the activity, and EventBus PositionHolder events refresh or drop single drafts.
 */
package com.dratetia.libraries.clcommunity.ui.draft

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.CommunityConfig
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.draft.ForumDraftModelWrapper
import com.dratetia.libraries.clcommunity.ui.draft.vm.DraftViewModel
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.branonex.libries.topic.event.PositionHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 草稿箱 Fragment
 */

open class FragmentDraft : Fragment() {

    /**
     * Scoped to the host activity, so other screens of that activity see the same values this
     * fragment reads and writes.
     */
    lateinit var viewModel: DraftViewModel
    lateinit var mainView: ViewGroup
    private lateinit var adapter: DraftAdapter
    private lateinit var loadingView: LoadingDataTipsView
    protected lateinit var mRecyclerView: RecyclerView
    /**
     * Type ids taken from the arguments; null means drafts of every type are listed.
     */
    private var draftTypes: IntArray? = null
    private val intentFilter = IntentFilter()
    private lateinit var localBroadcast: LocalBroadcastManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = arguments
        arguments?.let {
            draftTypes = it.getIntArray(DRAFT_TYPE_TAG)
        }

        // The view and everything wired to it are built only once. Later calls return the same
        // view, and EventBus and the receiver are not registered twice.
        if (!this::mainView.isInitialized) {
            EventBus.getDefault().register(this)

            mainView = inflater.inflate(R.layout.clcom_draft_layout, null) as ViewGroup
            adapter = DraftAdapter(this)

            // With no activity attached, nothing is wired up and the inflated layout is returned
            // as it is.
            activity?.let {
                viewModel = ViewModelProviders.of(it).get(DraftViewModel::class.java)

                viewModel.editMode.observe(this, Observer {
                    it?.let {
                        // An editMode of 1 enters edit mode, and any other value leaves it.
                        adapter.setEditMode(it == 1)
                    }
                })

                viewModel.draftCount.observe(this, Observer {
                    it?.let {
                        // Only the value 1 acts as a command here and in selectedCount; other
                        // values are ignored.
                        if (it == 1) {
                            adapter.deleteChecked()
                        }
                    }
                })

                viewModel.selectedCount.observe(this, Observer {
                    it?.let {
                        if (it == 1) {
                            adapter.checkAll()
                        }
                    }
                })

                loadingView = mainView.findViewById(R.id.alertview)
                mRecyclerView = mainView.findViewById(R.id.mutiRecyclerView)
                mRecyclerView.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
                mRecyclerView.adapter = adapter

                adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        super.onChanged()

                        // Runs on full refreshes and, through the overrides below, on inserts and
                        // removals. This keeps the empty-state alert and sortOrder in line with
                        // the item count.
                        if (adapter.dataCount > 0) {
                            loadingView.hideLoading()
                        } else {
                            loadingView.showAlert("你发表失败的话题或回复会显示在这里", R.drawable.clcom_alert_draft)
                        }
                        viewModel.sortOrder.value = adapter.dataCount
                    }

                    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                        super.onItemRangeInserted(positionStart, itemCount)
                        onChanged()
                    }

                    // Does not call the base method. Only "check" payloads matter: they push the
                    // current checked count to uploadStatus, while "edit" payloads are ignored.
                    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                        if (payload == "check") {
                            val checkedCount = adapter.getCheckedCount()
                            viewModel.uploadStatus.value = checkedCount
                        }
                    }

                    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                        super.onItemRangeRemoved(positionStart, itemCount)
                        onChanged()
                    }
                })
                registerLocalReceiver()
                loadDrafts()
            }

        }
        return mainView
    }

    private val receiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The two finish actions close the host activity, and every other registered action
            // goes to handleBroadcast.
            when {
                TextUtils.equals(intent.action, "receiver_finish_activity")
                        || TextUtils.equals(intent.action, "action_restart") -> {
                    activity?.finish()
                }
                else -> handleBroadcast(intent)
            }
        }
    }

    private fun registerLocalReceiver() {
        localBroadcast = LocalBroadcastManager.getInstance(activity!!)

        /*添加业务广播*/
        intentFilter.addAction("action_send_reply_end")
        intentFilter.addAction("action_send_topic_end")
        intentFilter.addAction("receiver_single_upload_fail")
        intentFilter.addAction("receiver_finish_activity")
        intentFilter.addAction("action_restart")
        localBroadcast.registerReceiver(receiver, intentFilter)
    }

    private fun getList(): List<ForumDraftModelWrapper> {
        // The type ids are spread into the vararg query. If there are none, or the typed query
        // returns null, all drafts for the current user are listed.
        var modelList = draftTypes?.let {
            CommunityConfig.getForumDbTools().listDrafts(UserInfoPrefs.getUid(activity), *it)
        }
        if (modelList == null) {
            modelList = CommunityConfig.getForumDbTools().listDrafts(UserInfoPrefs.getUid(activity))
        }

        val list = ArrayList<ForumDraftModelWrapper>()
        modelList?.takeIf { it.isNotEmpty() }?.forEach {
            list.add(ForumDraftModelWrapper(false, false, it))
        }

        return list
    }

    /**
     * Send-end and single-upload-failure broadcasts reload the whole list from the database.
     */
    private fun handleBroadcast(intent: Intent) {
        if (intent.action == "action_send_reply_end"
                || intent.action == "action_send_topic_end"
                || intent.action == "receiver_single_upload_fail") {
            val list = getList()
            if (list.isNotEmpty()) {
                adapter.setItems(list)
            } else {
                // The empty case clears the rows and notifies a full change. The observer's
                // onChanged then also sets sortOrder from the new count.
                adapter.clearItems()
                adapter.notifyDataSetChanged()
                loadingView.showAlert("你发表失败的话题或回复会显示在这里", R.drawable.clcom_alert_draft)
            }
        }
    }

    @Subscribe
    fun onEvent(holder: PositionHolder) {
        // The holder's position is used as a draft id, and -1 is ignored. A draft still in the
        // database is refreshed in place, and one no longer found is removed from the list.
        val typeId = holder.position
        if (typeId != -1) {
            val model = CommunityConfig.getForumDbTools().getDraft(typeId)
            if (model != null) {
                adapter.updateDraft(model)
            } else {
                adapter.getItemAt(typeId)
            }
        }
    }

    private fun loadDrafts() {
        val list = getList()
        loadingView.hideContent()
        // An empty first load sends no adapter notification, so the alert and a sortOrder of 0 are
        // set here directly.
        if (list.isEmpty()) {
            loadingView.showAlert("你发表失败的话题或回复会显示在这里", R.drawable.clcom_alert_draft)
            viewModel.sortOrder.value = 0
        } else {
            adapter.setItems(list)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Undoes both registrations made in onCreateView.
        localBroadcast.unregisterReceiver(receiver)

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        private const val DRAFT_TYPE_TAG = "tag_draft_type"

        fun newInstance(vararg type: Int): FragmentDraft {
            val arguments = Bundle()
            // With no types given, the key is left out and the fragment lists every draft;
            // newInstance(1, 2) stores [1, 2].
            if (type.isNotEmpty()) {
                arguments.putIntArray(DRAFT_TYPE_TAG, type)
            }
            val fragment = FragmentDraft()
            fragment.arguments = arguments
            return fragment
        }
    }
}
