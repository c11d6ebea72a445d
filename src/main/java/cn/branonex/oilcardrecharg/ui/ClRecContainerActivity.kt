/*
 * Hosts one fragment whose class and arguments come from the launching intent. On view setup it
 * reads the "fragment_class" and "args" extras, builds the fragment, and places it in the
 * flContent container.
 */
package cn.branonex.oilcardrecharg.ui

import androidx.fragment.app.Fragment
import cn.branonex.oilcardrecharg.R
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.support.clutils.util.AdLog

class ClRecContainerActivity : ClRecBaseActivity(){

    companion object {

    }
    private lateinit var loadingView:LoadingDataTipsView

    override fun getLayoutId(): Int =
        R.layout.oc_act_container

    override fun initViews() {
        loadingView = findViewById(R.id.loading_view);
        val intent = intent
        if (intent != null) {
            val args = intent.getBundleExtra("args")
            // This non-null cast throws if the intent has no "fragment_class" extra.
            val fragmentClazz = intent.getSerializableExtra("fragment_class") as Class<*>
            AdLog.d(fragmentClazz.canonicalName)
            val fragment =
                Fragment.instantiate(this, fragmentClazz.name, args)
            // After recreation the container already holds the restored fragment, so the newly
            // built one is dropped rather than stacked. commitAllowingStateLoss lets the commit go
            // through even after state has been saved.
            if (supportFragmentManager.findFragmentById(R.id.flContent) == null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.flContent, fragment)
                    .commitAllowingStateLoss()
            }
        }
    }



}
