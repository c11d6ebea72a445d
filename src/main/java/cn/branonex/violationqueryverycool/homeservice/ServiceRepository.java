/*
 * Loads and saves service boxes by pairing a local ServicesBoxStore with the remote ServiceApi.
 * Each public method returns a new MutableLiveData at once, does its work on
 * AsyncTask.THREAD_POOL_EXECUTOR, and posts one RepoResult that holds either the data or a failure
 * wrapping whatever was thrown. loadServices reads the shared toolsBox. loadServiceGroups fetches
 * groups and passes each group's list through its own per-group store. updateServiceOrder either
 * sends the order to the server and refreshes toolsBox from its reply, or, when logged out,
 * assigns priorities locally and writes them to toolsBox.
 */
package cn.branonex.violationqueryverycool.homeservice;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.model.main.MoreServicesBoxModel;

import com.dratetia.architecture.repo.ApplicationRepository;
import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.architecture.repo.retrofit.JsonListResult;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.toolsbox.Classifier;
import com.dratetia.support.toolsbox.CustomerServiceBox;
import com.dratetia.support.toolsbox.ServicesBoxModel;
import com.dratetia.support.toolsbox.ServicesBoxStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ServiceRepository extends ApplicationRepository {

    /**
     * Shared local store of the user's own services, classified by a CustomerServiceBox;
     * loadServices reads it and updateServiceOrder overwrites it.
     */
    private final ServicesBoxStore toolsBox;
    private final ServiceApi serviceApi;

    public ServiceRepository(Application application) {
        super(application);
        toolsBox = new ServicesBoxStore(application, new CustomerServiceBox());
        serviceApi = ApiClient.createService(ServiceApi.class);
    }

    /**
     * Returns immediately and the stored list arrives later through postValue, so observers see no
     * value until the worker finishes.
     */
    public final LiveData<RepoResult<List<ServicesBoxModel>>> loadServices() {
        MutableLiveData liveData = new MutableLiveData();

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                MutableLiveData data = liveData;
                ServiceRepository repository = ServiceRepository.this;

                RepoResult result;
                try {
                    List r = repository.toolsBox.queryAll();

                    result = new RepoResult(r);

                } catch (Throwable e) {
                    // Any error, including a store failure, is delivered as a failed RepoResult
                    // rather than escaping the worker thread.
                    result = new RepoResult(FailureKt.failure(e));

                }
                data.postValue(result);
            }
        });
        return liveData;
    }

    public final LiveData<RepoResult<List<MoreServicesBoxModel>>> loadServiceGroups(final String channelId) {

        final MutableLiveData liveData = new MutableLiveData();

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public final void run() {
                RepoResult result;
                try {
                    // The blocking execute is acceptable because this runs on a pool thread;
                    // Retrofit's body() is null for non-2xx responses, which leads to the error
                    // branch.
                    JsonListResult body = serviceApi.getMoreServicesCategory2(channelId).execute().body();

                    List<MoreServicesBoxModel> data = body != null ? (List)body.getData() : null;
                    CharSequence it;
                    // Success needs a body, code 0 and a non-null data list; otherwise a
                    // RepositoryException carrying the server message, or an empty one, is thrown
                    // and caught below as a failure.
                    if (body != null && body.getCode() == 0 && data != null) {
                        for (MoreServicesBoxModel box : data) {
                            // Groups without a list pass through unchanged.
                            if (box.getList() != null) {
                                it = box.getId();
                                String id = (String) it;
                                // Groups without an id share one fallback key, so their stores use
                                // the classifier "more_services_9999".
                                if (id == null) {
                                    id = "9999";
                                }

                                Application application = getApplication();
                                Context context = application;
                                GroupServiceMatcher classifier = new GroupServiceMatcher(id);
                                // A separate store per group, keyed by that classifier, keeps
                                // groups from overwriting each other's saved boxes.
                                ServicesBoxStore boxStore = new ServicesBoxStore(context, (Classifier) classifier);
                                // The server list is written and then read back, and the group's
                                // list is replaced in place with what the store returns, so
                                // anything the store applies on read shows up in the result.
                                boxStore.replaceAll((List)box.getList());
                                List list = boxStore.queryAll();
                                box.getList().clear();
                                box.getList().addAll((Collection)list);
                            }
                        }
                        result = new RepoResult(data);

                    } else {
                        it = body != null ? body.getMessage() : null;
                        if (it == null) {
                            it = "";
                        }

                        throw new RepositoryException((String) it);
                    }
                } catch (Throwable e) {
                    result = new RepoResult(FailureKt.failure(e));

                }
                liveData.postValue(result);
            }
        });
        return liveData;
    }

    /**
     * Saves a new service order; type is passed to getMyService when the list is refreshed from
     * the server.
     */
    public final LiveData<RepoResult<Unit>> updateServiceOrder(final List<ServicesBoxModel> list, final String type) {
        MutableLiveData liveData = new MutableLiveData();


        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                RepoResult result;
                try {
                    // Logged-in users sync with the server, while logged-out users only reorder
                    // locally.
                    if (AccountManager.isLogin(getApplication())) {
                        JsonArray array = new JsonArray(list.size());
                        for (ServicesBoxModel it : list) {
                            String id = it.getId();

                            // Entries with a blank id are left out of the payload.
                            if (!StringsKt.isBlank(id)) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("id", it.getId());
                                jsonObject.addProperty("position_id", it.getContainerId());
                                jsonObject.addProperty("type", it.getType());
                                array.add((JsonElement)jsonObject);
                            }
                        }
                        // The payload is a JSON array string of {id, position_id, type} objects; a
                        // null body or a nonzero code aborts before the refresh.
                        JsonBaseResult bread = (JsonBaseResult) serviceApi.setMyService(array.toString()).execute().body();
                        if (bread == null || bread.getCode() != 0) {
                            CharSequence it = bread != null ? bread.getMessage() : null;
                            if (it == null) {
                                it = "";
                            }
                            throw new RepositoryException((String) it);
                        }

                        // Reloads the server's saved list so the local store matches it; a null
                        // data list leaves toolsBox unchanged, but the call still succeeds.
                        JsonListResult bservice = (JsonListResult) serviceApi.getMyService(null, type).execute().body();
                        List data = bservice != null ? bservice.getData() : null;

                        if (data != null) {
                            toolsBox.replaceAll(data);
                        }
                    } else {

                        // 未登录时在本地按列表顺序排序，置底的服务排在最后
                        int index = 0;

                        // Priority equals list position, so the third item gets 2, unless its
                        // sortState is 1, in which case it gets 9999 and sorts after the rest.
                        Iterator iterator = ((Iterable)list).iterator();

                        while (iterator.hasNext()) {
                            Object value = iterator.next();
                            // index turns negative only after int overflow, and then
                            // throwIndexOverflow throws.
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                            }
                            ServicesBoxModel serve = (ServicesBoxModel) value;

                            Integer sortState = serve.getSortState();
                            if (sortState!=null && sortState == 1) {
                                serve.setSortPriority(9999);
                            } else {
                                serve.setSortPriority(index);
                            }
                            index++;
                        }
                        // The items were changed in place, so the caller's objects also carry the
                        // new priorities.
                        toolsBox.replaceAll((List)list);
                    }

                    Unit unit = Unit.INSTANCE;

                    result = new RepoResult(unit);

                } catch (Throwable e) {
                    result = new RepoResult(FailureKt.failure(e));

                }
                liveData.postValue(result);
            }
        });

        return liveData;
    }

    /**
     * Static accessors that expose the private fields to code outside the class.
     */
    public static final ServicesBoxStore getToolsBox(ServiceRepository repository) {
        return repository.toolsBox;
    }

    public static final ServiceApi getServiceApi(ServiceRepository repository) {
        return repository.serviceApi;
    }
}
