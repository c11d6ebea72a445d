/*
 * Sets up one picture list screen. It reads series and category ids from its arguments and passes
 * the host activity's shared list to the bottom service view. It then places one of two child list
 * fragments in its container, chosen by the category id.
 */
package cn.branonex.baojia.ui.pic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.branonex.baojia.R
import cn.branonex.baojia.ui.BaseFragment
import cn.branonex.baojia.ui.pic.widget.BottomServiceView

class FragmentPicList : BaseFragment() {

    companion object {
        /**
         * Either id may be null. Both are stored under the same keys that onCreateView reads back.
         */
        fun newInstance(seriesId: String?, cateId: String?): FragmentPicList {
            val fragment = FragmentPicList()
            val args = Bundle()
            args.putString("seriesId", seriesId)
            args.putString("cateId", cateId)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mainView: View
    private lateinit var bsView: BottomServiceView
    private var seriesId: String? = null
    private var cateId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainView = inflater.inflate(R.layout.bj_fragment_content_pic_list, null)
        seriesId = arguments?.getString("seriesId")
        cateId = arguments?.getString("cateId")
        setupViews()
        return mainView
    }

    private fun setupViews() {
        bsView = mainView.findViewById(R.id.bs_view)
        // The bottom view is filled only when the host is PicMainListActivity; under any other
        // host it is left unfilled.
        if (activity is PicMainListActivity) {
            bsView.setDataToView((activity as PicMainListActivity).commonList)
        }

        // Categories "11" and "12" get the all-content list; any other value, including null, gets
        // the plain content list. commitNow runs the replace at once, so the child exists before
        // onCreateView returns.
        if (cateId == "11" || cateId == "12") {
            childFragmentManager.beginTransaction()
                    .replace(R.id.fl_list_fragment, FragmentPicListAllContent.newInstance(seriesId, cateId))
                    .commitNowAllowingStateLoss()
        } else {
            childFragmentManager.beginTransaction()
                    .replace(R.id.fl_list_fragment, FragmentPicListContent.newInstance(seriesId, cateId))
                    .commitNowAllowingStateLoss()
        }
    }
}
