/*
 * Builds and binds the subscription card: a title, a manage link, one row of checkable tags for
 * each inner list of the bean, and a subscribe button. Each tag check change updates a list of
 * "field=value" strings held by the provider. The subscribe button joins that list and hands it to
 * the bean's onClick callback, asking the user to log in first when needed. Both buttons act only
 * when an AppCourierClient module is registered, and a full bind runs once per holder until
 * resetBinding() is called.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.adpter.TagAdapter;
import com.dratetia.module.usedcartrader.repository.OnResultListener;
import com.dratetia.module.usedcartrader.event.EventPlaceholder;
import com.dratetia.module.usedcartrader.model.CarItem;
import com.dratetia.module.usedcartrader.model.SubMessageBean;
import com.dratetia.module.usedcartrader.model.SubscribeBean;
import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.module.usedcartrader.views.tagflow.OnTagCheckListener;
import com.dratetia.module.usedcartrader.views.tagflow.TagFlowLayout;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierRegistrar;

import cn.branonex.common.account.user.AccountManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅
 */
public final class SubscribeProvider extends ItemProvider {

    /**
     * Holds "field=value" entries for the checked tags, in check order. It belongs to the
     * provider, not to a holder, and is emptied at the start of every full bind, so checks made
     * before a rebuild are dropped.
     */
    private List<String> selectedTags = new ArrayList<>();
    /**
     * Once a bind has run, later binds to the same holder skip all work until resetBinding() is
     * called, so new SubscribeBean data is not shown until then.
     */
    private boolean needsBind = true;
    /**
     * Holder that received the last full bind; binding any other holder forces a full bind even
     * when needsBind is false.
     */
    private SubscribeViewHolder boundHolder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindViewHolder((SubscribeViewHolder) holder, (SubscribeBean) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected SubscribeViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cluct_subscribe_item, parent, false);
        return new SubscribeViewHolder(view);
    }

    /**
     * Rebuilds the whole card only while needsBind is true or the holder is new; the listeners
     * capture this bean c, so they keep using it until the next full bind.
     */
    protected void bindViewHolder(SubscribeViewHolder holder, SubscribeBean c) {
        if (needsBind || holder != boundHolder) {
            holder.getSubscribeTitle().setText(c.getTitle());
            SubMessageBean manageSubscribe = c.getManageSubscribe();
            // A missing manage entry or text shows as an empty string, so no old text is left in
            // the view.
            String manageText = manageSubscribe != null ? manageSubscribe.getText() : null;
            holder.getManage().setText(manageText != null ? manageText : "");
            // If the courier client is missing, the click does nothing, not even tracking. A
            // logged-in user is sent to the manage URL, which is read from the bean at click time;
            // anyone else is sent to login.
            holder.getManage().setOnClickListener(v -> {
                AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
                if (client != null) {
                    if (AccountManager.isLogin(ViewUtilsKt.getContext(holder))) {
                        CourierHelper.INSTANCE.openUrl(ViewUtilsKt.getContext(holder), c.getManageSubscribe() != null ? c.getManageSubscribe().getUrl() : null);
                    } else {
                        client.doLogin(ViewUtilsKt.getContext(holder), "", true);
                    }
                    EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "732_carC2C_sub", "订阅管理");
                }
            });
            // Clearing the rows and the selection together keeps selectedTags in step with the
            // freshly built, unchecked tag rows.
            holder.getSubscribeLayout().removeAllViews();
            selectedTags.clear();
            List<List<CarItem>> list = c.getList();
            if (list != null) {
                // Each inner list becomes its own TagFlowLayout row. That row's listener captures
                // its TagAdapter to map a checked position back to its CarItem.
                for (final List<CarItem> tags : list) {
                    TagFlowLayout tagWidget = new TagFlowLayout(ViewUtilsKt.getContext(holder));
                    // Each tag row takes the full width and a fixed 48dp height.
                    tagWidget.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(48)));
                    tagWidget.setTagCheckedMode(1);
                    final TagAdapter adapter = new TagAdapter(ViewUtilsKt.getContext(holder), tags);
                    tagWidget.setAdapter(adapter);
                    tagWidget.setOnCheckListener(new OnTagCheckListener() {
                        @Override
                        public final void onCheckedChanged(int position, boolean isChecked) {
                            CarItem item = adapter.getTagItem(position);
                            String field = item.getField();
                            String value = item.getValue();
                            // Tags with an empty field or value are never added to or removed from
                            // the selection, but the tracking event below still fires for them.
                            if (!TextUtils.isEmpty(field) && !TextUtils.isEmpty(value)) {
                                if (isChecked) {
                                    selectedTags.add(field + "=" + value);
                                } else {
                                    // Removes one matching entry: checking field "age" with value
                                    // "3" adds "age=3", and unchecking it removes that same
                                    // string.
                                    selectedTags.remove(field + "=" + value);
                                }
                            }
                            // 订阅tag
                            EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "732_carC2C_suboption", adapter.getTagItem(position).getText());
                        }
                    });
                    holder.getSubscribeLayout().addView(tagWidget);
                }
            }
            holder.getSubscribe().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
                    if (client != null) {
                        if (AccountManager.isLogin(ViewUtilsKt.getContext(holder))) {
                            // When the user is already logged in, the subscribe goes out with no
                            // result listener.
                            submitSubscribe(c, v, null);
                        } else {
                            // After a login that reports state "success", the subscribe is
                            // submitted with a listener that only reacts to failure by posting
                            // EventPlaceholder, so the used-car list reloads for the signed-in user.
                            client.doLogin(ViewUtilsKt.getContext(holder), "", true, new CourierRegistrar() {
                                @Override
                                public void register(CourierData data) {
                                    // The state is read as a CharSequence, and TextUtils.equals
                                    // returns false for a null state, so a missing state submits
                                    // nothing.
                                    CharSequence state = data != null ? (CharSequence) data.get("state") : null;
                                    if (TextUtils.equals(state, "success")) {
                                        submitSubscribe(c, v, new OnResultListener() {
                                            @Override
                                            public void onResult(boolean success, String message) {
                                                if (!success) {
                                                    EventBus.getDefault().post(new EventPlaceholder());
                                                }
                                            }

                                        });
                                    }
                                }
                            });
                        }
                        // 立即订阅
                        EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "732_carC2C_sub", "立即订阅");
                    }

                }
            });
            // Set last so that a later bind to this holder skips this card until resetBinding().
            needsBind = false;
            boundHolder = holder;
        }
    }

    /**
     * Call when the card data changes so the next bindViewHolder rebuilds the whole card instead
     * of skipping it.
     */
    public final void resetBinding() {
        needsBind = true;
    }

    /**
     * Joins the checked tags with commas and passes the result, the clicked view and the optional
     * listener to the bean's onClick callback.
     */
    private void submitSubscribe(SubscribeBean c, View v, OnResultListener resultListener) {
        String tagText = "";
        for (String tag : selectedTags) {
            // Every entry gets a leading comma: ["brand=1", "age=3"] gives ",brand=1,age=3", which
            // replaceFirst below trims to "brand=1,age=3".
            tagText += "," + tag;
        }
        if (!TextUtils.isEmpty(tagText)) {
            Function3<View, String, OnResultListener, Unit> function3 = c.getOnClick();
            // If the bean has no callback, the selection is silently dropped.
            if (function3 != null) {
                function3.invoke(v, StringsKt.replaceFirst(tagText, ",", "", false), resultListener);
            }
        } else {
            // An empty selection never reaches the callback; the user is only prompted to choose a
            // tag.
            ViewExtKt.toast(v, "请选择标签");
        }
    }

}
