/*
 * Loads a user's forum list for display. loadOwnForums and loadFollowedForums post a ForumRequest,
 * a switchMap picks the repository call by the followed flag, and a map turns the response into a
 * plain list. Load progress is read separately from the repository's own status LiveData.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.vm;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.forum.BaseForumModel;
import cn.branonex.violationqueryverycool.model.forum.ForumListResponse;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.ui.tab_forum.viewmodel.UserForumRepository;

import java.util.ArrayList;
import java.util.List;

public final class MyForumViewModel extends AndroidViewModel {
    private final UserForumRepository listRepo;
    private LiveData<List<BaseForumModel>> forumsLive;
    private MutableLiveData<ForumRequest> requestLive;

    public MyForumViewModel(Application application) {
        super(application);
        listRepo = new UserForumRepository();
        // Placeholder only; it is replaced at the end of the constructor by the mapped stream.
        forumsLive = (LiveData) (new MutableLiveData<>());
        requestLive = new MutableLiveData<>();
        LiveData data = Transformations.map(Transformations.switchMap((LiveData) requestLive, (Function) new Function<ForumRequest, LiveData<ForumListResponse>>() {
            @Override
            public LiveData<ForumListResponse> apply(ForumRequest request) {
                // Followed requests use fetchUserInfoSilently and the others use fetchUserInfo. A
                // null request gives switchMap no source, so nothing is emitted.
                return request != null
                        ? request.isFollowed()
                        ? listRepo.fetchUserInfoSilently(request.getUid())
                        : listRepo.fetchUserInfo(request.getUid()) : null;
            }
        }), (Function) new Function<ForumListResponse, List<BaseForumModel>>() {
            @Override
            public List<BaseForumModel> apply(ForumListResponse response) {
                // Always returns a list, empty when the response, its data or its forum list is
                // missing.
                List<BaseForumModel> list = new ArrayList<>();
                if (response != null && response.getData() != null) {
                    ForumListResponse.ForumListData forumData = response.getData();
                    if (forumData != null) {
                        List<BaseForumModel> forum = forumData.getForum();
                        if (forum != null && !forum.isEmpty()) {
                            list.addAll(forum);
                        }
                    }
                }
                return list;
            }
        });
        forumsLive = data;
    }

    public final void loadOwnForums(String uid) {
        requestLive.setValue(new ForumRequest(uid, false));
    }

    public final void loadFollowedForums(String uid) {
        requestLive.setValue(new ForumRequest(uid, true));
    }

    public final LiveData<LoadState> getForumStatus() {
        // Cast from the repository's status LiveData, which is not derived from requestLive.
        return (LiveData) listRepo.getStatusLiveData();
    }

    public final LiveData<List<BaseForumModel>> getForums() {
        return forumsLive;
    }

    /** Whose forums to load, and whether the followed ones rather than the user's own. */
    static final class ForumRequest {
        private final String uid;
        private final boolean followed;

        ForumRequest(String uid, boolean followed) {
            this.uid = uid;
            this.followed = followed;
        }

        String getUid() {
            return uid;
        }

        boolean isFollowed() {
            return followed;
        }
    }
}
