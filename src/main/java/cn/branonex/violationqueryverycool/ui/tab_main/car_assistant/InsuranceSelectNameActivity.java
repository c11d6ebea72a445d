/*
 * Shows the insurance types passed in by the caller as tags, marks those whose ids appear in the
 * comma-separated selected string, and hands back the updated string. TagSelectListener rewrites
 * selectedName on each tag change. Leaving by back or by the toolbar arrow returns the string
 * under selected with RESULT_OK, so the caller gets a result on both paths.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.InsureType;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.adpter.InsureTypeAdapter;
import cn.branonex.violationqueryverycool.widget.flowtag.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

public final class InsuranceSelectNameActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);

    private List<InsureType> typeList;
    /**
     * Comma-separated ids of the chosen types; it starts from the caller's value and
     * TagSelectListener replaces it.
     */
    private String selectedName = "";

    private FlowTagLayout tagLayout;

    /**
     * Static so that TagSelectListener, a separate class, can write the private field.
     */
    public static final void setSelectedName(InsuranceSelectNameActivity activity, String name) {
        activity.selectedName = name;
    }

    /**
     * readIntentExtras must run first, and bindViews must find the tag layout before bindTags
     * gives it an adapter.
     */
    protected void init() {
        readIntentExtras();
        bindViews();
        bindTags();
    }

    /**
     * Returns the current selection even if it is unchanged, with result code -1, which is
     * RESULT_OK.
     */
    private final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("selected", selectedName);
        setResult(-1, intent);
        finish();
    }

    private final void readIntentExtras() {
        typeList = getIntent().getParcelableArrayListExtra("type_list");
        String stringExtra = getIntent().getStringExtra("selected");
        if (stringExtra == null) {
            stringExtra = "";
        }
        selectedName = stringExtra;
    }

    private final void bindTags() {
        List<InsureType> list = typeList;
        // With no type_list extra the layout stays empty and no listener is set, so selectedName
        // stays as it was passed in.
        if (list != null) {
            FlowTagLayout flowTagLayout = tagLayout;
            if (flowTagLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("flowTagLayout");
            }
            // An empty selection string splits into a single empty entry rather than an empty
            // list.
            flowTagLayout.setAdapter((ListAdapter) new InsureTypeAdapter(this, list).setSelectedIds(StringsKt.split(selectedName, new String[]{","}, false, 0)));

            FlowTagLayout flowTagLayout2 = tagLayout;
            if (flowTagLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("flowTagLayout");
            }
            flowTagLayout2.setOnTagSelectListener(new TagSelectListener(list, this));
        }
    }

    private final void bindViews() {
        setTitle("");

        View findViewById = findViewById(R.id.insurance_select_type);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.insurance_select_type)");
        tagLayout = (FlowTagLayout) findViewById;

        FlowTagLayout flowTagLayout = tagLayout;
        if (flowTagLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flowTagLayout");
        }
        flowTagLayout.setTagCheckedMode(2);

        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finishWithResult();
            }
        });
    }

    /**
     * Back returns the selection instead of cancelling.
     */
    public void onBackPressed() {
        finishWithResult();
    }

    protected int getLayoutId() {
        return R.layout.activity_insuarnce_select_name;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The selection comes back in the caller's onActivityResult under the given request code,
         * with the key selected.
         */
        public final void start(Activity activity, List<InsureType> list, String selected, int requestCode) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(list, "list");
            Intent intent = new Intent(activity, InsuranceSelectNameActivity.class);
            intent.putParcelableArrayListExtra("type_list", (ArrayList) list);
            intent.putExtra("selected", selected);
            activity.startActivityForResult(intent, requestCode);
        }
    }

}
