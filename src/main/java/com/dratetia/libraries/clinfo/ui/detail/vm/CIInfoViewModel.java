/*
 * Turns the data streams of an InfoDetailViewModel repository into LiveData for an info detail
 * screen. Repository streams feed MediatorLiveData fields through private update methods. Public
 * setters push values into MutableLiveData triggers, which switchMap turns into repository
 * requests. Detail info goes through dispatchInfo, which emits a ClInfoAction whose code picks the
 * page form: fixed actions for types 2 and 3, a web article list, or HTML rendered by a
 * ContentTemplateRenderer. At most one renderer is held; it is released before being replaced and
 * when the view model is cleared.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.Pair;
import kotlin.Unit;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.libraries.clinfo.resource.Resource;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.model.info.DetailRecommendModel;
import com.dratetia.libraries.clinfo.model.info.EmptyInfoItem;
import com.dratetia.libraries.clinfo.model.infodetail.AdSlot;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailSecondCarModel;
import com.dratetia.libraries.clinfo.model.infodetail.ClInfoAction;
import com.dratetia.libraries.clinfo.model.infodetail.ClInfoEditorTitleModel;
import com.dratetia.libraries.clinfo.model.infodetail.CwzTask;
import com.dratetia.libraries.clinfo.model.infodetail.Floor;
import com.dratetia.libraries.clinfo.model.infodetail.InfoDetail;
import com.dratetia.libraries.clinfo.model.infodetail.ClInfoWebUrlModel;
import com.dratetia.libraries.clinfo.model.infodetail.HtmlItem;
import com.dratetia.libraries.clinfo.model.infodetail.ClInfoWebTitleModel;
import com.dratetia.libraries.clinfo.model.infodetail.InfoContainer;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailRecommendModel;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailRelevantCarModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostResponse;
import com.dratetia.libraries.clinfo.ui.detail.viewmodel.InfoDetailViewModel;
import com.dratetia.libraries.clinfo.ui.detail.provider.InformationShareViewProvider;
import com.dratetia.libraries.clinfo.utils.NumberTimeFormatter;
import com.dratetia.libraries.clinfo.utils.ContentTemplateRenderer;
import com.dratetia.libraries.clinfo.widget.ad.AdConfig;
import com.dratetia.support.clchelunhelper.user.UserEvent;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CIInfoViewModel extends AndroidViewModel {
    public static final Companion Companion = new Companion();

    /**
     * All loads and source streams go through this single instance, so every mediator below
     * observes the same repository state.
     */
    private final InfoDetailViewModel repository = new InfoDetailViewModel();

    /**
     * Set only from dispatchInfo and its helpers, with action codes 1001 and 1002 for fixed types,
     * 1003 for rendered HTML, 1004 for a web article and 1005 for a render error.
     */
    private final MediatorLiveData<ClInfoAction> detailState = new MediatorLiveData<>();
    private final MediatorLiveData<List<Object>> relevantList = new MediatorLiveData<>();
    /**
     * Mirrors countTrigger one to one through updateCount, so setCount values reach getCount
     * observers unchanged.
     */
    private final MediatorLiveData<Integer> count = new MediatorLiveData<>();

    private final MutableLiveData<UserEvent> admireTrigger = new MutableLiveData<>();

    private final MutableLiveData<Integer> countTrigger = new MutableLiveData<Integer>();

    /**
     * The pair's first and second parts become the two arguments of repository.fetchInfo.
     */
    private final MutableLiveData<Pair<String, Integer>> likeTrigger = new MutableLiveData<>();
    /**
     * Fed from repository.getDetail through updateReply and exposed as getInfoTopicWrapper.
     */
    private MediatorLiveData<InfoTopicWrapper> shareState = new MediatorLiveData<>();

    private final MediatorLiveData<CwzTask> taskState = new MediatorLiveData<>();

    private final LiveData<UserEvent> sharedInfoState;
    private final MediatorLiveData<BaseResponse> likeResult;
    private final MutableLiveData<String> followUid;
    private final MutableLiveData<String> unfollowUid;
    private final MutableLiveData<String> adCheckTid;
    private final MutableLiveData<String> urlTrigger;
    private final LiveData<com.dratetia.libraries.clinfo.extra.state.LoadResult>
            followResult;
    private final LiveData<com.dratetia.libraries.clinfo.extra.state.LoadResult>
            unfollowResult;
    private final LiveData<Boolean> adChecked;
    private final LiveData<Unit> htmlContent;

    /**
     * The renderer behind the current HTML page; null until the first loadHtml, then replaced on
     * every HTML load.
     */
    private ContentTemplateRenderer htmlLoader;

    public CIInfoViewModel(@NonNull Application application) {
        super(application);

        // Identity map, so observers of getAdmireState see exactly the last UserEvent passed to
        // setUserInfo.
        LiveData<UserEvent> shareInfo = Transformations.map(admireTrigger, it -> it);

        sharedInfoState = shareInfo;
        likeResult = new MediatorLiveData<>();
        followUid = new MutableLiveData<>();
        unfollowUid = new MutableLiveData<>();
        adCheckTid = new MutableLiveData<>();
        urlTrigger = new MutableLiveData<>();

        // Each PostResponse from the repository becomes one InfoTopicWrapper emission, even when
        // the response is null.
        shareState.addSource(repository.getDetail(), this::updateReply);

        // detailState and taskState both observe the same info stream, so one emission can update
        // the page action and the task together.
        detailState.addSource(repository.getInfoLiveData(), this::updateDetail);

        relevantList.addSource(repository.getDetailLiveData(), this::updateRelevant);

        taskState.addSource(repository.getInfoLiveData(), this::updateTask);

        count.addSource(countTrigger, this::updateCount);

        // switchMap drops the request for the previous pair when a new pair arrives, so only the
        // latest like request's result reaches updateLike.
        likeResult.addSource(
                Transformations.switchMap(
                        likeTrigger,
                        param -> repository.fetchInfo(
                                param.getFirst(), param.getSecond()
                        )
                ), this::updateLike);

        // Each new uid replaces the previous follow request; unfollow and ad check below work the
        // same way.
        LiveData<com.dratetia.libraries.clinfo.extra.state.LoadResult> followLiveData =
                Transformations.switchMap(followUid, uid ->
                        repository.fetchUserInfo(uid));

        followResult = followLiveData;

        LiveData<com.dratetia.libraries.clinfo.extra.state.LoadResult> unfollowLiveData =
                Transformations.switchMap(unfollowUid, uid ->
                        repository.fetchUserExtra(uid));

        unfollowResult = unfollowLiveData;

        LiveData<Boolean> adCheckedLiveData = Transformations.switchMap(adCheckTid, tid ->
                repository.queryFlag(tid));

        adChecked = adCheckedLiveData;

        LiveData<RepoResult<Unit>> urlResultLiveData =
                Transformations.switchMap(urlTrigger, url ->
                        repository.fetchDynamicUrl(url));

        // A failed fetch emits null instead of skipping, so observers of getHtmlContent also see
        // failures.
        LiveData<Unit> htmlLiveData = Transformations.map(urlResultLiveData, repoResult ->
                repoResult.isFailure() ? null : (Unit) repoResult.getValue());

        htmlContent = htmlLiveData;
    }

    public final MediatorLiveData<ClInfoAction> getDetailState() {
        return detailState;
    }

    public final MediatorLiveData<List<Object>> getRelevantList() {
        return relevantList;
    }

    public final LiveData<Integer> getCount() {
        return count;
    }

    public final MediatorLiveData<CwzTask> getTaskState() {
        return taskState;
    }

    public final LiveData<UserEvent> getAdmireState() {
        return sharedInfoState;
    }

    /**
     * A null response still emits a wrapper, with null data, and the flag is always true on this
     * path.
     */
    private void updateReply(PostResponse it) {
        shareState.setValue(new InfoTopicWrapper(it != null ? it.getData() : null, true));
    }

    /**
     * A null container or null info emits nothing, so detailState keeps its previous action.
     */
    private void updateDetail(InfoContainer container) {
        InfoDetail info = container != null ?
                container.info : null;
        if (info != null) {
            dispatchInfo(info);
        }
    }

    private void updateRelevant(CIDetailRecommendModel recommendModel) {
        relevantList.setValue(buildRelevantItems(recommendModel));
    }

    /**
     * Unlike updateDetail, a null container is forwarded as a null task.
     */
    private void updateTask(InfoContainer container) {
        taskState.setValue(container != null ? container.cwz_task : null);
    }

    private void updateCount(Integer count) {
        this.count.setValue(count);
    }

    /**
     * Null resources and resources without data are ignored, so likeResult keeps the last real
     * response.
     */
    private void updateLike(Resource<BaseResponse> resource) {
        if (resource == null) {
            return;
        }
        BaseResponse response = resource.getData();
        if (response == null) {
            return;
        }
        likeResult.setValue(response);
    }

    /**
     * Builds the list in fixed order: the second car model if present, otherwise every relevant
     * car; then a share item, a focus ad slot and, if present, a topic block. For example, a model
     * with a second car, two relevant cars and topics gives [second car, share, ad, topics], since
     * relevant cars are skipped when a second car exists; a null model gives [share, ad].
     */
    private List<Object> buildRelevantItems(@Nullable CIDetailRecommendModel recommendModel) {
        List<Object> list;
        if (recommendModel != null && recommendModel.getSecond_car() != null) {
            list = (List) new ArrayList();
            CIDetailSecondCarModel carModel = recommendModel.getSecond_car();
            list.add(carModel);
            list.add(new InformationShareViewProvider.ShareItem());
        } else {
            list = (List) new ArrayList();
            if (recommendModel != null) {
                List<CIDetailRelevantCarModel> relevant_car = recommendModel.getRelevant_car();
                if (relevant_car != null) {
                    list.addAll(relevant_car);
                }
            }

            list.add(new InformationShareViewProvider.ShareItem());
        }

        list.add(new AdSlot(AdConfig.detailFocusAd));
        if (recommendModel != null) {
            List<EmptyInfoItem> relevant_topic = recommendModel.getRelevant_topic();
            if (relevant_topic != null) {
                list.add(new DetailRecommendModel(relevant_topic));
            }
        }

        return (List) list;
    }

    // A non-empty auto content url wins; otherwise type 2 and 3 map to fixed actions and the rest is rendered locally.
    private void dispatchInfo(InfoDetail info) {
        // The raw type is parsed first but is only used when the content url check below does not
        // return early.
        int type = NumberTimeFormatter.parseIntOrZero(info.type);
        Map<String, Object> json = info.json;
        if (json != null) {
            Object o = json.get("auto_content_url");
            // TextUtils.isEmpty counts null as empty, so a missing key and a blank value both fall
            // through to the type switch.
            if (!TextUtils.isEmpty(o != null ? o.toString() : null)) {
                showArticle(info);
                return;
            }
        }

        switch (type) {
            case 2:
                detailState.setValue(new ClInfoAction(1001, info, null, null,
                        null));
                break;
            case 3:
                detailState.setValue(new ClInfoAction(1002, info, null, null,
                        null));
                break;
            default:
                // Every type other than 2 and 3 is rendered locally into HTML.
                loadHtml(info);
        }
    }

    /**
     * dispatchInfo only calls this after finding a non-empty auto_content_url in json, so in
     * practice the list is always built and emitted.
     */
    private void showArticle(InfoDetail info) {
        List list = (List) new ArrayList();
        Map<String, Object> json = info.json;
        if (json != null) {
            Object title;
            Object ctime;
            Object srcName;
            Object cateName;
            Object cateJump;

            // The list starts with a Floor, as do the HTML and error lists in loadHtml, followed
            // by the title model and then the url model.
            list.add(new Floor());

            list.add(new ClInfoWebTitleModel(
                    (title = json.get("title")) != null ?
                            title.toString() : null, (ctime = json.get("ctime")) != null ?
                    ctime.toString() : null,
                    (srcName = json.get("src_name")) != null ?
                            srcName.toString() : null, (cateName = json.get("cate_name")) != null ?
                    cateName.toString() : null,
                    (cateJump = json.get("cate_jump")) != null ?
                            cateJump.toString() : null
            ));

            Object js;

            // dispatchInfo already found this key non-empty, so valueOf gives its text; the
            // optional script is passed as null when absent.
            list.add(new ClInfoWebUrlModel(String.valueOf(json.get("auto_content_url")),
                    (js = json.get("auto_content_js")) != null ?
                            js.toString() : null));

            detailState.setValue(new ClInfoAction(1004, info, (List) list, null, null));
        }
    }

    private void loadHtml(InfoDetail info) {
        // Releases the old renderer before creating the next one, so a second load does not leave
        // a stale render running.
        ContentTemplateRenderer renderer = htmlLoader;
        if (renderer != null) {
            renderer.release();
        }

        htmlLoader = new ContentTemplateRenderer((Context) getApplication(),
                info,
                new ContentTemplateRenderer.RenderCallback() {
                    @Override
                    public void onResult(@NonNull String html, @NonNull String tid) {
                        List list;
                        list = (List) new ArrayList();

                        list.add(new Floor());

                        ClInfoEditorTitleModel titleModel = null;
                        if (info.user != null) {
                            titleModel = new ClInfoEditorTitleModel(info.title, info.ctime,
                                    info.user);
                            list.add(titleModel);
                        }

                        list.add(new HtmlItem(html));

                        // Passes the htmlLoader field as it is at callback time, along with the
                        // title model, which is null when info has no user.
                        detailState.setValue(new ClInfoAction(1003, info, (List) list,
                                htmlLoader,
                                titleModel));
                    }

                    @Override
                    public void onError(@NonNull String tid) {
                        List list = (List) new ArrayList();
                        list.add(new Floor());

                        detailState.setValue(new ClInfoAction(1005, info, (List) list,
                                null,
                                null));
                    }
                });

        ContentTemplateRenderer loader = htmlLoader;
        if (loader != null) {
            // Rendering starts only after htmlLoader is assigned, so a callback that runs during
            // startRender already sees the new renderer in the field.
            loader.startRender();
        }
    }

    /**
     * The id takes precedence and is loaded with loadInfo; tid is tried with loadInfoByTid only in
     * the fallback branch, and when both are empty no load starts.
     */
    public final void runAdmireAction(String id, String tid, String fileName) {
        NullSafeKt.ifNotEmptyString(id, it -> {
            repository.loadInfo(it, fileName);
            return Unit.INSTANCE;
        }, () -> {
            NullSafeKt.ifNotEmptyString(tid, it -> {
                repository.loadInfoByTid(it, fileName);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    public final LiveData<com.dratetia.libraries.clinfo.extra.state.LoadResult> getStatusLiveData() {
        return repository.getStatusLiveData();
    }

    public final LiveData<InfoTopicWrapper> getInfoTopicWrapper() {
        return shareState;
    }

    /**
     * The value passes unchanged through the identity map to getAdmireState.
     */
    public final void setUserInfo(@NonNull UserEvent userInfo) {
        this.admireTrigger.setValue(userInfo);
    }

    public final void loadDetail(@NonNull String tid) {
        repository.loadDetail(tid);
    }

    public final void loadRelevant(@Nullable String category) {
        repository.loadRecommendInfo(category);
    }

    /**
     * Releases the last renderer so that rendering does not outlive the view model.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        ContentTemplateRenderer loader;
        if ((loader = htmlLoader) != null) {
            loader.release();
        }
    }

    public final LiveData<BaseResponse> getLikeResult() {
        return likeResult;
    }

    /**
     * Each call emits through countTrigger and then count, including repeated equal values.
     */
    public final void setCount(int param) {
        countTrigger.setValue(param);
    }

    /**
     * Starts a like request; a newer pair replaces any earlier pending one through switchMap.
     */
    public final void setLike(@NonNull Pair<String, Integer> param) {
        likeTrigger.setValue(param);
    }

    public final LiveData<com.dratetia.libraries.clinfo.extra.state.LoadResult> getFollowResult() {
        return followResult;
    }

    public final LiveData<com.dratetia.libraries.clinfo.extra.state.LoadResult> getUnfollowResult() {
        return unfollowResult;
    }

    /**
     * Starts a follow request whose LoadResult appears on getFollowResult.
     */
    public final void setFollowUid(@NonNull String uid) {
        followUid.setValue(uid);
    }

    /**
     * Starts an unfollow request whose LoadResult appears on getUnfollowResult.
     */
    public final void setUnfollowUid(@NonNull String uid) {
        unfollowUid.setValue(uid);
    }

    public final LiveData<Boolean> getAdChecked() {
        return adChecked;
    }

    public final LiveData<Unit> getHtmlContent() {
        return htmlContent;
    }

    /**
     * Starts an ad check for this tid; the Boolean result appears on getAdChecked.
     */
    public final void setAdCheckTid(@NonNull String tid) {
        adCheckTid.setValue(tid);
    }

    // Urls without a scheme get "http://" prepended.
    public final void setUrl(@NonNull String url) {
        // The check is a plain prefix test, so input already starting with https is kept as it is.
        urlTrigger.setValue(url.startsWith("http") ? url : "http://" + url);
    }

    /**
     * Has no members; its private constructor means the static Companion field is the only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

}
