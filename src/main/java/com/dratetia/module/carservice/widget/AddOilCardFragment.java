/*
 * onCreate builds lookup sets of valid card prefixes and lengths from the providerInfo arguments.
 * The text watcher regroups the typed number into blocks of four digits, and once the digits match
 * a known prefix with one of its allowed lengths it calls queryCardOwner. A lookup that returns a
 * name fills pendingCard, which the OK button requires before it sends addOilCard. Every edit
 * clears pendingCard, so a changed number needs a new lookup before it can be added.
 */
package com.dratetia.module.carservice.widget;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.CarServiceApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import com.dratetia.module.carservice.bean.CardOwnerInfo;
import com.dratetia.module.carservice.bean.CarServiceOilCardRechargeInfoModel;
import com.dratetia.module.carservice.bean.OilCard;
import com.dratetia.module.carservice.ui.activity.oil_card_recharge.AddOilCardActivity;
import cn.branonex.analytics.Analytics;
import com.dratetia.support.http.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialog for adding an oil card: looks up the card owner by card number and posts an event once the card is added.
 */
public class AddOilCardFragment extends DialogFragment {

    private View rootView;
    private EditText cardNumberInput;
    private TextView ownerNameText;
    private TextView cancelButton;
    private TextView okButton;
    private ProgressBar progressBar;
    /**
     * Card built by the last owner lookup that returned a name; it is reset to null on every text
     * change and when the server rejects the add.
     */
    private OilCard pendingCard;

    private FrameLayout ownerNameLayout;

    /**
     * Maps each prefix to its provider's allowed lengths as strings; if two providers list the
     * same prefix, the later provider's lengths replace the earlier ones.
     */
    private ArrayMap<String, ArrayList<String>> prefixLengthMap = new ArrayMap<>();
    /**
     * Union of all providers' prefixes; cardLengths below is the matching union of lengths and
     * serves as a quick pre-check before the per-prefix lookup.
     */
    private HashSet<String> cardPrefixes = new HashSet<>();
    private HashSet<String> cardLengths = new HashSet<>();

    private TextWatcher cardNumberWatcher = new TextWatcher() {

        // Formatted text from the previous afterTextChanged; onTextChanged compares against it to
        // tell whether the text grew.
        private String afterChangePreprocess;

        // Cursor position applied after afterTextChanged rewrites the text.
        private int cursorIndex;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Changes that insert at the very start place the cursor after the inserted digits in
            // the formatted text.
            if (start == 0 && count > 0) {
                // Example: pasting "12345" at the start gives 5 digits and a cursor of 5 + (5-1)/4
                // = 6, just after "1234 5", because formatting adds one space per complete group
                // of four that is followed by another digit.
                int digits = s.subSequence(0, count).toString().replaceAll(" ", "").length();
                cursorIndex = digits + (digits - 1) / 4;
                return;
            }
            String text = cardNumberInput.getText().toString();
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(afterChangePreprocess)) {
                String formatted = formatCardNumber(text);
                // If the text did not grow, as after a deletion, the cursor stays at start; if it
                // grew, the cursor moves to the end of the formatted text.
                if (formatted.length() <= afterChangePreprocess.length()) {
                    cursorIndex = start;
                } else {
                    cursorIndex = formatted.length();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            String formatted = formatCardNumber(text);
            afterChangePreprocess = formatted;
            if (!text.equals(formatted)) {
                // The watcher is detached while setText runs, so rewriting the text does not call
                // this watcher again for its own edit.
                cardNumberInput.removeTextChangedListener(this);
                cardNumberInput.setText(formatted);
                // Clamps cursorIndex so setSelection never goes past the end of the formatted
                // text.
                cardNumberInput.setSelection(cursorIndex > formatted.length() ? formatted.length() : cursorIndex);
                cardNumberInput.addTextChangedListener(this);
            }

            // Validation uses the digits alone, without the group spaces.
            String editText = s.toString().replaceAll(" ", "");
            // Any edit invalidates the previous lookup, so OK is refused until a lookup for the
            // new number succeeds.
            pendingCard = null;
            if (!TextUtils.isEmpty(editText)) {
                String length = String.valueOf(editText.length());
                // Example: if one provider allows "16" and another "19", a 16-digit number passes
                // this check but is queried only if it starts with a prefix whose own provider
                // lists "16".
                if (cardLengths.contains(length)) {
                    for (String prefix : cardPrefixes) {
                        // Only a prefix at the start of the number matches, and at most one owner
                        // query is sent per number.
                        if (editText.startsWith(prefix)) {
                            ArrayList<String> prefixIn = prefixLengthMap.get(prefix);
                            if (prefixIn != null && prefixIn.contains(String.valueOf(editText.length()))) {
                                queryCardOwner(editText);
                                break;
                            }
                        }
                    }
                } else {
                    ownerNameText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                //未输则隐藏返回信息(卡信息\加载动画)
                ownerNameText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }

        // Example: "1234567890" becomes "1234 5678 90". Exactly eight digits give "1234 5678" with
        // no trailing space, because the i != length check skips the space after the last digit.
        private String formatCardNumber(String number) {
            if (TextUtils.isEmpty(number)) {
                return "";
            }
            String editText = number.replaceAll(" ", "");
            if (TextUtils.isEmpty(editText)) {
                return "";
            }
            StringBuilder formatted = new StringBuilder();
            for (int i = 1; i <= editText.length(); i++) {
                if (i % 4 == 0 && i != editText.length()) {
                    formatted.append(editText.charAt(i - 1));
                    formatted.append(" ");
                } else {
                    formatted.append(editText.charAt(i - 1));
                }
            }
            return formatted.toString();
        }
    };

    /**
     * onCreate reads the "providerInfo" argument, so the dialog should be created through this
     * method.
     */
    public static AddOilCardFragment newInstance(ArrayList<CarServiceOilCardRechargeInfoModel.ProviderInfo> providerInfo) {
        AddOilCardFragment fragment = new AddOilCardFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("providerInfo", providerInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.clcs_custom_dialog_style);
        // With no provider list the prefix and length sets stay empty, so no owner query is ever
        // sent and OK always shows the error toast.
        List<CarServiceOilCardRechargeInfoModel.ProviderInfo> providerInfos = getArguments().getParcelableArrayList("providerInfo");
        if (providerInfos != null && !providerInfos.isEmpty()) {
            for (CarServiceOilCardRechargeInfoModel.ProviderInfo providerInfo : providerInfos) {
                ArrayList<String> prefixs = providerInfo.getCardPrefix();
                ArrayList<String> lengths = providerInfo.getCardLength();
                cardPrefixes.addAll(prefixs);
                cardLengths.addAll(lengths);
                for (String prefix : prefixs) {
                    prefixLengthMap.put(prefix, providerInfo.getCardLength());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused if onCreateView runs again, so the watcher and
        // click listeners are attached only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.clcarservice_fragment_add_oil_card, container, false);
            cardNumberInput = rootView.findViewById(R.id.edittext_card_number);
            cardNumberInput.addTextChangedListener(cardNumberWatcher);
            ownerNameLayout = rootView.findViewById(R.id.framelayout_owner_name);
            ownerNameText = rootView.findViewById(R.id.textview_owner_name);
            progressBar = rootView.findViewById(R.id.progressbar_loading);
            cancelButton = rootView.findViewById(R.id.textview_cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            okButton = rootView.findViewById(R.id.textview_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A number is accepted only after an owner lookup has filled pendingCard;
                    // otherwise a long toast is shown and no request is sent.
                    if (TextUtils.isEmpty(cardNumberInput.getText().toString().replaceAll(" ", "")) || pendingCard == null) {
                        Toast.makeText(getActivity(), "请输入正确的中石油或中石化油卡卡号", Toast.LENGTH_LONG).show();
                        return;
                    }
                    CustomProgressFragment progressFragment = new CustomProgressFragment();
                    progressFragment.showSafely(getActivity().getSupportFragmentManager());
                    // Sends the number stored by the owner lookup, not the text currently in the
                    // input.
                    Call<BaseResponse> call = ApiClient.createService(CarServiceApi.class).addOilCard(pendingCard.getCardNumber());
                    call.enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            progressFragment.dismissAllowingStateLoss();
                            BaseResponse result = response.body();
                            if (result != null) {
                                // Code 0 closes the dialog, logs the event and posts the selection
                                // event. Any other code clears pendingCard and shows the server
                                // message if there is one. A null body only dismisses the progress
                                // dialog.
                                if (result.getCode() == 0) {
                                    dismissAllowingStateLoss();
                                    Analytics.logEvent(getActivity(), "585_youkachongzhi", "多张油卡-添加油卡成功");
                                    EventBus.getDefault().post(new AddOilCardActivity.SelectionEvent()
                                            .setSelected(true));
                                } else {
                                    pendingCard = null;
                                    String errorMessage = result.getMessage();
                                    // The callback can arrive after the dialog has been detached,
                                    // so the toast is shown only while a context exists.
                                    if (!TextUtils.isEmpty(errorMessage) && getContext() != null) {
                                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            progressFragment.dismissAllowingStateLoss();
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
        return rootView;
    }

    private void queryCardOwner(String cardNumber) {
        // Does nothing once detached. Otherwise it shows the owner area with the progress bar
        // until the response arrives.
        if (getActivity() == null) {
            return;
        }
        ownerNameLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.createService(CarServiceApi.class).queryOilCard(cardNumber).enqueue(new Callback<ApiResponse<CardOwnerInfo>>() {


            @Override
            public void onResponse(Call<ApiResponse<CardOwnerInfo>> call, Response<ApiResponse<CardOwnerInfo>> response) {
                // A response that arrives after the activity is gone or finishing is ignored
                // without touching any views.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                ApiResponse<CardOwnerInfo> result = response.body();
                if (result != null) {
                    // With code 0 but an empty name, the name view is shown and pendingCard stays
                    // null, so OK is still refused. Any other code hides the name and shows the
                    // server message.
                    if (result.getCode() == 0) {
                        ownerNameText.setVisibility(View.VISIBLE);
                        CardOwnerInfo data = result.getData();
                        // pendingCard is only set when a name comes back, with the queried
                        // number.
                        if (!TextUtils.isEmpty(data.getName())) {
                            ownerNameText.setText(data.getName());
                            OilCard card = new OilCard();
                            // 缓存一张油卡
                            card.setCardNumber(cardNumber);
                            card.setType(String.valueOf(data.getType()));
                            card.setCardOwnerName(data.getName());
                            pendingCard = card;
                        }
                    } else {
                        ownerNameText.setVisibility(View.GONE);
                        String errorMessage = result.getMessage();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CardOwnerInfo>> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A network failure hides the whole owner area, including the progress bar and the
                // name.
                progressBar.setVisibility(View.GONE);
                ownerNameLayout.setVisibility(View.GONE);
                ownerNameText.setVisibility(View.GONE);
            }
        });
    }
}
