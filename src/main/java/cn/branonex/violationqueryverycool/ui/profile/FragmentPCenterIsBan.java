/*
 * Shows a fixed screen for a banned profile, with a toolbar whose back button closes the host
 * activity. The view is inflated once into rootView and returned again on later onCreateView
 * calls. onDestroyView detaches it from its old parent so it can be attached again.
 */
package cn.branonex.violationqueryverycool.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

public class FragmentPCenterIsBan extends Fragment {
    private ImageView avatarImage;
    protected ClToolbar toolbar;

    private View rootView;

    public FragmentPCenterIsBan() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView skips inflating and binding again when the fragment's view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_person_center_isban, null);
            initViews();
        }

        return rootView;
    }

    private void initViews() {
        bindViews();
    }

    private void bindViews() {
        avatarImage = rootView.findViewById(R.id.activity_profile_detail_ban_avatar_image);
        toolbar = rootView.findViewById(R.id.navigationBar);
        setupToolbar();
    }

    @Override
    public void onDestroyView() {
        // A view that still has a parent throws IllegalStateException when added to another
        // container, so the cached view is removed first.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    protected void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.selector_generic_back_btn);
        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View v) {
        // Back closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

}
