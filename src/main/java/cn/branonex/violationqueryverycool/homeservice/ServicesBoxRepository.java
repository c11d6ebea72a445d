/*
 * Loads, refreshes and saves two lists of services, one kept in localStore (the "main" services)
 * and one in remoteStore (the "my" services), each a ServicesBoxStore with its own classifier.
 * Most public methods create a fresh MutableLiveData, run blocking work on
 * AsyncTask.THREAD_POOL_EXECUTOR, and post a single result with postValue. The refresh methods
 * call ServiceApi synchronously, overwrite a store only when the server answers with code 0 and a
 * non-empty list, and then return whatever that store holds. Errors are wrapped through
 * FailureKt.failure, except in resetMyServicesOrder. loadServiceIcons instead enqueues its request
 * and hands the result to ServiceIconCallback.
 */
package cn.branonex.violationqueryverycool.homeservice;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.model.main.ServicesBoxOperationModel;

import com.dratetia.architecture.repo.ApplicationRepository;
import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.architecture.repo.retrofit.JsonListResult;
import com.dratetia.support.toolsbox.Classifier;
import com.dratetia.support.toolsbox.CustomerServiceBox;
import com.dratetia.support.toolsbox.MainServicesBox;
import com.dratetia.support.toolsbox.ServicesBoxModel;
import com.dratetia.support.toolsbox.ServicesBoxStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import retrofit2.Call;

public final class ServicesBoxRepository extends ApplicationRepository {
    /**
     * Created once per repository and shared by every request method below.
     */
    private final ServiceApi api = com.dratetia.support.http.ApiClient.createService(ServiceApi.class);
    private final ServicesBoxStore localStore;
    private final ServicesBoxStore remoteStore;

    public ServicesBoxRepository(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        Application application2 = getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application2, "getApplication()");
        Context context = application2;
        MainServicesBox mainServicesBox = new MainServicesBox();
        // Both stores are built from the same application context and differ only in the
        // classifier they are given.
        this.localStore = new ServicesBoxStore(context, (Classifier) mainServicesBox);
        Application application3 = getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application3, "getApplication()");
        Context context2 = application3;
        CustomerServiceBox customerServiceBox = new CustomerServiceBox();
        this.remoteStore = new ServicesBoxStore(context2, (Classifier) customerServiceBox);
    }

    public final LiveData<RepoResult<List<ServicesBoxModel>>> loadMainServices() {
        MutableLiveData liveData = new MutableLiveData();
        // The store is read off the main thread, which is why the background method uses postValue
        // instead of setValue.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> loadMainServicesInBackground(liveData, this));
        return liveData;
    }

    private static void loadMainServicesInBackground(MutableLiveData liveData, ServicesBoxRepository repository) {
        RepoResult repoResult;
        try {
            repoResult = new RepoResult(repository.localStore.queryAll());
        } catch (Throwable error) {
            repoResult = new RepoResult(FailureKt.failure(error));
        }
        liveData.postValue(repoResult);
    }

    public final LiveData<RepoResult<List<ServicesBoxModel>>> refreshMainServices(String cityId) {
        MutableLiveData liveData = new MutableLiveData();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> refreshMainServicesInBackground(cityId, liveData, this));
        return liveData;
    }

    private static void refreshMainServicesInBackground(String cityId, MutableLiveData liveData, ServicesBoxRepository repository) {
        RepoResult repoResult;
        try {
            // execute() blocks, which is allowed here because this runs on the executor thread;
            // body() gives null on an unsuccessful HTTP response, and that case is treated as "no
            // data".
            JsonListResult<ServicesBoxModel> jsonListResult = (JsonListResult) repository.api.getServiceList(cityId).execute().body();
            List<ServicesBoxModel> data = jsonListResult != null ? jsonListResult.getData() : null;
            // The store is replaced only when there is a body, its code is 0 and its list is
            // non-empty; for example, code 0 with an empty list leaves the stored services
            // untouched.
            if (!(jsonListResult == null || jsonListResult.getCode() != 0 || data == null || data.isEmpty())) {
                repository.localStore.replaceAll(data);
                repository.localStore.queryAll();
            }
            // Runs whether or not the store was replaced, so a rejected or empty reply still
            // returns the cached list, while a thrown network error goes to the catch as a
            // failure.
            List list = repository.localStore.queryAll();
            repoResult = new RepoResult(list);
        } catch (Throwable error) {
            repoResult = new RepoResult(FailureKt.failure(error));
        }
        liveData.postValue(repoResult);
    }

    public final LiveData<RepoResult<List<ServicesBoxModel>>> loadMyServices() {
        MutableLiveData liveData = new MutableLiveData();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> loadMyServicesInBackground(liveData, this));
        return liveData;
    }

    private static void loadMyServicesInBackground(MutableLiveData liveData, ServicesBoxRepository repository) {
        RepoResult repoResult;
        try {
            repoResult = new RepoResult(repository.remoteStore.queryAll());
        } catch (Throwable error) {
            repoResult = new RepoResult(FailureKt.failure(error));
        }
        liveData.postValue(repoResult);
    }

    public final LiveData<RepoResult<List<ServicesBoxModel>>> refreshMyServices(String cityId) {
        MutableLiveData liveData = new MutableLiveData();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> refreshMyServicesInBackground(this, liveData, cityId));
        return liveData;
    }

    /**
     * When the user is not logged in, the stored "my" list is read first, both to send its ids to
     * the server and to merge stored sort priorities into the reply. When the user is logged in,
     * storedIds stays null and the server list is stored unchanged.
     */
    private static void refreshMyServicesInBackground(ServicesBoxRepository repository, MutableLiveData liveData, String cityId) {
        Object t;
        RepoResult repoResult;
        ArrayList arrayList = new ArrayList();
        String storedIds = null;
        if (!AccountManager.isLoggedIn(repository.getApplication())) {
            arrayList.addAll(repository.remoteStore.queryAll());
            // Only the first stored entry is checked: it needs a non-negative sort priority and a
            // non-blank id before any ids are sent.
            if (!arrayList.isEmpty() && ((ServicesBoxModel) arrayList.get(0)).getSortPriority() >= 0 && !StringsKt.isBlank(((ServicesBoxModel) arrayList.get(0)).getId())) {
                // With a limit of -1 nothing is truncated; stored ids "a", "b" and "c" become
                // "a,b,c".
                storedIds = CollectionsKt.joinToString((Iterable) arrayList, ",", "", "", -1, "...", IdSelector.INSTANCE);
            }
        }
        try {
            JsonListResult<ServicesBoxModel> jsonListResult = (JsonListResult) repository.api.getMyService(storedIds, cityId).execute().body();
            List<ServicesBoxModel> data = jsonListResult != null ? jsonListResult.getData() : null;
            if (!(jsonListResult == null || jsonListResult.getCode() != 0 || data == null || data.isEmpty())) {
                // Login state is read again here, so a login that completes during the request
                // changes which branch runs.
                if (!AccountManager.isLoggedIn(repository.getApplication())) {
                    int index = 0;
                    // Works on a mutable copy so entries can be replaced by index while the loop
                    // runs.
                    List<ServicesBoxModel> mutableList = CollectionsKt.toMutableList(data);
                    // Carry the locally stored sort order over to the services returned by the server
                    for (Object next : mutableList) {
                        int nextIndex = index + 1;
                        // Can be true only once the int index has overflowed past
                        // Integer.MAX_VALUE.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        ServicesBoxModel servicesBoxModel = (ServicesBoxModel) next;
                        // Linear search for the first stored entry whose id equals the server
                        // entry's id; areEqual also matches two null ids.
                        Iterator it = arrayList.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                t = it.next();
                                if (Intrinsics.areEqual((Object) ((ServicesBoxModel) t).getId(), (Object) servicesBoxModel.getId())) {
                                    break;
                                }
                            } else {
                                t = null;
                                break;
                            }
                        }
                        ServicesBoxModel storedModel = (ServicesBoxModel) t;
                        if (storedModel != null) {
                            // Set on the server's own object, so a server entry that has a stored
                            // match takes the stored order.
                            servicesBoxModel.setSortPriority(storedModel.getSortPriority());
                            if (servicesBoxModel.getIsUnavailable() == 1) {
                                // An unavailable server entry is replaced by a copy of the stored
                                // entry with the unavailable flag set to 1 and the server's
                                // unavailable message, so all other stored fields are kept.
                                mutableList.set(index, storedModel.copy(storedModel.getDbId(), storedModel.getId(), storedModel.getContainerId(), storedModel.getBasicServiceId(), storedModel.getName(), storedModel.getNameColor(), storedModel.getIcon(), storedModel.getUrl(), storedModel.getVersion(), storedModel.getIsNew(), storedModel.getBadgeText(), storedModel.getSortState(), storedModel.getJavaScript(), 1, servicesBoxModel.getUnavailableMessage(), storedModel.getRemoveSortPriority(), storedModel.getType(), storedModel.getSortPriority()));
                            }
                        }
                        index = nextIndex;
                    }
                    // Server entries with no stored match keep the sort priority the server sent.
                    repository.remoteStore.replaceAll(mutableList);
                } else {
                    repository.remoteStore.replaceAll(data);
                }
            }
            // Returns the store's contents, not the server list, so the caller sees the merged and
            // persisted result.
            repoResult = new RepoResult(repository.remoteStore.queryAll());
        } catch (Throwable error) {
            repoResult = new RepoResult(FailureKt.failure(error));
        }
        liveData.postValue(repoResult);
    }

    public final LiveData<RepoResult<Unit>> submitMyServices(List<ServicesBoxModel> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        MutableLiveData liveData = new MutableLiveData();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> submitMyServicesInBackground(this, list, liveData));
        return liveData;
    }

    private static void submitMyServicesInBackground(ServicesBoxRepository repository, List<ServicesBoxModel> list, MutableLiveData liveData) {
        RepoResult repoResult;
        try {
            // Holds the server's error message once a rejected reply is read.
            CharSequence charSequence = null;
            // Upload only when at least one service has a sort priority and an id
            List<ServicesBoxModel> sortedList = new ArrayList<>();
            for (ServicesBoxModel servicesBoxModel : list) {
                if (servicesBoxModel.getSortPriority() >= 0 && !StringsKt.isBlank(servicesBoxModel.getId())) {
                    sortedList.add(servicesBoxModel);
                }
            }
            // If no entry qualifies, no request is made and success (Unit) is still posted.
            if (!sortedList.isEmpty()) {
                // Built from the full list, not only the qualifying entries: with {id "a",
                // priority -1} and {id "b", priority 2}, "b" passes the check and both "a" and "b"
                // are uploaded.
                JsonArray jsonArray = new JsonArray(list.size());
                for (ServicesBoxModel servicesBoxModel : list) {
                    if (!StringsKt.isBlank(servicesBoxModel.getId())) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("id", servicesBoxModel.getId());
                        jsonObject.addProperty("position_id", servicesBoxModel.getContainerId());
                        jsonObject.addProperty("type", servicesBoxModel.getType());
                        jsonArray.add((JsonElement) jsonObject);
                    }
                }
                // The array is sent as a single JSON string.
                JsonBaseResult jsonBaseResult = (JsonBaseResult) repository.api.setMyService(jsonArray.toString()).execute().body();
                // A missing body or a non-zero code becomes a RepositoryException carrying the
                // server message, or an empty message when none is given.
                if (!(jsonBaseResult != null && jsonBaseResult.getCode() == 0)) {
                    if (jsonBaseResult != null) {
                        charSequence = jsonBaseResult.getMessage();
                    }
                    if (charSequence == null) {
                        charSequence = "";
                    }
                    throw new RepositoryException((String) charSequence);
                }
            }
            repoResult = new RepoResult(Unit.INSTANCE);
        } catch (Throwable error) {
            repoResult = new RepoResult(FailureKt.failure(error));
        }
        liveData.postValue(repoResult);
    }

    public final LiveData<Unit> resetMyServicesOrder() {
        MutableLiveData liveData = new MutableLiveData();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> resetMyServicesOrderInBackground(this, liveData));
        return liveData;
    }

    /**
     * There is no try here, so an exception from resetSortPriority is raised on the executor
     * thread and the LiveData receives no value.
     */
    private static void resetMyServicesOrderInBackground(ServicesBoxRepository repository, MutableLiveData liveData) {
        repository.remoteStore.resetSortPriority();
        liveData.postValue(Unit.INSTANCE);
    }

    /**
     * The request is enqueued right away on the calling thread; the returned LiveData is filled
     * later by ServiceIconCallback.
     */
    public final LiveData<RepoResult<List<ServicesBoxOperationModel>>> loadServiceIcons() {
        Call<JsonListResult<ServicesBoxOperationModel>> serviceEntranceAd = this.api.getServiceEntranceAd();
        Intrinsics.checkExpressionValueIsNotNull(serviceEntranceAd, "apiNewCar.loadServicesOperationIcons()");
        MutableLiveData liveData = new MutableLiveData();
        serviceEntranceAd.enqueue(new ServiceIconCallback(liveData));
        return liveData;
    }

    /**
     * Maps a service to its id for the joinToString call that builds the comma-separated stored
     * ids; a single shared INSTANCE is used.
     */
    static final class IdSelector extends Lambda<String> implements Function1<com.dratetia.support.toolsbox.ServicesBoxModel, String> {
        public static final IdSelector INSTANCE = new IdSelector();

        IdSelector() {
            // Arity 1 matches the Function1 interface this lambda implements.
            super(1);
        }

        public final String invoke(com.dratetia.support.toolsbox.ServicesBoxModel servicesBoxModel) {
            Intrinsics.checkParameterIsNotNull(servicesBoxModel, "it");
            return servicesBoxModel.getId();
        }
    }
}
