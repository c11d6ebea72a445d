/*
 * Shows an invitation dialog at 85% of screen width on a transparent background, fills it from
 * invitationModel and plays a timed reveal animation. invitationModel must be set before the view
 * is created; if it is null, the layout is inflated but nothing is filled or animated.
 * onCreateView adds one row for each entry of the first content item. It then launches a
 * main-thread coroutine that makes the light and opened mail appear, slides the mail up, fades and
 * slides in the content and button, and finally bobs the mail endlessly. onDestroy stops both the
 * pending steps and the endless animator.
 */
package com.dratetia.libraries.clcommunity.ui.detail

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.InvitationContentModel
import com.dratetia.libraries.clcommunity.model.forum.InvitationListModel
import com.dratetia.libraries.clcommunity.model.forum.InvitationModel
import com.dratetia.libraries.clcommunity.ui.detail.vm.TopicViewModel
import com.dratetia.libraries.clcommunity.utils.openNewsBrowser
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo
import cn.branonex.common.account.user.AccountManager
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as its own CoroutineScope, so the launch in onCreateView is tied to job and runs on the
 * main thread.
 */
class DriverInviteDialogFragment : DialogFragment(), CoroutineScope {

    /**
     * Its children are cancelled in onDestroy, so the delayed animation steps do not run after the
     * dialog goes away.
     */
    private val job = Job()
    /**
     * The Main dispatcher lets the delayed steps touch views directly.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Read only in onCreateView, so assigning it after the view exists does not change a shown
     * dialog.
     */
    var invitationModel: InvitationModel? = null
    private lateinit var topicViewModel: TopicViewModel
    /**
     * Assigned only when invitationModel is non-null, which is why onDestroy checks isInitialized
     * before cancelling it.
     */
    private lateinit var mailActiveAnimator: ObjectAnimator

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            // For example, a 1080 px wide screen gives 918 px, while the height wraps the content.
            val size =
                DeviceInfo.getScreenWidth(requireContext()) * 0.85
            window.setLayout(size.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = View.inflate(requireContext(), R.layout.cc_fragment_driver, container)

        topicViewModel = ViewModelProviders.of(requireActivity()).get(TopicViewModel::class.java)

        val ivAvatar = view.findViewById<SimpleDraweeView>(R.id.ivAvatar)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvDes = view.findViewById<TextView>(R.id.tvDes)
        val llContent = view.findViewById<LinearLayout>(R.id.llContent)
        val clContent = view.findViewById<ConstraintLayout>(R.id.clContent)
        val btConfirm = view.findViewById<Button>(R.id.btConfirm)
        val ivLight = view.findViewById<ImageView>(R.id.ivLight)
        val ivMailOpen = view.findViewById<ImageView>(R.id.ivMailOpen)
        val ivMailClose = view.findViewById<ImageView>(R.id.ivMailClose)
        val ivMail = view.findViewById<ImageView>(R.id.ivMail)
        val tvNick = view.findViewById<TextView>(R.id.tvNick)

        dialog?.window?.let { dw -> // 透明背景
            dw.attributes?.windowAnimations?.let {
                dw.attributes.windowAnimations = R.style.cc_driver_dialog_anim
            }
            dw.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        invitationModel?.let { model ->
            ivAvatar.setImageURI(AccountManager.getAvatar(requireContext()))
            tvNick.text = AccountManager.getNick(requireContext())
            tvTitle.text = model.title
            // Only the first content entry is used. An empty or null list leaves the text empty.
            tvDes.text = model.content?.getOrNull(0)?.sub_title
            llContent.removeAllViews()

            // Adds one row per list entry, each 12 dp below the previous one and centered
            // horizontally.
            model.content?.getOrNull(0)?.list?.forEach { info ->
                val itemView = createItemView(info)
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                lp.topMargin = DensityUtils.dpToPx(12f)
                lp.gravity = Gravity.CENTER_HORIZONTAL
                llContent.addView(itemView, lp)
            }

            btConfirm.text = model.btn_text
            // Opens btn_link and then closes the dialog.
            btConfirm.setOnClickListener {
                // 跳转详情
                openNewsBrowser(requireContext(), model.btn_link)
                dismiss()
            }
            // The content starts 50 dp below its place and rises to it, paired with the fade from
            // alpha 0 to 1.
            val animLlContentY =
                ObjectAnimator.ofFloat(clContent, "translationY", DensityUtils.dpToPxFloat(50f), 0f)
            val animMailClose =
                ObjectAnimator.ofFloat(ivMail, "translationY", DensityUtils.dpToPxFloat(100f), 0f).apply {
                    duration = 500
                }
            // Moves the mail 30 dp down and back over 3 s, repeating until it is cancelled in
            // onDestroy.
            mailActiveAnimator =
                ObjectAnimator.ofFloat(ivMail, "translationY", 0f, DensityUtils.dpToPxFloat(30f), 0f).apply {
                    duration = 3000
                    interpolator = AccelerateDecelerateInterpolator()
                    repeatCount = ValueAnimator.INFINITE
                }
            val animBtConfirmY =
                ObjectAnimator.ofFloat(btConfirm, "translationY", DensityUtils.dpToPxFloat(50f), 0f)
            val animLlContentAlpha =
                ObjectAnimator.ofFloat(clContent, "alpha", 0f, 1f)
            val animBtConfirmAlpha =
                ObjectAnimator.ofFloat(btConfirm, "alpha", 0f, 1f)
            // Both pairs start together, and the set's 800 ms duration applies to all four
            // animators.
            val animSet = AnimatorSet().apply {
                play(animLlContentY).with(animLlContentAlpha)
                play(animBtConfirmY).with(animBtConfirmAlpha)
                duration = 800
            }
            // Timeline: light and opened mail at 1000 ms; the mail appears at 1200 ms and slides
            // in until 1700 ms; content and button animate from 1500 to 2300 ms; bobbing starts at
            // 1700 ms, just as the slide-in ends.
            launch(coroutineContext) {
                delay(1000)
                ivLight.visibility = View.VISIBLE
                ivMailOpen.visibility = View.VISIBLE
                ivMailClose.visibility = View.GONE

                delay(200)
                ivMail.visibility = View.VISIBLE
                animMailClose.start()

                delay(300)
                animSet.start()

                delay(200)
                mailActiveAnimator.start()
            }
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the children makes a pending delay throw, so no later step touches views
        // after destruction.
        job.cancelChildren()
        if (this::mailActiveAnimator.isInitialized) {
            mailActiveAnimator.cancel()
        }
    }

    /**
     * Inflates the row without a parent, so the caller must supply the layout params when it adds
     * the row.
     */
    private fun createItemView(info: InvitationListModel): View {
        val itemView = View.inflate(requireContext(), R.layout.cc_item_question_driver, null)
        val ivIcon = itemView.findViewById<SimpleDraweeView>(R.id.ivIcon)
        val tvInfo = itemView.findViewById<TextView>(R.id.tvInfo)
        ivIcon.setImageURI(info.icon)
        tvInfo.text = info.title
        return itemView
    }

}
