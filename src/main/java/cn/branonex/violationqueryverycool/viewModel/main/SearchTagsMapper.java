/*
 * Turns a RepoResult of hot search tags into the bare model for Transformations.map, yielding null
 * when loading failed; HomeServiceToolBarViewModel uses the single shared INSTANCE.
 */
package cn.branonex.violationqueryverycool.viewModel.main;

import androidx.arch.core.util.Function;

import cn.branonex.violationqueryverycool.model.main.search.SearchHotTagsModel;

import com.dratetia.architecture.repo.RepoResult;

final class SearchTagsMapper<I, O> implements Function {
    public static final SearchTagsMapper INSTANCE = new SearchTagsMapper();

    SearchTagsMapper() {
    }

    // Unwraps the result, giving null when loading failed.
    public final SearchHotTagsModel extract(RepoResult<SearchHotTagsModel> repoResult) {
        return repoResult.isFailure() ? null : (SearchHotTagsModel) repoResult.getValue();
    }

    @Override
    public Object apply(Object obj) {
        // The raw Function signature means any input that is not a RepoResult throws
        // ClassCastException here.
        return extract((RepoResult) obj);
    }
}
