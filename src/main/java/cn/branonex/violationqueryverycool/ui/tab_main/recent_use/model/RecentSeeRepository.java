/*
 * Keeps three newest-first id lists (serials, infos and topics) in shared preferences and loads
 * the matching records from two remote services. Each load method reads one stored list as a
 * comma-joined string and sends it through a lazily built Retrofit service. It then returns its
 * LiveData field at once, before the reply arrives. All three loaders map replies the same way: a
 * body with code 1 becomes a MultiTypeList with state 1, or state 0 if it is empty; any other
 * reply posts state 0 with null data; a transport error posts state 3. The save methods feed those
 * lists, so an id saved before a load is sent first.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.recent_use.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.BaojiaApi;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.WelfareModels.CustomData;
import cn.branonex.violationqueryverycool.model.car.CarSerial;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.clchelunhelper.util.GsonProvider;
import com.dratetia.support.http.ApiClient;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Loads the recently viewed car serials, infos and topics. The ids are kept in the
 * "recentSee" preferences as JSON lists, newest first.
 */
public final class RecentSeeRepository extends ViewModelBase {
    /**
     * Each service is built by ApiClient on its first use and then reused for every later request.
     */
    private final Lazy<DratetiaApi> configApi = LazyKt.lazy(ConfigApiProvider.INSTANCE);
    private final Lazy<BaojiaApi> violationApi = LazyKt.lazy(ViolationApiProvider.INSTANCE);
    /**
     * The three result fields live as long as the repository. Each load call returns the same
     * LiveData, and a repeat load overwrites its value instead of creating a new one.
     */
    private final MutableLiveData<CustomData<MultiTypeList>> serialResult = new MutableLiveData<>();
    private final MutableLiveData<CustomData<MultiTypeList>> infoTidResult = new MutableLiveData<>();
    private final MutableLiveData<CustomData<MultiTypeList>> tidResult = new MutableLiveData<>();

    public RecentSeeRepository() {
    }

    public final MutableLiveData<CustomData<MultiTypeList>> loadSerialRecords() {
        // The serial ids go out as one comma-joined string: stored ["7","3"] sends "7,3", and with
        // nothing stored the request carries "".
        this.getViolationApi().getCarInfoBySerialIds(RecentSeeRepository.this.readSerialId()).enqueue(new Callback<ApiResponse<List<CarSerial>>>() {

            @Override
            public void onResponse(Call<ApiResponse<List<CarSerial>>> call, Response<ApiResponse<List<CarSerial>>> it) {
                ResponseResult result = null;
                if (it != null) {
                    // Success needs a successful HTTP status, a non-null body and code 1. Anything
                    // else falls through to the failure branch below, which takes the server
                    // message when a body exists.
                    if (it.body() != null && it.isSuccessful()) {
                        ApiResponse<List<CarSerial>> body = it.body();
                        Integer code = body != null ? body.getCode() : null;

                        // The null check must come first because the comparison unboxes code, and
                        // a body without a code would otherwise throw.
                        if (code != null && code == 1) {
                            ApiResponse<List<CarSerial>> successBody = it.body();
                            List<CarSerial> data = successBody != null ? successBody.data : null;
                            LoadState state = LoadState.success();
                            result = new ResponseResult(true, data, state);
                        }
                    }

                    // result is still null here whenever the status, body or code check failed.
                    if (result == null) {
                        ApiResponse<List<CarSerial>> body = it.body();
                        LoadState state = LoadState.failure(body != null ? body.getMsg() : null, null);
                        result = new ResponseResult(false, null, state);
                    }
                } else {
                    // A null Response gives a failure with no message.
                    LoadState state = LoadState.failure(null, null);
                    result = new ResponseResult(false, null, state);
                }
                if (result.getSuccess()) {
                    MultiTypeList items = new MultiTypeList();
                    if (result.getData() != null) {
                        // getData() is loosely typed, so it is cast back to a Collection; a
                        // payload that is not a collection would throw ClassCastException here.
                        Collection collection = (Collection) result.getData();
                        items.addAll(collection);
                    }
                    // State 1 needs at least one item. A successful reply with an empty list posts
                    // state 0 with an empty MultiTypeList, while the failure branch posts state 0
                    // with null data, so observers can tell the two apart by the data.
                    RecentSeeRepository.this.serialResult.setValue(new CustomData<MultiTypeList>(items.isEmpty() ? 0 : 1, items));
                } else {
                    RecentSeeRepository.this.serialResult.setValue(new CustomData<MultiTypeList>(0, null));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<CarSerial>>> call, Throwable t) {
                // A transport failure here posts state 3, the same as the info and topic loaders.
                RecentSeeRepository.this.serialResult.setValue(new CustomData<MultiTypeList>(3, null));
            }
        });
        return this.serialResult;
    }

    public final MutableLiveData<CustomData<MultiTypeList>> loadInfoTidRecords() {
        // This uses the same flow as loadSerialRecords, but with raw Call and Response types: the
        // body is cast to ApiResponse and its data passes on as an Object.
        this.getConfigApi().getInfosByTids(RecentSeeRepository.this.readInfoTid()).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response it) {
                ResponseResult result = null;
                if (it != null) {
                    if (it.body() != null && it.isSuccessful()) {
                        ApiResponse body = (ApiResponse) it.body();
                        Integer code = body != null ? body.getCode() : null;

                        if (code != null && code == 1) {
                            ApiResponse successBody = (ApiResponse) it.body();
                            Object data = successBody != null ? successBody.data : null;
                            LoadState state = LoadState.success();
                            result = new ResponseResult(true, data, state);
                        }
                    }

                    if (result == null) {
                        ApiResponse body = (ApiResponse) it.body();
                        LoadState state = LoadState.failure(body != null ? body.getMsg() : null, null);
                        result = new ResponseResult(false, null, state);
                    }
                } else {
                    LoadState state = LoadState.failure(null, null);
                    result = new ResponseResult(false, null, state);
                }
                if (result.getSuccess()) {
                    MultiTypeList items = new MultiTypeList();
                    if (result.getData() != null) {
                        Collection collection = (Collection) result.getData();
                        items.addAll(collection);
                    }
                    RecentSeeRepository.this.infoTidResult.setValue(new CustomData<MultiTypeList>(items.isEmpty() ? 0 : 1, items));
                } else {
                    RecentSeeRepository.this.infoTidResult.setValue(new CustomData<MultiTypeList>(0, null));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                RecentSeeRepository.this.infoTidResult.setValue(new CustomData<MultiTypeList>(3, null));
            }
        });
        return this.infoTidResult;
    }

    public final MutableLiveData<CustomData<MultiTypeList>> loadTidRecords() {
        // Topic ids come from the "tid" key. The reply handling below matches loadInfoTidRecords
        // step for step, so a change to one loader's result mapping belongs in all three.
        this.getConfigApi().getTopicsByTids(RecentSeeRepository.this.readTid()).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response it) {
                ResponseResult result = null;
                if (it != null) {
                    if (it.body() != null && it.isSuccessful()) {
                        ApiResponse body = (ApiResponse) it.body();
                        Integer code = body != null ? body.getCode() : null;

                        if (code != null && code == 1) {
                            ApiResponse successBody = (ApiResponse) it.body();
                            Object data = successBody != null ? successBody.data : null;
                            LoadState state = LoadState.success();
                            result = new ResponseResult(true, data, state);
                        }
                    }

                    if (result == null) {
                        ApiResponse body = (ApiResponse) it.body();
                        LoadState state = LoadState.failure(body != null ? body.getMsg() : null, null);
                        result = new ResponseResult(false, null, state);
                    }
                } else {
                    LoadState state = LoadState.failure(null, null);
                    result = new ResponseResult(false, null, state);
                }
                if (result.getSuccess()) {
                    MultiTypeList items = new MultiTypeList();
                    if (result.getData() != null) {
                        Collection collection = (Collection) result.getData();
                        items.addAll(collection);
                    }
                    RecentSeeRepository.this.tidResult.setValue(new CustomData<MultiTypeList>(items.isEmpty() ? 0 : 1, items));
                } else {
                    RecentSeeRepository.this.tidResult.setValue(new CustomData<MultiTypeList>(0, null));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                RecentSeeRepository.this.tidResult.setValue(new CustomData<MultiTypeList>(3, null));
            }
        });
        return this.tidResult;
    }

    /**
     * Each save or read pair uses its own preference key (info_tid, tid or serial_id), and each
     * read feeds the loader for that list.
     */
    public final void saveInfoTid(String info_tid) {
        this.saveRecent("info_tid", info_tid);
    }

    private final String readInfoTid() {
        return this.readRecent("info_tid");
    }

    public final void saveTid(String tid) {
        this.saveRecent("tid", tid);
    }

    /**
     * This read is public, unlike the other two, so code outside the class can get the
     * comma-joined topic ids.
     */
    public final String readTid() {
        return this.readRecent("tid");
    }

    public final void saveSerialId(String serialID) {
        this.saveRecent("serial_id", serialID);
    }

    private final String readSerialId() {
        return this.readRecent("serial_id");
    }

    public final void clearRecent(String key) {
        // Writing "" instead of removing the key works because readRecent and saveRecent both
        // treat "" as empty. The next read returns "" and the next save starts a fresh list.
        CustomApplication.getInstance().getSharedPreferences("recentSee", Context.MODE_PRIVATE).edit().putString(key, "").apply();
    }

    // Puts the value at the front of the stored list; the list holds at most 50 entries.
    public final void saveRecent(String key, String value) {
        SharedPreferences preferences = CustomApplication.getInstance().getSharedPreferences("recentSee", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");
        ArrayList list = new ArrayList();
        if (!TextUtils.equals(json, "")) {
            // Parsing into an ArrayList gives a list that can be edited in place before it is
            // written back.
            Object parsed = GsonProvider.getGson().fromJson(json, (new RecentSeeRepository.StringArrayListTypeToken()).getType());
            list = (ArrayList) parsed;
            // Removing an existing copy first makes a re-saved id move to the front instead of
            // appearing twice: saving "B" to ["A","B","C"] gives ["B","A","C"].
            list.remove(value);

            // The cap is checked after the duplicate is removed, so the oldest entry is dropped
            // only when room is needed, and the list ends up at 50.
            if (list.size() >= 50) {
                list.remove(list.size() - 1);
            }
        }

        // Inserting at index 0 keeps the list newest first; on the first save, or after
        // clearRecent, the list is just [value].
        list.add(0, value);
        SharedPreferences.Editor editor = preferences.edit();
        // The whole list is rewritten as JSON. apply() writes to disk in the background, but reads
        // in this process see the new value at once.
        editor.putString(key, GsonProvider.getGson().toJson(list));
        editor.apply();
    }

    // Returns the stored values joined by commas, or "" when nothing is stored.
    private final String readRecent(String key) {
        SharedPreferences preferences = CustomApplication.getInstance().getSharedPreferences("recentSee", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");
        String result = "";
        if (!TextUtils.equals(json, "")) {
            Object parsed = GsonProvider.getGson().fromJson(json, (new RecentSeeRepository.StringListTypeToken()).getType());
            ArrayList list = (ArrayList) parsed;
            // A stored empty list "[]" also yields "".
            if (list.size() > 0) {
                result = joinWithComma(list);
            }
        }

        return result;
    }

    /**
     * A comma follows every element but the last: ["9","4","2"] gives "9,4,2", and an empty or
     * null list gives "".
     */
    private final String joinWithComma(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            int index = 0;

            for (int size = list.size(); index < size; ++index) {
                if (index < list.size() - 1) {
                    sb.append(list.get(index) + ",");
                } else {
                    sb.append(list.get(index));
                }
            }
        }

        String joined = sb.toString();
        return joined;
    }

    private final DratetiaApi getConfigApi() {
        return this.configApi.getValue();
    }

    private final BaojiaApi getViolationApi() {
        return this.violationApi.getValue();
    }

    /**
     * This serves as the Function0 for LazyKt.lazy, so invoke runs on the first getValue to build
     * the config service. super(0) gives the Kotlin Lambda base an arity of zero, matching
     * Function0.
     */
    static final class ConfigApiProvider extends Lambda<DratetiaApi> implements Function0<DratetiaApi> {
        public static final RecentSeeRepository.ConfigApiProvider INSTANCE = new RecentSeeRepository.ConfigApiProvider();

        public final DratetiaApi createConfigApi() {
            return ApiClient.createService(DratetiaApi.class);
        }

        @Override
        public DratetiaApi invoke() {
            return this.createConfigApi();
        }

        ConfigApiProvider() {
            super(0);
        }
    }

    /**
     * This is the Function0 that lazily builds the violation service, in the same way as
     * ConfigApiProvider.
     */
    static final class ViolationApiProvider extends Lambda<BaojiaApi> implements Function0<BaojiaApi> {
        public static final RecentSeeRepository.ViolationApiProvider INSTANCE = new RecentSeeRepository.ViolationApiProvider();

        public final BaojiaApi createViolationApi() {
            return ApiClient.createService(BaojiaApi.class);
        }

        @Override
        public BaojiaApi invoke() {
            return this.createViolationApi();
        }

        ViolationApiProvider() {
            super(0);
        }
    }

    /**
     * This subclass form of TypeToken lets Gson read the generic element type at runtime;
     * readRecent uses it.
     */
    public static final class StringListTypeToken extends TypeToken<List<? extends String>> {
        StringListTypeToken() {
        }
    }

    /**
     * saveRecent uses this token because it needs an ArrayList that it can edit.
     */
    public static final class StringArrayListTypeToken extends TypeToken<ArrayList<String>> {
        StringArrayListTypeToken() {
        }
    }
}
