/*
 * Shows one assistant category as a pile of cards in a FrameLayout. The pile can be folded into
 * overlapping cards or unfolded into a vertical list under a title. setDataToView rebuilds the
 * title, the cards and an optional guide. viewList and dataList are kept parallel, with index 0 as
 * the front card. Cards are placed only through their FrameLayout margins, so every animator
 * rewrites leftMargin and topMargin on each frame from the folded flag and an animated value. A
 * view model shared by the activity pushes new cards and the unread count, and receives the mid of
 * removed cards and refresh requests.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.widget.AssisstantService

import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.model.assistant.AssistantSingleInfo
import cn.branonex.violationqueryverycool.model.assistant.AssistantTypeInfo
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantListViewModel
import cn.branonex.violationqueryverycool.utils.prefs.AskEntrancePref
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.shadowlayout.ShadowFrameLayout
import com.facebook.drawee.view.SimpleDraweeView

class AssistantListView(context: Context) : FrameLayout(context) {
    /**
     * The category shown now; its type decides which incoming cards are accepted and whether a
     * card shows the unread count.
     */
    private var item: AssistantTypeInfo? = null
    /**
     * True when the category list has more than one card; a tap on a folded card then expands the
     * pile instead of opening the card. It only changes when the list is non-null.
     */
    private var multiItems: Boolean = false
    private var titleView: View? = null

    /**
     * Badge and text of the card that shows the unread count; createItemView sets them for type
     * "1" categories so the count observer can update them later.
     */
    private var newIconView: ImageView? = null
    private var unreadText: TextView? = null
    /**
     * Each removal, insertion and fold path has its own animator, so starting one cancels only the
     * previous run of the same path.
     */
    private var swipeOutAnimator: ValueAnimator? = null
    private var removeAnimator: ValueAnimator? = null
    private var animateOutAnimator: ValueAnimator? = null
    private var toggleAnimator: ValueAnimator? = null
    private var layoutAnimator: ValueAnimator? = null

    /**
     * Index of the guide drawable shown by cycleImage, wrapping from 3 back to 0.
     */
    private var imageIndex = 0
    private var folded = true
    /**
     * Running top used by toggleFold; on each frame, each card adds its share of one row height to
     * it.
     */
    private var offsetTop = 0
    private var itemMargin = DensityUtils.dpToPx(16f)
    private var titleHeight = DensityUtils.dpToPx(60f)
    private var itemHeight = DensityUtils.dpToPx(60f)
    /**
     * Horizontal base of the folded pile; unfolded cards sit 40dp to its left.
     */
    private var stackOffset = DensityUtils.dpToPx(120f)
    /**
     * Upper bound of toggleFold's animated value, and the divisor that turns that value into a
     * fraction.
     */
    private var expandDistance = 100f
    /**
     * Parallel to dataList: entry i of each list is the same card, and index 0 is the front card.
     */
    private val viewList: ArrayList<View> by lazy { ArrayList<View>() }
    /**
     * Stays -1 until the view model reports a count.
     */
    private var unreadCount = -1
    private val dataList: ArrayList<AssistantSingleInfo> by lazy { ArrayList<AssistantSingleInfo>() }
    /**
     * Created on first use; Handler() uses the Looper of the thread that builds it. It carries the
     * guide image loop and the guide's delayed slide-out, and removeCallbacksAndMessages(null)
     * clears both together.
     */
    private val mHanler: Handler by lazy(LazyThreadSafetyMode.NONE) { Handler() }
    private val expandedLeft: Int
    private val collapsedLeft: Int
    private val screenWidth: Int
    private var viewModel: AssistantListViewModel? = null

    init {
        val outMetrics = context.resources.displayMetrics
        // Example at 1080px width and density 3: stackOffset is 360, so collapsedLeft is 720 and
        // expandedLeft is 840. screenWidth minus collapsedLeft gives stackOffset, the folded front
        // slot. screenWidth minus expandedLeft gives stackOffset minus 40dp, the unfolded column.
        expandedLeft = outMetrics.widthPixels - stackOffset + DensityUtils.dpToPx(40f)
        collapsedLeft = outMetrics.widthPixels - stackOffset
        screenWidth = outMetrics.widthPixels
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (context is FragmentActivity) {
            // A tap on the empty area of this container closes the hosting activity.
            setOnClickListener {
                context.finish()
            }
            // The model is scoped to the activity, so every view built in the same activity shares
            // it.
            viewModel = ViewModelProviders.of(context).get(AssistantListViewModel::class.java)
            // Each selected card goes to addItemToFront, which drops it unless its type matches
            // this category.
            viewModel?.getSelectedModel()?.observe(context, Observer<AssistantSingleInfo> {
                addItemToFront(it!!)
            })
            // Updates the badge and text kept by createItemView. Before a type "1" card exists,
            // these are null and only unreadCount is stored, to be applied when the card is built.
            viewModel?.getCount()?.observe(context, Observer<Int> {
                unreadCount = it!!
                if (unreadCount > 0) {
                    newIconView?.visibility = View.VISIBLE
                    unreadText?.text = Html.fromHtml("你有<font color='#F24130'>${unreadCount}")
                } else {
                    newIconView?.visibility = View.GONE
                    unreadText?.text = ""
                }
            })
        }
        // offsetTop starts at the full title height.
        offsetTop = titleHeight
    }

    fun setDataToView(item: AssistantTypeInfo) {
        // Clearing the children and both lists first keeps viewList and dataList in step with the
        // views added below.
        removeAllViews()
        viewList.clear()
        dataList.clear()
        this.item = item
        item.list?.let {
            this.multiItems = it.size > 1
        }
        // Order matters: the title must be child 0 before layoutItems inserts cards at index 1,
        // and the guide is then inserted beneath both.
        showTitle()
        layoutItems()
        showGuide()
    }

    private fun showGuide() {
        // The guide appears only for type "2" categories and only once, because the preference is
        // dismissed as soon as the guide is shown.
        val showGuide = item?.type == "2"
                && AskEntrancePref.shouldShowWheelChildrenTip(context)
        if (showGuide) {
            AskEntrancePref.dismissWheelChildrenTip(context)
            val itemLayout = LayoutInflater.from(context).inflate(R.layout.view_assistant_list_item_guide, this, false)
            val img = itemLayout.findViewById<ImageView>(R.id.iv_img)
            val tip = ConfigManager.getInstance().getString("ask_list_guide_tip")
            if (!tip.isNullOrEmpty()) {
                itemLayout.findViewById<TextView>(R.id.tv_guide).text = Html.fromHtml(tip)
            }
            // Drops any image loop or slide-out left from an earlier guide before a new loop
            // starts.
            mHanler.removeCallbacksAndMessages(null)
            cycleImage(img)
            val lp = FrameLayout.LayoutParams(DensityUtils.dpToPx(155f), DensityUtils.dpToPx(60f))
            lp.setMargins(DensityUtils.dpToPx(120f), 0, 0, 0)
            itemLayout.layoutParams = lp
            // At index 0 the guide draws beneath the title and cards. It waits 1s, slides 105dp
            // left over 400ms, and at 4.4s slides back and removes itself.
            addView(itemLayout, 0)
            ViewCompat.animate(itemLayout).translationX(DensityUtils.dpToPxFloat(-105f)).setDuration(400).setStartDelay(1000).start()
            mHanler.postDelayed({
                ViewCompat.animate(itemLayout).translationX(DensityUtils.dpToPxFloat(105f)).setDuration(400).withEndAction { removeView(itemLayout) }.start()
            }, 4400)
        }
    }

    private fun cycleImage(img: ImageView) {
        if (imageIndex == 3) imageIndex = 0
        when (imageIndex) {
            0 -> img.setImageResource(R.drawable.img_assistant_1)
            1 -> img.setImageResource(R.drawable.img_assistant_2)
            2 -> img.setImageResource(R.drawable.img_assistant_3)
        }
        // Reposts itself every 300ms, so the images keep cycling until the handler's callbacks are
        // removed.
        mHanler.postDelayed({
            imageIndex++
            cycleImage(img)
        }, 300)
    }

    private fun showTitle() {
        // Stays zero until layoutItems finds a card list; toggleFold later animates it between 0
        // and 60dp.
        titleHeight = 0
        item?.let { item ->
            val itemLayout = LayoutInflater.from(context).inflate(R.layout.view_assistant_list_title, this, false)
            titleView = itemLayout
            bindTitle(itemLayout, item)
            addView(itemLayout)
            // findViewById searches this container, so it finds the tv_operate inside the title
            // just added. It replaces the empty listener from bindTitle with toggleFold.
            val operate = findViewById<TextView>(R.id.tv_operate)
            operate.setOnClickListener {
                toggleFold()
            }
        }
    }

    private fun bindTitle(itemLayout: View, item: AssistantTypeInfo) {
        // The title starts hidden; layoutItems shows it only when the pile is unfolded.
        itemLayout.visibility = View.GONE
        val title = itemLayout.findViewById<TextView>(R.id.tv_title)
        val operate = itemLayout.findViewById<TextView>(R.id.tv_operate)
        title.text = item.title
        operate.setOnClickListener {

        }
    }

    private fun layoutItems() {
        if (folded) {
            titleView?.visibility = View.GONE
        } else {
            titleView?.visibility = View.VISIBLE
        }
        // Keeps the model's fold flag in step with the view.
        item?.isFold = folded
        item?.list?.let {
            titleHeight = DensityUtils.dpToPx(60f)
            var nextTop = titleHeight
            it.forEachIndexed { i, item ->
                val itemLayout = createItemView(item)
                // Inserting each card at index 1 puts it below the cards already added. The first
                // list entry therefore ends up drawn on top of the pile, just above the title.
                addView(itemLayout, 1)
                viewList.add(itemLayout)
                dataList.add(item)
                val lp = itemLayout.layoutParams as FrameLayout.LayoutParams

                // left and top of this view serve as scratch values for the item margins
                if (folded) {
                    // Folded: only the front card is opaque. Each slot sits 10dp further right and
                    // 10% of a card height lower, capped at the third slot. With 60dp cards, slot
                    // 1 is at stackOffset+10dp and 6dp down; slot 2 and later are at
                    // stackOffset+20dp and 12dp down.
                    itemLayout.alpha = if (i == 0) 1f else 0.5f
                    if (i > 2) {
                        left = stackOffset + 2 * DensityUtils.dpToPx(10f)
                        top = (itemHeight * 0.1f * 2).toInt()
                    } else {
                        left = stackOffset + i * DensityUtils.dpToPx(10f)
                        top = (itemHeight * 0.1f * i).toInt()
                    }
                } else {
                    // Unfolded: every card sits at stackOffset minus 40dp, one row of
                    // itemHeight+itemMargin (76dp) apart under the 60dp title, so tops are 60dp,
                    // 136dp, 212dp and so on.
                    when (i) {
                        0 -> {
                            top = titleHeight
                            left = stackOffset - DensityUtils.dpToPx(40f)
                        }
                        else -> {
                            top = nextTop
                            left = stackOffset - DensityUtils.dpToPx(40f)
                        }
                    }
                    nextTop += itemHeight + itemMargin
                }
                lp.setMargins(left, top, 0, itemMargin)
                itemLayout.layoutParams = lp
            }
        }
        updateShadows()
    }

    private fun createItemView(item: AssistantSingleInfo): View {
        val itemLayout = LayoutInflater.from(context).inflate(R.layout.view_assistant_list_item, this, false)
        val bg = itemLayout.findViewById<SimpleDraweeView>(R.id.sdv_bg)
        bg.setImageURI(item.background_url)
        val iconView = itemLayout.findViewById<SimpleDraweeView>(R.id.icon_view)
        val titleView = itemLayout.findViewById<TextView>(R.id.title_view)
        val desView = itemLayout.findViewById<TextView>(R.id.des_view)
        val close = itemLayout.findViewById<ImageView>(R.id.close_view)
        val newIcon = itemLayout.findViewById<ImageView>(R.id.iv_new)
        titleView.text = item.title
        if (TextUtils.equals(item.is_unread, "1")) {
            newIcon.visibility = View.VISIBLE
        } else {
            newIcon.visibility = View.GONE
        }
        // For type "1" categories the description shows the unread count instead of desc. This
        // card's badge and text are kept so the count observer can refresh them.
        if (this.item?.type == "1") {
            this.newIconView = newIcon
            this.unreadText = desView
            if (unreadCount > 0) {
                newIcon.visibility = View.VISIBLE
                desView.text = Html.fromHtml("你有<font color='#F24130'>${unreadCount}")
            } else {
                newIcon.visibility = View.GONE
                desView.text = ""
            }
        } else {
            // Other categories render the first desc entry as HTML.
            item.desc?.get(0)?.let {
                desView.text = Html.fromHtml(it)
            }
        }
        iconView.setImageURI(Uri.parse(item.icon))
        itemLayout.setOnClickListener {

        }
        // The close button appears only when is_del is "1".
        if (TextUtils.equals(item.is_del, "1")) {
            close.visibility = View.VISIBLE
        } else {
            close.visibility = View.GONE
        }
        close.setOnClickListener {
            dismissItem(itemLayout)
        }
        // Replaces the empty listener set above. A folded pile with several cards expands on tap.
        // Otherwise the tap hides the badge, logs an event with the category title and opens the
        // card's url.
        itemLayout.setOnClickListener {
            if (folded && multiItems) {
                toggleFold()
            } else {
                newIcon.visibility = View.GONE
                EventLogger.logEventWithKey(it.context, "", "${this.item?.title}")
                CommonBrowserActivity.startWithUrl(it.context, item.url)
            }
        }
        return itemLayout
    }

    private fun addItemToFront(item: AssistantSingleInfo) {
        val type = item.type
        // Cards of another category are ignored.
        if (type != this.item?.type) {
            return
        }
        val itemLayout = createItemView(item)
        // Appended as the last child, the card draws over all the others; inserting at 0 in both
        // lists makes it the front card.
        addView(itemLayout)
        viewList.add(0, itemLayout)
        dataList.add(0, item)
        updateShadows()
        // Rebinding makes each card's tap look up its url from its current position.
        bindItemClicks()
        // Folded, the new card slides in from the right and the pile moves back one slot.
        // Unfolded, it slides into the top row and the rest move down one row.
        if (folded) {
            animateExpand()
        } else {
            animateCollapse()
        }
    }

    /**
     * Unfolded insertion. vl records each card's top margin on the frame where value is 0. Card 0
     * moves from screenWidth to screenWidth minus expandedLeft, and its top grows from 0 to
     * titleHeight. Every other card moves down by topGap times value, one full 76dp row at 100.
     */
    private fun animateCollapse() {
        val vl = arrayListOf<Int>()
        val vl2 = expandedLeft
        titleHeight = DensityUtils.dpToPx(60f)
        val delLeft = vl2 / 100f
        val topGap = (itemHeight + itemMargin) / 100f
        animateOutAnimator?.cancel()
        animateOutAnimator = ValueAnimator.ofInt(0, 100)
        animateOutAnimator?.duration = 400
        animateOutAnimator?.addUpdateListener {
            var oldTop = titleHeight
            val value = it.animatedValue as Int
            viewList.forEachIndexed { index, view ->
                if (value == 0) {
                    vl.add((view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                }
                val top: Int
                val left: Int
                when (index) {
                    0 -> {
                        top = (oldTop * value / 100f).toInt()
                        left = (screenWidth - (delLeft * value)).toInt()
                    }
                    else -> {
                        top = (vl[index] + topGap * value).toInt()
                        left = stackOffset - DensityUtils.dpToPx(40f)
                    }
                }
                oldTop = (oldTop + topGap * value).toInt()
                val lp = view.layoutParams as FrameLayout.LayoutParams
                lp.setMargins(left, top, 0, itemMargin)
                view.layoutParams = lp
            }
        }
        animateOutAnimator?.start()
    }

    /**
     * Folded insertion over 400ms. Card 0 slides from screenWidth to screenWidth minus
     * collapsedLeft, which is stackOffset. Card 1 moves from the front slot to slot 1 and fades to
     * 0.5. Card 2 moves from slot 1 to slot 2, and later cards stay at slot 2.
     */
    private fun animateExpand() {
        val delLeft = collapsedLeft / 100f
        layoutAnimator?.cancel()
        layoutAnimator = ValueAnimator.ofInt(0, 100)
        layoutAnimator?.duration = 400
        layoutAnimator?.addUpdateListener {
            val value = it.animatedValue as Int
            viewList.forEachIndexed { index, view ->
                val top: Int
                val left: Int
                when (index) {
                    0 -> {
                        view.alpha = 1f
                        top = 0
                        left = (screenWidth - (delLeft * value)).toInt()
                    }
                    1 -> {
                        view.alpha = (1 - (0.5 * value / 100)).toFloat()
                        top = (itemHeight * 0.1f * value / 100f).toInt()
                        left = (stackOffset + DensityUtils.dpToPxFloat(10f) * value / 100f).toInt()
                    }
                    2 -> {
                        top = (itemHeight * 0.1f + (itemHeight * 0.1f * value / 100f)).toInt()
                        left = (stackOffset + DensityUtils.dpToPxFloat(10f) + (DensityUtils.dpToPxFloat(10f) * value / 100f)).toInt()
                    }
                    else -> {
                        top = (itemHeight * 0.1f * 2).toInt()
                        left = (stackOffset + DensityUtils.dpToPxFloat(10f) * 2).toInt()
                    }
                }
                val lp = view.layoutParams as FrameLayout.LayoutParams
                lp.setMargins(left, top, 0, itemMargin)
                view.layoutParams = lp
            }
        }
        layoutAnimator?.start()
    }

    /**
     * Moves between the folded pile and the unfolded list with a value from 0 to 100;
     * value/expandDistance blends the two layouts.
     */
    private fun toggleFold() {
        toggleAnimator?.cancel()
        toggleAnimator = ValueAnimator.ofInt(0, expandDistance.toInt())
        toggleAnimator?.duration = 400
        toggleAnimator?.addUpdateListener {
            val value = it.animatedValue as Int
            // titleHeight grows from 0 to 60dp and is the starting top for the cards.
            titleHeight = ((DensityUtils.dpToPx(60f) * value) / expandDistance).toInt()
            offsetTop = titleHeight
            titleView?.alpha = value / expandDistance
            // The title stays hidden through the first 20 units, while it is nearly transparent.
            if (value <= 20) {
                titleView?.visibility = View.GONE
            } else {
                titleView?.visibility = View.VISIBLE
            }

            // After each card, offsetTop grows by top2*value. At value 100 that is one 76dp row,
            // so card 0 sits at 60dp and card 1 at 136dp, matching layoutItems' unfolded layout.
            // At value 0 the growth vanishes and the tops are 0, 6dp and 12dp, the folded slots.
            viewList.forEachIndexed { index, view ->
                val top2 = (itemHeight + itemMargin) / expandDistance
                val drawAlpha: Float
                val top: Int
                val left2: Float
                when (index) {
                    0 -> {
                        top = titleHeight
                        drawAlpha = 1f
                        left2 = stackOffset - DensityUtils.dpToPx(40f) * value / expandDistance
                    }
                    1 -> {
                        // Card 1 blends from stackOffset+10dp and alpha 0.5 when folded to
                        // stackOffset-40dp and alpha 1 when unfolded; later cards do the same from
                        // the 20dp slot.
                        left2 = stackOffset - DensityUtils.dpToPx(40f) * value / expandDistance + DensityUtils.dpToPxFloat(10f) * (1 - value / expandDistance)
                        drawAlpha = (1 - (1 - value / expandDistance).toDouble() * 0.5).toFloat()
                        top = (offsetTop + (itemHeight * 0.1f).toInt() * (1 - value / expandDistance)).toInt()
                    }
                    else -> {
                        top = (offsetTop + (itemHeight * 0.1 * 2.0).toInt() * (1 - value / expandDistance)).toInt()
                        drawAlpha = (1 - (1 - value / expandDistance).toDouble() * 0.5).toFloat()
                        left2 = stackOffset - DensityUtils.dpToPx(40f) * value / expandDistance + DensityUtils.dpToPxFloat(10f) * 2 * (1 - value / expandDistance)
                    }
                }
                val left = left2.toInt()
                view.alpha = drawAlpha
                offsetTop = (offsetTop + top2 * value).toInt()
                val lp = view.layoutParams as FrameLayout.LayoutParams
                lp.setMargins(left, top, 0, itemMargin)
                view.layoutParams = lp
            }
        }
        // When folded, the animator plays 0 to 100 to unfold; when unfolded, it reverses from 100
        // to 0 to fold.
        if (folded) {
            toggleAnimator?.start()
        } else {
            toggleAnimator?.reverse()
        }
        // folded flips at once, while the animation still runs, so shadows, click handlers and the
        // model's flag already reflect the new state.
        folded = !folded
        updateShadows()
        bindItemClicks()
        item?.isFold = folded
        viewModel?.refreshItems()
    }

    /**
     * Removes a card. A folded pile with several cards uses removeItemWithFade. Otherwise the card
     * swipes right over 400ms while the cards after it rise.
     */
    private fun dismissItem(view: View) {
        val vl = arrayListOf<Int>()
        val vl2 = expandedLeft
        val index = viewList.indexOf(view)
        // childCount includes the title and, while shown, the guide, so more than 2 normally means
        // at least two cards.
        if (childCount > 2 && folded) {
            removeItemWithFade(view, index)
            return
        }
        swipeOutAnimator?.cancel()
        swipeOutAnimator = ValueAnimator.ofInt(0, 100)
        swipeOutAnimator?.duration = 400
        // leftDelta holds the offset added on the previous frame. Subtracting it before adding
        // left*value keeps the removed card at its start margin plus expandedLeft*value/100, so it
        // ends one expandedLeft to the right.
        var leftDelta = 0
        swipeOutAnimator?.addUpdateListener {
            val value = it.animatedValue as Int
            // top is one row (itemHeight+itemMargin) per 100 units. The removed card and every
            // card after it rise by up to one row from the margins recorded at value 0, closing
            // the gap.
            val top = (itemHeight + itemMargin) / expandDistance
            val left = vl2 / expandDistance
            viewList.forEachIndexed { i, itemLayout ->
                if (value == 0) {
                    vl.add((itemLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                }
                if (i >= index) {
                    val lp = itemLayout.layoutParams as FrameLayout.LayoutParams
                    if (i == index) {
                        if (index == 0) {
                            lp.leftMargin = ((lp.leftMargin - leftDelta) + (left * value)).toInt()
                            lp.topMargin = (vl[i] - value * top).toInt()
                            itemLayout.layoutParams = lp
                        } else {
                            lp.leftMargin = ((lp.leftMargin - leftDelta) + (left * value)).toInt()
                            lp.topMargin = (vl[i] - value * top).toInt()
                            itemLayout.layoutParams = lp
                        }
                    } else {
                        lp.topMargin = (vl[i] - value * top).toInt()
                        itemLayout.layoutParams = lp
                    }
                }
            }
            leftDelta = (left * value).toInt()
            // On the last frame the removed card's mid goes to the model, and the view and both
            // list entries are dropped. If at most two children remain and the list is unfolded,
            // it folds back.
            if (value / 100f >= 1) {
                viewModel?.setMid(dataList[index].mid)
                removeView(view)
                dataList.removeAt(index)
                viewList.remove(view)
                updateShadows()
                if (childCount <= 2 && !folded) {
                    toggleFold()
                }
            }
        }
        swipeOutAnimator?.start()
    }

    /**
     * Folded removal. Inside the loop, index is each card's position in viewList; after the loop
     * it is the removed card's position. Card 0 slides from stackOffset out to screenWidth. Cards
     * 1 and 2 each move forward one slot, with card 1 going from alpha 0.5 to 1; later cards stay
     * at slot 2.
     */
    private fun removeItemWithFade(view: View, index: Int) {
        removeAnimator?.cancel()
        removeAnimator = ValueAnimator.ofInt(0, 100)
        val vl2 = collapsedLeft
        removeAnimator?.duration = 400
        removeAnimator?.addUpdateListener {
            val value = it.animatedValue as Int
            viewList.forEachIndexed { index, view ->
                val top: Int
                val left2: Int
                when (index) {
                    0 -> {
                        view.alpha = 1f
                        left2 = (screenWidth - (vl2 * (1 - value / 100f))).toInt()
                        top = 0
                    }
                    1 -> {
                        val alpha = (value.toDouble() * 0.5 / 100 + 0.5).toFloat()
                        left2 = (stackOffset + DensityUtils.dpToPxFloat(10f) * (1 - value / 100f)).toInt()
                        top = ((itemHeight * 0.1f) * (1 - value / 100f)).toInt()
                        view.alpha = alpha
                    }
                    2 -> {
                        top = (itemHeight * 0.1f + (itemHeight * 0.1f * (1 - value / 100f))).toInt()
                        left2 = (stackOffset + DensityUtils.dpToPxFloat(10f) + (DensityUtils.dpToPxFloat(10f) * (1 - value / 100f))).toInt()
                    }
                    else -> {
                        val top2 = (itemHeight * 0.1f * 2).toInt()
                        val left3 = (stackOffset + DensityUtils.dpToPxFloat(10f) * 2).toInt()
                        top = top2
                        left2 = left3
                    }
                }
                val lp = view.layoutParams as FrameLayout.LayoutParams
                lp.setMargins(left2, top, 0, itemMargin)
                view.layoutParams = lp
            }

            // Same cleanup as in dismissItem.
            if (value / 100f >= 1) {
                viewModel?.setMid(dataList[index].mid)
                removeView(view)
                dataList.removeAt(index)
                viewList.remove(view)
                updateShadows()
                if (folded) {
                    // When only two children remain, the title is hidden and the remaining front
                    // card's tap opens its url directly instead of expanding.
                    if (childCount == 2) {
                        titleView?.visibility = View.GONE
                        viewList[0].setOnClickListener { view ->
                            val newIcon = view.findViewById<ImageView>(R.id.iv_new)
                            newIcon.visibility = View.GONE
                            CommonBrowserActivity.startWithUrl(view.context, dataList[0].url)
                            EventLogger.logEventWithKey(view.context, "", "${item?.title}")
                        }
                    }
                }
            }
        }
        removeAnimator?.start()
    }

    /**
     * Each tap looks up the card's url by its current position in viewList, so the mapping holds
     * after insertions and removals. A folded pile where childCount is above 2 expands instead.
     */
    private fun bindItemClicks() {
        viewList.forEach { view ->
            view.setOnClickListener {
                if (folded && childCount > 2) {
                    toggleFold()
                } else {
                    val newIcon = view.findViewById<ImageView>(R.id.iv_new)
                    newIcon.visibility = View.GONE
                    CommonBrowserActivity.startWithUrl(view.context, dataList[viewList.indexOf(view)].url)
                    EventLogger.logEventWithKey(it.context, "", "${item?.title}")
                }
            }
        }
    }

    /**
     * Folded cards get 7dp, 6dp and 5dp elevation for the first three and none for the rest behind
     * them, so the front card casts the largest shadow. Unfolded cards all use 5dp. Only
     * ShadowFrameLayout cards are changed.
     */
    private fun updateShadows() {
        viewList.forEachIndexed { index, view ->
            if (view is ShadowFrameLayout) {
                if (folded) {
                    if (index > 2) {
                        view.setShadowElevation(DensityUtils.dpToPx(0f))
                    } else {
                        view.setShadowElevation(DensityUtils.dpToPx(7f - index))
                    }
                } else {
                    view.setShadowElevation(DensityUtils.dpToPx(5f))
                }
            }
        }
    }

    /**
     * Stops every animator and all handler posts once the view leaves the window, which ends the
     * guide image loop and any pending slide-out.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animateOutAnimator?.cancel()
        layoutAnimator?.cancel()
        swipeOutAnimator?.cancel()
        removeAnimator?.cancel()
        toggleAnimator?.cancel()
        toggleAnimator = null
        animateOutAnimator = null
        layoutAnimator = null
        swipeOutAnimator = null
        removeAnimator = null
        mHanler.removeCallbacksAndMessages(null)
    }
}
