/*
 * Lets the user enter one oil card number, labels the issuer while it is typed, and submits it to
 * the server. The two Companion launchers set the "isNew" extra, and initViews reads it to choose
 * which tracking events fire on open and on success. initViews wires the layout views, an optional
 * promo link from remote config, a change listener that checks the digits, and a confirm button
 * that calls OilCardApi.addOilCard through Retrofit. On success the screen closes and an
 * EditModeEvent goes out on the default EventBus. onDestroy clears the pending keyboard task on
 * the shared handler.
 */
package cn.branonex.oilcardrecharg.ui;

import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.oilcardrecharg.api.OilCardApi;
import cn.branonex.oilcardrecharg.R;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.oilcardrecharg.model.LinkInfo;
import cn.branonex.oilcardrecharg.stats.EventTracker;
import cn.branonex.oilcardrecharg.ui.widget.CustomProgressFragment;
import cn.branonex.oilcardrecharg.ui.widget.InputOilCardEditText;

import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public final class AddOilCardSingleActivity extends ClRecBaseActivity {
    /**
     * Static holder, so callers can start the screen on the new-card or the history-card path
     * without an instance.
     */
    public static final Companion Companion = new Companion();

    public static final void launchNewCard(Context context) {
        Companion.startNewCard(context);
    }

    private ImageView closeIcon;
    private TextView tipView;
    private InputOilCardEditText cardInput;
    private TextView companyView;
    private TextView operateView;
    private TextView confirmButton;
    /**
     * True unless the launching intent carried isNew=false; it only chooses between the two sets
     * of tracking labels.
     */
    private boolean newCard = true;

    @Override
    protected int getLayoutId() {
        return R.layout.oc_activity_add_oil_card_single;
    }

    @Override
    protected void initViews() {
        // Defaults to true when the extra is absent, so a plain launch counts as the new-card
        // path.
        newCard = getIntent().getBooleanExtra("isNew", true);

        if (newCard) {
            EventTracker.trackEvent(this, "585_youkachongzhi", "首页添加油卡");
        } else {
            EventTracker.trackEvent(this, "585_youkachongzhi", "历史油卡页添加");
        }
        // Remote config value holding a LinkInfo as JSON; when it is empty the promo link view is
        // left untouched.
        String str = ConfigManager.getInstance().getString("qcp_oilcard_text_link");

        closeIcon = findViewById(R.id.iv_close);
        tipView = findViewById(R.id.tv_tip);
        cardInput = findViewById(R.id.ev_card);
        companyView = findViewById(R.id.tv_com);
        operateView = findViewById(R.id.tv_operate);
        confirmButton = findViewById(R.id.button_right);

        closeIcon.setOnClickListener(view -> finish());

        // Shows the keyboard after 400 ms, posted through the base class handler so onDestroy can
        // cancel it if the screen closes first.
        handler.postDelayed(() -> showKeyBoard(cardInput), 400);

        if (!TextUtils.isEmpty(str)) {
            // Parsed only when non-empty; the title is rendered as HTML and the whole LinkInfo is
            // handed to the click listener.
            LinkInfo linkInfo = new Gson().fromJson(str, LinkInfo.class);

            operateView.setText(Html.fromHtml(linkInfo.title));
            operateView.setOnClickListener(new OperateLinkClickListener(linkInfo));
        }

        cardInput.setOnChangeListener(() -> {

            // Every edit first resets the tip and clears the issuer label and icon, so an earlier
            // match or error never outlives a later keystroke.
            tipView.setText("油卡卡号");
            tipView.setTextColor(Color.parseColor("#333333"));

            companyView.setText("");
            companyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Checks run on the digits with spaces removed. Example: 19 digits starting with 1 hit
            // the first branch; "9123" starts with 9 but has 4 digits, so the error tip shows; a
            // number starting with any other digit matches no branch and keeps the neutral tip.
            String textWithoutSpace = cardInput.getTextWithoutSpace();
            if (!TextUtils.isEmpty(textWithoutSpace)) {
                if (StringsKt.startsWith(textWithoutSpace, "1", false) && textWithoutSpace.length() == 19) {
                    companyView.setText("中石化加油卡");
                    companyView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.oc_icon_shihua_small,
                            0, 0, 0);
                } else if (StringsKt.startsWith(textWithoutSpace, "9", false) && textWithoutSpace.length() == 16) {
                    companyView.setText("中石油加油卡");
                    companyView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.oc_icon_shiyou_small,
                            0, 0, 0);
                } else if (StringsKt.startsWith(textWithoutSpace, "1", false) && textWithoutSpace.length() != 19) {
                    tipView.setText("卡号不正确，请重新输入");
                    tipView.setTextColor(Color.parseColor("#F24130"));
                } else if (StringsKt.startsWith(textWithoutSpace, "9", false) && textWithoutSpace.length() != 16) {
                    tipView.setText("卡号不正确，请重新输入");
                    tipView.setTextColor(Color.parseColor("#F24130"));
                }
            }
        });

        confirmButton.setOnClickListener(view -> {
            CustomProgressFragment progressFragment = new CustomProgressFragment();
            // The progress dialog stays up until the call returns; both callbacks dismiss it
            // first.
            progressFragment.showSafely(getSupportFragmentManager());

            // The number is sent without spaces, whatever the format checks above showed, so the
            // server decides what is valid.
            ApiClient.createService(OilCardApi.class).addOilCard(cardInput.getTextWithoutSpace().toString()).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (AddOilCardSingleActivity.this == null) {
                        return;
                    }
                    progressFragment.dismissAllowingStateLoss();

                    // Retrofit gives a null body for non-2xx responses, and then the dialog just
                    // closes with no message.
                    BaseResponse body = response.body();
                    if (null != body) {
                        // Code 0 means success; any other code shows the server message, but only
                        // if it is non-empty.
                        if (body.getCode() == 0) {

                            if (newCard) {
                                EventTracker.trackEvent(AddOilCardSingleActivity.this, "585_youkachongzhi", "首页添加油卡成功");
                            } else {
                                EventTracker.trackEvent(AddOilCardSingleActivity.this, "585_youkachongzhi", "历史油卡页添加成功");
                            }
                            // Closes this screen and posts an edit-mode event with edit set to
                            // true for any subscriber.
                            AddOilCardSingleActivity.this.finish();
                            EventBus.getDefault()
                                    .post(new AddOilCardActivity.EditModeEvent().setEdit(true));
                        } else {
                            if (!TextUtils.isEmpty(body.getMessage())) {
                                Toast.makeText(AddOilCardSingleActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    if (AddOilCardSingleActivity.this == null) {
                        return;
                    }
                    progressFragment.dismissAllowingStateLoss();

                    // Every transport failure gets the same generic network-error toast.
                    Toast.makeText(AddOilCardSingleActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed keyboard task in case it has not run yet, then hides the keyboard.
        handler.removeCallbacksAndMessages(null);
        hideKeyboard();
    }


    public static final class Companion {
        private Companion() {
        }


        public final void startNewCard(Context context) {
            Intent intent = new Intent(context, AddOilCardSingleActivity.class);
            intent.putExtra("isNew", true);
            context.startActivity(intent);
        }

        /**
         * Same as startNewCard except isNew=false, which switches the tracking labels to the
         * history-card ones.
         */
        public final void startHistoryCard(Context context) {
            Intent intent = new Intent(context, AddOilCardSingleActivity.class);
            intent.putExtra("isNew", false);
            context.startActivity(intent);
        }
    }
}
