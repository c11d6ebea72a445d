/*
 * Hosts a ViewPager with one FragmentInformation page, built from the name and id extras set by
 * start. The toolbar title comes from the name extra. On rotation to landscape it hides the
 * toolbar and makes the window fullscreen; on rotation to portrait it shows the toolbar again and
 * adjusts the fullscreen flags.
 */
package com.dratetia.libraries.clinfo.ui.info;

import android.content.Context;
import android.content.Intent;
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
import com.dratetia.support.clutils.util.DensityUtils;

public class InfoActivity extends ClInfoBaseActivity {

    private String title;
    private String infoId;

    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.clinfo_activity_info;
    }

    /**
     * The "name" and "id" extras are read back in initViews as the title and the info id.
     */
    public static void start(Context context, String cateName, String cateId) {
        Intent intent = new Intent(context, InfoActivity.class);
        intent.putExtra("name", cateName);
        intent.putExtra("id", cateId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // The voice recorder is initialised with this activity before any page is created.
        VoiceRecorder.getInstance().init(this);
        ClToolbar toolbar = (ClToolbar) findViewById(R.id.clinfo_navigationBar);
        title = getIntent().getStringExtra("name");
        toolbar.setTitle(title);
        infoId = getIntent().getStringExtra("id");
        initToolbar();

        viewPager = (ViewPager) findViewById(R.id.vpContent);
        // The pager reads title and infoId, so they are set first.
        InfoPagerAdapter adapter = new InfoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the toolbar and sets FLAG_FULLSCREEN; orientations other than landscape
        // and portrait change nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The mask here is FLAG_FULLSCREEN | FLAG_FORCE_NOT_FULLSCREEN, so only those flags
                // are changed and the translucent-status bit is not set by this call.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {
                // Below KitKat, only FLAG_FORCE_NOT_FULLSCREEN is set; FLAG_FULLSCREEN is left as
                // it is.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Supplies exactly one page, count 1, always at position 0.
     */
    private class InfoPagerAdapter extends FragmentPagerAdapter {

        public InfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The last argument is 48 dp converted to pixels for the current screen density.
            return FragmentInformation.newInstance(infoId, title, 0, DensityUtils.dpToPx(48.0F));
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat the page as gone whenever the adapter is
            // notified of a change.
            return POSITION_NONE;
        }
    }
}
