/*
 * Loads profile info for the question center on demand: refresh posts to refreshTrigger, and
 * switchMap answers each post with a fresh loadInfo LiveData from a lazily built InfoViewModel,
 * which centerInfo then follows.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.profile.PersonUserInfo;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.viewmodel.InfoViewModel;

public final class QuestionCenterViewModel extends AndroidViewModel {

    /**
     * Built on the first getRepository call, which happens only when the switchMap function first
     * runs; LazyKt.lazy uses synchronized initialization by default.
     */
    private final Lazy repository;
    private final MutableLiveData<String> refreshTrigger;
    private final LiveData<PersonUserInfo> centerInfo;

    public QuestionCenterViewModel(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        this.repository = LazyKt.lazy(new Function0<InfoViewModel>() {
            @Override
            public InfoViewModel invoke() {
                return new InfoViewModel();
            }
        });
        MutableLiveData<String> mutableLiveData = new MutableLiveData<>();
        this.refreshTrigger = mutableLiveData;
        // The trigger string is ignored, and each emission starts a new loadInfo while switchMap
        // stops following the previous one. A refresh before centerInfo is observed still takes
        // effect once an observer becomes active, because the mediator then receives the trigger's
        // latest value.
        LiveData switchMap = Transformations.switchMap(mutableLiveData, (Function) new Function<String, LiveData<PersonUserInfo>>() {
            @Override
            public LiveData<PersonUserInfo> apply(String trigger) {
                return getCenterInfo(trigger);
            }

            public final LiveData<PersonUserInfo> getCenterInfo(String trigger) {
                return QuestionCenterViewModel.this.getRepository().loadInfo();
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap, "Transformations.switchMa\u2026estCenterInfo()\n        }");
        this.centerInfo = switchMap;
    }

    public final LiveData<PersonUserInfo> getCenterInfo() {
        return this.centerInfo;
    }

    private final InfoViewModel getRepository() {
        return (InfoViewModel) this.repository.getValue();
    }

    public final void refresh() {
        // An equal value still dispatches, so repeated refreshes each reload; setValue must be
        // called on the main thread.
        this.refreshTrigger.setValue("");
    }
}
