/*
 * Hosts a screen where the user picks topic tags and hands the picks back to whoever opened it. On
 * start it binds the tag container and the loading tip, and sets up a toolbar with a confirm item
 * and a search header. It then subscribes to the view model's streams: load state, tag groups,
 * added and removed tags, and group clearing results. Each named group is drawn by one panel kept
 * in a name-keyed map, and every tag change is pushed to all panels in that map. The starting
 * selection arrives under "selected_tags" in the launching intent, and the confirm item returns
 * the view model's selection under the same key.
 */
package com.branonex.libries.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.SendBaseActivity;
import com.branonex.libries.topic.api.Resource;
import com.branonex.libries.topic.model.TagList;
import com.branonex.libries.topic.model.TagModel;
import com.branonex.libries.topic.util.MenuUtils;
import com.branonex.libries.topic.util.SelectedTagPanel;
import com.branonex.libries.topic.util.TagPanel;
import com.branonex.libries.topic.viewmodel.TagViewModel;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选标签界面
 */
public final class SendTagActivity extends SendBaseActivity {
    /**
     * Single launcher instance that callers use to open this screen for a result; the public
     * constructor only forwards to the private one.
     */
    public static final SendTagLauncher Companion = new SendTagLauncher(null);
    /**
     * Set in bindViews, and every panel is built inside it, so no panel may be created before
     * bindViews has run.
     */
    private LinearLayout tagLayout;
    private LoadingDataTipsView tipsView;
    /**
     * Assigned in observeViewModel; reads go through viewModelOf or a local null check, which
     * throw rather than hand back null.
     */
    private com.branonex.libries.topic.viewmodel.TagViewModel viewModel;
    /**
     * Created first in initViews and shared by the clearing-result observer for its loading,
     * success and failure messages.
     */
    private TipDialog tipsBaseDialog;
    /**
     * One panel per group name. A LinkedHashMap keeps insertion order, so added and removed tags
     * reach the panels in the order the panels were created.
     */
    private Map<String, TagPanel> tagViews = (Map) new LinkedHashMap<>();

    /**
     * Lets the anonymous observers reach the private panel lookup; a null name gives null.
     */
    public static final TagPanel tagViewOf(
            final SendTagActivity receiver,
            final String text
    ) {
        return receiver.getOrCreateTagView(text);
    }

    /**
     * These accessors give the inner observers access to private fields. Each one except
     * tagViewsOf throws UninitializedPropertyAccessException while its field is still unset, so
     * they only work after bindViews and observeViewModel have run.
     */
    public static final com.branonex.libries.topic.viewmodel.TagViewModel viewModelOf(final SendTagActivity activity) {
        com.branonex.libries.topic.viewmodel.TagViewModel localTagViewModel = activity.viewModel;
        if (localTagViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return localTagViewModel;
    }

    public static final LoadingDataTipsView tipsViewOf(final SendTagActivity activity) {
        LoadingDataTipsView invoke = activity.tipsView;
        if (invoke == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTipsView");
        }
        return invoke;
    }

    /**
     * No unset check is needed here, because the map is assigned when the activity is constructed.
     */
    public static final Map tagViewsOf(final SendTagActivity activity) {
        final Map localMap = activity.tagViews;
        return localMap;
    }

    public static final LinearLayout tagLayoutOf(final SendTagActivity activity) {
        LinearLayout linearLayout = activity.tagLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTagLayout");
        }
        return linearLayout;
    }

    public static final TipDialog tipsBaseDialogOf(final SendTagActivity activity) {
        TipDialog tipDialog = activity.tipsBaseDialog;
        if (tipDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipsBaseDialog");
        }
        return tipDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cs_forum_tag_layout;
    }

    @Override
    protected void initViews() {
        // The dialog exists before any observer can use it. bindViews must run before
        // observeViewModel, because the latter builds panels inside tagLayout and reports load
        // state through tipsView.
        this.tipsBaseDialog = new TipDialog((Context) this);
        this.bindViews();
        this.observeViewModel();
    }

    private final void bindViews() {
        final View viewById = this.findViewById(R.id.cs_tag_list);
        Intrinsics.checkExpressionValueIsNotNull(viewById, "findViewById(R.id.cs_tag_list)");
        this.tagLayout = (LinearLayout) viewById;
        final View viewById2 = this.findViewById(R.id.cs_tag_tips);
        Intrinsics.checkExpressionValueIsNotNull(viewById2, "findViewById(R.id.cs_tag_tips)");
        this.tipsView = (LoadingDataTipsView) viewById2;
        // Puts the menu holding the confirm item onto the base class toolbar.
        MenuUtils.initToolbar(super.toolbar, R.menu.cs_select_tag_menu);
        super.toolbar.setOnMenuItemClickListener((Toolbar.OnMenuItemClickListener) new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(final MenuItem menuItem) {
                Intrinsics.checkExpressionValueIsNotNull(menuItem, "it");
                // Only the confirm item acts. It returns the view model's current selection with
                // RESULT_OK (-1) and closes the screen. The listener returns false for every item,
                // so no click is reported as consumed.
                if (menuItem.getItemId() == R.id.cs_menu_ok_btn) {
                    final Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selected_tags", SendTagActivity.viewModelOf(SendTagActivity.this).getSelectedTagList());
                    SendTagActivity.this.setResult(-1, intent);
                    SendTagActivity.this.finish();
                }
                return false;
            }
        });
        // The search header is inflated with the toolbar as parent only for layout params, and is
        // not attached, so addCustomView can place it.
        final View inflate = LayoutInflater.from((Context) this).inflate(R.layout.cs_tag_sarceh_head, (ViewGroup) super.toolbar, false);
        // The header sits centred in the toolbar, and a tap on it opens the search screen from
        // this activity.
        if (inflate != null) {
            super.toolbar.addCustomView(inflate, android.view.Gravity.CENTER);
            inflate.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    SendTagSearchActivity.Companion.start((Activity) SendTagActivity.this);
                }
            });
        }
    }

    private final void observeViewModel() {
        // Scoped to this activity through ViewModelProviders, so the same instance comes back for
        // as long as the activity's scope lives, including across configuration changes.
        final ViewModel of = ViewModelProviders.of((FragmentActivity) this).get(com.branonex.libries.topic.viewmodel.TagViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(of, "ViewModelProviders.of(th\u2026TagViewModel::class.java)");
        this.viewModel = (com.branonex.libries.topic.viewmodel.TagViewModel) of;
        if (this.viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        ((LiveData) this.viewModel.getTagState()).observe((LifecycleOwner) this, (Observer) new Observer<Resource>() {
            @Override
            public void onChanged(final Resource resource) {
                this.handleResource(resource);
            }

            public final void handleResource(final Resource resource) {
                if (resource != null) {
                    // Load state drives only the tip view. Loading shows the spinner, success
                    // reveals the tag list and hides the tip, and failure swaps in a retry tip.
                    // Any other status falls to the default and changes nothing.
                    switch (resource.getStatus()) {
                        case LOADING: {
                            SendTagActivity.tipsViewOf(SendTagActivity.this).showLoading();
                            break;
                        }
                        case SUCCESS: {
                            SendTagActivity.tagLayoutOf(SendTagActivity.this).setVisibility(View.VISIBLE);
                            SendTagActivity.tipsViewOf(SendTagActivity.this).hideLoading();
                            break;
                        }
                        case FAILED: {
                            SendTagActivity.tipsViewOf(SendTagActivity.this).showNoNetRetry((LoadingDataTipsView.NoNetTouchListener) new LoadingDataTipsView.NoNetTouchListener() {
                                @Override
                                public final void onNoNetTouch() {
                                    // Tapping the retry tip asks for the tag groups again;
                                    // the selection is kept.
                                    SendTagActivity.viewModelOf(SendTagActivity.this).clearSelection();
                                }
                            });
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });
        if (this.viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        ((LiveData) this.viewModel.getTagListLive()).observe((LifecycleOwner) this, (Observer) new Observer<List<TagList>>() {
            @Override
            public void onChanged(final List<TagList> list) {
                this.handleTagList(list);
            }

            public final void handleTagList(final List<TagList> list) {
                if (list != null) {
                    List<TagList> list2;
                    // An empty list is turned into null so it skips the loop just as a null one
                    // does; neither case removes panels already in the layout.
                    if (list.isEmpty()) {
                        list2 = null;
                    } else {
                        list2 = list;
                    }
                    if (list2 != null) {
                        final Iterator<TagList> iterator = list2.iterator();
                        while (iterator.hasNext()) {
                            // Each group gets a fresh callback. When isNotEmpty invokes it, the
                            // group is drawn by the panel kept under its name.
                            iterator.next().isNotEmpty(new TagSelectAction());
                        }
                    }
                }
            }

            // One-argument callback that takes a TagList and returns Unit, the shape isNotEmpty
            // expects.
            final class TagSelectAction extends Lambda implements Function1
            {
                TagSelectAction() {
                    super(1);
                }

                @Override
                public Object invoke(final java.lang.Object o) {
                    this.selectTag((TagList)o);
                    return Unit.INSTANCE;
                }

                public final void selectTag(final TagList tagList) {
                    Intrinsics.checkParameterIsNotNull(tagList, "it");
                    // The panel comes from the name-keyed map, so a later list with an already
                    // known name goes to the same panel's addTagGroup. A group without a name gets
                    // no panel and is skipped.
                    final TagPanel tagPanel = SendTagActivity.tagViewOf(SendTagActivity.this, tagList.getName());
                    if (tagPanel != null) {
                        tagPanel.addTagGroup(tagList);
                    }
                }
            }
        });
        if (this.viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        this.viewModel.getAddedTag().observe((LifecycleOwner)this, (Observer)new Observer<TagModel>() {
            @Override
            public void onChanged(final TagModel tagModel) {
                this.handleAddedTag(tagModel);
            }

            public final void handleAddedTag(final TagModel tagModel) {
                if (tagModel != null) {
                    // at most 5 tags may be selected; undo the addition beyond that, and the
                    // tag's select mark, so that it can be picked once there is room
                    final boolean b = viewModelOf(SendTagActivity.this).getSelectedTagList().size() > 5;
                    if (b) {
                        viewModelOf(SendTagActivity.this).getSelectedTagList().remove(tagModel);
                        tagModel.setSelect(false);
                        Tips.showToast((Context)SendTagActivity.this, "\u6700\u591a\u53ea\u80fd\u9009\u62e95\u4e2a\u6807\u7b7e");
                    }
                    TagModel tagModel2;
                    if (b) {
                        tagModel2 = null;
                    }else {
                        tagModel2 = (TagModel)tagModel;
                    }
                    // A tag kept in the selection goes to activateTag on every panel, so any panel
                    // that lists it can mark it.
                    if (tagModel2 != null) {
                        final Iterator<Map.Entry<String, TagPanel>> iterator = SendTagActivity.tagViewsOf(SendTagActivity.this).entrySet().iterator();
                        while (iterator.hasNext()) {
                            iterator.next().getValue().activateTag((TagModel)tagModel);
                        }
                    }
                }
            }
        });
        if (this.viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        this.viewModel.getRemovedTag().observe((LifecycleOwner)this, (Observer)new Observer<TagModel>() {
            @Override
            public void onChanged(final TagModel tagModel) {
                this.handleRemovedTag(tagModel);
            }

            public final void handleRemovedTag(final TagModel tagModel) {
                // A removed tag goes to deselectTag on every panel. There is no limit check on
                // this path.
                if (tagModel != null) {
                    final Iterator<Map.Entry<String, TagPanel>> iterator = SendTagActivity.tagViewsOf(SendTagActivity.this).entrySet().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().getValue().deselectTag((TagModel)tagModel);
                    }
                }
            }
        });
        if (this.viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        this.viewModel.getDelResult().observe((LifecycleOwner)this, (Observer)new Observer<com.branonex.libries.topic.common.Resource<TagList>>() {
            @Override
            public void onChanged(final com.branonex.libries.topic.common.Resource<TagList> resource) {
                this.handleDelResult(resource);
            }

            public final void handleDelResult(final com.branonex.libries.topic.common.Resource<TagList> resource) {
                if (resource != null) {
                    // Progress of clearing a group. Unlike the load-state observer, a status
                    // outside these three raises NoWhenBranchMatchedException instead of being
                    // ignored.
                    switch (resource.getStatus()) {
                        case FAILED: {
                            tipsBaseDialogOf(SendTagActivity.this).showFail(resource.getMessage());
                            break;
                        }
                        case SUCCESS: {
                            tipsBaseDialogOf(SendTagActivity.this).showSuccess("\u6e05\u9664\u6210\u529f");
                            final TagList tagList = resource.getData();
                            // On success, the cleared group's panel is hidden. With no data the
                            // name is null, no panel is found, and only the success message shows.
                            // A name not yet in the map gets a new panel here, which is hidden at
                            // once.
                            final TagPanel tagPanel = SendTagActivity.tagViewOf(SendTagActivity.this, tagList != null ? tagList.getName() : null);
                            if (tagPanel != null) {
                                tagPanel.hideTags();
                                break;
                            }
                            break;
                        }
                        case LOADING: {
                            tipsBaseDialogOf(SendTagActivity.this).showLoading("\u6b63\u5728\u6e05\u7a7a...");
                            break;
                        }
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                }
            }
        });
        if (this.viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Runs only after every observer is registered. The list handed over is the same object
        // the selected-group panel was given in loadSelectedTags.
        this.viewModel.setSelectedTags(this.loadSelectedTags());
    }

    /**
     * Takes the starting selection from the launch intent. It falls back to a new empty list when
     * there is no intent or the intent has no extras. It then builds the selected-group panel and
     * gives it that list as its group.
     */
    private final ArrayList<TagModel> loadSelectedTags() {
        final Intent intent = this.getIntent();
        ArrayList parcelableArrayListExtra = null;
        readExtras: {
            if (intent != null) {
                final Intent extrasIntent;
                if (intent.getExtras() != null) {
                    extrasIntent = intent;
                }
                else {
                    extrasIntent = null;
                }
                if (extrasIntent != null) {
                    parcelableArrayListExtra = extrasIntent.getParcelableArrayListExtra("selected_tags");
                    Intrinsics.checkExpressionValueIsNotNull(parcelableArrayListExtra, "it.getParcelableArrayListExtra(SELECTED_TAGS)");
                    if (parcelableArrayListExtra != null) {
                        // A list was found, so the empty-list fallback below is skipped.
                        break readExtras;
                    }
                }
            }
            // Reached when there is no intent or the intent carries no extras.
            parcelableArrayListExtra = new ArrayList<TagModel>();
        }
        // The group name is the same literal that getOrCreateTagView compares against when it
        // chooses a SelectedTagPanel over a plain TagPanel.
        final TagList selectedTagList = new TagList("\u5df2\u9009\u8bdd\u9898\u6807\u7b7e", null, (List<TagModel>)parcelableArrayListExtra, 2, null);
        final TagPanel orCreateTagView = this.getOrCreateTagView(selectedTagList.getName());
        if (orCreateTagView != null) {
            orCreateTagView.addTagGroup(selectedTagList);
        }
        return (ArrayList<TagModel>)parcelableArrayListExtra;
    }

    /**
     * Looks a panel up by group name and builds it on first use.
     */
    private final TagPanel getOrCreateTagView(final String s) {
        TagPanel tagPanel = null;
        if (s != null) {
            TagPanel tagPanel2;
            // A panel is created at most once per name and then reused, so a group given again
            // under its name takes the place of the one its panel shows instead of stacking a
            // second panel. A null name yields null, and callers skip the call on it.
            if ((tagPanel2 = this.tagViews.get(s)) == null || tagPanel2 == null) {
                // Only the fixed selected-group name gets a SelectedTagPanel; any other name gets
                // a plain TagPanel. Both kinds are built inside tagLayout, which throws if
                // bindViews has not run.
                if (Intrinsics.areEqual((Object)s, (Object)"\u5df2\u9009\u8bdd\u9898\u6807\u7b7e")) {
                    final FragmentActivity fragmentActivity = (FragmentActivity)this;
                    final LinearLayout tagLayout = this.tagLayout;
                    if (tagLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTagLayout");
                    }
                    tagPanel2 = (TagPanel)new SelectedTagPanel(fragmentActivity, tagLayout);
                }
                else {
                    final FragmentActivity fragmentActivity2 = (FragmentActivity)this;
                    final LinearLayout tagLayout2 = this.tagLayout;
                    if (tagLayout2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTagLayout");
                    }
                    tagPanel2 = new TagPanel(fragmentActivity2, tagLayout2);
                }
                // Stored before it is returned, so the next call with this name finds the same
                // panel.
                this.tagViews.put(s, tagPanel2);
            }
            tagPanel = tagPanel2;
        }
        return tagPanel;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK (-1) reply to request code 301 that comes with an intent holding extras
        // is used. Any other reply leaves the selection untouched.
        if (resultCode == -1 && requestCode == 301 && intent != null) {
            final Intent extrasIntent;
            if (intent.getExtras() != null) {
                extrasIntent = intent;
            }
            else {
                extrasIntent = null;
            }
            if (extrasIntent != null) {
                final TagModel tagModel = extrasIntent.getParcelableExtra("tag");
                Intrinsics.checkExpressionValueIsNotNull(tagModel, "it.getParcelableExtra(TAG)");
                final com.branonex.libries.topic.viewmodel.TagViewModel tagViewModel = SendTagActivity.this.viewModel;
                if (tagViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }
                // The returned tag is handed to the view model's selectTag, the same entry the
                // selection streams above belong to.
                tagViewModel.selectTag(tagModel);
            }
        }
    }

    /**
     * Opens this screen for a result with request code 201, from either an activity or a fragment.
     * An optional list becomes the starting selection under "selected_tags". A null list leaves
     * that extra off, so the screen starts with an empty selection.
     */
    public static final class SendTagLauncher
    {
        private SendTagLauncher() {
        }

        public SendTagLauncher(final DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null activity fails the parameter check before any intent is built.
         */
        public final void start(final Activity activity, final ArrayList<TagModel> list) {
            Intrinsics.checkParameterIsNotNull(activity, "context");
            final Intent intent = new Intent((Context)activity, (Class)SendTagActivity.class);
            if (list != null) {
                intent.putParcelableArrayListExtra("selected_tags", (ArrayList)list);
            }
            activity.startActivityForResult(intent, 201);
        }

        public final void start(final Fragment fragment, final ArrayList<TagModel> list) {
            Intrinsics.checkParameterIsNotNull(fragment, "context");
            final Intent intent = new Intent((Context)fragment.getActivity(), (Class)SendTagActivity.class);
            if (list != null) {
                intent.putParcelableArrayListExtra("selected_tags", (ArrayList)list);
            }
            // Started through the fragment, so the reply reaches the fragment's onActivityResult
            // and not only its host activity's.
            fragment.startActivityForResult(intent, 201);
        }
    }
}
