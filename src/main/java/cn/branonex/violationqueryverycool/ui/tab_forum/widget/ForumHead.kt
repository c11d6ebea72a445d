/*
 * Builds a forum tab header with a top and a tail image banner, a horizontal forum list and an
 * activity grid, all filled from the head models passed to setHeadData. Construction runs property
 * initializers and init blocks in source order: it inflates the layout, looks up the child views,
 * then gives each pager its own ForumRecBanner and indicator and gives the list a
 * ForumListAdapter. setHeadData routes each model by its recType to bindBanner, the forum list or
 * createActivityView. addItem appends to the same forum adapter, and ForumRecBanner wraps
 * positions so a banner with several images pages endlessly.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.branonex.analytics.Analytics
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.model.forum.ForumHomeHeadModel
import cn.branonex.violationqueryverycool.model.forum.ForumHeadItem
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.MyViewPager
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.adpter.ForumListAdapter
import cn.branonex.violationqueryverycool.utils.AppStats
import cn.branonex.violationqueryverycool.utils.VersionParser
import cn.branonex.violationqueryverycool.utils.setImageURI

import com.dratetia.libraries.clcommunity.utils.openNewsBrowser
import com.dratetia.libraries.clui.grid.CLGridView
import com.dratetia.libraries.clui.indicator.CLPagerAdapter
import com.dratetia.libraries.clui.indicator.CLPagerIndicator
import com.dratetia.support.clutils.util.DensityUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Extends ConstraintLayout so the inflated children attach directly to it, and the banner pagers
 * can take ConstraintLayout dimension ratios in bindBanner.
 */
class ForumHead @JvmOverloads constructor(context: Context) : ConstraintLayout(context) {
    /**
     * Each lazy caches whatever findViewById returns on first access, so no getter below may be
     * read before the inflating init block has run.
     */
    private val bannerPagerLazy = lazy { findViewById<MyViewPager>(R.id.forum_banner) }
    private val bannerIndicatorLazy = lazy { findViewById<CLPagerIndicator>(R.id.banner_indicator) }
    private val tailBannerPagerLazy = lazy { findViewById<MyViewPager>(R.id.forum_banner_tail) }
    private val tailBannerIndicatorLazy = lazy { findViewById<CLPagerIndicator>(R.id.banner_indicator_tail) }

    private val indicator get() = bannerIndicatorLazy.value
    private val tailIndicator get() = tailBannerIndicatorLazy.value
    /**
     * Public getters expose the same pager instances whose adapters and indicators are set up in
     * the second init block.
     */
    val tailViewPager get() = tailBannerPagerLazy.value
    val viewPager get() = bannerPagerLazy.value

    init {
        // The layout has to be inflated before the views below are looked up
        LayoutInflater.from(context).inflate(R.layout.forum_head_layout, this)
    }

    /**
     * Eager lookups run in source order, so they must stay below the inflating init block; placed
     * above it, they would find no views.
     */
    private val forumGroup: Group = findViewById(R.id.forum_group)
    private val forumTitle: TextView = findViewById(R.id.forum_title)
    private val forumMore: TextView = findViewById(R.id.forum_more)
    private val forumContainer: RecyclerView = findViewById(R.id.forum_container)

    private val activityGroup: Group = findViewById(R.id.activity_group)
    private val activityTitle: TextView = findViewById(R.id.activity_title)
    private val activityMore: TextView = findViewById(R.id.activity_more)
    private val activityContainer: CLGridView = findViewById(R.id.activity_container)

    init {
        // bindBanner casts pager.adapter back to ForumRecBanner, so each pager must keep an
        // adapter of that type.
        viewPager.adapter = ForumRecBanner()
        viewPager.setScrollDurationFactor(2.0)
        indicator.bindViewPager(viewPager)

        tailViewPager.adapter = ForumRecBanner()
        tailViewPager.setScrollDurationFactor(2.0)
        tailIndicator.bindViewPager(tailViewPager)

        forumContainer.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Declared after the view lookups so that forumContainer is already assigned when the next
     * init block sets the adapter.
     */
    private val forumAdapter = ForumListAdapter()
    init {
        forumContainer.adapter = forumAdapter
    }

    /**
     * Models with any other recType are skipped, and a null items list is treated as empty. Only a
     * banner at index 0 fills the top pager. In [forum, banner, banner], both banners go to the
     * tail pager and the last one wins. Sections that no model mentions keep their previous state.
     */
    fun setHeadData(data: List<ForumHomeHeadModel>) {
        for ((index, item) in data.withIndex()) {
            val elements = item.items ?: emptyList()
            // 1: banner (first one at the top, later ones at the tail), 2: forum list, 3: activity grid
            when (item.recType) {
                1 -> if (index == 0) {
                    bindBanner(viewPager, indicator, elements)
                } else {
                    bindBanner(tailViewPager, tailIndicator, elements)
                }
                2 -> {
                    forumTitle.text = item.title
                    forumMore.text = item.linkName
                    // Listeners are replaced on each call, so a click opens the link of the most
                    // recent model.
                    forumMore.setOnClickListener {
                        CommonBrowserActivity.startWithUrl(context, item.link)
                        Analytics.onEvent(context,"836_shequ", "论坛-全部")
                    }
                    // Setting visibility on the Group hides or shows every view it references,
                    // including the title and the "more" link.
                    if (elements.isEmpty()) {
                        forumGroup.visibility = GONE
                    } else {
                        forumGroup.visibility = VISIBLE
                        forumAdapter.setItems(elements)

                        // With elements ["", "new"], one entry has non-blank newContent, so the
                        // badge is set to -1. If no entry has it, the badge is 0. An empty list
                        // leaves the badge unchanged.
                        val hasRedDot = elements.any { !it.newContent.isNullOrBlank() }
                        AppStats.INSTANCE.setForumBadge(if (hasRedDot) -1 else 0)
                    }
                }
                3 -> {
                    activityTitle.text = item.title
                    activityMore.text = item.linkName
                    activityMore.setOnClickListener {
                        CommonBrowserActivity.startWithUrl(context, item.link)
                        Analytics.onEvent(context,"836_shequ", "活动-更多")
                    }
                    if (elements.isEmpty()) {
                        activityGroup.visibility = GONE
                    } else {
                        activityGroup.visibility = VISIBLE
                        // Rows are cleared before they are added, so repeated calls replace the
                        // grid instead of adding to it.
                        activityContainer.removeAllViews()
                        elements.forEach { item ->
                            activityContainer.addView(createActivityView(context, item))
                        }
                    }
                }
            }
        }
    }


    /**
     * Appends to the adapter that setHeadData fills. forumGroup visibility is not changed here.
     */
    fun addItem(item: ForumHeadItem) {
        forumAdapter.appendItems(listOf(item))
    }

    private fun bindBanner(pager: MyViewPager, indicator: CLPagerIndicator, list: List<ForumHeadItem>) {
        if (list.isNotEmpty()) {
            pager.visibility = VISIBLE
            indicator.visibility = VISIBLE
            // Only the first item's pic sets the ratio. A result of width 750 and height 300 gives
            // "750:300", so ConstraintLayout derives the pager height from its width. An empty
            // result keeps the previous ratio.
            val size = VersionParser.toJpegUrl(list[0].pic)
            if (!size.isEmpty) {
                val layoutParams = pager.layoutParams as LayoutParams
                layoutParams.dimensionRatio = "${size.width}:${size.height}"
                pager.layoutParams = layoutParams
            }
        } else {
            pager.visibility = GONE
            indicator.visibility = GONE
        }
        // Data is set even for an empty list, so the count drops to 0. Auto scroll stops before
        // the indicator refreshes and restarts afterwards.
        val adapter = pager.adapter as ForumRecBanner
        adapter.setData(list)
        pager.stopAutoScroll()
        indicator.notifyDataSetChanged()
        pager.startAutoScroll()
    }

    private fun createActivityView(context: Context, item: ForumHeadItem): View {
        val inflater = LayoutInflater.from(context)
        // With a null parent, the root's layout_ attributes are dropped, and the grid's addView
        // supplies default params.
        val view = inflater.inflate(R.layout.row_forum_main_head_activity_item, null)
        val itemFlag = view.findViewById<ImageView>(R.id.item_flag)
        val itemLine = view.findViewById<View>(R.id.item_line)
        val itemTitle = view.findViewById<TextView>(R.id.item_title)
        val itemFlagText = view.findViewById<TextView>(R.id.item_flag_text)

        // toColorInt throws on unparseable text. Both a null and a bad lineColor fall back to the
        // same default.
        val colorInt = runCatching {
            item.lineColor?.toColorInt() ?: "#6483B5".toColorInt()
        }.getOrElse { "#6483B5".toColorInt() }
        itemFlag.setImageURI(item.icon)
        itemTitle.text = item.name

        // GradientDrawable's default TOP_BOTTOM orientation fades the line from the item colour to
        // transparent. The 100px radius rounds its ends.
        itemLine.background = GradientDrawable().apply {
            cornerRadius = 100.0f
            gradientType = GradientDrawable.RECTANGLE
            colors = intArrayOf(colorInt, Color.TRANSPARENT)
        }

        // Flag text is shown only when both flag and its text are non-null. Otherwise itemFlagText
        // keeps its layout visibility. Colours use the same fallback pattern as the line.
        item.flag?.let { flag ->
            if (flag.text != null) {
                itemFlagText.visibility = VISIBLE
                itemFlagText.text = flag.text

                itemFlagText.setTextColor(
                    runCatching { flag.textColor?.toColorInt() ?: "#ffffff".toColorInt() }
                        .getOrElse { "#ffffff".toColorInt() }
                )

                itemFlagText.background = PaintDrawable(
                    runCatching { flag.backgroundColor?.toColorInt() ?: "#F27130".toColorInt() }
                        .getOrElse { "#F27130".toColorInt() }
                ).apply {
                    // The 3dp radius is converted to pixels for the current screen density.
                    setCornerRadius(DensityUtils.dpToPxFloat(3f))
                }
            }
        }

        view.setOnClickListener {
            CommonBrowserActivity.startWithUrl(context, item.link)
        }
        return view
    }

    /**
     * Serves banner pages from a private copy of the list, with virtual positions mapped back onto
     * it.
     */
    private class ForumRecBanner : PagerAdapter(), CLPagerAdapter {
        private val items = mutableListOf<ForumHeadItem>()

        // More than one banner pages endlessly; positions wrap around the data
        override fun getCount(): Int {
            return if (items.size > 1) {
                Int.MAX_VALUE
            } else if (items.size == 1) {
                1
            } else {
                0
            }
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // instantiateItem runs only when the count is positive, so items.size is nonzero here.
            // With 3 items, position 7 maps to items[1].
            val item = items[position % items.size]
            val view = SimpleDraweeView(container.context).apply {
                // Each page gets its own hierarchy, with centre crop and 4dp rounded corners.
                hierarchy = GenericDraweeHierarchyBuilder.newInstance(container.resources)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setRoundingParams(RoundingParams().setCornersRadius(DensityUtils.dpToPxFloat(4f)))
                    .build()
                // ViewPager requires its children to carry ViewPager.LayoutParams.
                layoutParams = ViewPager.LayoutParams()
                setImageURI(item.pic)
            }
            view.setOnClickListener {
                EventLogger.logEventWithKey(it.context, "728_community_topic", "banner点击")
                container.context.openNewsBrowser(item.link)
            }
            // The view itself is the page key. isViewFromObject compares by identity, and
            // destroyItem removes the same view.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj is View) {
                container.removeView(obj)
            }
        }

        /**
         * Reports the number of distinct images only when there are two or more. A single image
         * gives 0, while getCount gives 1.
         */
        override fun getRealCount(): Int = if (items.size > 1) {
            items.size
        } else {
            0
        }

        /**
         * Replaces the contents and notifies the pager. bindBanner always passes a non-null list.
         */
        fun setData(list: List<ForumHeadItem>?) {
            items.clear()
            if (list != null) {
                items.addAll(list)
                notifyDataSetChanged()
            }
        }

        /**
         * POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
         * so new data replaces the old images.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    /**
     * Hides the whole header, both banners included, in one step.
     */
    fun hide() {
        visibility = View.GONE
    }
}
