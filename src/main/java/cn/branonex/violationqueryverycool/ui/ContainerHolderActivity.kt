/*
 * Hosts one fragment, named by class with an optional argument bundle, passed in as intent extras.
 * The static start call packs the "fragment_class" and "args" extras, and init unpacks them into
 * the flContent container. A fragment that implements ToolbarProvider reaches its host's toolbar
 * through its activity in order to set the page title.
 */
package cn.branonex.violationqueryverycool.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import java.io.Serializable

/**
 * description:Fragment宿主 用于单标题页面
 */
class ContainerHolderActivity : BaseActivity() {

    private lateinit var loadingView: LoadingDataTipsView

    override fun getLayoutId(): Int = R.layout.activity_holder_container

    override fun init() {
        loadingView = findViewById(R.id.loading_view)
        val intent = intent
        // After the activity is recreated, the fragment manager restores the fragment itself, so a
        // new one is placed only while flContent is empty.
        if (null != intent && supportFragmentManager.findFragmentById(R.id.flContent) == null) {
            val bundle = intent.getBundleExtra("args")
            // This relies on the "fragment_class" extra that start always writes.
            val pageClass = intent.getSerializableExtra("fragment_class") as Class<*>
            val fragment = Fragment.instantiate(this, pageClass.name, bundle)
            // The commit goes through even if the activity's state has already been saved, at the
            // cost of that change possibly being lost.
            supportFragmentManager.beginTransaction().replace(R.id.flContent, fragment).commitAllowingStateLoss()
        }
    }


    interface ToolbarProvider {
        /**
         * This is null when the provider is not a fragment or its activity is not a
         * ContainerHolderActivity.
         */
        val toolbar: ClToolbar?
            get() = activityOf()?.toolbar

        // The hosting activity, if this provider is a fragment shown in a ContainerHolderActivity
        private fun activityOf(): ContainerHolderActivity? {
            return (this as? Fragment)?.activity as? ContainerHolderActivity
        }

        /**
         * The call does nothing when toolbar is null.
         */
        fun setTitle(title: CharSequence) {
            toolbar?.setTitle(title)
        }
    }

    companion object {

        /**
         * The type bounds accept only a class that is a Fragment and also a ToolbarProvider.
         */
        @JvmStatic
        fun <T> start(ctx: Context, pageClass: Class<in T>, bundle: Bundle?)
                where T : Fragment,
                      T : ToolbarProvider {
            val intent = Intent(ctx, ContainerHolderActivity::class.java)
            intent.putExtra("fragment_class", pageClass as Serializable?)
            // With no bundle, "args" is left out and getBundleExtra later returns null.
            bundle?.let {
                intent.putExtra("args", bundle)
            }
            ctx.startActivity(intent)
        }
    }
}
