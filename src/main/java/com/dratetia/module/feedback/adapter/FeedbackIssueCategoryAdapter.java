package com.dratetia.module.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.feedback.FeedbackIssueCategoriesActivity;
import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.model.FeedbackTypeModel;

import java.util.List;

/**
 * The rows of one level of issue categories: a tap hands the category to the handler; the
 * category chosen before (its id among the options) is shown checked.
 */
public class FeedbackIssueCategoryAdapter extends RecyclerView.Adapter<FeedbackIssueCategoryAdapter.CategoryViewHolder> {

    private final Context context;
    private final List<FeedbackTypeModel> categories;
    private FeedbackIssueCategoriesActivity.CategoryHandler categoryHandler;
    private List<String> categoryOptions;

    public FeedbackIssueCategoryAdapter(Context context, List<FeedbackTypeModel> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setCategoryHandler(FeedbackIssueCategoriesActivity.CategoryHandler categoryHandler) {
        this.categoryHandler = categoryHandler;
    }

    public void setCategoryOptions(List<String> categoryOptions) {
        this.categoryOptions = categoryOptions;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.clfb_item_issue_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        final FeedbackTypeModel category = categories.get(position);
        holder.nameView.setText(category.getName());
        holder.checkView.setVisibility(categoryOptions != null && categoryOptions.contains(category.getId())
                ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryHandler != null) {
                    categoryHandler.onCategorySelected(category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final View checkView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.fb_issue_category_name_tv);
            checkView = itemView.findViewById(R.id.fb_issue_category_check_iv);
        }
    }
}
