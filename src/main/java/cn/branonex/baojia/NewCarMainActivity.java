/*
 * Main screen of the new-car quote section: it titles the page, shows FragmentMainNewCar in
 * fl_content and sets up the download manager with the application context.
 */
package cn.branonex.baojia;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.branonex.baojia.ui.fragment.FragmentMainNewCar;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.download.DownloadConfig;
import com.dratetia.support.download.DownloadManager;

public final class NewCarMainActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.bj_activity_main);
        this.toolbar = (ClToolbar)findViewById(R.id.bj_abs_toolbar);
        this.showMainFragment(paramBundle);
        this.initDownloader();
    }

    private final void showMainFragment(Bundle paramBundle) {
        this.setTitle((CharSequence)"报价大全");
        // Runs only on a first start, because after recreation the fragment manager restores the
        // fragment itself and a second replace would swap it for a fresh one. commitNow applies
        // the change before onCreate returns.
        if (paramBundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, (Fragment)(new FragmentMainNewCar())).commitNowAllowingStateLoss();
        }
    }

    private final void initDownloader() {
        DownloadConfig config = (new DownloadConfig.Builder(this.getApplicationContext())).setDebug(false).build();
        DownloadManager.getInstance().init(config);
    }

}
