/*
 * A screen that lists the user's saved oil cards, fetched through OilCardApi. Tapping a card posts
 * an InfoBlock on the EventBus and closes the screen. Tapping add opens the single-card screen.
 * The edit button slides every tracked row right by 30 dp, then lets the user check cards and
 * delete them together. selectedCards, keyed by card number, is shared by the checkbox listeners,
 * the delete dialog and deleteCards. A successful delete clears that map, leaves edit mode and
 * reloads the list. A separate recharge-info request fills an optional promotion entrance.
 */
package cn.branonex.oilcardrecharg.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.oilcardrecharg.R;
import cn.branonex.oilcardrecharg.api.OilCardApi;
import com.dratetia.module.carservice.bean.OilCard;
import com.dratetia.module.carservice.bean.CarServiceOilCardRechargeInfoModel;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.oilcardrecharg.popup.InfoBlock;
import cn.branonex.oilcardrecharg.stats.EventTracker;
import cn.branonex.oilcardrecharg.ui.widget.CustomDialogFragment;
import cn.branonex.oilcardrecharg.ui.widget.CustomProgressFragment;
import cn.branonex.oilcardrecharg.utils.GsonUtils;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddOilCardActivity extends ClRecBaseActivity {
    /**
     * Set only when the recharge-info request returns data. setupFavourableLink reads its
     * favourable link.
     */
    private CarServiceOilCardRechargeInfoModel rechargeInfo;
    private ArrayList<CarServiceOilCardRechargeInfoModel.ProviderInfo> providers;
    private RecyclerView recyclerView;
    private CardAdapter adapter;
    private TextView addButton;
    private TextView deleteButton;
    private TextView editButton;
    private TextView entranceText;

    /**
     * Display density, used to turn the 30 dp edit-mode shift into pixels. For example, density
     * 3.0 gives a 90 px shift.
     */
    private float density;

    /**
     * Flips only when the toggle animation ends. Between the click and the end, it still holds the
     * old value while the edit button is disabled.
     */
    private boolean editing = false;

    /**
     * Keyed by card number, so two cards with the same number share one entry. Its values are what
     * the delete dialog sends.
     */
    private ArrayMap<String, OilCard> selectedCards = new ArrayMap<>();
    /**
     * Created lazily and reused by loadOilCards and deleteCards, so only one progress dialog is
     * ever in use.
     */
    private CustomProgressFragment progressFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddOilCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.oc_activity_add_oil_card;
    }

    @Override
    protected void initViews() {
        // Density must be read before any rows are bound, because bindHolder uses it for the
        // edit-mode offset.
        density = getResources().getDisplayMetrics().density;
        setupTitleBar();
        initRecyclerView();
        //请求充值信息
        loadRechargeInfo();
        // The two requests run independently, and their callbacks may arrive in either order.
        loadOilCards();
        // Registers for EditModeEvent. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(EditModeEvent editModeEvent) {
        if (editModeEvent != null) {
            if (editModeEvent.isEdit()) {
                loadOilCards();
            }
        }
        Intent intent = new Intent();
        intent.putExtra("from", "exponent");
        setResult(RESULT_OK, intent);
    }

    private void setupTitleBar() {
        toolbar.setTitle("我的油卡");
        EventTracker.trackEvent(this, "585_youkachongzhi", "历史油卡页");
        //设置编辑按钮
        editButton = new AppCompatTextView(this);
        editButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editButton.setGravity(Gravity.CENTER);
        editButton.setTextColor(getResources().getColor(R.color.oc_black));
        editButton.setText("编辑");
        editButton.setId(android.R.id.text1);

        editButton.setOnClickListener(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // A 10 dp right margin in pixels; for example, density 2.0 gives 20 px.
        layoutParams.rightMargin = (int) (10 * dm.density);
        toolbar.addView(editButton, layoutParams);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview_oil_card);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no list, so getItemCount returns 0 until loadOilCards delivers
        // data.
        adapter = new CardAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        addButton = findViewById(R.id.textview_add_oil_card);
        addButton.setOnClickListener(this);

        deleteButton = findViewById(R.id.textview_delete_oil_card);
        deleteButton.setOnClickListener(this);

        entranceText = findViewById(R.id.oil_card_text_entrance_text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textview_add_oil_card) { //添加油卡
            AddOilCardSingleActivity.Companion.startHistoryCard(v.getContext());

        } else if (id == R.id.textview_delete_oil_card) {   //删除油卡
            final CustomDialogFragment dialog = new CustomDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", "温馨提示");
            args.putString("content", "确定删除选择的油卡吗?");
            args.putFloat("contentFontSize", 16);
            args.putString("buttonConfirmText", "确认");
            args.putString("buttonCancelText", "取消");

            dialog.setArguments(args);
            dialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismissAllowingStateLoss();
                }
            });

            dialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // 删除卡
                    EventTracker.trackEvent(AddOilCardActivity.this, "585_youkachongzhi", "历史油卡页删除");
                    // Copies the selected cards into a list before the request, so deleteCards
                    // works on a snapshot of the selection at confirm time.
                    Iterator<Map.Entry<String, OilCard>> iterator = selectedCards.entrySet().iterator();
                    ArrayList<OilCard> cards = new ArrayList<>();
                    while (iterator.hasNext()) {
                        Map.Entry<String, OilCard> next = iterator.next();
                        cards.add(next.getValue());
                    }
                    deleteCards(cards);

                }
            });
            // Committing with state loss allowed keeps the dialog from throwing if the activity
            // state was already saved.
            getSupportFragmentManager().beginTransaction().add(dialog, "promptFragment").commitAllowingStateLoss();
        } else if (id == android.R.id.text1) {  //编辑
            if (!editing) {
                // The button stays disabled until the animation ends, so a second tap cannot start
                // an overlapping toggle.
                editButton.setEnabled(false);
                editButton.setText("完成");
                deleteButton.setVisibility(View.VISIBLE);
                // Cards checked during an earlier edit session are still in the map, so delete
                // starts enabled if any remain.
                deleteButton.setEnabled(!selectedCards.isEmpty());
                addButton.setVisibility(View.GONE);

                ArrayList<CardViewHolder> holders = adapter.getHolders();
                AnimatorSet animatorSet = new AnimatorSet();
                if (holders != null && !holders.isEmpty()) {
                    for (int i = 0; i < holders.size(); i++) {
                        // Each tracked row slides from 0 to 30 dp right, matching the offset that
                        // bindHolder applies while editing.
                        animatorSet.playTogether(createTranslateAnimator(holders.get(i).itemView, 0, density * 30));
                    }
                }
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        editButton.setEnabled(true);
                        editing = true;
                    }
                });
                animatorSet.start();
            } else {
                editButton.setEnabled(false);
                editButton.setText("编辑");
                deleteButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);

                ArrayList<CardViewHolder> holders = adapter.getHolders();
                AnimatorSet animatorSet = new AnimatorSet();
                if (holders != null && !holders.isEmpty()) {
                    for (int i = 0; i < holders.size(); i++) {
                        // The exit animation starts from each row's current offset, so rows end at
                        // 0 wherever they were.
                        animatorSet.playTogether(createTranslateAnimator(holders.get(i).itemView, holders.get(i).itemView.getTranslationX(), 0));
                    }
                }
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        editButton.setEnabled(true);
                        editing = false;
                    }
                });
                animatorSet.start();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadOilCards() {
        if (progressFragment == null) {
            progressFragment = new CustomProgressFragment();
        }
        if (!progressFragment.isAdded()) {
            progressFragment.showSafely(getSupportFragmentManager());
        }
        OilCardApi oilCardApi = ApiClient.createService(OilCardApi.class);
        final Call<ApiResponse<List<OilCard>>> userOilCards = oilCardApi.getUserOilCards();
        userOilCards.enqueue(new Callback<ApiResponse<List<OilCard>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<OilCard>>> call, Response<ApiResponse<List<OilCard>>> response) {
                // When isFullScreenDevice() is true, the callback returns before dismissing the
                // progress dialog or touching any view.
                if (isFullScreenDevice()) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                ApiResponse<List<OilCard>> body = response.body();
                if (body != null) {
                    // Code 0 is treated as success. Any other code shows the server message if
                    // there is one. A null body only dismisses the progress dialog.
                    if (body.getCode() == 0) {
                        List<OilCard> data = body.getData();
                        // The whole list is replaced and every row rebound, so selections are
                        // restored from selectedCards by card number.
                        adapter.setCards(data);
                        adapter.notifyDataSetChanged();
                        enterEditIfEmpty();
                    } else {
                        if (!TextUtils.isEmpty(body.getMessage())) {
                            Toast.makeText(AddOilCardActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<OilCard>>> call, Throwable t) {
                if (isFullScreenDevice()) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                Toast.makeText(AddOilCardActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * When in edit mode with nothing selected, this simulates a tap on the edit button. That runs
     * the exit branch of onClick and slides the rows back.
     */
    private void enterEditIfEmpty() {
        if (editing && selectedCards.isEmpty()) {
            editButton.performClick();
        }
    }

    /**
     * 获取充值信息
     * 用于获取优惠入口
     */
    private void loadRechargeInfo() {
        OilCardApi topupInfo = ApiClient.createService(OilCardApi.class);
        final Call<ApiResponse<CarServiceOilCardRechargeInfoModel>> call2 = topupInfo.getTopupInfo();
        call2.enqueue(new Callback<ApiResponse<CarServiceOilCardRechargeInfoModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<CarServiceOilCardRechargeInfoModel>> call, Response<ApiResponse<CarServiceOilCardRechargeInfoModel>> response) {
                // Unlike the card requests, this callback shows no progress dialog and reports no
                // failure. On any failure or empty data, the entrance stays as laid out.
                if (isFullScreenDevice()) {
                    return;
                }
                ApiResponse<CarServiceOilCardRechargeInfoModel> body = response.body();
                if (body != null) {
                    CarServiceOilCardRechargeInfoModel data = body.getData();
                    if (data != null) {
                        rechargeInfo = data;
                        providers = rechargeInfo.getMenu();
                        setupFavourableLink();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CarServiceOilCardRechargeInfoModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the card numbers as a single JSON array string built with Gson, for example
     * ["1234","5678"]. On code 0 it clears the selection, simulates a tap on the edit button and
     * reloads the list. Other codes show the server message; network failures show a retry toast.
     */
    private void deleteCards(final List<OilCard> cards) {
        if (progressFragment == null) {
            progressFragment = new CustomProgressFragment();
        }
        if (!progressFragment.isAdded()) {
            progressFragment.showSafely(getSupportFragmentManager());
        }
        OilCardApi oilCardApi = ApiClient.createService(OilCardApi.class);
        List<String> data = new ArrayList<>();
        for (OilCard card : cards) {
            data.add(card.getCardNumber());
        }
        String ids = GsonUtils.getGson().toJson(data);
        final Call<BaseResponse> call2 = oilCardApi.deleteOilCard(ids);
        call2.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (isFullScreenDevice()) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                BaseResponse baseResponse = response.body();
                if (baseResponse != null) {
                    if (baseResponse.getCode() == 0) {
                        // The selection is cleared before the reload, so the rebound rows come
                        // back unchecked.
                        selectedCards.clear();
                        //完成编辑
                        editButton.callOnClick();
                        //重新加载
                        loadOilCards();
                    } else {
                        if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                            Toast.makeText(AddOilCardActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isFullScreenDevice()) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                Toast.makeText(AddOilCardActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Binds the card list to rows. Every bound holder is appended to holders, which the edit
     * toggle walks to animate the rows.
     */
    private class CardAdapter extends RecyclerView.Adapter {
        private List<OilCard> cards;
        private ArrayList<CardViewHolder> holders = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CardViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public CardAdapter(List<OilCard> cards) {
            this.cards = cards;
        }

        public void setCards(List<OilCard> cards) {
            this.cards = cards;
        }

        public CardViewHolder createHolder(ViewGroup parent, int viewType) {
            CardViewHolder cardViewHolder = new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.oc_item_oil_card, parent, false));
            return cardViewHolder;
        }

        public ArrayList<CardViewHolder> getHolders() {
            return holders;
        }

        public void bindHolder(final CardViewHolder holder, final int position) {
            // cards is non-null here because getItemCount returns 0 while it is null.
            final OilCard card = cards.get(position);
            String type = card.getType();
            String cardOwnerName = card.getCardOwnerName();
            // Type "1" or a null type gets the Sinopec artwork, and "2" gets the PetroChina
            // artwork. Any other string leaves whatever a recycled holder last showed.
            if (type != null) {
                if (TextUtils.equals("1", type)) { //中石化
                    holder.contentView.setBackgroundResource(R.drawable.oc_icon_sinopec_background);
                    holder.iconView.setImageResource(R.drawable.oc_icon_sinopec);

                } else if (TextUtils.equals("2", type)) { //中石油
                    holder.contentView.setBackgroundResource(R.drawable.oc_icon_petrochina_background);
                    holder.iconView.setImageResource(R.drawable.oc_icon_petrochina);
                }
            } else {
                holder.contentView.setBackgroundResource(R.drawable.oc_icon_sinopec_background);
                holder.iconView.setImageResource(R.drawable.oc_icon_sinopec);
            }

            holder.contentView.setOnClickListener(v -> onCardClicked(card, v));

            // Rows bound while editing are placed at the 30 dp offset directly, so newly
            // scrolled-in rows match the animated ones.
            if (editing) {
                holder.itemView.setTranslationX(30.0f * density);
            } else {
                holder.itemView.setTranslationX(0);
            }

            String cardNumber = card.getCardNumber();
            if (!TextUtils.isEmpty(cardNumber)) {
                StringBuilder sb = new StringBuilder();
                // Numbers longer than four characters are split into groups of four with no
                // trailing space; for example, "123456789" becomes "1234 5678 9". Shorter numbers
                // are shown unchanged. An empty number leaves the previous text.
                if (cardNumber.length() > 4) {
                    int length = cardNumber.length();
                    for (int i = 0; i < length; i++) {
                        sb.append(String.valueOf(cardNumber.charAt(i)));
                        if (i % 4 == 3 && i != length - 1) {
                            sb.append(" ");
                        }
                    }
                    holder.cardNumberView.setText(sb.toString());
                } else {
                    holder.cardNumberView.setText(cardNumber);
                }
            }
            holder.ownerNameView.setText(cardOwnerName);

            OilCard oilCard = selectedCards.get(card.getCardNumber());
            // The previous card's listener is cleared first, so setChecked on a recycled holder
            // does not change that card's selection.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(oilCard != null);
            // Keeps selectedCards in step with the checkbox. The delete button is re-enabled only
            // while it is visible, which means only in edit mode.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedCards.put(card.getCardNumber(), card);
                    } else {
                        selectedCards.remove(card.getCardNumber());
                    }
                    if (deleteButton.getVisibility() == View.VISIBLE) {
                        deleteButton.setEnabled(!selectedCards.isEmpty());
                    }
                }
            });

            holders.add(holder);
        }

        private void onCardClicked(OilCard card, View v) {
            // Taps only act outside edit mode. The card's type, owner and number go out in an
            // InfoBlock, and the screen closes.
            if (!editing) {
                EventTracker.trackEvent(AddOilCardActivity.this, "585_youkachongzhi", "历史油卡页选择");
                //发送广播
                EventBus.getDefault().post(new InfoBlock(card.getType(), card.getCardOwnerName(), card.getCardNumber()));
                finish();
            }
        }

        @Override
        public int getItemCount() {
            return this.cards != null ? this.cards.size() : 0;
        }
    }

    /**
     * Caches the row's child views once, so binding does no lookups.
     */
    private static class CardViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private View contentView;
        private ImageView iconView;
        private TextView cardNumberView;
        private TextView ownerNameView;

        public CardViewHolder(View view) {
            super(view);
            this.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            this.contentView = view.findViewById(R.id.content_view);
            this.iconView = (ImageView) view.findViewById(R.id.imageview_icon);
            this.cardNumberView = (TextView) view.findViewById(R.id.textview_card_number);
            this.ownerNameView = (TextView) view.findViewById(R.id.textview_card_owner_name);
        }
    }

    /**
     * The entrance text is shown only when its content is non-empty. A click handler is attached
     * only when the link is non-empty, and it opens the link through the AppCourierClient module
     * if that module is registered.
     */
    private void setupFavourableLink() {
        final CarServiceOilCardRechargeInfoModel.FavourableLink favourable_link = rechargeInfo.getFavourable_link();
        if (favourable_link != null) {
            if (!TextUtils.isEmpty(favourable_link.getContent())) {
                entranceText.setVisibility(View.VISIBLE);
                entranceText.setText(favourable_link.getContent());
            }

            if (!TextUtils.isEmpty(favourable_link.getLink())) {
                entranceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppCourierClient instance = CourierManager.getInstance().getModule(AppCourierClient.class);
                        if (instance != null) {
                            instance.openUrl(AddOilCardActivity.this, favourable_link.getLink(), "");
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds an unstarted 250 ms linear animator that sets the view's translationX on each frame.
     * The evaluator interpolates linearly; for example, from 0 to 90 at fraction 0.5 it gives 45.
     */
    private Animator createTranslateAnimator(final View view, float startX, float endX) {
        ValueAnimator translationXAnimator = ValueAnimator.ofFloat(startX, endX);
        translationXAnimator.setInterpolator(new LinearInterpolator());
        translationXAnimator.setDuration(250);
        translationXAnimator.setEvaluator(new TypeEvaluator<Float>() {
            @Override
            public Float evaluate(float fraction, Float startValue, Float endValue) {
                return startValue + (endValue - startValue) * fraction;
            }
        });
        translationXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float transX = (Float) animation.getAnimatedValue();
                view.setTranslationX(transX);
            }
        });
        return translationXAnimator;
    }

    /**
     * Event received by onEvent. setEdit returns the same instance so it can be chained at
     * creation.
     */
    public static class EditModeEvent {
        private boolean edit;

        public boolean isEdit() {
            return edit;
        }

        public EditModeEvent setEdit(boolean edit) {
            this.edit = edit;
            return this;
        }
    }

}
