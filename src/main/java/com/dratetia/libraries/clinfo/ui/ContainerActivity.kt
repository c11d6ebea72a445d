/*
 * Hosts a single Fragment page chosen by the caller. launch packs the page class and an optional
 * argument Bundle into an Intent, and initViews reads them back, instantiates that class and
 * places it in the flContent container. A Fragment implementing ToolbarHost reaches the hosting
 * activity's toolbar through its own activity reference, and gets null when it is hosted anywhere
 * else.
 */
package com.dratetia.libraries.clinfo.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.base.ClInfoBaseActivity
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.toolbar.ClToolbar

/**
 * 只是一个占位的 Activity, 用于承接 Fragment
 */
class ContainerActivity : ClInfoBaseActivity() {
    /**
     * Assigned in initViews; lateinit, so reading it before initViews has run throws.
     */
    private lateinit var loadingView: LoadingDataTipsView

    override fun getLayoutId(): Int {
        return R.layout.ci_activity_holder_container
    }

    override fun initViews() {
        loadingView = findViewById(R.id.loading_view)
        // A recreated activity keeps the page restored with it.
        if (supportFragmentManager.findFragmentById(R.id.flContent) != null) return
        intent?.let {
            // Null when launch was given no bundle; the page is then instantiated with null
            // arguments.
            val args = it.getBundleExtra("args")
            // The "fragment_class" extra must be present and hold a Class, or this cast throws;
            // both launch overloads always set it.
            val pageClass = it.getSerializableExtra("fragment_class") as Class<*>

            val fragment =
                Fragment.instantiate(this, pageClass.name, args)

            // replace swaps out anything already in flContent, so only the new page remains in the
            // container.
            supportFragmentManager.beginTransaction()
                .replace(R.id.flContent, fragment)
                .commitAllowingStateLoss()
        }
    }

    override fun onClick(v: View?) {
    }

    companion object {
        // requestCode 为 -999 时不需要返回结果, 直接 startActivity
        fun <T> launch(
            ctx: Activity,
            pageClass: Class<in T>,
            bundle: Bundle? = null,
            requestCode: Int = -999
        ) where T : Fragment, T : ToolbarHost {
            // Both overloads build the same Intent and differ only in who starts it, so a
            // requested result goes back to that activity or fragment.
            val intent = Intent(ctx, ContainerActivity::class.java)
            intent.putExtra("fragment_class", pageClass)
            bundle?.apply {
                intent.putExtra("args", this)
            }
            if (requestCode != -999) {
                ctx.startActivityForResult(intent, requestCode)
            } else {
                ctx.startActivity(intent)
            }
        }

        fun <T> launch(
            fragment: Fragment,
            pageClass: Class<in T>,
            bundle: Bundle? = null,
            requestCode: Int = -999
        ) where T : Fragment, T : ToolbarHost {
            val intent = Intent(fragment.context, ContainerActivity::class.java)
            intent.putExtra("fragment_class", pageClass)
            bundle?.apply {
                intent.putExtra("args", this)
            }
            if (requestCode != -999) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                fragment.startActivity(intent)
            }
        }
    }

    /**
     * 由 Fragment 实现, 用于获取所在 ContainerActivity 的 Toolbar
     */
    interface ToolbarHost {
        /**
         * Returns null when the implementer is not a Fragment, is not attached (activity is null)
         * or sits in another activity type; getToolbar and setTitle then do nothing.
         */
        private fun findContainer(): ContainerActivity? {
            val fragment = this as? Fragment ?: return null
            val activity = fragment.activity
            return if (activity is ContainerActivity) {
                activity
            } else {
                null
            }
        }

        fun getToolbar(): ClToolbar? = findContainer()?.getToolbar()

        fun setTitle(title: CharSequence) {
            getToolbar()
                ?.setTitle(title)
        }
    }
}
