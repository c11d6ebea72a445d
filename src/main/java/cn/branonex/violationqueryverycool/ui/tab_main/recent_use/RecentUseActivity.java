/*
 * Hosts a four-tab history screen and, after the user confirms, clears the history of the tab in
 * view. getContentItems fills the tabs list that the pager shows, and the menu handler later reads
 * that same list by pager index to name the tab in the dialog. onContentReady obtains the
 * RecentSeeViewModel that clearHistory writes to, so clearing relies on onContentReady having run
 * first.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.recent_use;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.ui.tab_main.recent_use.model.RecentSeeViewModel;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import java.util.ArrayList;

public final class RecentUseActivity extends BaseTabActivity {
    /**
     * Static entry point; the constructor that takes the marker only forwards to the private one.
     */
    public static final Launcher Companion = new Launcher(null);
    private RecentSeeViewModel viewModel;
    private final ArrayList<ContentItem> tabs = new ArrayList<>();

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * A null context is ignored and no activity is started.
         */
        public final void start(Context context) {
            if (context != null) {
                context.startActivity(new Intent(context, RecentUseActivity.class));
            }
        }
    }

    @Override
    public ArrayList<ContentItem> getContentItems() {
        // Items go into the tabs field rather than a local list because the clear handler looks
        // tab names up in it by pager position, so the order added here must stay the pager order.
        ArrayList<ContentItem> arrayList = this.tabs;
        FragmentRecentUse newInstance = FragmentRecentUse.newInstance();
        arrayList.add(new ContentItem("服务", newInstance));
        // Each RecentSeeFragment gets the same number as its position: positions 1, 2 and 3 are
        // created with 1, 2 and 3.
        this.tabs.add(new ContentItem("车系", RecentSeeFragment.companion.newInstance(1)));
        this.tabs.add(new ContentItem("文章", RecentSeeFragment.companion.newInstance(2)));
        this.tabs.add(new ContentItem("帖子", RecentSeeFragment.companion.newInstance(3)));
        return this.tabs;
    }

    @Override
    public void onContentReady() {
        ViewModel viewModel2 = ViewModelProviders.of(this).get(RecentSeeViewModel.class);
        this.viewModel = (RecentSeeViewModel) viewModel2;
        getToolbar().setTitle("历史记录");
        // With four tabs, a limit of three keeps every page other than the current one alive.
        getViewPager().setOffscreenPageLimit(3);
        getToolbar().addMenuItem(0, 0, 0, "清除").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                // Asks for confirmation before clearing the history of the current tab
                final int position = getViewPager().getCurrentItem();
                String title = tabs.get(position).getName();
                CustomDialogFragment dialog = new CustomDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", "重要提示");
                bundle.putFloat("titleFontSize", 18.0f);
                bundle.putString("content", "“" + title + "”浏览记录将被清空且不可恢复。");
                bundle.putFloat("contentFontSize", 14.0f);
                bundle.putString("buttonConfirmText", "继续清空");
                bundle.putString("buttonCancelText", "取消");
                dialog.setArguments(bundle);
                dialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // Uses the position captured when the menu item was tapped, so swiping
                        // while the dialog is open still clears the tab named in the dialog.
                        clearHistory(position);
                    }
                });
                dialog.show(getSupportFragmentManager());
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    private final void clearHistory(int i) {
        RecentSeeViewModel recentSeeViewModel = this.viewModel;
        // The pager position is passed as is: confirming on the third tab (position 2, created
        // with type 2) calls setCount(2).
        recentSeeViewModel.setCount(i);
    }
}
