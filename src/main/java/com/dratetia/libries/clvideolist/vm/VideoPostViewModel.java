/*
 * Turns paged thread data from PostRepository into flat lists of display rows for one thread,
 * exposed as three LiveData streams for initial load, refresh and load-more. Each public trigger
 * method pushes a value into its MutableLiveData, switchMap starts a repository load with that
 * value as the position, and map converts the result into a Resource whose data mixes PostModel,
 * ReplyModel and PostStatusModel rows. Successful pages store their position in pos, and the next
 * more() requests from it. posChanged, written by PosChangeDelegate, lets a load-more result be
 * marked IGNORE when pos changed after more() was called.
 */
package com.dratetia.libries.clvideolist.vm;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import org.jetbrains.annotations.NotNull;

import cn.branonex.common.account.user.AccountManager;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeQuote;
import com.dratetia.libries.clvideolist.helper.AdminHelper;
import com.dratetia.libries.clvideolist.helper.Resource;
import com.dratetia.libries.clvideolist.helper.ResourceStatus;
import com.dratetia.libries.clvideolist.model.JsonPostFloors;
import com.dratetia.libries.clvideolist.model.JsonPostModel;
import com.dratetia.libries.clvideolist.model.PostModel;
import com.dratetia.libries.clvideolist.model.PostStatusModel;
import com.dratetia.libries.clvideolist.model.ReplyModel;
import com.dratetia.libries.clvideolist.model.UserInfo;
import com.dratetia.libries.clvideolist.vm.source.PostRepository;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VideoPostViewModel extends AndroidViewModel {
    /**
     * A single property reference for "pos", passed at index 0 as the property argument on every
     * posDelegate read and write.
     */
    static final KProperty[] properties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoPostViewModel.class), "pos", "getPos()Ljava/lang/String;"))};

    /**
     * tid is sent with every loadPosts call, and uid is compared with post and reply authors to
     * flag the current user's own content.
     */
    private final String tid;
    private final String uid;
    private final PostRepository source;

    /**
     * The load and refresh triggers always carry null, and the more trigger carries the current
     * pos.
     */
    private final MutableLiveData<String> loadTrigger;
    private final MutableLiveData<String> refreshTrigger;
    private final MutableLiveData<String> moreTrigger;

    private final ReadWriteProperty<Object, String> posDelegate;

    @NotNull
    private final LiveData<Resource<List<Object>>> loadStatus;

    @NotNull
    private final LiveData<Resource<List<Object>>> refreshStatus;

    @NotNull
    private final LiveData<Resource<List<Object>>> moreStatus;

    /**
     * Package-private so PosChangeDelegate can write it. It is true when the last setPos stored a
     * different value, and only more() clears it.
     */
    boolean posChanged;

    public VideoPostViewModel(String tid, String uid, @NotNull Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        Intrinsics.checkParameterIsNotNull(uid, "uid");
        Intrinsics.checkParameterIsNotNull(application, "application");

        this.tid = tid;
        this.uid = uid;
        source = new PostRepository();

        // Both initial arguments are null, so pos starts as null and a more() before any
        // successful page requests position null.
        posDelegate = new PosChangeDelegate(null, null, this);

        loadTrigger = new MutableLiveData<>();
        refreshTrigger = new MutableLiveData<>();
        moreTrigger = new MutableLiveData<>();

        // switchMap drops the LiveData of the previous request when the trigger emits again, so
        // only the latest load request feeds loadStatus.
        LiveData<Resource<JsonPostModel>> loadPage = Transformations.switchMap(loadTrigger,
                new Function<String, LiveData<Resource<JsonPostModel>>>() {
                    @Override
                    public LiveData<Resource<JsonPostModel>> apply(String input) {
                        return source.loadPosts(tid, input);
                    }
                });

        LiveData<Resource<List<Object>>> loadItems = Transformations.map(loadPage,
                new Function<Resource<JsonPostModel>, Resource<List<Object>>>() {
                    @Override
                    public Resource<List<Object>> apply(Resource<JsonPostModel> input) {
                        // A new Resource is built from loading() and given the input's status and
                        // message. Data is replaced only on success, so loading and error
                        // emissions keep whatever loading() set.
                        Resource<List<Object>> newRecord = Resource.Companion.loading();
                        newRecord.setStatus(input.getStatus());
                        newRecord.setMessage(input.getMessage());
                        if (ResourceStatus.LoadStatus.SUCCESS == newRecord.getStatus()) {
                            // Pos is stored before parsing so that a following more() continues
                            // from this page. A null page stores null.
                            setPos(input.getData() != null ? input.getData().getPos() : null);
                            newRecord.setData(parsePost(input.getData()));
                        }

                        return newRecord;
                    }
                });

        loadStatus = loadItems;

        // Same chain as load, but the position comes from more().
        LiveData<Resource<JsonPostModel>> morePage = Transformations.switchMap(moreTrigger,
                new Function<String, LiveData<Resource<JsonPostModel>>>() {
                    @Override
                    public LiveData<Resource<JsonPostModel>> apply(String input) {
                        return source.loadPosts(tid, input);
                    }
                });

        LiveData<Resource<List<Object>>> moreItems = Transformations.map(morePage,
                new Function<Resource<JsonPostModel>, Resource<List<Object>>>() {
                    @Override
                    public Resource<List<Object>> apply(Resource<JsonPostModel> input) {
                        Resource<List<Object>> newRecord = Resource.Companion.loading();
                        newRecord.setStatus(input.getStatus());
                        newRecord.setMessage(input.getMessage());
                        if (ResourceStatus.LoadStatus.SUCCESS == newRecord.getStatus()) {
                            newRecord.setData(parsePost(input.getData()));

                            // If pos moved after more() was called, the result becomes IGNORE and
                            // the fresher pos is kept. Example: more() sends "p1" and clears
                            // posChanged, then a refresh stores "p0", which sets posChanged to
                            // true, so this page is marked IGNORE but still carries its parsed
                            // rows.
                            if (posChanged) {
                                newRecord.setStatus(ResourceStatus.LoadStatus.IGNORE);
                            } else {
                                // Advancing pos here also sets posChanged to true when the value
                                // differs, and it stays set until the next more().
                                setPos(input.getData() != null ? input.getData().getPos() : null);
                            }
                        }

                        return newRecord;
                    }
                });

        moreStatus = moreItems;

        // Same as the load path but on its own trigger and stream, so refresh results reach a
        // separate observer.
        LiveData<Resource<JsonPostModel>> refreshPage = Transformations.switchMap(refreshTrigger,
                new Function<String, LiveData<Resource<JsonPostModel>>>() {
                    @Override
                    public LiveData<Resource<JsonPostModel>> apply(String input) {
                        return source.loadPosts(tid, input);
                    }
                });

        LiveData<Resource<List<Object>>> refreshItems = Transformations.map(refreshPage,
                new Function<Resource<JsonPostModel>, Resource<List<Object>>>() {
                    @Override
                    public Resource<List<Object>> apply(Resource<JsonPostModel> input) {
                        Resource<List<Object>> newRecord = Resource.Companion.loading();
                        newRecord.setStatus(input.getStatus());
                        newRecord.setMessage(input.getMessage());
                        if (ResourceStatus.LoadStatus.SUCCESS == newRecord.getStatus()) {
                            setPos(input.getData() != null ? input.getData().getPos() : null);
                            newRecord.setData(parsePost(input.getData()));
                        }

                        return newRecord;
                    }
                });

        refreshStatus = refreshItems;
    }

    @NotNull
    public final LiveData<Resource<List<Object>>> getLoadStatus() {
        return loadStatus;
    }

    @NotNull
    public final LiveData<Resource<List<Object>>> getRefreshStatus() {
        return refreshStatus;
    }

    @NotNull
    public final LiveData<Resource<List<Object>>> getMoreStatus() {
        return moreStatus;
    }

    public final void load() {
        // LiveData.setValue must run on the main thread. The null value reaches loadPosts as the
        // position.
        loadTrigger.setValue(null);
    }

    public final void refresh() {
        refreshTrigger.setValue(null);
    }

    public final void more() {
        // The trigger is set before posChanged is cleared, so later changes to pos mark the
        // pending result IGNORE.
        moreTrigger.setValue(getPos());
        posChanged = false;
    }

    /**
     * Returns an empty list when data is null or when its post map, floors or user map is null or
     * empty. Otherwise it walks the floors in order, looks up each floor's main post by its ground
     * id, skips floors without a match and appends that floor's rows.
     */
    private List<Object> parsePost(JsonPostModel data) {
        List<Object> result = new ArrayList<>();
        if (data == null) return result;
        Map<String, ReplyToMeModel> postMap;
        JsonPostModel data1 = data;
        if ((postMap = data1.getPost()) != null && !postMap.isEmpty() && data1 != null && data1.getFloors() != null && !data1.getFloors().isEmpty() && data1 != null && data1.getUser() != null && !data1.getUser().isEmpty()) {
            data1 = data;
        } else {
            data1 = null;
        }

        if (data1 != null) {
            List<JsonPostFloors> floors;
            if ((floors = data1.getFloors()) != null) {
                int i = 0;
                for (Object item : floors) {
                    // The counter i only guards against int overflow; its value is not otherwise
                    // used.
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    JsonPostFloors floor = (JsonPostFloors) item;
                    i++;

                    ReplyToMeModel post = null;
                    Map<String, ReplyToMeModel> map = data1.getPost();
                    if (map != null) {
                        post = map.get(floor.getGround());
                    }

                    if (post == null) continue;
                    result.addAll(handlePost(data1, post, floor));
                }
            }
        }

        return result;
    }

    private List<Object> handlePost(JsonPostModel data, ReplyToMeModel replyToMeModel, JsonPostFloors floor) {
        // The rows for one floor are its PostModel, then each resolved reply, then one
        // PostStatusModel. Example: a floor with two resolvable reply ids yields four rows.
        List<Object> result = new ArrayList<>();

        PostModel post = parsePost(data.getUser(),
                replyToMeModel, floor);
        result.add(post);

        parseReply(floor, data.getUser(),
                data.getPost(), result, post);

        ReplyToMeQuote postActionModel = parseActionModel(replyToMeModel);
        result.add(new PostStatusModel(replyToMeModel, postActionModel));

        return result;
    }

    private PostModel parsePost(Map<String, UserInfo> userMap,
                                ReplyToMeModel reply,
                                JsonPostFloors floor) {
        // The author is null when the user map is null or has no entry for reply.uid. The reply
        // list starts empty and parseReply fills it.
        UserInfo user = (userMap != null) ? userMap.get(reply.uid) : null;
        List<ReplyModel> list = new ArrayList<>();
        PostModel postModel = new PostModel(reply,
                user, list, floor.getNum(), Intrinsics.areEqual(reply.uid, uid));

        return postModel;
    }

    private void parseReply(JsonPostFloors floor,
                            Map<String, UserInfo> userMap,
                            Map<String, ? extends ReplyToMeModel> map,
                            List<Object> result,
                            PostModel post) {
        // replySize counts every listed id, including ids that later fail to resolve.
        int replySize = 0;
        List<String> list = floor.getList();
        if (list != null) {
            replySize = list.size();
        }

        List<String> list1 = floor.getList();
        if (list1 != null) {
            int i = 0;

            for (Object item : list1) {
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                String id = (String) item;
                i++;

                // i already counts the current item, so 2 means the second reply
                boolean last = (replySize < 2) ? false : (i == 2) ? true : false;
                ReplyToMeModel replyTo = null;
                if (map != null) {
                    replyTo = map.get(id);
                }

                if (replyTo == null) {
                    continue;
                }
                UserInfo from = null;
                if (userMap != null) {
                    from = userMap.get(replyTo.uid);
                }
                UserInfo to = null;
                // A recipient is set only when the reply quotes something other than the floor's
                // main post, and it is dropped when that recipient is the author.
                if (!Intrinsics.areEqual(floor.getGround(), replyTo.quote_pid)) {
                    if (userMap != null) {
                        to = userMap.get(replyTo.quote_uid);
                    }
                    if (Intrinsics.areEqual(from != null ? from.getUid() : null,
                            to != null ? to.getUid() : null)) {
                        to = null;
                    }
                }

                ReplyModel reply = new ReplyModel(replyTo, post,
                        from, to, last,
                        floor.getNum() != null ? floor.getNum() : 0,
                        Intrinsics.areEqual(replyTo.uid, uid));
                // The same ReplyModel object goes into both the post's own list and the flat row
                // list.
                post.getList().add(reply);

                result.add(reply);
            }
        }
    }

    private ReplyToMeQuote parseActionModel(ReplyToMeModel replyToMeModel) {
        // The model starts with the super-admin type and the current uid. For a post whose type is
        // "1", these defaults are returned unchanged.
        ReplyToMeQuote postActionModel = new ReplyToMeQuote(replyToMeModel,
                AdminHelper.INSTANCE.getSuperAdminType(), false, uid);
        if (!Intrinsics.areEqual(replyToMeModel.type, "1")) {
            // The admin check comes first, so an admin gets "管理" with the admin action even on
            // their own post. Otherwise only the post's author gets "删除" with the editor action.
            if (AdminHelper.INSTANCE.isAdmin(getApplication())) {
                postActionModel.setName("管理");
                postActionModel.setAction(AdminHelper.INSTANCE.getAdminType());
            } else if (Intrinsics.areEqual(replyToMeModel.uid, (Object) AccountManager.getUid(getApplication()))) {
                postActionModel.setName("删除");
                postActionModel.setAction(AdminHelper.INSTANCE.getEditorAdminType());
            }
        }

        return postActionModel;
    }

    private String getPos() {
        // Reads pos through the delegate; there is no backing field of its own.
        return (String) posDelegate.getValue(this, properties[0]);
    }

    private void setPos(String value) {
        // Every write goes through PosChangeDelegate, which updates posChanged as a side effect.
        posDelegate.setValue(this, properties[0], value);
    }
}
