/*
 * Fragment that lists feedback issue categories passed in through its arguments. newInstance
 * stores the list under "extraCategory". Once the host activity exists, initContent reads the list
 * back, builds an adapter, and gives it the category handler and options taken from the host,
 * which must be a FeedbackIssueCategoriesActivity. Without arguments, the list area is hidden and
 * a no-content alert is shown instead.
 */
package com.dratetia.module.feedback.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.module.feedback.FeedbackIssueCategoriesActivity;
import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.adapter.FeedbackIssueCategoryAdapter;
import com.dratetia.module.feedback.model.FeedbackTypeModel;

import java.util.ArrayList;
import java.util.List;

public class FeedbackIssueCategoryFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private RelativeLayout contentLayout;
    private List<FeedbackTypeModel> categories;
    private PageAlertView alertView;

    /**
     * The parameter is an ArrayList because Bundle stores parcelable lists only in that type.
     */
    public static FeedbackIssueCategoryFragment newInstance(ArrayList<FeedbackTypeModel> feedbackTypeModels) {
        FeedbackIssueCategoryFragment issueCategoryFragment = new FeedbackIssueCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extraCategory", feedbackTypeModels);
        issueCategoryFragment.setArguments(bundle);
        return issueCategoryFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clfb_fragment_issue_category, container, false);
        recyclerView = ((RecyclerView) view.findViewById(R.id.fb_issue_category_rv));
        contentLayout = ((RelativeLayout) view.findViewById(R.id.fb_issue_category_ll));
        alertView = ((PageAlertView) view.findViewById(R.id.alert_view));
        return view;
    }

    /**
     * Setup waits until the host activity has been created, because initContent reads its category
     * handler and options.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initContent();
    }

    private void initContent() {
        // Only the presence of arguments is checked. A bundle without the "extraCategory" key
        // still takes this branch, with categories set to null.
        if (getArguments() != null) {
            alertView.hideAlert();
            categories = getArguments().getParcelableArrayList("extraCategory");
            FeedbackIssueCategoryAdapter feedbackIssueCategoryAdapter = new FeedbackIssueCategoryAdapter(getContext(), categories);
            // These casts throw ClassCastException when the fragment is hosted by any other
            // activity type.
            feedbackIssueCategoryAdapter.setCategoryHandler(((FeedbackIssueCategoriesActivity) getActivity()).getCategoryHandler());
            feedbackIssueCategoryAdapter.setCategoryOptions(((FeedbackIssueCategoriesActivity) getActivity()).getCategoryOptions());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(feedbackIssueCategoryAdapter);
        } else {
            // With no arguments, the whole content layout is hidden and the alert view shows the
            // no-content text and image in its place.
            contentLayout.setVisibility(View.GONE);
            alertView.showAlert(getString(R.string.clfb_no_content), R.drawable.clfb_alert_no_content);
        }
    }
}
