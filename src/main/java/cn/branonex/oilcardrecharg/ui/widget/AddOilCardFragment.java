/*
 * Dialog for entering an oil card number. Digits are grouped in fours as they are typed. Once the
 * number's length and prefix match a provider's rules from the "providerInfo" argument, the card
 * owner is looked up over the network. A successful lookup stores an OilCard in cardOwnerInfo,
 * which the OK button requires before sending the add request. Every edit clears cardOwnerInfo,
 * and so does a rejected add. A successful add closes the dialog and posts an EditModeEvent with
 * edit set to true.
 */
package cn.branonex.oilcardrecharg.ui.widget;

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

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;

import cn.branonex.oilcardrecharg.R;
import cn.branonex.oilcardrecharg.api.OilCardApi;
import com.dratetia.module.carservice.bean.CardOwnerInfo;
import com.dratetia.module.carservice.bean.OilCard;
import com.dratetia.module.carservice.bean.CarServiceOilCardRechargeInfoModel;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.oilcardrecharg.ui.AddOilCardActivity;

import com.dratetia.support.http.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加油卡界面
 */

public class AddOilCardFragment extends DialogFragment {

    private View rootView;

    private ProgressBar loadingBar;
    private FrameLayout ownerNameLayout;
    private EditText cardNumberInput;

    private TextView ownerNameView;
    private TextView cancelButton;
    private TextView okButton;
    /**
     * Maps each prefix to the card lengths of the provider that lists it; when two providers share
     * a prefix, the later provider's list wins. Lengths are kept as strings and matched with
     * String.valueOf of the digit count.
     */
    private ArrayMap<String, ArrayList<String>> prefixLengths = new ArrayMap<>();
    /**
     * Union of all providers' prefixes, with cardLengths as the matching union of lengths, which
     * gives a quick length check before any prefix is tried.
     */
    private HashSet<String> cardPrefixes = new HashSet<>();
    private HashSet<String> cardLengths = new HashSet<>();
    /**
     * Set only by a successful owner lookup and cleared on every edit of the number.
     */
    private OilCard cardOwnerInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.cloc_custom_dialog_style);

        // getArguments() must be non-null here. A missing or empty list leaves every set empty, so
        // no number triggers a lookup and OK always shows the error toast.
        List<CarServiceOilCardRechargeInfoModel.ProviderInfo> providerInfoList = (List<CarServiceOilCardRechargeInfoModel.ProviderInfo>)getArguments().get("providerInfo");
        if (providerInfoList != null && !providerInfoList.isEmpty()) {
            for (CarServiceOilCardRechargeInfoModel.ProviderInfo providerInfo :  providerInfoList) {
                ArrayList<String> prefixList = providerInfo.getCardPrefix();
                ArrayList<String> lengthList = providerInfo.getCardLength();

                cardPrefixes.addAll(prefixList);
                cardLengths.addAll(lengthList);

                for (String prefix : prefixList) {
                 prefixLengths.put(prefix, providerInfo.getCardLength());
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused if onCreateView runs again, which keeps its
        // listeners and field state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.oc_fragment_add_oil_card, container, false);

            cardNumberInput = rootView.findViewById(R.id.edittext_card_number);
            cardNumberInput.addTextChangedListener(cardNumberWatcher);

            ownerNameLayout = rootView.findViewById(R.id.framelayout_owner_name);
            ownerNameView = rootView.findViewById(R.id.textview_owner_name);
            loadingBar = rootView.findViewById(R.id.progressbar_loading);

            cancelButton = (TextView) rootView.findViewById(R.id.textview_cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            okButton = (TextView) rootView.findViewById(R.id.textview_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires digits in the field and a completed owner lookup; otherwise only
                    // the error toast appears.
                    if (TextUtils.isEmpty(cardNumberInput.getText().toString().replaceAll(" ", ""))
                            || cardOwnerInfo == null) {
                        Toast.makeText(getActivity(), "请输入正确的中石油或中石化油卡卡号", Toast.LENGTH_LONG).show();
                        return;
                    }

                    final CustomProgressFragment progressFragment = new CustomProgressFragment();
                    progressFragment.showSafely(getActivity().getSupportFragmentManager());

                    // Sends the space-free number stored by the lookup, not the field's current
                    // text.
                    ApiClient.createService(OilCardApi.class).addOilCard(cardOwnerInfo.getCardNumber())
                            .enqueue(new Callback<BaseResponse>() {
                                @Override
                                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                    progressFragment.dismissAllowingStateLoss();
                                    BaseResponse baseResponse = response.body();
                                    // A null body, such as an HTTP error reply, only closes the
                                    // progress dialog.
                                    if (baseResponse != null) {
                                        if (baseResponse.getCode() == 0) {
                                            dismissAllowingStateLoss();
                                            EventBus.getDefault().post(new AddOilCardActivity.EditModeEvent()
                                                    .setEdit(true));
                                        } else {
                                            // With the owner cleared, the user has to edit the
                                            // number, which triggers a new lookup, before OK works
                                            // again.
                                            cardOwnerInfo = null;
                                            if (!TextUtils.isEmpty(baseResponse.getMsg()) && getContext() != null) {
                                                Toast.makeText(getContext(), baseResponse.getMsg(),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                                    progressFragment.dismissAllowingStateLoss();
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), "网络不给力，请稍后重试",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            });
        }

        return rootView;
    }

    /**
     * cursorPosition is computed in onTextChanged and applied in afterTextChanged, after the text
     * has been reformatted.
     */
    private TextWatcher cardNumberWatcher = new TextWatcher() {
        private int cursorPosition;
        private String lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Insertions at position 0, including the initial fill, place the cursor after the
            // inserted digits in the formatted text.
            if (start == 0 && count > 0) {
                // Example: pasting 10 digits gives 10 + 9/4 = 12, which is the end of "1234 5678
                // 90".
                int digits = s.subSequence(0, count).toString().replaceAll(" ", "").length();
                cursorPosition = digits + (digits - 1) / 4;
                return;
            }
            String input = cardNumberInput.getText().toString();
            // Before lastText has been set, or once the field is empty, the previous
            // cursorPosition is kept.
            if (TextUtils.isEmpty(input) || TextUtils.isEmpty(lastText)) {
                return;
            }
            String temp = formatWithSpaces(input);
            // A deletion or a same-length edit leaves the cursor at the edit's start; growth moves
            // it to the end, even for an insert in the middle. Example: lastText "1234 5678" plus
            // a typed ninth digit gives "1234 5678 9" and cursor 11.
            if (temp.length() <= lastText.length()) {
                cursorPosition = start;
            } else {
                cursorPosition = temp.length();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            String input = s.toString();
            String newInput = formatWithSpaces(input);
            // lastText always holds the formatted form, so onTextChanged compares formatted text
            // with formatted text.
            lastText = newInput;
            if (!input.equals(newInput)) {
                // The watcher is removed around setText so the programmatic change does not call
                // it again, and the selection is clamped to the new length.
                cardNumberInput.removeTextChangedListener(this);
                cardNumberInput.setText(newInput);
                cardNumberInput.setSelection(cursorPosition > newInput.length() ? newInput.length() : cursorPosition);
                cardNumberInput.addTextChangedListener(this);
            }

            // Spaces are stripped, so the digits are the same whether or not the text was just
            // reformatted.
            String number = s.toString().replaceAll(" ", "");
            cardOwnerInfo = null;

            if (!TextUtils.isEmpty(number)) {
                // Example: with lengths {"16","19"}, a 16-digit number starting with a prefix
                // whose own list contains "16" triggers a lookup. A 15-digit number instead hides
                // the owner name and the spinner.
                if (cardLengths.contains(String.valueOf(number.length()))) {
                    // cardPrefixes is a HashSet, so when several prefixes match, the order in
                    // which they are tried is unspecified.
                    for (String prefix : cardPrefixes) {
                        // Only a prefix at the start of the number matches, and at most one query
                        // is sent per number.
                        if (number.startsWith(prefix)) {
                            ArrayList<String> lengthList = prefixLengths.get(prefix);
                            if (lengthList != null && lengthList.contains(String.valueOf(number.length()))) {
                                queryCardOwner(number);
                                break;
                            }
                        }
                    }
                } else {
                    ownerNameView.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                }
            } else {
                ownerNameView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
            }
        }

        // Inserts a space after every fourth digit except the last digit: "12345678" becomes "1234
        // 5678" and "123456789" becomes "1234 5678 9". Spaces in the input are removed first.
        private String formatWithSpaces(String inputString) {
            if (TextUtils.isEmpty(inputString)) {
                return "";
            }
            String cardNum = inputString.replaceAll(" ", "");
            if (TextUtils.isEmpty(cardNum)) {
                return "";
            }
            StringBuilder numBuilder = new StringBuilder();
            for (int i = 1; i <= cardNum.length(); i++) {
                if (i % 4 == 0 && i != cardNum.length()) {
                    numBuilder.append(cardNum.charAt(i - 1)).append(" ");
                } else {
                    numBuilder.append(cardNum.charAt(i - 1));
                }
            }
            return numBuilder.toString();
        }
    };

    /**
     * The number passed in is used for the request and stored with the owner when the reply
     * arrives.
     */
    private void queryCardOwner(final String cardNumber) {
        if (getActivity() == null) {
            return;
        }
        // Shows the owner area with the spinner while the request runs.
        ownerNameLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        ApiClient.createService(OilCardApi.class).queryOilCard(cardNumber).enqueue(new Callback<ApiResponse<CardOwnerInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<CardOwnerInfo>> call, Response<ApiResponse<CardOwnerInfo>> response) {
                // A reply that arrives after the activity is gone or finishing is dropped, and the
                // views are left untouched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                loadingBar.setVisibility(View.GONE);
                ApiResponse<CardOwnerInfo> result = response.body();
                if (result != null) {
                    if (result.getCode() == 0) {
                        ownerNameView.setVisibility(View.VISIBLE);

                        CardOwnerInfo ownerResult = result.getData();
                        // The owner is recorded only when a non-empty name comes back; a success
                        // with an empty name shows the name view but leaves cardOwnerInfo null.
                        if (!TextUtils.isEmpty(ownerResult.getName())) {
                            ownerNameView.setText(ownerResult.getName());
                            OilCard cardInfo = new OilCard();
                            cardInfo.setCardNumber(cardNumber);
                            cardInfo.setType(String.valueOf(ownerResult.getType()));
                            cardInfo.setCardOwnerName(ownerResult.getName());
                            cardOwnerInfo = cardInfo;
                        }
                    } else {
                        ownerNameView.setVisibility(View.GONE);
                        String message = result.getMessage();
                        if (!TextUtils.isEmpty(message)){
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CardOwnerInfo>> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A failed request hides the whole owner area, including the spinner.
                loadingBar.setVisibility(View.GONE);
                ownerNameLayout.setVisibility(View.GONE);
                ownerNameView.setVisibility(View.GONE);
            }
        });
    }
}
