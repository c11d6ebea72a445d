/*
 * Handles the hot-tags reply by writing the tag list straight into liveData. Only a reply whose
 * body code equals expectedCode can change liveData. When its data and tag list are both non-null,
 * the list goes through NullSafeKt.ifNotEmptyCollection to a function that sets it. The message
 * handling below mirrors the other callbacks, mapping an empty server message to the fixed
 * fallback text.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.viewmodel;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.search.SearchHotTagsModel;
import cn.branonex.violationqueryverycool.state.UiState;

import com.dratetia.support.clchelunhelper.util.NullSafeKt;

import java.util.List;

public final class HotTagsCallback implements Callback<ApiResponse<SearchHotTagsModel>> {
    final int expectedCode;
    final MutableLiveData liveData;

    public HotTagsCallback(int expectedCode, MutableLiveData liveData) {
        this.expectedCode = expectedCode;
        this.liveData = liveData;
    }

    @Override
    public void onResponse(Call<ApiResponse<SearchHotTagsModel>> call, Response<ApiResponse<SearchHotTagsModel>> response2) {
        String reasonMsg;
        String defReason;
        UiState errorUi;
        if (response2 != null && response2.isSuccessful()) {
            ApiResponse apiResponse = response2.body();
            if (apiResponse != null) {
                // A matching code always ends at the return below, whether or not tags were set;
                // null data or a null tag list sets nothing.
                if (apiResponse.getCode() == this.expectedCode) {
                    final SearchHotTagsModel hotTags = (SearchHotTagsModel)apiResponse.data;
                    if (hotTags != null) {
                        List tags = hotTags.getTags();
                        if (tags != null) {
                            // The anonymous Function1 captures liveData. Its invoke casts the
                            // argument to List, calls setTags, and returns Unit.INSTANCE as Kotlin
                            // function types require.
                            NullSafeKt.ifNotEmptyCollection(tags, (Function1)(new Function1() {
                                public Object invoke(Object var1) {
                                    this.setTags((List)var1);
                                    return Unit.INSTANCE;
                                }

                                public final void setTags(List it) {
                                    liveData.setValue(it);
                                }
                            }));
                        }
                    }
                    return;
                }

                reasonMsg = apiResponse.getMessage();
                CharSequence cs2;
                boolean isEmpty;
                if (reasonMsg != null) {
                    cs2 = (CharSequence)reasonMsg;
                    // This parses as false == (length > 0), so a zero-length message becomes null
                    // and the fallback text is used instead.
                    isEmpty = false == cs2.length() > 0;
                    if (isEmpty) {
                        reasonMsg = null;
                    }
                }

                defReason = "服务器异常，无法获取数据";
                if (reasonMsg == null) {
                    reasonMsg = defReason;
                }

                // The error state is built but never published; the tags stay unchanged.
                errorUi = (UiState)(new UiState.Error(reasonMsg, (Throwable)null, 2, null));
                return;
            }
        }
        errorUi = (UiState)(new UiState.Error("服务器异常，无法获取数据", (Throwable)null, 2, null));
    }

    @Override
    public void onFailure(Call<ApiResponse<SearchHotTagsModel>> call, Throwable t) {
        UiState failureUi = (UiState)UiState.Loading.INSTANCE;
    }

}
