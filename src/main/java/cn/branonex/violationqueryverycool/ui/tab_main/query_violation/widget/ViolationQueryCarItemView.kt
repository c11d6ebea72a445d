package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.widget

import android.animation.ValueAnimator
import android.os.AsyncTask
import android.view.View
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.model.ApiResponse
import cn.branonex.violationqueryverycool.model.violation.ViolationTipInfo
import cn.branonex.violationqueryverycool.state.NetworkState
import cn.branonex.violationqueryverycool.utils.ResponseResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ViolationQueryCarItemView {
    /**
     * Maps animator progress onto both the progress bar and the car image's horizontal position.
     */
    private class ProgressListenerProvider(private val mView: ViolationQueryCarItemView) {
        fun createAnimatorUpdateListener(): ValueAnimator.AnimatorUpdateListener {
            return object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    mView.mProgressBar.progress = animation.animatedValue as Int
                    // Moves the car image along with the progress, never left of its start position
                    var `val`: Float = (animation.animatedValue as Int).toFloat() / 1000 * mView.mCarItemCardView.getWidth() - mView.mRefreshHeaderTopOffset
                    // With an animated value of 500, a card width of 800 and an offset of 100, the
                    // translation is 500/1000*800-100 = 300, so the value is read on a 0–1000
                    // scale.
                    if (`val` > 0) {
                        mView.mRefreshCarImageView.setTranslationX(`val`)
                    } else {
                        mView.mRefreshCarImageView.setTranslationX(0f)
                    }
                }
            }
        }
    }

    private class ViewProvider constructor(private val mView: ViolationQueryCarItemView) {

        val view: View
            get() = mView.createTopicFloatView()
    }

    /**
     * Stores fetched license entries and refreshes the unread count.
     */
    private class ListResponseCallback(private val view: ViolationQueryCarItemView) : Callback<ApiResponse<List<CarLicenseInfo>>> {

        override fun onResponse(call: Call<ApiResponse<List<CarLicenseInfo>>>, response: Response<ApiResponse<List<CarLicenseInfo>>>) {
            // A response can arrive after the screen has gone, so nothing is touched once the
            // activity is dead.
            if (view.getActivity().isActivityDead()) return

            val result: ResponseResult<List<CarLicenseInfo>>
            val apiResponse = response.body()
            // A body is accepted only when it exists, the HTTP status succeeded and the API code
            // is 0; anything else becomes an error result carrying the server message, if any.
            if (apiResponse != null && response.isSuccessful && apiResponse.code == 0) {
                result = ResponseResult(
                        true,
                        apiResponse.data,
                        NetworkState.success()
                )
            } else {
                result = ResponseResult(
                        false,
                        networkState = NetworkState.error(
                                apiResponse?.msg,
                                null
                        )
                )
            }
            // Failed results are dropped silently, leaving the current count unchanged.
            if (!result.success) return

            val data = result.data
            // A successful response with no data list starts no task.
            data?.let {
                // The serial executor runs save-then-reload tasks one after another, so
                // overlapping responses never interleave their writes and reads.
                AsyncTask.SERIAL_EXECUTOR.execute(SaveAndRefreshTask(it))
            }
        }

        override fun onFailure(call: Call<ApiResponse<List<CarLicenseInfo>>>, t: Throwable) {

        }

        internal inner class SaveAndRefreshTask(private val data: List<CarLicenseInfo>) : Runnable {

            override fun run() {
                view.getToolsBoxHelper().save(data)
                val total = view.getToolsBoxHelper().loadAll()
                // The count is loaded off the main thread, but the view may only be updated on the
                // UI thread.
                view.getActivity().runOnUiThread { view.updateUnreadCount(total) }
            }
        }
    }

    /**
     * Fills the car item's tip, subtitle and button from the response and wires their clicks to
     * the tip's link.
     */
    private class QueryResultCallback(private val view: ViolationQueryCarItemView) : Callback<ApiResponse<ViolationTipInfo>> {

        override fun onResponse(call: Call<ApiResponse<ViolationTipInfo>>, response: Response<ApiResponse<ViolationTipInfo>>) {
            if (view.getActivity().isActivityDead()) return
            if (!response.isSuccessful) return
            val apiResponse = response.body() ?: return
            // This endpoint counts the tip as valid only when the code is 1; any other code leaves
            // the views as they were.
            if (apiResponse.code != 1) return
            val tipInfo = apiResponse.data ?: return
            view.bindViolationInfo(tipInfo)
            view.getTopicTextView().visibility = View.VISIBLE
            view.showTopicFloat(tipInfo.tips, tipInfo.btn_link)
            view.getCarSubtitleTextView().text = tipInfo.description
            view.getTopicTextView().text = tipInfo.btn_txt
            view.getTopicTextView().setOnClickListener(ConfigButtonClickListener(tipInfo))
            // The model text only becomes clickable when the car has a non-blank photo name.
            if (!view.getCarInfo().photoName.isNullOrBlank()) {
                view.getCarModelTextView().setOnClickListener(LinkClickListener(tipInfo))
            }
            view.getCarSubtitleTextView().setOnClickListener(DescriptionClickListener(tipInfo))
        }

        override fun onFailure(call: Call<ApiResponse<ViolationTipInfo>>, t: Throwable) {

        }

        internal inner class LinkClickListener(private val tipInfo: ViolationTipInfo) : View.OnClickListener {

            override fun onClick(v: View) {
                view.openBrowser(tipInfo.btn_link)
            }
        }

        internal inner class DescriptionClickListener(private val tipInfo: ViolationTipInfo) : View.OnClickListener {

            override fun onClick(v: View) {
                view.openBrowser(tipInfo.btn_link)
            }
        }

        internal inner class ConfigButtonClickListener(private val tipInfo: ViolationTipInfo) : View.OnClickListener {

            override fun onClick(v: View) {
                // The button click is logged before the link opens.
                EventLogger.logEventWithKey(v.getContext(), "728_community", "配置按钮")
                view.openBrowser(tipInfo.btn_link)
            }
        }
    }
}
