/*
 * Lists the matches for a title passed in the "title" argument, under a header that shows that
 * title, as a list fragment with refresh and paging turned off. initView gets a fragment-scoped
 * AssistantMatchViewModel and the activity-scoped AssistantViewModel. initData then builds the
 * header and the tip dialog and calls observeViewModels, which wires the match view model's
 * LiveData. A picked item is turned into a send page for the host activity, and a JSON result
 * either opens a forum topic or posts an AssistantSendEvent. The request state drives the tip
 * dialog, and each list emission logs one event per match. Dismissing the tip dialog finishes the
 * host activity.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant;

import android.graphics.Color;
import android.util.TypedValue;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.event.AssistantSendEvent;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchService;
import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.PageBinder;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.adapter.AssistantMatchAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantMatchViewModel;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantViewModel;

import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.cllistfragment.DataListFragment;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.sourcetracker.SourceRecord;
import com.dratetia.support.sourcetracker.SourceTracker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The adapter type parameter ties the list to AssistantMatchAdapter, which getAdapter builds
 * around the match view model.
 */
public final class FragmentAssistantMatch extends DataListFragment<AssistantMatchAdapter> {
    public static final Companion Companion = new Companion(null);
    /**
     * Fragment-scoped; it holds the title, the items, the request state and the picked-item and
     * JSON result streams observed below.
     */
    private AssistantMatchViewModel matchViewModel;
    /**
     * The same instance AssistantAskActivity observes, so calling show on it swaps the activity's
     * page.
     */
    private AssistantViewModel activityViewModel;
    /**
     * Created in initData; any dismissal of it finishes the host activity.
     */
    private TipDialog tips;
    private RelativeLayout rlTop;

    /**
     * Static bridges used by the local observer classes to reach private state, throwing if that
     * state is not yet assigned.
     */
    public static final AssistantViewModel getActivityViewModel(FragmentAssistantMatch match) {
        AssistantViewModel assistantViewModel = match.activityViewModel;
        if (assistantViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        return assistantViewModel;
    }

    public static final ViewGroup getMRootView(FragmentAssistantMatch match) {
        return match.getMRootView();
    }

    public static final TipDialog getTips(FragmentAssistantMatch match) {
        TipDialog tipDialog = match.tips;
        if (tipDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tips");
        }
        return tipDialog;
    }

    @Override
    public void initData(Bundle bundle) {
        // Pull-to-refresh and load-more are both disabled, which is why refreshData and loadMore
        // are empty.
        getMPtrRefresh().setEnabled(false);
        setHasLoadMore(false);
        View findViewById = getMRootView().findViewById(R.id.rlTop);
        Intrinsics.checkNotNullExpressionValue((Object) findViewById, "mRootView.findViewById(R.id.rlTop)");
        this.rlTop = (RelativeLayout) findViewById;
        TipDialog tipDialog = new TipDialog(getContext());
        this.tips = tipDialog;
        // Any dismissal, including after a success or failure message, closes the whole activity;
        // the null check covers a fragment no longer attached.
        tipDialog.setDismissListener(new TipDialog.DismissListener() {
            @Override
            public final void handDismiss() {
                FragmentActivity activity = FragmentAssistantMatch.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        // The header title is built in code and given the transition name "transContent", matching
        // the shared-element name used by AssistantAskActivity's page swap.
        TextView textView = new TextView(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setTransitionName("transContent");
        }
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtils.dpToPx(20.0f);
        layoutParams.topMargin = DensityUtils.dpToPx(70.0f);
        textView.setLayoutParams(layoutParams);
        Bundle arguments = getArguments();
        // If there are no arguments, the text is set to null and the header shows nothing.
        textView.setText(arguments != null ? arguments.getString("title") : null);
        RelativeLayout relativeLayout = this.rlTop;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlTop");
        }
        relativeLayout.setPadding(DensityUtils.dpToPx(16.0f), 0, 0, 0);
        RelativeLayout relativeLayout2 = this.rlTop;
        if (relativeLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlTop");
        }
        relativeLayout2.addView((View) textView);
        // The transition is attached after the title is added; from then on, children that appear
        // in the header slide up 50 dp and fade from 0 to 1 over 500 ms.
        LayoutTransition layoutTransition = new LayoutTransition();
        RelativeLayout relativeLayout3 = this.rlTop;
        if (relativeLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlTop");
        }
        relativeLayout3.setLayoutTransition(layoutTransition);
        // The target is left null because LayoutTransition applies the animator to each appearing
        // child itself.
        Animator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder((Object) null, PropertyValuesHolder.ofFloat("translationY", DensityUtils.dpToPxFloat(50.0f), 0.0f), PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
        layoutTransition.setAnimator(LayoutTransition.APPEARING, ofPropertyValuesHolder);
        layoutTransition.setInterpolator(LayoutTransition.APPEARING, new AccelerateDecelerateInterpolator());
        layoutTransition.setDuration(LayoutTransition.APPEARING, 500);
        // Must come after tips is created, because the state observer calls getTips, which throws
        // while tips is unassigned.
        observeViewModels();
    }

    @Override
    public AssistantMatchAdapter getAdapter() {
        AssistantMatchViewModel assistantMatchViewModel = this.matchViewModel;
        if (assistantMatchViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        // Throws if called before initView assigns matchViewModel, so the base class must request
        // the adapter only after initView.
        return new AssistantMatchAdapter(assistantMatchViewModel);
    }

    @Override
    protected void initView() {
        super.initView();
        ViewModel viewModel = ViewModelProviders.of((Fragment) this).get(AssistantMatchViewModel.class);
        Intrinsics.checkNotNullExpressionValue((Object) viewModel, "ViewModelProviders.of(th\u2026tchViewModel::class.java]");
        this.matchViewModel = (AssistantMatchViewModel) viewModel;
        // Scoped to the activity rather than this fragment, so show reaches the observer in
        // AssistantAskActivity.
        ViewModel viewModel2 = ViewModelProviders.of(requireActivity()).get(AssistantViewModel.class);
        Intrinsics.checkNotNullExpressionValue((Object) viewModel2, "ViewModelProviders.of(re\u2026antViewModel::class.java]");
        this.activityViewModel = (AssistantViewModel) viewModel2;
        AssistantMatchViewModel assistantMatchViewModel = this.matchViewModel;
        if (assistantMatchViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        // Opens the send page for the picked title
        final class OnViewPair extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                handle((Pair) o);
                return Unit.INSTANCE;
            }

            /**
             * Wraps the picked title in a new FragmentAssistantSend and hands it to the activity
             * view model with a null shared view. The activity then replaces the container and
             * pushes that page onto the back stack.
             */
            public final void handle(Pair<String, ? extends View> it) {
                Intrinsics.checkParameterIsNotNull(it, "");
                FragmentAssistantMatch.getActivityViewModel(FragmentAssistantMatch.this)
                        .show((Fragment) FragmentAssistantSend.Companion.newInstance(it.getFirst()), null);
            }

            OnViewPair() {
                super(1);
            }
        }
        // Registered in initView, earlier than the other observers, with this fragment as
        // lifecycle owner.
        assistantMatchViewModel.getViewPair().observe(this, new OffNullObserver<>(new OnViewPair()));
    }

    private final void observeViewModels() {
        AssistantMatchViewModel assistantMatchViewModel = this.matchViewModel;
        if (assistantMatchViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        // Opens the matched topic, or hands its content on as an event, depending on where the user came from
        final class OnJsonResult extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                handle((JsonObject) o);
                return Unit.INSTANCE;
            }

            /**
             * Results without a "topic" object are ignored.
             */
            public final void handle(JsonObject it) {
                Intrinsics.checkParameterIsNotNull(it, "");
                JsonObject topic = it.getAsJsonObject("topic");
                if (topic != null) {
                    // The "source_from" record decides the branch: the value "source_question"
                    // opens the topic in ForumSingleActivity, and a missing record or any other
                    // value takes the event branch.
                    SourceRecord record = SourceTracker.getInstance().get("source_from");
                    if (Intrinsics.areEqual(record != null ? (Object) record.getValue() : (Object) null,
                            (Object) "source_question")) {
                        ForumSingleActivity.Launcher companion = ForumSingleActivity.launcher;
                        Context context = FragmentAssistantMatch.getMRootView(FragmentAssistantMatch.this).getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "mRootView.context");
                        JsonElement element = topic.get("");
                        String asString;
                        // A missing field yields an empty string, so the launcher always receives
                        // a non-null id.
                        if (element == null || (asString = element.getAsString()) == null) {
                            asString = "";
                        }
                        companion.start(context, asString);
                    } else {
                        // Posts an AssistantSendEvent to the default EventBus, carrying the
                        // topic's content and a second string built from another topic field.
                        EventBus eventBus = EventBus.getDefault();
                        JsonElement element = topic.get("content");
                        // Unlike the branch above, a missing "content" field is not defaulted; the
                        // check throws instead.
                        Intrinsics.checkNotNullExpressionValue(element, "it.get(\"content\")");
                        String asString = element.getAsString();
                        Intrinsics.checkNotNullExpressionValue((Object) asString, "it.get(\"content\").asString");
                        JsonElement element1 = topic.get("");
                        Intrinsics.checkNotNullExpressionValue(element1, "");
                        String s = "" + element1.getAsString();
                        eventBus.post(new AssistantSendEvent(asString, s));
                    }
                }
            }

            OnJsonResult() {
                super(1);
            }
        }
        assistantMatchViewModel.getJsonResult().observe(this, new OffNullObserver<>(new OnJsonResult()));
        AssistantMatchViewModel assistantMatchViewModel2 = this.matchViewModel;
        if (assistantMatchViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        // Mirrors the request state in the tips dialog
        final class OnState extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                handle((UiState) o);
                return Unit.INSTANCE;
            }

            public final void handle(UiState it) {
                Intrinsics.checkParameterIsNotNull(it, "");
                // Loading, Success and Empty are compared as singletons, while Error is matched by
                // type; any other state leaves the dialog untouched.
                if (Intrinsics.areEqual(it, UiState.Loading.INSTANCE)) {
                    FragmentAssistantMatch.getTips(FragmentAssistantMatch.this).showLoading("");
                } else if (Intrinsics.areEqual(it, UiState.Success.INSTANCE)) {
                    FragmentAssistantMatch.getTips(FragmentAssistantMatch.this)
                            .showSuccess("");
                } else if (Intrinsics.areEqual(it, UiState.Empty.INSTANCE)) {
                    // An empty result is shown through the success message, with the extra flag
                    // set to true.
                    FragmentAssistantMatch.getTips(FragmentAssistantMatch.this)
                            .showSuccess("", true);
                } else if (it instanceof UiState.Error) {
                    TipDialog tipDialog = FragmentAssistantMatch.getTips(FragmentAssistantMatch.this);
                    String message = ((UiState.Error) it).getMessage();
                    // A null error message is replaced with an empty string before showFail is
                    // called.
                    tipDialog.showFail(message == null ? "" : message);
                }
            }

            OnState() {
                super(1);
            }
        }
        assistantMatchViewModel2.getState().observe(this, new OffNullObserver<>(new OnState()));
        AssistantMatchViewModel assistantMatchViewModel3 = this.matchViewModel;
        if (assistantMatchViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        // Logs an event for every matched item
        final class OnDataList extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                handle((List) o);
                return Unit.INSTANCE;
            }

            public final void handle(List<? extends Object> it) {
                Intrinsics.checkParameterIsNotNull(it, "");
                // Entries that are not AssistantMatchService are skipped; each emission logs every
                // match again, so a repeated list is logged again.
                for (Object o : it) {
                    if (o instanceof AssistantMatchService) {
                        EventLogger.logEvent(FragmentAssistantMatch.this.getContext(),
                                "", ((AssistantMatchService) o).getTitle() + "");
                    }
                }
            }

            OnDataList() {
                super(1);
            }
        }
        assistantMatchViewModel3.getItems().observe(this, new OffNullObserver<>(new OnDataList()));
        AssistantMatchViewModel assistantMatchViewModel4 = this.matchViewModel;
        if (assistantMatchViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        // Falls back to an empty title when the arguments or the key are missing, so setTitle
        // never receives null.
        String str = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            String string = arguments.getString("title");
            if (string != null) {
                str = string;
            }
        }
        // The title is set before bindList connects the view model to this list.
        assistantMatchViewModel4.setTitle(str);
        PageBinder pageBinder = PageBinder.INSTANCE;
        AssistantMatchViewModel assistantMatchViewModel5 = this.matchViewModel;
        if (assistantMatchViewModel5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        // Binds the match view model's list to this fragment, passing the text 暂无匹配内容 and the
        // value 1.
        pageBinder.bindList(assistantMatchViewModel5, this, "暂无匹配内容", 1);
    }

    /**
     * Left empty because refresh was disabled in initData.
     */
    @Override
    public void refreshData() {
    }

    /**
     * Left empty because load-more was disabled in initData.
     */
    @Override
    public void loadMore() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Stores the title under "title"; initData reads it for the header text, and
         * observeViewModels reads it for the view model.
         */
        public final FragmentAssistantMatch newInstance(String str) {
            Bundle bundle = new Bundle();
            bundle.putString("title", str);
            FragmentAssistantMatch fragmentAssistantMatch = new FragmentAssistantMatch();
            fragmentAssistantMatch.setArguments(bundle);
            return fragmentAssistantMatch;
        }
    }
}
