package com.dratetia.libraries.clinfo.ui.atlas;

import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.utils.prefs.UserInfoPrefs;
import com.dratetia.libraries.clui.dialog.ListDialog;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InfoReplyActivityTest {

    /**
     * A moderator opens an atlas's replies from its comment icon; a reply by a user in the black room
     * shows 管理, whose menu lets them out (manage/unban): on its code 1 the row's actions go.
     */
    @Test
    public void moderatorUnbansAReplier() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        InfoManager.context = app;
        AccountManager.save(app, "42", "user42", null, null);
        UserInfoPrefs.putPref(app, "admin_type", "1");
        Intent intent = new Intent(app, InfoAtlasActivity.class).putExtra("tid", "9");
        try (ActivityController<InfoAtlasActivity> atlasController = Robolectric.buildActivity(InfoAtlasActivity.class, intent).setup()) {
            InfoAtlasActivity atlas = atlasController.get();
            TextView title = atlas.findViewById(R.id.tvAtlasTitle);
            waitUntilTrue(() -> !TextUtils.isEmpty(title.getText()));
            atlas.findViewById(R.id.comment_icon_iv).performClick();
            Intent replies = shadowOf(atlas).getNextStartedActivityForResult().intent;
            assertEquals(InfoReplyActivity.class.getName(), replies.getComponent().getClassName());

            try (ActivityController<InfoReplyActivity> controller = Robolectric.buildActivity(InfoReplyActivity.class, replies).setup()) {
                InfoReplyActivity activity = controller.get();
                RecyclerView list = activity.findViewById(R.id.tieba_single_listview);
                TextView[] manage = new TextView[1];
                waitUntilTrue(() -> (manage[0] = manageOf(list)) != null);
                assertEquals("管理", manage[0].getText().toString());
                assertTrue(manage[0].getHeight() > 0);

                manage[0].performClick();
                ListDialog menu = (ListDialog) ShadowDialog.getLatestDialog();
                ViewGroup items = menu.findViewById(com.dratetia.libraries.clui.R.id.dialog_btn_box);
                shadowOf(Looper.getMainLooper()).idle();
                items.getChildAt(1).performClick();
                waitUntilTrue(() -> manageOf(list) == null);
            }
        }
    }

    /** The 管理 text of the reply row that shows one, or null. */
    private static TextView manageOf(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView manage = list.getChildAt(i).findViewById(R.id.right_zero_tv);
            if (manage != null && manage.getVisibility() == View.VISIBLE) {
                return manage;
            }
        }
        return null;
    }
}
