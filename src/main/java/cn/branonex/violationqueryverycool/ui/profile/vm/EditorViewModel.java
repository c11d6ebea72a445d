/*
 * Exposes a user's profile info and the follow and unfollow results to a screen. Each public
 * action writes a uid into its own MutableLiveData, and a switchMap turns that uid into the
 * matching repository call (loadUserInfo, loadFollowState, loadBlockState). The three flows are
 * independent and share only the repository. The overall loading state is taken straight from the
 * repository rather than derived here.
 */
package cn.branonex.violationqueryverycool.ui.profile.vm;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.model.profile.PersonUserInfo;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.ui.profile.viewmodel.ProfileInfoViewModel;

public final class EditorViewModel extends ViewModel {
    private final ProfileInfoViewModel repository;
    private final LiveData<LoadState> state;
    private final MutableLiveData<String> infoUid;
    private final LiveData<PersonUserInfo> info;
    private final MutableLiveData<String> followUid;
    private final LiveData<LoadState> followState;
    private final MutableLiveData<String> unFollowUid;
    private final LiveData<LoadState> unFollowState;

    public EditorViewModel() {
        this.repository = new ProfileInfoViewModel();
        // Same LiveData instance as the repository's, so it reflects whatever the repository's
        // loads report.
        this.state = this.repository.getState();
        this.infoUid = new MutableLiveData<>();

        // switchMap re-runs on every uid set, including a repeated one, and stops listening to the
        // previous request's result, so only the latest uid's info is emitted. The call runs only
        // while getInfo() is observed.
        LiveData source = Transformations.switchMap(this.infoUid, new Function<String, LiveData<PersonUserInfo>>() {
            public final LiveData<PersonUserInfo> apply(String it) {
                return repository.loadUserInfo(it);
            }
        });
        this.info = source;
        this.followUid = new MutableLiveData<>();

        source = Transformations.switchMap(this.followUid, new Function<String, LiveData<LoadState>>() {
            public final LiveData<LoadState> apply(String it) {
                return repository.loadFollowState(it);
            }
        });
        this.followState = source;
        this.unFollowUid = new MutableLiveData<>();

        // Unfollow results come from the repository's loadBlockState call, not from a separate
        // unfollow method.
        source = Transformations.switchMap(this.unFollowUid, new Function<String, LiveData<LoadState>>() {
            public final LiveData<LoadState> apply(String it) {
                return repository.loadBlockState(it);
            }
        });
        this.unFollowState = source;
    }

    public final LiveData<LoadState> getState() {
        return this.state;
    }

    public final LiveData<PersonUserInfo> getInfo() {
        return this.info;
    }

    public final LiveData<LoadState> getFollowState() {
        return this.followState;
    }

    public final LiveData<LoadState> getUnFollowState() {
        return this.unFollowState;
    }

    /**
     * Takes effect only when getInfo() has an active observer; setValue must be called on the main
     * thread.
     */
    public final void requestInfo(String uid) {
        this.infoUid.setValue(uid);
    }

    public final void follow(String uid) {
        followUid.setValue(uid);
    }

    public final void unFollow(String uid) {
        unFollowUid.setValue(uid);
    }
}
