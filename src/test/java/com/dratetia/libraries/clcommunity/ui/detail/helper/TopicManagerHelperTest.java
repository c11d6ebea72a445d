package com.dratetia.libraries.clcommunity.ui.detail.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.common.account.user.AccountManager;

import com.branonex.libries.topic.SendActivity;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicActionWrapper;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel;
import com.dratetia.libraries.clcommunity.widget.permission.PermissionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicManagerHelperTest {

    /** A moderator's menu on a forum row pins, features, recommends and locks a topic and takes each back, each confirmed item succeeding and marking the topic; added likes are added; an allowed edit opens the editor. */
    @Test
    public void moderatorMenuItemsChangeTheTopic() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        CommunityConfig.appContext = app;
        AccountManager.save(app, "42", "user42", null, null);
        app.getSharedPreferences("dratetia_userinfo", Context.MODE_PRIVATE).edit().putString("admin_type", "1").commit();
        try (ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            Fragment host = new Fragment();
            c.get().getSupportFragmentManager().beginTransaction().add(host, "list").commitNow();
            ForumTopicModel topic = new ForumTopicModel();
            topic.tid = "7";
            topic.fid = "12";
            TopicManagerHelper helper = new TopicManagerHelper(host);
            helper.setTopicModel(topic);
            List<TopicActionWrapper> results = new ArrayList<>();
            ViewModelProviders.of(host).get(ManagerViewModel.class).getResults().observeForever(results::add);

            choose(helper, results, "置顶", "1");
            assertEquals(1, topic.type);
            choose(helper, results, "取消置顶", "-2");
            choose(helper, results, "加精", "8");
            assertEquals(8, topic.type);
            choose(helper, results, "取消加精", "-9");
            choose(helper, results, "锁定话题", "32");
            assertEquals(32, topic.type);
            choose(helper, results, "取消锁定话题", "-33");
            assertEquals(0, topic.type);
            choose(helper, results, "推荐为车轮精选", "1003");

            // "Add likes" asks for a count and a period (each a date, then a time) before it adds them.
            helper.showShareDialog();
            View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            menu.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            menu.layout(0, 0, 720, menu.getMeasuredHeight());
            assertTrue(clickText(menu, "加赞"));
            Dialog likes = ShadowDialog.getLatestDialog();
            for (int id : new int[] {R.id.tvStart, R.id.tvEnd}) {
                likes.findViewById(id).performClick();
                for (int picker = 0; picker < 2; picker++) {
                    ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            ((EditText) likes.findViewById(R.id.etNum)).setText("10");
            likes.findViewById(R.id.btConfirm).performClick();
            LiveData<ViewState> added = ViewModelProviders.of(host).get(PermissionViewModel.class).getResult();
            for (int i = 0; i < 250 && !(added.getValue() instanceof ViewState.Ready); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(added.getValue() instanceof ViewState.Ready);

            // The share menu's "edit" (TopicActionHelper) asks whether the topic may be edited; the editor opens on yes.
            ViewModelProviders.of(c.get()).get(ManagerViewModel.class).editTopic("7");
            Intent editor = null;
            for (int i = 0; i < 250 && editor == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                editor = shadowOf(c.get()).getNextStartedActivity();
            }
            assertEquals(SendActivity.class.getName(), editor.getComponent().getClassName());
        }
    }

    /** Opens the topic's menu, taps the item and confirms it, then waits for the action's success. */
    private static void choose(TopicManagerHelper helper, List<TopicActionWrapper> results, String item, String type) throws InterruptedException {
        results.clear();
        helper.showShareDialog();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        menu.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 720, menu.getMeasuredHeight());
        assertTrue(item, clickText(menu, item));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 250 && !succeeded(results); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(item, succeeded(results));
        assertEquals(type, results.get(results.size() - 1).getType());
    }

    private static boolean succeeded(List<TopicActionWrapper> results) {
        return !results.isEmpty() && results.get(results.size() - 1).getAction().getNetworkState().getStatus() == UiState.Status.SUCCESS;
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
