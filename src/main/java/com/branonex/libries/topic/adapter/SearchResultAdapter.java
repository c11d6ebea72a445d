/*
 * Displays TagModel results as the single row type of a multi-type adapter. Each row is bound by a
 * SearchResultProvider created with the given activity, which must be non-null.
 */
package com.branonex.libries.topic.adapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.branonex.libries.topic.adapter.provider.SearchResultProvider;
import com.branonex.libries.topic.model.TagModel;

/**
 * Description: 选择#话题适配器
 */
public final class SearchResultAdapter extends BaseMultiAdapter<TagModel> {
    public SearchResultAdapter(FragmentActivity fragmentActivity) {
        super();
        Intrinsics.checkParameterIsNotNull((Object) fragmentActivity, "context");
        register(TagModel.class, new SearchResultProvider(fragmentActivity));
    }
}
