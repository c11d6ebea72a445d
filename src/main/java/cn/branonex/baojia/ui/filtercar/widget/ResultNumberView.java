/*
 * Shows how many cars match the filter conditions currently marked preChecked, on a single title
 * view. setConditionLists stores a main list and a "more" list of conditions and calls
 * refreshNumber. refreshNumber fills a shared field-to-values map from both lists and sends it to
 * the search endpoint through the HTTP client. The reply arrives in a callback that sets the title
 * text and whether the title is enabled and this view clickable. The plain setters only store a
 * list; a new count is fetched only through setConditionLists or refreshNumber.
 */
package cn.branonex.baojia.ui.filtercar.widget;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratetia.support.http.ApiClient;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.ConditionItem;
import cn.branonex.baojia.model.EvCarConditionModel;
import cn.branonex.baojia.model.RankCondition;
import cn.branonex.baojia.model.ConditionInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ResultNumberView extends FrameLayout {
    /**
     * Query parameters sent with the search, keyed by condition field. The map is created once and
     * reused across refreshes without being cleared, so a field that drops out of both lists keeps
     * the value from an earlier refresh.
     */
    private HashMap<String, String> conditionValues;
    private TextView titleView;
    private List<RankCondition> conditionData;
    private List<RankCondition> conditionMoreData;

    public final List<RankCondition> getConditionData() {
        return this.conditionData;
    }

    public final void setConditionData(List<RankCondition> list) {
        this.conditionData = list;
    }

    public final List<RankCondition> getConditionMoreData() {
        return this.conditionMoreData;
    }

    public final void setConditionMoreData(List<RankCondition> list) {
        this.conditionMoreData = list;
    }

    private final void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.bj_widget_result_item, null);
        View findViewById = inflate.findViewById(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "inflate.findViewById(R.id.tv_title)");
        this.titleView = (TextView) findViewById;
        addView(inflate);
    }

    public ResultNumberView(Context context) {
        super(context);
        initView();
    }

    public ResultNumberView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public ResultNumberView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    /**
     * The same flag enables the title view and sets whether this whole view is clickable.
     */
    public final void setTitle(String text, boolean enabled) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        TextView textView = this.titleView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleView");
        }
        textView.setEnabled(enabled);
        setClickable(enabled);
        TextView textView2 = this.titleView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleView");
        }
        textView2.setText(text);
    }

    public final void setConditionLists(List<RankCondition> conditionData, List<RankCondition> conditionMoreData) {
        this.conditionData = conditionData;
        this.conditionMoreData = conditionMoreData;
        refreshNumber();
    }

    /**
     * The main list is collected before the "more" list, so when both hold a condition with the
     * same field, the value from the "more" list is the one kept.
     */
    public final void refreshNumber() {
        if (this.conditionValues == null) {
            this.conditionValues = new HashMap<>();
        }
        collectConditionValues(this.conditionData);
        collectConditionValues(this.conditionMoreData);
        setNumberView(this.conditionValues);
    }

    // Joins the pre-checked values of each condition into a comma-separated string stored under its field name.
    private final void collectConditionValues(List<RankCondition> list) {
        if (list != null) {
            for (RankCondition rankCondition : list) {
                ConditionItem extraCondition = rankCondition.getExtraConditon();
                StringBuffer stringBuffer = new StringBuffer();
                // A pre-checked extra condition takes precedence: only its value is stored, and
                // the item list is not read.
                if (extraCondition != null && extraCondition.isPreChecked()) {
                    stringBuffer.append(String.valueOf(extraCondition.getValue()));
                } else {
                    List<ConditionItem> condition_list = rankCondition.getCondition_list();
                    if (condition_list != null) {
                        for (ConditionItem conditionItem : condition_list) {
                            String stringBuffer2 = stringBuffer.toString();
                            Intrinsics.checkExpressionValueIsNotNull((Object) stringBuffer2, "stringBuffer.toString()");
                            Collection lists = conditionItem.getLists();
                            // Items without a sub-list add their own value when pre-checked; items
                            // with a sub-list add only their pre-checked sub-items, and their own
                            // flag is ignored. For items 1 (pre-checked), 2 (not) and 3 with
                            // sub-items 4 and 5 both pre-checked, the string becomes "1,4,5".
                            if (lists == null || lists.isEmpty()) {
                                if (conditionItem.isPreChecked()) {
                                    // A comma goes in only when some text was already collected,
                                    // so the first value never has a leading comma.
                                    if (TextUtils.isEmpty(stringBuffer2)) {
                                        stringBuffer.append(String.valueOf(conditionItem.getValue()));
                                    } else {
                                        stringBuffer.append("," + conditionItem.getValue());
                                    }
                                }
                            } else {
                                List<ConditionItem> lists2 = conditionItem.getLists();
                                if (lists2 != null) {
                                    for (ConditionItem conditionItem2 : lists2) {
                                        String stringBuffer3 = stringBuffer.toString();
                                        Intrinsics.checkExpressionValueIsNotNull((Object) stringBuffer3, "stringBuffer.toString()");
                                        if (conditionItem2.isPreChecked()) {
                                            if (TextUtils.isEmpty(stringBuffer3)) {
                                                stringBuffer.append(String.valueOf(conditionItem2.getValue()));
                                            } else {
                                                stringBuffer.append("," + conditionItem2.getValue());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Conditions with no info or no field are left out of the map; one with a field
                // but nothing pre-checked is stored as an empty string, replacing any earlier
                // value.
                ConditionInfo condition_info = rankCondition.getCondition_info();
                if (condition_info != null) {
                    String condition_field = condition_info.getCondition_field();
                    if (condition_field != null) {
                        HashMap<String, String> hashMap = this.conditionValues;
                        if (hashMap != null) {
                            hashMap.put(condition_field, stringBuffer.toString());
                        }
                    }
                }
            }
        }
    }

    // Requests the number of matching cars for the collected conditions and shows it on the title view.
    private final void setNumberView(Map<String, String> map) {
        // Before the request, the title is cleared and enabled, so it shows no number while the
        // request is running.
        setTitle("", true);
        if (map == null) {
            return;
        }
        // The request runs asynchronously and this method returns at once; the callbacks below set
        // the title when it ends.
        ApiClient.createService(CarApi.class).searchResult(map).enqueue(new Callback<ApiResult<EvCarConditionModel>>() {
            @Override
            public void onFailure(Call<ApiResult<EvCarConditionModel>> call, Throwable th) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(th, "");
                // After a failed request, the title stays empty and the view is disabled.
                ResultNumberView.this.setTitle("", false);
            }

            @Override
            public void onResponse(Call<ApiResult<EvCarConditionModel>> call, Response<ApiResult<EvCarConditionModel>> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                ApiResult<EvCarConditionModel> body = response.body();
                // A missing body or missing data leaves the empty, enabled title set before the
                // request.
                if (body != null) {
                    EvCarConditionModel evCarConditionModel = (EvCarConditionModel) body.data;
                    if (evCarConditionModel == null) {
                        return;
                    }
                    String result_num = evCarConditionModel.getResult_num();
                    try {
                        // A count above zero is shown as its number and keeps the view enabled;
                        // zero or less shows the fixed no-match text and disables it. A result_num
                        // that is null or not a number makes parseInt throw, which is caught, so
                        // the title stays empty.
                        int parseInt = Integer.parseInt(result_num);
                        if (parseInt > 0) {
                            ResultNumberView.this.setTitle(String.valueOf(parseInt), true);
                        } else {
                            ResultNumberView.this.setTitle("暂无符合条件车款", false);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Returns the title view, throwing if initView has not set it; all three constructors call
     * initView, so it is set once construction ends.
     */
    public final TextView getMainView() {
        TextView textView = this.titleView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleView");
        }
        return textView;
    }
}
