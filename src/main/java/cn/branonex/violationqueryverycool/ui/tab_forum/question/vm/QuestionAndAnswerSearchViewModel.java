/*
 * Drives a question search screen: three trigger LiveData fields feed Transformations.switchMap
 * calls into the search repository, and map and MediatorLiveData stages turn each RepoResult into
 * topic lists, a footer model and Result states for the UI. search starts a fresh query by
 * resetting the shared currentQuery and posting it. loadMore posts that same object again, so the
 * repository receives the cursor left by the last successful page. requestBottomInfo reloads the
 * footer model. The result maps write each page's pos back into currentQuery, and before any
 * search loadMore sends an empty keyword and a null pos. Every trigger method calls
 * LiveData.setValue and so must run on the main thread.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.QuestionAndAnswerSearchBottomInfoModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.QuestionAndAnswerSearchResultModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.viewmodel.QuestionSearchViewModel;

import com.dratetia.architecture.state.Result;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;

import java.util.Collection;
import java.util.List;

public final class QuestionAndAnswerSearchViewModel extends ViewModel {

    /**
     * One instance, created with the view model, serves the bottom-info request, the first-page
     * search and every load-more request.
     */
    private final QuestionSearchViewModel repository = new QuestionSearchViewModel();

    private final MutableLiveData<Unit> searchTrigger = new MutableLiveData<>();

    private final LiveData<QuestionAndAnswerSearchBottomInfoModel> bottomInfo;

    private final LiveData<Result> searchState;
    /**
     * State of the latest keyword search: search sets Pending, then the repository's answer
     * replaces it with Error, Loading or Idle.
     */
    private final MediatorLiveData<Result> searchState2 = new MediatorLiveData<>();
    private final MutableLiveData<SearchTrigger> keywordTrigger = new MutableLiveData<>();
    private final LiveData<List<MainTopicModel>> searchResults;

    /**
     * Fed by both the first-page stream and the load-more stream, so a new search also overwrites
     * whatever state the previous load-more left here.
     */
    private final MediatorLiveData<Result> loadMoreState = new MediatorLiveData<>();
    private final MutableLiveData<SearchTrigger> loadMoreTrigger = new MutableLiveData<>();
    /**
     * The mask 6 sets bits 2 and 4: 6 & 2 = 2 leaves pos null and 6 & 4 = 4 picks a limit of 20,
     * so the query starts with no cursor and pages of 20.
     */
    private final SearchTrigger currentQuery = new SearchTrigger("", null, 0, 6, null);
    private final LiveData<List<MainTopicModel>> loadMoreResults;

    public QuestionAndAnswerSearchViewModel() {
        super();
        // Each requestBottomInfo emission calls loadBottomInfo again, and switchMap stops
        // following the previous inner LiveData, so only the latest request's results flow on.
        LiveData switchMap = Transformations.switchMap(this.searchTrigger, (Function) new Function<Unit, LiveData<RepoResult<QuestionAndAnswerSearchBottomInfoModel>>>() {
            @Override
            public LiveData<RepoResult<QuestionAndAnswerSearchBottomInfoModel>> apply(Unit unit) {
                return loadBottomInfo(unit);
            }

            public final LiveData<RepoResult<QuestionAndAnswerSearchBottomInfoModel>> loadBottomInfo(Unit unit) {
                return QuestionAndAnswerSearchViewModel.this.repository.loadBottomInfo();
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap, "Transformations.switchMa\u2026rchBottomInfo()\n        }");
        LiveData map = Transformations.map(switchMap, (Function) new Function<RepoResult<QuestionAndAnswerSearchBottomInfoModel>, QuestionAndAnswerSearchBottomInfoModel>() {
            @Override
            public QuestionAndAnswerSearchBottomInfoModel apply(RepoResult<QuestionAndAnswerSearchBottomInfoModel> repoResult) {
                return toBottomInfo(repoResult);
            }

            public final QuestionAndAnswerSearchBottomInfoModel toBottomInfo(RepoResult<QuestionAndAnswerSearchBottomInfoModel> repoResult) {
                // A failed load becomes null here, so bottomInfo observers cannot tell a failure
                // from a missing model.
                return repoResult.isFailure() ? null : (QuestionAndAnswerSearchBottomInfoModel) repoResult.getValue();
            }
        });
        Intrinsics.checkNotNullExpressionValue(map, "Transformations.map(bott\u2026 it.getOrNull()\n        }");
        this.bottomInfo = map;
        LiveData map2 = Transformations.map(switchMap, (Function) new Function<RepoResult<QuestionAndAnswerSearchBottomInfoModel>, Result>() {
            @Override
            public Result apply(RepoResult<QuestionAndAnswerSearchBottomInfoModel> repoResult) {
                return toDataState(repoResult);
            }

            public final Result toDataState(RepoResult<QuestionAndAnswerSearchBottomInfoModel> repoResult) {
                Intrinsics.checkNotNullExpressionValue(repoResult, "it");
                Throwable exceptionOrNull = repoResult.exceptionOrNull();
                if (exceptionOrNull == null) {
                    Object value = repoResult.getValue();
                    return (Result) (((value instanceof Collection) && ((Collection) value).isEmpty()) ? Result.Loading.INSTANCE : Result.Idle.INSTANCE);
                }
                RepositoryException repositoryException = (exceptionOrNull instanceof RepositoryException) ? (RepositoryException) exceptionOrNull : null;
                String message;
                if (repositoryException == null || (message = repositoryException.getMessage()) == null) {
                    message = "";
                }
                return new Result.Error(exceptionOrNull, message);
            }
        });
        Intrinsics.checkNotNullExpressionValue(map2, "Transformations.map(bott\u2026t.toDataState()\n        }");
        this.searchState = map2;
        // Every keyword trigger starts a new searchQuestion call with the trigger's keyword, pos
        // and limit; results of an older search are dropped once a new one begins.
        LiveData switchMap2 = Transformations.switchMap(this.keywordTrigger, (Function) new Function<SearchTrigger, LiveData<RepoResult<QuestionAndAnswerSearchResultModel>>>() {
            @Override
            public LiveData<RepoResult<QuestionAndAnswerSearchResultModel>> apply(SearchTrigger searchTrigger) {
                return searchFor(searchTrigger);
            }

            public final LiveData<RepoResult<QuestionAndAnswerSearchResultModel>> searchFor(SearchTrigger searchTrigger) {
                return QuestionAndAnswerSearchViewModel.this.repository.searchQuestion(searchTrigger.getKeyword(), searchTrigger.getPos(), searchTrigger.getLimit());
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap2, "Transformations.switchMa\u2026.pos, it.limit)\n        }");
        LiveData map3 = Transformations.map(switchMap2, (Function) new Function<RepoResult<QuestionAndAnswerSearchResultModel>, List<MainTopicModel>>() {
            @Override
            public List<MainTopicModel> apply(RepoResult<QuestionAndAnswerSearchResultModel> repoResult) {
                return toTopicList(repoResult);
            }

            public final List<MainTopicModel> toTopicList(RepoResult<QuestionAndAnswerSearchResultModel> repoResult) {
                List<MainTopicModel> list;
                // On failure the list is null and currentQuery.pos is left unchanged, so a
                // following loadMore asks again from the same cursor.
                QuestionAndAnswerSearchResultModel questionAndAnswerSearchResultModel = repoResult.isFailure() ? null : (QuestionAndAnswerSearchResultModel) repoResult.getValue();
                if (questionAndAnswerSearchResultModel != null) {
                    // currentQuery is the object loadMore posts, so storing the page's pos here is
                    // what moves the next request forward. LiveData runs this map only while
                    // searchResults has an active observer, so without one the cursor does not
                    // advance.
                    QuestionAndAnswerSearchViewModel.this.currentQuery.setPos(questionAndAnswerSearchResultModel.getPos());
                    list = questionAndAnswerSearchResultModel.getData();
                    if (list != null) {
                        for (MainTopicModel mainTopicModel : list) {
                            // The flag is set on the topic objects the repository returned, before
                            // they reach the UI.
                            mainTopicModel.showQuestionerInfo = false;
                        }
                    }
                } else {
                    list = null;
                }
                return list;
            }
        });
        Intrinsics.checkNotNullExpressionValue(map3, "Transformations.map(sear\u2026}\n            }\n        }");
        this.searchResults = map3;
        this.searchState2.addSource(switchMap2, (Observer) new Observer<RepoResult<QuestionAndAnswerSearchResultModel>>() {
            @Override
            public final void onChanged(RepoResult<QuestionAndAnswerSearchResultModel> t) {
                onSearchResult(t);
            }

            public final void onSearchResult(RepoResult<QuestionAndAnswerSearchResultModel> repoResult) {
                MediatorLiveData stateLiveData = QuestionAndAnswerSearchViewModel.this.searchState2;
                Intrinsics.checkNotNullExpressionValue(repoResult, "it");
                Throwable exceptionOrNull = repoResult.exceptionOrNull();
                Result result;
                // Only a RepositoryException supplies the message; any other throwable, or a null
                // message, yields an empty string.
                if (exceptionOrNull != null) {
                    RepositoryException repositoryException = null;
                    if (exceptionOrNull instanceof RepositoryException) {
                        repositoryException = (RepositoryException) exceptionOrNull;
                    }
                    String message;
                    if (repositoryException == null || (message = repositoryException.getMessage()) == null) {
                        message = "";
                    }
                    result = new Result.Error(exceptionOrNull, message);
                } else {
                    Collection collection = ((QuestionAndAnswerSearchResultModel) repoResult.getValue()).getData();
                    // Missing or empty data maps to Loading and non-empty data to Idle; for
                    // example, a page holding three topics gives Idle.
                    result = (collection == null || collection.isEmpty()) ? Result.Loading.INSTANCE : Result.Idle.INSTANCE;
                }
                stateLiveData.setValue(result);
            }
        });
        // For a first page, errors appear in load-more state as Loading rather than Error. Success
        // uses the same emptiness rule, so a new search resets load-more state without ever
        // showing a search error there.
        this.loadMoreState.addSource(switchMap2, (Observer) new Observer<RepoResult<QuestionAndAnswerSearchResultModel>>() {
            @Override
            public final void onChanged(RepoResult<QuestionAndAnswerSearchResultModel> t) {
                onSearchResult(t);
            }

            public final void onSearchResult(RepoResult<QuestionAndAnswerSearchResultModel> repoResult) {
                MediatorLiveData stateLiveData = QuestionAndAnswerSearchViewModel.this.loadMoreState;
                Intrinsics.checkNotNullExpressionValue(repoResult, "it");
                Result result = Result.Loading.INSTANCE;
                if (repoResult.exceptionOrNull() == null) {
                    Collection collection = ((QuestionAndAnswerSearchResultModel) repoResult.getValue()).getData();
                    result = (collection == null || collection.isEmpty()) ? Result.Loading.INSTANCE : Result.Idle.INSTANCE;
                }
                stateLiveData.setValue(result);
            }
        });
        // Load-more reuses searchQuestion with whatever keyword and pos currentQuery holds when
        // loadMore is called.
        LiveData switchMap3 = Transformations.switchMap(this.loadMoreTrigger, (Function) new Function<SearchTrigger, LiveData<RepoResult<QuestionAndAnswerSearchResultModel>>>() {
            @Override
            public LiveData<RepoResult<QuestionAndAnswerSearchResultModel>> apply(SearchTrigger searchTrigger) {
                return loadMoreFor(searchTrigger);
            }

            public final LiveData<RepoResult<QuestionAndAnswerSearchResultModel>> loadMoreFor(SearchTrigger searchTrigger) {
                return QuestionAndAnswerSearchViewModel.this.repository.searchQuestion(searchTrigger.getKeyword(), searchTrigger.getPos(), searchTrigger.getLimit());
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap3, "Transformations.switchMa\u2026.pos, it.limit)\n        }");
        LiveData map4 = Transformations.map(switchMap3, (Function) new Function<RepoResult<QuestionAndAnswerSearchResultModel>, List<MainTopicModel>>() {
            @Override
            public List<MainTopicModel> apply(RepoResult<QuestionAndAnswerSearchResultModel> repoResult) {
                return toTopicList(repoResult);
            }

            public final List<MainTopicModel> toTopicList(RepoResult<QuestionAndAnswerSearchResultModel> repoResult) {
                List<MainTopicModel> list;
                QuestionAndAnswerSearchResultModel questionAndAnswerSearchResultModel = repoResult.isFailure() ? null : (QuestionAndAnswerSearchResultModel) repoResult.getValue();
                if (questionAndAnswerSearchResultModel != null) {
                    // Same cursor write as the first-page map, so consecutive loadMore calls walk
                    // forward one page at a time.
                    QuestionAndAnswerSearchViewModel.this.currentQuery.setPos(questionAndAnswerSearchResultModel.getPos());
                    list = questionAndAnswerSearchResultModel.getData();
                    if (list != null) {
                        for (MainTopicModel mainTopicModel : list) {
                            mainTopicModel.showQuestionerInfo = false;
                        }
                    }
                } else {
                    list = null;
                }
                return list;
            }
        });
        Intrinsics.checkNotNullExpressionValue(map4, "Transformations.map(sear\u2026}\n            }\n        }");
        this.loadMoreResults = map4;
        // Unlike the first-page source above, a load-more failure does surface here as Error, with
        // the same message rule.
        this.loadMoreState.addSource(switchMap3, (Observer) new Observer<RepoResult<QuestionAndAnswerSearchResultModel>>() {
            @Override
            public final void onChanged(RepoResult<QuestionAndAnswerSearchResultModel> t) {
                onLoadMoreResult(t);
            }

            public final void onLoadMoreResult(RepoResult<QuestionAndAnswerSearchResultModel> repoResult) {
                MediatorLiveData stateLiveData = QuestionAndAnswerSearchViewModel.this.loadMoreState;
                Intrinsics.checkNotNullExpressionValue(repoResult, "it");
                Throwable exceptionOrNull = repoResult.exceptionOrNull();
                Result result;
                if (exceptionOrNull != null) {
                    RepositoryException repositoryException = null;
                    if (exceptionOrNull instanceof RepositoryException) {
                        repositoryException = (RepositoryException) exceptionOrNull;
                    }
                    String message;
                    if (repositoryException == null || (message = repositoryException.getMessage()) == null) {
                        message = "";
                    }
                    result = new Result.Error(exceptionOrNull, message);
                } else {
                    Collection collection = ((QuestionAndAnswerSearchResultModel) repoResult.getValue()).getData();
                    result = (collection == null || collection.isEmpty()) ? Result.Loading.INSTANCE : Result.Idle.INSTANCE;
                }
                stateLiveData.setValue(result);
            }
        });
    }

    public final LiveData<QuestionAndAnswerSearchBottomInfoModel> getBottomInfo() {
        return this.bottomInfo;
    }

    public final LiveData<List<MainTopicModel>> getSearchResults() {
        return this.searchResults;
    }

    /**
     * Returns searchState2, the mediator that search sets to Pending and the search stream then
     * updates.
     */
    public final LiveData<Result> getSearchState() {
        return this.searchState2;
    }

    public final LiveData<List<MainTopicModel>> getLoadMoreResults() {
        return this.loadMoreResults;
    }

    public final LiveData<Result> getLoadMoreState() {
        return this.loadMoreState;
    }

    /**
     * MutableLiveData dispatches even an equal value, so each call reloads the bottom info.
     */
    public final void requestBottomInfo() {
        this.searchTrigger.setValue(Unit.INSTANCE);
    }

    public final void search(String keyword) {
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        // clear resets pos to null but keeps limit (20 by default), so the new keyword starts from
        // the first page with the same page size.
        this.currentQuery.clear();
        this.currentQuery.setKeyword(keyword);
        // The same instance is posted on every search; setValue dispatches regardless of equality,
        // so repeating a keyword still triggers a new request.
        this.keywordTrigger.setValue(this.currentQuery);
        this.searchState2.setValue(new Result.Pending());
    }

    /**
     * Posts currentQuery with the pos saved from the most recent successful page of either stream,
     * then marks load-more as Pending.
     */
    public final void loadMore() {
        this.loadMoreTrigger.setValue(this.currentQuery);
        this.loadMoreState.setValue(new Result.Pending());
    }

    /**
     * Mutable query holder whose equals and hashCode read mutable fields, so its value can change
     * while it is held by a LiveData.
     */
    public static final class SearchTrigger {
        private int limit;
        private String pos;
        private String keyword;

        public SearchTrigger(String keyword, String pos, int limit) {
            super();
            Intrinsics.checkNotNullParameter(keyword, "keyword");
            this.keyword = keyword;
            this.pos = pos;
            this.limit = limit;
        }

        public final String getKeyword() {
            return this.keyword;
        }

        public final void setKeyword(String keyword) {
            Intrinsics.checkNotNullParameter(keyword, "<set-?>");
            this.keyword = keyword;
        }

        // Default-arguments constructor: mask bit 2 leaves pos null, bit 4 uses a limit of 20
        public SearchTrigger(String keyword, String pos, int limit, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this(keyword, (mask & 2) != 0 ? null : pos, (mask & 4) != 0 ? 20 : limit);
        }

        public final String getPos() {
            return this.pos;
        }

        public final void setPos(String pos) {
            this.pos = pos;
        }

        public final int getLimit() {
            return this.limit;
        }

        /**
         * limit is not touched, so the page size survives a new search.
         */
        public final void clear() {
            this.keyword = "";
            this.pos = null;
        }

        /**
         * Two triggers are equal when keyword, pos (compared null-safely) and limit all match.
         */
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof SearchTrigger) {
                    SearchTrigger searchTriggerModel = (SearchTrigger) obj;
                    return Intrinsics.areEqual(this.keyword, searchTriggerModel.keyword) && Intrinsics.areEqual(this.pos, searchTriggerModel.pos) && this.limit == searchTriggerModel.limit;
                }
                return false;
            }
            return true;
        }

        /**
         * Nulls hash to 0 and the result is (keywordHash * 31 + posHash) * 31 + limit; for
         * example, a keywordHash of 5 with pos null and limit 20 gives (155 + 0) * 31 + 20 = 4825.
         */
        public int hashCode() {
            String str = this.keyword;
            int i = 0;
            int result = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.pos;
            if (str2 != null) {
                i = str2.hashCode();
            }
            return (((result + i) * 31) + this.limit);
        }

        public String toString() {
            return "SearchTriggerModel(keyword=" + this.keyword + ", pos=" + this.pos + ", limit=" + this.limit + ')';
        }
    }

}
