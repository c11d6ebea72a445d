/*
 * Hosts a ViewPager with one FragmentFlashInfo page, using the shared info layout, and sets the
 * toolbar title from the "name" intent extra. The "id" extra is kept in infoId. On rotation it
 * hides the toolbar and goes fullscreen in landscape, and in portrait shows the toolbar and clears
 * fullscreen.
 */
package com.dratetia.libraries.clinfo.ui.info;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.common.voice.VoiceRecorder;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.base.ClInfoBaseActivity;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

public class InfoFlashActivity extends ClInfoBaseActivity {

    private String title;
    private String infoId;

    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.clinfo_activity_info;
    }

    @Override
    protected void initViews() {

        // Initialises the voice recorder with this activity before the page is created.
        VoiceRecorder.getInstance().init(this);
        ClToolbar toolbar = (ClToolbar) findViewById(R.id.clinfo_navigationBar);
        title = getIntent().getStringExtra("name");
        toolbar.setTitle(title);
        infoId = getIntent().getStringExtra("id");
        // Runs after the title is set from the intent.
        initToolbar();

        viewPager = (ViewPager) findViewById(R.id.vpContent);
        FlashPagerAdapter adapter = new FlashPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the toolbar and sets FLAG_FULLSCREEN.
            toolbar.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The mask holds only FLAG_FORCE_NOT_FULLSCREEN, so this call clears that flag and
                // leaves FLAG_TRANSLUCENT_STATUS unset. The next line then removes FLAG_FULLSCREEN
                // explicitly.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                // Below KitKat, only FLAG_FORCE_NOT_FULLSCREEN is set.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    private class FlashPagerAdapter extends FragmentPagerAdapter {

        public FlashPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The page is created with a null argument, so infoId is not passed on to it.
            return FragmentFlashInfo.newInstance(null);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the single page count as gone on each adapter notification.
            return POSITION_NONE;
        }
    }
}
