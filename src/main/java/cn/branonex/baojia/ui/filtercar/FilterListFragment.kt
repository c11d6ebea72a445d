/*
 * Shows a paged list of filtered cars. initData registers with EventBus, gets CarFilterViewModel,
 * observes its filterListData and starts the first load. loadData fills one shared params map with
 * a page cursor from currentPos and one entry per condition read from the host FilterCarActivity,
 * then passes the map to the view model. The observer hands each result to showResult, which
 * replaces or appends adapter items and stores the next cursor. selectedConditions persists across
 * loads and is sent back to the activity as tags after every sync.
 */
package cn.branonex.baojia.ui.filtercar

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.branonex.baojia.event.IntHolder
import cn.branonex.baojia.model.FilterCarModel
import cn.branonex.baojia.model.RankCondition
import cn.branonex.baojia.viewModel.CarFilterViewModel

import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.support.cllistfragment.ListFragment
import com.dratetia.support.clutils.util.EmptyChecks

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FilterListFragment : ListFragment<FilterCarListAdapter>() {
    private lateinit var carFilterViewModel: CarFilterViewModel
    override fun getAdapter(): FilterCarListAdapter {
        // The adapter is kept so updateList can replace or append items later; reading
        // filterAdatper before this has run throws, since it is lateinit.
        filterAdatper = FilterCarListAdapter();
        return filterAdatper
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        // Resetting the cursor to TAG makes showResult treat the next response as the first page,
        // so items are replaced rather than appended.
        currentPos = TAG;
        loadData()
    }

    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        carFilterViewModel = ViewModelProviders.of(this).get(CarFilterViewModel::class.java)
        // Both branches end the refresh and loading states; a null value only shows a toast and
        // leaves the current list as it is.
        carFilterViewModel.filterListData.observe(this, Observer {
            if (it != null) {
                stopRefresh();
                dismissLoading()
                showResult(it)
            } else {
                stopRefresh();
                dismissLoading()
                Toast.makeText(activity, "网络请求失败，请稍后再试！", Toast.LENGTH_SHORT).show()
            }
        })
        loadData()
        recyclerView.setVerticalScrollBarEnabled(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register call in initData, so no IntHolder event reaches this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Paging cursor: null before any load, TAG after a refresh, and otherwise the pos of the last
     * response that carried one.
     */
    private var currentPos: String? = null;
    /**
     * Created once and reused, so each key written by a load stays in the map and is overwritten
     * by the next load.
     */
    private var params: HashMap<String, String>? = null
    @Subscribe
    fun getEventFilterAction(event: IntHolder) {
        // Only the value 1 restarts the list; any other value is ignored.
        if (event.value == 1) {
            onRefresh()
        }
    }

    private fun loadData() {
        if (params == null) {
            params = HashMap<String, String>()
        }
        // put() returns null for a new key, so the first page value ends up empty
        currentPos?.let { params?.put("page", it) } ?: params?.put("page", "")
        // Conditions go into the same map after the page entry, before the map reaches the view
        // model.
        syncConditions()
        params?.let { carFilterViewModel.setFilterParams(it) }
    }

    private fun syncConditions() {
        var conditions: List<RankCondition>? = null
        var extraConditions: List<RankCondition>? = null
        // When the host is not FilterCarActivity, both lists stay null, nothing is collected and
        // params keep their earlier condition values.
        if (activity is FilterCarActivity) {
            conditions = (activity as FilterCarActivity).getConditionList()
            extraConditions = (activity as FilterCarActivity).getExtraConditionList()
        }
        collectConditions(conditions)
        collectConditions(extraConditions)
        (activity as? FilterCarActivity)?.refreshTags(selectedConditions)
    }

    // Joins the checked values of each condition into its request parameter
    private fun collectConditions(conditions: List<RankCondition>?) {
        if (conditions != null) {
            for (rankCondition in conditions) {
                val extraConditon = rankCondition.extraConditon
                val sb = StringBuffer()
                // A checked extra condition wins: its value alone becomes the parameter and
                // condition_list is not read.
                if (extraConditon != null && extraConditon.isChecked) {
                    sb.append(extraConditon.value)
                } else {
                    val conditionList = rankCondition.condition_list
                    if (conditionList != null) {
                        for (conditionItem in conditionList) {
                            val ss = sb.toString()
                            val itemLists = conditionItem.lists
                            // Items with sub-items contribute only their checked sub-items; other
                            // items contribute themselves if checked. Checked values "3" and "5"
                            // give "3,5".
                            if (itemLists != null && !itemLists.isEmpty()) {
                                val subItems = conditionItem.lists
                                if (subItems != null) {
                                    for (countItem2 in subItems) {
                                        val s = sb.toString()
                                        if (countItem2.isChecked) {
                                            if (TextUtils.isEmpty(s)) {
                                                sb.append(countItem2.value)
                                            } else {
                                                sb.append("," + countItem2.value)
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (conditionItem.isChecked) {
                                    if (TextUtils.isEmpty(ss)) {
                                        sb.append(conditionItem.value)
                                    } else {
                                        sb.append("," + conditionItem.value)
                                    }
                                }
                            }
                        }
                    }
                }
                // A non-empty value adds the condition to selectedConditions once and an empty one
                // removes it; a condition named "排序" is never added or removed.
                if (!TextUtils.isEmpty(sb.toString())) {
                    if (!TextUtils.equals("排序",
                                    rankCondition.condition_info?.condition_name) && !selectedConditions.contains(rankCondition)) {
                        selectedConditions.add(rankCondition)
                    }
                } else {
                    if (!TextUtils.equals("排序",
                                    rankCondition?.condition_info?.condition_name) && selectedConditions.contains(rankCondition)) {
                        selectedConditions.remove(rankCondition)
                    }
                }
                // Written even when empty, so a cleared condition sends an empty value instead of
                // keeping its old one.
                rankCondition?.condition_info?.condition_field?.let {
                    params?.put(it, sb.toString())
                }
            }
        }
    }

    private val selectedConditions = ArrayList<RankCondition>()
    private lateinit var filterAdatper: FilterCarListAdapter
    private fun showResult(filterCarModel: FilterCarModel) {
        val list = MultiTypeList();
        val lists = filterCarModel.lists
        if (lists != null && !lists.isEmpty()) {
            recyclerView.visibility = View.VISIBLE
            lists?.let { list.addAll(it) }
            updateList(list, currentPos == TAG, filterCarModel.more)
        }else{
            // Only the first page hides the list when empty; a later empty page keeps the items
            // already shown.
            if(currentPos == TAG) {
                recyclerView.visibility = View.GONE
            }
            showStatusTips(currentPos == TAG,"暂无内容","暂无内容")
        }
        // A null pos leaves the cursor unchanged, so the next load-more sends the same page value
        // again.
        filterCarModel.pos?.let {
            currentPos = it
        }
    }

    fun updateList(list: MultiTypeList, isFirstPage: Boolean, more: String?) {
        if (EmptyChecks.isNotNull(list)) {
            if (isFirstPage) {
                filterAdatper.replaceItems(list)
            } else {
                filterAdatper.addItems(list)
            }
            // A more value of "1" stops and hides load-more; any other value, null included, shows
            // it.
            if (TextUtils.equals("1", more)) {
                stopLoadMore()
                hideLoadMore()
            } else {
                showLoadMore()
            }
        } else {
            hideLoadMore()
        }
    }

    companion object {
        fun create(): FilterListFragment {
            return FilterListFragment()
        }
    }


}
