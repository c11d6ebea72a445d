/*
 * Provides the assistant's text-entry screen. The view is inflated once and cached. Optional
 * starting text comes from the "keyContent" argument, and the field has focus and the keyboard
 * while the fragment is resumed. No button on this screen sends the text; the dismiss state of the
 * AssistantViewModel, shared through the activity, decides what happens to it. The static
 * accessors let the anonymous observer reach the private fields, and they throw if initViews has
 * not yet assigned them.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantViewModel;

import com.dratetia.libraries.clui.tips.Tips;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FragmentMatchEdit extends BaseFragment {
    /**
     * Holds the factory methods; creating instances through it puts the content into the arguments
     * bundle that initViews reads back.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Root view kept across onCreateView calls, so inflation and initViews run only once per
     * fragment instance even when the view is requested again.
     */
    private View mainView;
    private ConstraintLayout rootLayout;

    private EditText contentInput;
    /**
     * Obtained with the activity as scope, so other fragments of the same host activity get this
     * same instance and share its dismiss state.
     */
    private AssistantViewModel assistantViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        boolean z = true;
        // check if the view has been created
        boolean isViewCreated = mainView != null ? z : false;
        // Only the first call inflates and wires the views; later calls return the cached view,
        // which also keeps the observer from being registered a second time.
        if (!isViewCreated) {
            // inflate the layout for this fragment
            View inflated = LayoutInflater.from(getContext()).inflate(R.layout.fragment_match_edit, container, false);
            Intrinsics.checkNotNullExpressionValue(inflated, "LayoutInflater.from(cont\u2026h_edit, container, false)");
            mainView = inflated;
            // initialize the views
            initViews();
        }
        View view = mainView;
        // After the branch above this is non-null; the check throws an uninitialized-property
        // error if it ever were not.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }
        return view;
    }

    private void initViews() {
        View view = mainView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }
        View findViewById = view.findViewById(R.id.etContent);
        Intrinsics.checkNotNullExpressionValue(findViewById, "mainView.findViewById(R.id.etContent)");
        contentInput = (EditText) findViewById;

        View view2 = mainView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }
        View findViewById2 = view2.findViewById(R.id.rootAnim);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "mainView.findViewById(R.id.rootAnim)");
        rootLayout = (ConstraintLayout) findViewById2;

        // Uses requireActivity(), so the fragment must be attached when initViews runs, otherwise
        // requireActivity throws.
        ViewModel viewModel = ViewModelProviders.of(requireActivity()).get(AssistantViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(re…antViewModel::class.java]");
        assistantViewModel = (AssistantViewModel) viewModel;
        AssistantViewModel assistantViewModel2 = assistantViewModel;
        if (assistantViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("assistantViewModel");
        }
        // The activity is the lifecycle owner here, so the observer lives as long as the activity
        // rather than this fragment; the text is read at each emission, not captured now.
        assistantViewModel2.getDismissState().observe((LifecycleOwner) requireActivity(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleTipsUpdate((Unit) o);
            }

            // empty input shows a tip, otherwise the match page is opened with the input
            public final void handleTipsUpdate(Unit unit) {
                boolean z;

                // A length of 0 catches only a truly empty field; whitespace-only text such as "
                // " counts as content and is passed on.
                if (getContentInput(FragmentMatchEdit.this).getText().toString().length() == 0) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    Tips.show(getContext(), "");
                } else {
                    // The text is read again at this point, so the new match fragment gets
                    // whatever the field holds when the dismiss state emits.
                    getAssistantViewModel(FragmentMatchEdit.this).show((Fragment) FragmentAssistantMatch.Companion.newInstance(getContentInput(FragmentMatchEdit.this).getText().toString()), null);
                }
            }
        });

        // Prefills the field; a missing bundle, a null value or a blank value such as "  " leaves
        // the field empty.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String string = arguments.getString("keyContent");
            if (string != null) {
                Intrinsics.checkNotNullExpressionValue(string, "");
                if (StringsKt.isBlank(string)) {
                    string = null;
                }
                if (string != null) {
                    EditText editText = contentInput;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etContent");
                    }
                    editText.setText(string);
                }
            }
        }

        // The field takes focus right away and stays focusable both by key and by touch.
        EditText editText2 = contentInput;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etContent");
        }
        editText2.requestFocus();
        EditText editText3 = contentInput;
        if (editText3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etContent");
        }
        editText3.setFocusable(true);
        EditText editText4 = contentInput;
        if (editText4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etContent");
        }
        editText4.setFocusableInTouchMode(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard comes back after returning from another screen;
        // contentInput must already be set by initViews or this throws.
        EditText editText = contentInput;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etContent");
        }
        if (editText != null) {
            EditText editText2 = contentInput;
            if (editText2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("etContent");
            }
            showKeyBoard(editText2);
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard whenever the fragment leaves the foreground, pairing with the show in
        // onResume.
        super.onPause();
        hideKeyBoard();
    }

    /**
     * Gives the anonymous observer access to the private field; throws if called before initViews
     * assigned it.
     */
    public static final EditText getContentInput(FragmentMatchEdit fragmentMatchEdit) {
        EditText editText = fragmentMatchEdit.contentInput;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etContent");
        }
        return editText;
    }

    /**
     * Same accessor pattern for the view model, which is only assigned inside initViews.
     */
    public static final AssistantViewModel getAssistantViewModel(FragmentMatchEdit fragmentMatchEdit) {
        AssistantViewModel assistantViewModel = fragmentMatchEdit.assistantViewModel;
        if (assistantViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("assistantViewModel");
        }
        return assistantViewModel;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Default-argument entry point: when bit 1 of mask is set, content becomes null, so mask 1
         * leads to newInstance(null) and an empty field; the last parameter is ignored.
         */
        public static FragmentMatchEdit newInstanceWithDefaults(Companion companion, String content, int mask, Object unused) {
            if ((mask & 1) != 0) {
                content = (String) null;
            }
            return companion.newInstance(content);
        }

        /**
         * Stores content under "keyContent"; a null content is stored as null and then skipped
         * when initViews prefills.
         */
        public final FragmentMatchEdit newInstance(String content) {
            Bundle bundle = new Bundle();
            bundle.putString("keyContent", content);
            FragmentMatchEdit fragment = new FragmentMatchEdit();
            fragment.setArguments(bundle);
            return fragment;
        }

    }
}
