/*
 * Shows a three-column grid of car pictures loaded page by page from CarApi. The results are
 * filtered by series and category and, when the host is PicMainListActivity, by the car and color
 * chosen there. Each response is appended to pics, and renderPics then rebuilds the whole grid
 * from every page held. Each group in the grid gets its car header and up to nine pictures unless
 * it is expanded. The page field carries the cursor from the last response into the next request,
 * and a refresh resets the cursor and clears the stored pages. A matching StringPair event,
 * received through the EventBus registration made in initData, triggers that refresh.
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

class FragmentPicListContent : ListFragment<CarPicListAdapter>() {
    /**
     * Holds one entry per page response received since the last refresh, and renderPics rebuilds
     * the grid from all of them.
     */
    private val pics = ArrayList<PicCarModel>()

    private lateinit var layoutMannager: GridLayoutManager
    private lateinit var viewModel: CarPicViewModel
    private lateinit var adatper: CarPicListAdapter
    /**
     * Taken from the host activity in initData and handed to every picture cell.
     */
    private var picList: List<PicCommonModel>? = null

    private var seriesId: String? = null
    private var cateId: String? = null

    /**
     * Cursor for the next request: null before the first response, TAG after a refresh, then the
     * pos of the latest response.
     */
    private var page: String? = null

    /**
     * Relies on getAdapter having run first, because the lateinit layout manager is assigned only
     * there.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return layoutMannager
    }

    override fun getAdapter(): CarPicListAdapter {
        layoutMannager = GridLayoutManager(activity, 3)
        adatper = CarPicListAdapter(this::loadMoreOnClick)
        adatper.applySpanSizeLookup(layoutMannager)
        return adatper
    }

    /**
     * Rebuilds the grid from the pages already held without adding data or moving the cursor, so a
     * changed isShowMore on a group shows up.
     */
    private fun loadMoreOnClick(view: View) {
        renderPics(null)
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        // Clearing pics before loading keeps the earlier results from being merged with those of
        // the new filter.
        page = TAG
        pics.clear()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)

    }

    override fun initData(bundle: Bundle?) {
        EventBus.getDefault().register(this)

        seriesId = arguments?.getString("seriesId")
        cateId = arguments?.getString("cateId")

        if (activity is PicMainListActivity) {
            picList = (activity as PicMainListActivity).commonList
        }

        viewModel = ViewModelProviders.of(this).get(CarPicViewModel::class.java)
        loadData()

        recyclerView.isVerticalScrollBarEnabled = false
    }

    private fun loadData() {

        val params = LinkedHashMap<String, String>()
        // Null filters are left out of the query, and on the initial load page is still null, so
        // no page key is sent.
        seriesId?.let { params["series_id"] = it }
        cateId?.let { params["cate_id"] = it }
        page?.let { params["page"] = it }

        if (activity is PicMainListActivity) {
            params["car_id"] = (activity as PicMainListActivity).carId
            params["color_id"] = (activity as PicMainListActivity).colorId
        }

        ApiClient.createService(CarApi::class.java).getImageListByMap(params)
                .enqueue(object : ApiCallback<ApiResult<PicCarModel>>() {
                    override fun onFailure(call: Call<ApiResult<PicCarModel>>, e: Throwable){
                        // The reply can arrive after the fragment is gone, when its views and
                        // context can no longer be used, so it is dropped.
                        if (ActivityStateUtils.isFragmentGone(this@FragmentPicListContent)) {
                            return
                        }
                        stopRefresh()
                        showLoadingTips()
                        Toast.makeText(activity, "网络请求失败，请稍后再试！", Toast.LENGTH_SHORT).show()
                    }

                    override fun onResponse(call: Call<ApiResult<PicCarModel>>, response: Response<ApiResult<PicCarModel>>?) {

                        if (ActivityStateUtils.isFragmentGone(this@FragmentPicListContent)) {
                            return
                        }
                        val data = response?.body()?.data
                        // A response body without data is handled the same way as a network
                        // failure.
                        if (data == null) {
                            stopRefresh()
                            showLoadingTips()
                            Toast.makeText(activity, "网络请求失败，请稍后再试！", Toast.LENGTH_SHORT).show()
                            return
                        }
                        stopRefresh()
                        showLoadingTips()
                        renderPics(data)

                    }
                })
    }


    private fun renderPics(o: PicCarModel?) {

        o?.let {
            pics.add(it)
        }

        val list = MultiTypeList()

        // At this point page still holds the cursor of the request just answered, so page == TAG
        // means the first page after a refresh, and only then is the grid hidden.
        if (pics.isEmpty()) {
            if (page == TAG) {
                recyclerView.visibility = View.GONE
            }
            showStatusTips(page == TAG, "暂无内容", "暂无内容")
        }

        // setItems is called once per non-empty page with the same growing list, so the last call
        // carries the items of all pages.
        for (obj in pics) {
            val lists = obj.lists
            if (lists == null || lists.isEmpty()) {
                if (page == TAG) {
                    recyclerView.visibility = View.GONE
                }
                showStatusTips(page == TAG, "暂无内容", "暂无内容")
            } else {
                recyclerView.visibility = View.VISIBLE
                lists.forEach { source ->

                    val carDetail = source.car_info
                    carDetail?.let { list.add(it) }

                    val items = source.lists
                    val total = items?.size ?: 0

                    // Only the first nine pictures are shown unless the group is expanded
                    for (i in 0 until total) {
                        // For example, a collapsed group of 12 pictures adds indices 0 to 8 and
                        // passes true as the last argument only for index 8, while an expanded
                        // group adds all 12 with false for each.
                        if (i < 9 || source.isShowMore) {
                            val model = items!![i]
                            // Records the picture's index within its own group.
                            model.postion = i
                            val itemViewBinder = CarTypePicData(
                                    source,
                                    items,
                                    picList,
                                    model,
                                    i == 8 && !source.isShowMore)
                            list.add(itemViewBinder)
                        }
                    }
                }

                setItems(list)
            }
        }
        // The cursor is updated only after rendering, so the TAG checks above refer to the request
        // just answered, and a null pos leaves the cursor unchanged.
        o?.pos?.let {
            page = it
        }

        if (o != null) {
            // A more value equal to "1" stops and hides load more, and any other value, including
            // null, keeps it shown.
            if(o.more != "1"){
                showLoadMore()
            }else{
                stopLoadMore()
                hideLoadMore()
            }
        }
    }

    @Subscribe
    fun getCarTypeOrColorEvent(event: StringPair) {
        // The refresh rereads carId and colorId from the host activity in loadData, so the new
        // selection takes effect.
        if (event.second == "SELECT_CARID_CARCOLOR") {
            onRefresh()
        }
    }

    companion object {
        /**
         * Null ids are stored as they are, and loadData then leaves them out of the query.
         */
        fun newInstance(seriesId: String?, cateId: String?): FragmentPicListContent {
            val fragment = FragmentPicListContent()
            val bundle = Bundle()
            bundle.putString("seriesId", seriesId)
            bundle.putString("cateId", cateId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
