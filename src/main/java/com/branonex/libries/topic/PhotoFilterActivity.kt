/*
 * Lets the user choose one GPU filter for a list of photos, preview it on every photo in a pager,
 * and save the filtered copies. Clicks in the horizontal filter strip go to the view model's
 * selectFilter, and its selectedFilter LiveData drives PhotoPagerAdapter.applyFilter, which
 * reloads each page it holds. The toolbar confirm item passes the photos and the pager's current
 * filter to PhotoProcessor. Its state LiveData shows or hides the progress tip, and its result
 * paths are returned to the caller before the activity finishes. The view model must be obtained
 * before FilterAdapter is built, because that adapter reads the filters in its constructor.
 */
package com.branonex.libries.topic

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.dratetia.libraries.clui.annotation.BindViewName
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.branonex.libries.send.R
import com.branonex.libries.send.courier.SendBaseActivity
import com.branonex.libries.send.util.CacheDirUtils
import com.branonex.libries.topic.common.GpuFilterTransformation
import com.branonex.libries.topic.api.Resource
import com.branonex.libries.topic.model.PhotoFilter
import com.branonex.libries.topic.model.PhotoModel
import com.branonex.libries.topic.util.MenuUtils
import com.branonex.libries.topic.util.PhotoProcessor
import com.branonex.libries.topic.viewmodel.PhotoFilterFactory
import com.viewpagerindicator.IconPageIndicator
import com.viewpagerindicator.IconPagerAdapter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

class PhotoFilterActivity : SendBaseActivity() {

    private lateinit var viewPager: ViewPager
    private lateinit var indicator: IconPageIndicator
    private lateinit var pagerAdapter: PhotoPagerAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var saveHelper: PhotoProcessor
    lateinit var viewModel: PhotoFilterFactory

    companion object {
        /**
         * Starts the screen with request code 666. The caller gets the saved file paths back as a
         * "photos" string list extra with RESULT_OK.
         */
        fun launch(context: Activity, photos: ArrayList<PhotoModel>) {
            val intent = Intent(context, PhotoFilterActivity::class.java)
            intent.putParcelableArrayListExtra("photos", photos)
            context.startActivityForResult(intent, 666)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.cs_photo_filter_layout
    }

    override fun initViews() {
        saveHelper = PhotoProcessor(this)
        tipView.setCancelable(false)
        val photos = intent.getParcelableArrayListExtra<PhotoModel>("photos")
        // A missing or empty list ends the screen at once, so the views and viewModel are left
        // unassigned. onDestroy relies on that check.
        if (photos == null || photos.isEmpty()) {
            this.finish()
        } else {
            viewPager = findViewById(R.id.cs_photo_pager)
            indicator = findViewById(R.id.cs_photo_indicator)
            mRecyclerView = findViewById(R.id.cs_photo_filter)

            MenuUtils.initToolbar(toolbar, R.menu.cs_select_tag_menu)
            toolbar.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.cs_menu_ok_btn) {
                    // Output goes under the cache directory in "/filter/". The filter passed is
                    // whatever the pager last applied, or null if none was applied.
                    saveHelper.processPhotos(CacheDirUtils.getCacheDirectory(this).absolutePath + "/filter/", photos, pagerAdapter.getFilter())
                }
                // Returning false reports the menu click as not consumed.
                false
            }
            toolbar.menu.getItem(0).title = "下一步"
            toolbar.setMiddleTitle("编辑")

            viewModel = ViewModelProviders.of(this).get(PhotoFilterFactory::class.java)
            pagerAdapter = PhotoPagerAdapter(photos)
            // Every page stays alive, so imageViews keeps each page and applyFilter can reload
            // them all. For example, 3 photos give a limit of 6, which is more than any page's
            // neighbours.
            viewPager.setOffscreenPageLimit(photos.size * 2)
            viewPager.setAdapter(pagerAdapter)

            mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            mRecyclerView.adapter = FilterAdapter()

            // Null emissions are ignored, so only a real selection reloads the pages.
            viewModel.selectedFilter.observe(this, Observer { photoFilter ->
                if (photoFilter != null) {
                    pagerAdapter.applyFilter(photoFilter)
                }
            })

            indicator.setViewPager(viewPager)
            saveHelper.state.observe(this, Observer { listResource ->
                if (listResource != null) {
                    // LOADING shows the progress tip; any other status dismisses it.
                    when(listResource.status!!) {
                        Resource.Status.LOADING -> {
                            tipView.show("正在保存图片")
                        }
                        Resource.Status.SUCCESS -> {
                            tipView.cancel()
                        }
                        else -> {
                            tipView.cancel()
                        }
                    }
                }
            })
            // The first non-null path list is sent back as the "photos" extra, and the screen
            // closes.
            saveHelper.getResultPaths().observe(this, Observer { strings ->
                if (strings != null) {
                    val intent = Intent()
                    intent.putStringArrayListExtra("photos", strings)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // viewModel is unassigned when initViews finished early on empty input, so releaseAll is
        // called only when the guard passes.
        if (this::viewModel.isInitialized) {
            viewModel.releaseAll()
        }
    }

    /**
     * Keeps inflated pages in imageViews, indexed like photos. applyFilter reads photos[i] for the
     * page at index i.
     */
    inner class PhotoPagerAdapter(private val photos: ArrayList<PhotoModel>) : PagerAdapter(), IconPagerAdapter {

        private var currentFilter: GPUImageFilter? = null
        private val imageViews = ArrayList<ViewGroup>()

        fun applyFilter(filter: PhotoFilter) {
            // The pages reload only when the filter object differs from the current one and at
            // least one page exists. Otherwise currentFilter is left unchanged.
            if (currentFilter != filter.filter && !imageViews.isEmpty()) {
                currentFilter = filter.filter
                for ((index, views) in imageViews.withIndex()) {
                    val v = views.getChildAt(0) as ImageView
                    loadImage(v, photos[index])
                }
            }
        }

        fun getFilter(): GPUImageFilter? {
            return currentFilter
        }

        private fun loadImage(imageView: ImageView, model: PhotoModel) {
            val context = imageView.context
            // Static images get CenterCrop followed by the GPU filter. GIFs get only CenterCrop,
            // so no filter is previewed on them.
            val transforms = if (!model.isGif) {
                arrayOf(CenterCrop(),
                        GpuFilterTransformation(context, currentFilter)
                )
            } else {
                arrayOf(CenterCrop())
            }
            Glide.with(imageView.context)
                    .asBitmap()
                    .load(model.path)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .transform(*transforms)
                    .placeholder(R.drawable.cs_photo_place_holder)
                    .into(imageView)
        }

        override fun getCount(): Int {
            return photos.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager treat every item as changed whenever its data set is
            // notified, so pages are rebuilt rather than kept.
            return POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photo = photos[position]

            val viewGroup: ViewGroup
            // A position past the end of imageViews gets a freshly inflated page. Otherwise the
            // stored view group for that position is reused. Either way it is then inserted into
            // imageViews at that position.
            if (position > imageViews.size - 1) {
                viewGroup = layoutInflater.inflate(R.layout.cs_image_item, container, false) as ViewGroup
            } else {
                viewGroup = imageViews[position]
            }
            imageViews.add(position, viewGroup)
            val child = viewGroup.getChildAt(0)
            container.addView(viewGroup)
            // Each page is loaded with the current filter, so pages built after a selection show
            // it too.
            loadImage(child as ImageView, photo)
            return viewGroup
        }

        /**
         * Every indicator dot uses the same drawable.
         */
        override fun getIconResId(index: Int): Int {
            return R.drawable.cs_photo_indicator
        }

    }

    inner class FilterAdapter : BaseMultiAdapter<PhotoFilter>() {
        init {
            // This requires at least one filter, since index 0 is read as the initial selection.
            replaceItems(viewModel.getFilters())
            val filterItemBinder = FilterItemBinder()
            // Seeding selectedFilter lets the first click clear the initial item's select flag.
            filterItemBinder.selectedFilter = viewModel.getFilters()[0]
            register(PhotoFilter::class.java, filterItemBinder)
        }
    }

    internal inner class FilterItemBinder : ItemProvider<PhotoFilter, FilterHolder>() {
        var selectedFilter: PhotoFilter? = null
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FilterHolder {
            val itemView = inflater.inflate(R.layout.cs_photo_filter_item_layout, parent, false)
            return FilterHolder(itemView)
        }

        /**
         * Only the row whose select flag is set shows its tip view.
         */
        override fun onBindViewHolder(holder: FilterHolder, item: PhotoFilter) {
            holder.tips.visibility = if (item.select) View.VISIBLE else View.INVISIBLE
            holder.name.text = item.name
            holder.imageView.setImageResource(item.icon)
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Tapping the row that is already selected does nothing.
                    if (item.select) {
                        return
                    }
                    // The previous selection is cleared first, so only one row stays marked.
                    selectedFilter?.select = false
                    // select was false here, so toggling always makes it true, and the check below
                    // always passes.
                    item.select = !item.select
                    selectedFilter = item
                    // All rows are rebound so the old and new tip views update together.
                    adapter.notifyDataSetChanged()
                    if (item.select){
                        // This emits through the view model's selectedFilter, which the activity
                        // observes to reload the pager.
                        viewModel.selectFilter(item)
                    }
                }
            })
        }
    }

    inner class FilterHolder(itemView: View) : BaseHolder(itemView) {
        @BindViewName(value = "cs_filter_name")
        lateinit var name: TextView

        @BindViewName(value = "cs_filter_tip")
        lateinit var tips: View

        @BindViewName(value = "cs_filter_image")
        lateinit var imageView: ImageView
    }

}
