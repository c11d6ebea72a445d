/*
 * Renders the loan tab's grid of tool entries from a CarServiceList and handles taps on them.
 * onBindViewHolder delegates to bindItemBox. bindItemBox gives the model list to the holder's
 * LoanServiceItemsContainer and installs a click listener. A tap logs an event numbered by the
 * cell's position, opens the entry through openToolsBoxItem, records it with ToolsBoxManager and
 * refreshes that single cell. openToolsBoxItem marks the tool as opened in TrafficControlPrefs and
 * builds a CommonBrowserActivity intent from the model's command, name and optional script text.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.carservice.CarServiceList;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_loan.widget.LoanServiceItemsContainer;
import cn.branonex.violationqueryverycool.ui.tab_loan.widget.ToolsBoxItemClickListener;
import cn.branonex.violationqueryverycool.utils.prefs.TrafficControlPrefs;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.support.toolsbox.ToolsBoxModel;
import com.dratetia.support.toolsbox.ToolsBoxManager;

import java.util.Collection;
import java.util.List;

public final class BorrowItemBoxProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts assume LoanBorrowAdapter routes only CarServiceList items to this provider.
        bindItemBox((BorrowItemBoxViewHolder)holder, (CarServiceList)o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return (RecyclerView.ViewHolder) createItemBoxHolder(inflater, group);
    }

    protected BorrowItemBoxViewHolder createItemBoxHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflates row_borrow_item_box without attaching it; RecyclerView attaches the row later.
        View itemView = inflater.inflate(R.layout.row_borrow_item_box, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "inflater.inflate(R.layou…_item_box, parent, false)");
        return new BorrowItemBoxViewHolder(itemView);
    }

    /**
     * The holder is final because the anonymous listener below captures it to get its context and
     * container at click time.
     */
    protected void bindItemBox(final BorrowItemBoxViewHolder holder, CarServiceList c) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");
        Collection<ToolsBoxModel> serviceModels = (Collection<ToolsBoxModel>) c.getMCarServiceModels();
        // When the list is null or empty, bindItemBox sets neither models nor listener and leaves
        // the container as it is.
        boolean isEmpty = serviceModels == null || serviceModels.isEmpty();
        if (!isEmpty) {
            LoanServiceItemsContainer container = holder.getItemsContainer();
            List<ToolsBoxModel> models = c.getMCarServiceModels();
            // The list is read a second time here. throwNpe stops execution if the getter now
            // returns null despite the check above.
            if (models == null) {
                Intrinsics.throwNpe();
            }

            container.setModels(models);
            // A new listener replaces the previous one on every bind, so clicks always refer to
            // the models bound last.
            holder.getItemsContainer().setOnItemClickListener((ToolsBoxItemClickListener) (new ToolsBoxItemClickListener() {
                @Override
                public void onItemClick(View view, ToolsBoxModel model, final int index) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    Intrinsics.checkParameterIsNotNull(model, "model");
                    // index is zero-based, so the event text carries index plus one. For example,
                    // tapping the third cell (index 2) logs partition 3.
                    EventLogger.logEventWithKey(ViewUtilsKt.getContext((RecyclerView.ViewHolder)holder), "736-Loan-HP", "功能区-分区" + (index + 1) + "-被点击");
                    BorrowItemBoxProvider provider = BorrowItemBoxProvider.this;
                    Context context = view.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
                    // The tapped entry is opened first, then saved with ToolsBoxManager, and only
                    // after that is cell index redrawn.
                    provider.openToolsBoxItem(context, model);
                    ToolsBoxManager.save(ViewUtilsKt.getContext((RecyclerView.ViewHolder)holder), model);
                    // Refreshes only the tapped cell, not the whole container.
                    holder.getItemsContainer().refreshItem(index);
                }
            }));
        }
    }

    /**
     * Builds and starts the browser intent for one tool. A null model does nothing.
     */
    private final void openToolsBoxItem(Context context, ToolsBoxModel model) {
        if (model == null) {
            return;
        }

        // The check limits markToolOpened to the first time a given key is opened.
        if (!TrafficControlPrefs.isToolOpened(context, model.getKey())) {
            TrafficControlPrefs.markToolOpened(context, model.getKey());
        }
        Intent intent = new Intent(context, CommonBrowserActivity.class);
        // The tool's command is passed as the URL extra "news_url".
        intent.putExtra("news_url", model.getCmd());
        // areEqual is null-safe, so a null key simply skips this step. Only the key "chepingou"
        // adds extra_jump with value 2.
        if (Intrinsics.areEqual("chepingou", model.getKey())) {
            intent.putExtra("extra_jump", 2);
        }
        // A null or empty script string adds no extra_inject_js, so the browser receives that
        // extra only when there is text.
        if (!TextUtils.isEmpty(model.getJtexts())) {
            intent.putExtra("extra_inject_js", model.getJtexts());
        }
        // The model's name is always sent as the page title, even when it is null.
        intent.putExtra("extra_title", model.getName());
        CommonBrowserActivity.startIntent(context, intent);
    }
}
