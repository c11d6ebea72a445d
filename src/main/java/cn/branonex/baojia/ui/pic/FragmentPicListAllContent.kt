/*
 * Shows a three-column grid of car pictures, loaded page by page from the car API. Each response
 * is appended to picList, and renderPage rebuilds the whole grid from every page held. The
 * response's pos becomes the page cursor for the next request. A refresh resets the cursor to TAG
 * and drops the held pages. An EventBus car/colour selection event triggers that refresh.
 */
package cn.branonex.baojia.ui.pic

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.event.StringPair
import cn.branonex.baojia.api.CarApi
import cn.branonex.baojia.model.ApiResult
import cn.branonex.baojia.model.PicCarModel
import cn.branonex.baojia.model.PicCommonModel
import cn.branonex.baojia.ui.pic.provider.CarTypePicData
import cn.branonex.baojia.utils.ActivityStateUtils
import cn.branonex.baojia.viewModel.CarPicViewModel
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.support.cllistfragment.ListFragment
import com.dratetia.support.http.ApiClient
import retrofit2.Call
import com.dratetia.support.http.callback.ApiCallback
import retrofit2.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentPicListAllContent : ListFragment<CarPicListAdapter>() {

    companion object {
        fun newInstance(seriesId: String?, cateId: String?): FragmentPicListAllContent {
            val fragment = FragmentPicListAllContent()
            val args = Bundle()
            args.putString("seriesId", seriesId)
            args.putString("cateId", cateId)
            fragment.arguments = args
            return fragment
        }
    }

    private var seriesId: String? = null
    private var cateId: String? = null
    /**
     * This is the host activity's shared list, passed into every picture item built in renderPage.
     */
    private var commonModels: List<PicCommonModel>? = null
    private lateinit var layoutMannager: GridLayoutManager
    private lateinit var viewModel: CarPicViewModel
    private lateinit var adatper: CarPicListAdapter
    /**
     * This is the paging cursor: null on the first load, TAG after a refresh, and afterwards the
     * last response's pos. It is sent as "page" only when non-null.
     */
    private var page: String? = null

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return layoutMannager
    }

    /**
     * The grid layout manager is created here, and getLayoutManager reads it, so calling
     * getLayoutManager before this method throws.
     */
    override fun getAdapter(): CarPicListAdapter {
        layoutMannager = GridLayoutManager(activity, 3)
        adatper = CarPicListAdapter{
            loadMoreOnClick(it)
        }
        // The adapter's span lookup is applied to this same manager, so the adapter controls how
        // many of the three columns each item takes.
        adatper.applySpanSizeLookup(layoutMannager)
        return adatper
    }

    /**
     * Rebuilds the grid from the pages already in picList, with no network request.
     */
    private fun loadMoreOnClick(view: View) {
        renderPage(null)
    }

    override fun onLoadMore() {
        requestPicList()
    }

    /**
     * The cursor is reset and the old pages are cleared before the request, so the response starts
     * a fresh list.
     */
    override fun onRefresh() {
        page = TAG
        picList.clear()
        requestPicList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Holds every page received since the last refresh; each render walks all of them.
     */
    private val picList = ArrayList<PicCarModel> ()

    override fun initData(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        seriesId = arguments?.getString("seriesId")
        cateId = arguments?.getString("cateId")
        if (activity is PicMainListActivity) {
            commonModels = (activity as PicMainListActivity).commonList
        }
        viewModel = ViewModelProviders.of(this).get(CarPicViewModel::class.java)
        requestPicList()
        recyclerView.isVerticalScrollBarEnabled = false
    }

    private fun requestPicList() {
        // Only non-null values are sent. For example, seriesId "5" with null cateId and page sends
        // just series_id=5, plus car_id and color_id under PicMainListActivity.
        val map = LinkedHashMap<String, String>()
        seriesId?.let { map["series_id"] = it }
        cateId?.let { map["cate_id"] = it }
        page?.let { map["page"] = it }
        if (activity is PicMainListActivity) {
            map["car_id"] = (activity as PicMainListActivity).carId
            map["color_id"] = (activity as PicMainListActivity).colorId
        }
        val carApi = ApiClient.createService(CarApi::class.java)
        carApi.getImageListByMap(map).enqueue(object : ApiCallback<ApiResult<PicCarModel>>() {
            override fun onFailure(call: Call<ApiResult<PicCarModel>>?, e: Throwable?) {
                // Replies arriving after the fragment is gone are dropped before any view is
                // touched.
                if (ActivityStateUtils.isFragmentGone(this@FragmentPicListAllContent)) return
                stopRefresh()
                showLoadingTips()
                Toast.makeText(activity, "网络请求失败，请稍后再试！", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<ApiResult<PicCarModel>>?, response: Response<ApiResult<PicCarModel>>?) {
                if (ActivityStateUtils.isFragmentGone(this@FragmentPicListAllContent)) return
                // A reply with no body or no data is handled like a failure: refresh stops, tips
                // show and the toast appears.
                val model = response?.body()?.data
                if (model != null) {
                    stopRefresh()
                    showLoadingTips()
                    renderPage(model)
                    return
                }
                stopRefresh()
                showLoadingTips()
                Toast.makeText(activity, "网络请求失败，请稍后再试！", Toast.LENGTH_SHORT).show()
            }

        })
    }

    private fun renderPage(model: PicCarModel?) {
        // A null model, as from the adapter click, re-renders without adding a page.
        if (model != null) picList.add(model)
        val items = MultiTypeList()
        // With no pages held, the empty tip is shown; the list is hidden only on a refresh, when
        // page equals TAG.
        if (picList.isEmpty()) {
            if (page == TAG) {
                recyclerView.visibility = View.GONE
            }
            showStatusTips(page == TAG, "暂无内容", "暂无内容")
        }
        // Each page with entries makes the list visible and calls setItems with the items gathered
        // so far, so the grid ends holding all pages. A page without entries shows the empty tip.
        for (carModel in picList) {
            val listsX = carModel.lists
            if (!listsX.isNullOrEmpty()) {
                recyclerView.visibility = View.VISIBLE
                for (listsXX in listsX) {
                    // A group's car_info header goes before its pictures.
                    if (listsXX.car_info != null) {
                        items.add(listsXX.car_info!!)
                    }

                    val lists = listsXX.lists

                    if (lists != null) {
                        // Each picture is numbered within its group: a group of 3 gets postion 0,
                        // 1 and 2. Each item also carries the whole group and commonModels.
                        for (listsY in lists.indices) {
                            val e = lists[listsY]
                            e.postion = listsY
                            items.add(CarTypePicData(listsXX, lists, commonModels, e, false))
                        }
                    }
                }
                setItems(items)
            } else {
                if (page == TAG) {
                    recyclerView.visibility = View.GONE
                }
                showStatusTips(page == TAG, "暂无内容", "暂无内容")
            }

        }
        // The cursor moves only when the reply has pos; otherwise the next load sends the same
        // page value.
        if (model != null) {
            if (model.pos != null) page = model.pos
        }
        if (model != null) {
            // A more value of "1" stops and hides load more; any other value, including null,
            // shows it.
            if ("1" != model.more) {
                showLoadMore()
            } else {
                stopLoadMore()
                hideLoadMore()
            }
        }
    }

    @Subscribe
    fun getCarTypeOrColorEvent(event: StringPair) {
        // Only the car/colour selection event refreshes the list; other StringPair events are
        // ignored.
        if (event.second == "SELECT_CARID_CARCOLOR") {
            onRefresh()
        }
    }

}
