/*
 * ContainerActivity shows whichever Fragment class start() puts into its Intent, with an optional
 * args Bundle. onCreate creates and inserts that fragment only on a fresh launch. Fragments that
 * implement ContainerHost reach the activity's toolbar, title and loading view through default
 * methods. These methods do nothing when the fragment is not attached to a ContainerActivity.
 */
package cn.branonex.baojia.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.branonex.baojia.BaseActionBarActivity
import cn.branonex.baojia.R
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.clutils.util.AdLog

class ContainerActivity : BaseActionBarActivity() {

    private lateinit var loadingView: LoadingDataTipsView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bj_act_container)
        // On recreation the fragment manager restores the fragment itself, so only the lateinit
        // loading view is rebound; calling showFragment again would swap in a new instance.
        if (savedInstanceState == null) {
            showFragment()
        } else {
            loadingView = findViewById(R.id.loading_view)
        }
    }

    fun showFragment() {

        loadingView = findViewById(R.id.loading_view)
        // 获取启动Intent
        val intent = intent
        if (intent != null) {
            val args = intent.getBundleExtra("args")
            // A missing extra makes this cast throw, so the activity must be launched through
            // start().
            val pageClass: Class<*> = intent.getSerializableExtra("fragment_class") as Class<*>
            AdLog.log(pageClass.canonicalName)

            val fragment = Fragment.instantiate(this, pageClass.name, args)

            supportFragmentManager.beginTransaction()
                    .replace(R.id.flContent, fragment)
                    .commitAllowingStateLoss()
        }
    }


    interface ContainerHost {

        /**
         * Returns null for non-Fragment implementers or when the activity is absent or of another
         * type, which makes every helper below a no-op.
         */
        private fun getContainer(): ContainerActivity? {
            return when (this) {
                is Fragment -> this.activity as? ContainerActivity
                else -> null
            }
        }

        fun getToolbar(): ClToolbar? {
            return getContainer()?.toolbar
        }

        fun setTitle(title: CharSequence) {
            getContainer()?.setTitle(title)
        }

        fun showLoading() {
            getContainer()?.loadingView?.showLoading()
        }

        fun hideLoading() {
            getContainer()?.loadingView?.hideLoading()
        }
    }


    companion object {
        @JvmStatic
        fun <T> start(ctx: Context, pageClass: Class<in T>, args: Bundle?) where T : Fragment, T : ContainerHost {
            val starter = Intent(ctx, ContainerActivity::class.java)
            // Class is Serializable, so it travels as a serializable extra that showFragment reads
            // back.
            starter.putExtra("fragment_class", pageClass)
            if (args != null) {
                starter.putExtra("args", args)
            }
            ctx.startActivity(starter)
        }

    }
}
