/*
 * Hosts a one-page-at-a-time assistant flow: the flContent container shows a single fragment, and
 * the close icon and the confirm text view are kept in step with it. The launch intent's "type"
 * extra picks the first fragment, which is committed directly. After that, the activity-scoped
 * AssistantViewModel pushes (fragment, optional shared view) pairs; each pair replaces the
 * container and re-runs setupFragmentByType to reconfigure the confirm button. The back key and
 * the close icon both go through handleBack, which pops the send page or finishes the activity.
 * initView must run before initViewModel, because initViewModel commits the fragment and uses the
 * views that initView assigns.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider.SharedContentTransition;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantViewModel;

import com.dratetia.libries.clvideolist.helper.EventTracker;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.dratetia.support.clutils.util.ViewUtils;

public final class AssistantAskActivity extends BaseActivity {
    /**
     * Singleton holder for the start helpers that build the launch intent.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Launch mode read from the "type" extra: 0 selects FragmentAssistantAsk and any other value
     * selects FragmentMatchEdit.
     */
    private int contentType;
    private ImageView ivClose;
    /**
     * First page, chosen in initView and committed in initViewModel; later pages arrive only
     * through the view model.
     */
    private Fragment fragment;
    /**
     * Its visibility, text and click action are reassigned per page by setupFragmentByType, and
     * handleBack hides it when leaving the send page.
     */
    private TextView tvConfirm;
    private AssistantViewModel viewModel;

    /**
     * Static bridges that let the anonymous listeners and local classes below reach private
     * members of this activity.
     */
    public static final void handleBack(AssistantAskActivity activity) {
        activity.handleBack();
    }

    public static final void setupFragmentByType(AssistantAskActivity activity, Fragment fragment) {
        activity.setupFragmentByType(fragment);
    }

    /**
     * Throws the Kotlin uninitialized-property exception if called before initViewModel has
     * assigned the view model.
     */
    public static final AssistantViewModel getViewModel(AssistantAskActivity activity) {
        AssistantViewModel assistantViewModel = activity.viewModel;
        if (assistantViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        return assistantViewModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assistant_ask;
    }

    @Override
    protected void init() {
        // Order matters: initViewModel reads this.fragment and tvConfirm, which initView sets.
        initView();
        initViewModel();
    }

    private final void initView() {
        // Requests portrait (orientation 1) on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        this.contentType = getIntent().getIntExtra("type", 0);
        StatusBarUtils.setStatusBarColor(this, Color.parseColor(""));
        View findViewById = findViewById(R.id.ivClose);
        Intrinsics.checkNotNullExpressionValue((Object) findViewById, "findViewById(R.id.ivClose)");
        this.ivClose = (ImageView) findViewById;
        View findViewById2 = findViewById(R.id.tvConfirm);
        Intrinsics.checkNotNullExpressionValue((Object) findViewById2, "findViewById(R.id.tvConfirm)");
        this.tvConfirm = (TextView) findViewById2;
        ImageView imageView = this.ivClose;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AssistantAskActivity.handleBack(AssistantAskActivity.this);
            }
        });
        ImageView imageView2 = this.ivClose;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
        }
        // Enlarges the close icon's tap area by 10 dp on every side, so a small icon is easier to
        // hit.
        ViewUtils.expandTouchArea((View) imageView2, DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f));
        Fragment fragment2;
        // For example, start(context, 0, ...) opens the ask page, while start(context, 2, ...)
        // opens the match-edit page with its default arguments.
        if (this.contentType == 0) {
            fragment2 = (Fragment) FragmentAssistantAsk.Companion.newInstance();
        } else {
            fragment2 = (Fragment) FragmentMatchEdit.Companion.newInstanceWithDefaults(FragmentMatchEdit.Companion, null, 1, null);
        }
        this.fragment = fragment2;
    }

    private final void handleBack() {
        // The decision rests on the fragment currently in flContent; if no fragment is there, or
        // an unlisted type is, back does nothing.
        Fragment findFragmentById = getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (findFragmentById instanceof FragmentAssistantMatch) {
            finish();
        } else if (findFragmentById instanceof FragmentAssistantSend) {
            // The send page is the only page put on the back stack, so popping it returns to the
            // page underneath. The confirm button is hidden directly, because popBackStack does
            // not re-run setupFragmentByType.
            getSupportFragmentManager().popBackStack();
            TextView textView = this.tvConfirm;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConfirm");
            }
            textView.setVisibility(View.GONE);
        } else if (findFragmentById instanceof FragmentMatchEdit) {
            finish();
        } else if (findFragmentById instanceof FragmentAssistantAsk) {
            finish();
        }
    }

    /**
     * Replaces the platform's default back behaviour entirely, so back never leaves the activity
     * except through handleBack.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    private final void initViewModel() {
        // Activity-scoped instance; fragments that request AssistantViewModel from
        // requireActivity() get this same object, which is how they drive page changes here.
        ViewModel viewModel2 = ViewModelProviders.of((FragmentActivity) this).get(AssistantViewModel.class);
        Intrinsics.checkNotNullExpressionValue((Object) viewModel2, "ViewModelProviders.of(th\u2026antViewModel::class.java]");
        this.viewModel = (AssistantViewModel) viewModel2;
        AssistantViewModel assistantViewModel = this.viewModel;
        if (assistantViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        // Swaps the shown fragment, with an optional shared element, whenever the view model asks for it
        final class OnFragmentChanged extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                handle((Pair) o);
                return Unit.INSTANCE;
            }

            /**
             * The enter transition is set before the replace so the shared view can animate into
             * the new page; below Lollipop the page is swapped without it.
             */
            public final void handle(Pair<? extends Fragment, ? extends View> pair) {
                Intrinsics.checkParameterIsNotNull(pair, "pair");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    pair.getFirst().setSharedElementEnterTransition(new SharedContentTransition());
                }
                FragmentTransaction transaction = AssistantAskActivity.this.getSupportFragmentManager()
                        .beginTransaction();
                Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
                transaction.replace(R.id.flContent, pair.getFirst());
                View view = pair.getSecond();
                // The shared element is registered under "transContent", the same transition name
                // that FragmentAssistantMatch gives its header title.
                if (view != null) {
                    transaction.addSharedElement(view, "transContent");
                }
                // Only the send page joins the back stack, which is what lets handleBack pop back
                // from it; other replacements cannot be undone with back.
                if (pair.getFirst() instanceof FragmentAssistantSend) {
                    transaction.addToBackStack(null);
                }
                transaction.commit();
                // Runs after the commit so the confirm button matches the page just requested.
                AssistantAskActivity.setupFragmentByType(AssistantAskActivity.this, pair.getFirst());
            }

            OnFragmentChanged() {
                super(1);
            }
        }
        assistantViewModel.getFragmentViewState().observe(this, new OffNullObserver<>(new OnFragmentChanged()));
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment2 = this.fragment;
        if (fragment2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
        }
        // The first page is not added to the back stack, so pressing back on it reaches
        // handleBack's finish branches.
        beginTransaction.replace((int) R.id.flContent, fragment2).commit();
        Fragment fragment3 = this.fragment;
        if (fragment3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
        }
        setupFragmentByType(fragment3);
    }

    /**
     * Configures the confirm button for match-edit, send and match pages only; for any other type,
     * such as the ask page, the button keeps whatever state it already had.
     */
    private final void setupFragmentByType(Fragment fragment2) {
        if (fragment2 instanceof FragmentMatchEdit) {
            TextView textView = this.tvConfirm;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConfirm");
            }
            textView.setVisibility(View.VISIBLE);
            TextView textView2 = this.tvConfirm;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConfirm");
            }
            textView2.setText("");
            TextView textView3 = this.tvConfirm;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConfirm");
            }
            textView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // On the match-edit page, confirm calls dismiss on the shared view model.
                    AssistantAskActivity.getViewModel(AssistantAskActivity.this).dismiss();
                }
            });
        } else if (fragment2 instanceof FragmentAssistantSend) {
            TextView textView4 = this.tvConfirm;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConfirm");
            }
            textView4.setVisibility(View.VISIBLE);
            TextView textView5 = this.tvConfirm;
            if (textView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConfirm");
            }
            textView5.setText("");
            TextView textView6 = this.tvConfirm;
            if (textView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConfirm");
            }
            textView6.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // On the send page, confirm resets the shared view model and then records a
                    // tracking event.
                    AssistantAskActivity.getViewModel(AssistantAskActivity.this).reset();
                    EventTracker.INSTANCE.trackEvent((Context) AssistantAskActivity.this, "", "");
                }
            });
        } else if (fragment2 instanceof FragmentAssistantMatch) {
            TextView textView7 = this.tvConfirm;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConfirm");
            }
            textView7.setVisibility(View.GONE);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Default-argument bridge: bit 2 of mask replaces type with 0 and bit 4 replaces content
         * with "". For example, mask 6 yields start(context, 0, "").
         */
        public static void startWithDefaults(Companion companion, Context context, int type, String content, int mask, Object handler) {
            companion.start(context, (mask & 2) != 0 ? 0 : type, (mask & 4) != 0 ? "" : content);
        }

        /**
         * Context and content must be non-null, or the parameter checks throw before any intent is
         * built.
         */
        public final void start(Context context, int type, String content) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(content, "content");
            Intent intent = new Intent(context, AssistantAskActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("content", content);
            context.startActivity(intent);
        }
    }
}
