/*
 * Thin subclass of InfoAdapter that passes its fragment, context, video player view and string
 * argument unchanged to the parent constructor, adding no behavior.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clinfo.ui.info.adapter.InfoAdapter;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;

public class MainInfoAdapter extends InfoAdapter {
    public MainInfoAdapter(Fragment fragment, Context context, ClVideoPlayerView clVideoPlayerView, String str) {
        super(fragment, context, clVideoPlayerView, str);
    }
}
