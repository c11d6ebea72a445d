package com.dratetia.module.feedback;

import android.content.Intent;
import android.os.Bundle;

import com.dratetia.module.feedback.api.FeedbackApi;
import com.dratetia.module.feedback.model.FeedbackTypeModel;
import com.dratetia.module.feedback.ui.fragment.FeedbackIssueCategoryFragment;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks an issue category, level by level (feedBack/getCategories): a category with categories
 * under it opens their list, one without ends the pick. The result holds the chosen path's ids
 * ("category", "subCategory", "subCategory3") and its last name ("categoryName"). The ids chosen
 * before come in as "options" and are shown checked.
 */
public class FeedbackIssueCategoriesActivity extends BaseFeedbackActivity {

    /** What a tap on a category row does. */
    public interface CategoryHandler {
        void onCategorySelected(FeedbackTypeModel category);
    }

    private final ArrayList<FeedbackTypeModel> path = new ArrayList<>();
    private ArrayList<String> categoryOptions;

    private final CategoryHandler categoryHandler = new CategoryHandler() {
        @Override
        public void onCategorySelected(FeedbackTypeModel category) {
            // The list a row stands in is as deep as the fragments stacked before it.
            int level = getSupportFragmentManager().getBackStackEntryCount();
            while (path.size() > level) {
                path.remove(path.size() - 1);
            }
            path.add(category);
            if (category.getList() != null && !category.getList().isEmpty() && path.size() < 3) {
                showCategories(category.getList(), true);
            } else {
                finishWithPath();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.clfb_activity_issue_categories;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择问题类型");
        categoryOptions = getIntent().getStringArrayListExtra("options");
        tipsHelper.showLoading("");
        ApiClient.createService(FeedbackApi.class).getCategories().enqueue(new Callback<ApiResponse<FeedbackTypeModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<FeedbackTypeModel>> call, Response<ApiResponse<FeedbackTypeModel>> response) {
                if (isActivityFinishing()) {
                    return;
                }
                tipsHelper.dismiss();
                ApiResponse<FeedbackTypeModel> body = response.body();
                FeedbackTypeModel root = body == null ? null : body.getData();
                if (root != null && root.getList() != null) {
                    showCategories(root.getList(), false);
                } else {
                    tipsHelper.showFail(body == null ? "网络不给力" : body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<FeedbackTypeModel>> call, Throwable t) {
                if (!isActivityFinishing()) {
                    tipsHelper.showNoNet();
                }
            }
        });
    }

    public CategoryHandler getCategoryHandler() {
        return categoryHandler;
    }

    public ArrayList<String> getCategoryOptions() {
        return categoryOptions;
    }

    private void showCategories(ArrayList<FeedbackTypeModel> categories, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fb_issue_categories_fl, FeedbackIssueCategoryFragment.newInstance(categories));
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    private void finishWithPath() {
        String[] keys = {"category", "subCategory", "subCategory3"};
        Intent data = new Intent();
        for (int i = 0; i < path.size(); i++) {
            data.putExtra(keys[i], path.get(i).getId());
        }
        data.putExtra("categoryName", path.get(path.size() - 1).getName());
        setResult(RESULT_OK, data);
        finish();
    }
}
