/*
 * Loads a forum series list and, separately, pages of sub-forums for one category, and exposes
 * each with its view state as LiveData. request() fires trigger. The repository result is
 * unpacked, and every forum gets an uppercase first-letter group before the list is sorted by
 * GroupComparator. The three requestCategory methods fire subTrigger. The subPos cursor then
 * decides whether a page goes to the first-page or next-page LiveData and state.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clcommunity.extra.ViewState
import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleForumSeriesModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.CarSeriesRepository
import com.dratetia.libraries.clcommunity.utils.ifNotEmpty

class CircleCarSeriesViewModel : ViewModel() {

    private val repository = CarSeriesRepository()

    private val trigger = MutableLiveData<Unit>()

    val state = MediatorLiveData<ViewState>()

    private val _data = MediatorLiveData<CircleForumSeriesModel>()

    init {
        // A MediatorLiveData only listens to its sources while it has active observers, so loads
        // and state updates happen only while data is observed.
        _data.addSource(
                Transformations.switchMap(trigger) {
                    repository.loadForumSeries()
                }) {
            it?.state?.let { st -> state.value = st }
            it?.value?.let { it ->
                it.forum?.forEach { f ->
                    val s = f.pinyin
                    // For example, pinyin "audi" gives group "A", and null or "" gives "#".
                    f.group = if (s.isNullOrEmpty()) "#" else s.substring(0, 1).toUpperCase()
                }
                // sortedWith returns a new stable-sorted list, so forums in the same group keep
                // repository order.
                it.forum = it.forum?.sortedWith(GroupComparator())
                _data.value = it
            }
        }
    }

    /**
     * Paging cursor taken from the last sub-forum response. Null means the next result is treated
     * as a first page.
     */
    private var subPos: String? = null

    val data: LiveData<CircleForumSeriesModel>
        get() = _data

    private val subTrigger = MutableLiveData<String>()

    internal val _subData = MediatorLiveData<List<ForumModel>>()

    init {
        // The handler uses fields declared further down. It runs only on emissions after
        // construction, once they are initialised.
        _subData.addSource(
                Transformations.switchMap(subTrigger) { id ->
                    repository.loadSubForumSeries(id, subPos, LIMIT)
                }) {
            it?.state?.let { s ->
                if (subPos == null) {
                    _subState.value = s
                } else {
                    _subNextState.value = s
                }
            }
            it?.value?.let { v ->
                v.forum?.ifNotEmpty { f ->
                    if (subPos == null) {
                        _subData.value = f
                    } else {
                        _nextSubData.value = f
                    }
                }
                // A response without pos leaves the old cursor, so the next "more" request asks
                // for the same position again.
                v.pos?.let {
                    subPos = it
                }
            }
        }
    }

    internal val _nextSubData = MediatorLiveData<List<ForumModel>>()

    internal val _subState = MediatorLiveData<ViewState>()

    internal val _subNextState = MediatorLiveData<ViewState>()

    val subData: LiveData<List<ForumModel>>
        get() = _subData

    val nextSubData: LiveData<List<ForumModel>>
        get() = _nextSubData

    val subState: LiveData<ViewState>
        get() = _subState

    val subNextState: LiveData<ViewState>
        get() = _subNextState

    fun request() {
        // Setting a value dispatches even when it is unchanged, so each call makes switchMap start
        // a new load.
        trigger.value = null
    }

    fun requestCategoryRefresh() {
        subPos = null
        // Re-sends the current category id to reload it from the start.
        subTrigger.value = subTrigger.value
    }

    fun requestCategoryMore() {
        // Keeps subPos, so the load continues from the stored cursor and results go to nextSubData
        // and subNextState.
        subTrigger.value = subTrigger.value
    }

    fun requestCategory(id: String) {
        subPos = null
        subTrigger.value = id
    }

    companion object {
        /**
         * Page size passed to every sub-forum load.
         */
        const val LIMIT = 20
    }

}
