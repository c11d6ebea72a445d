/*
 * Shows the user's saved oil cards in a list and lets them do three things: tap a card to return
 * it to the caller, add a new card through a fragment, or enter an edit mode to tick and delete
 * several cards at once. initViews builds the toolbar button and the views, then starts two
 * independent network loads: one for recharge info (the provider list and a promotional entrance)
 * and one for the card list. The adapter and the activity share selectedCards and editMode. Bound
 * rows read editMode to set their offset and write their ticks into selectedCards, and the delete
 * dialog reads that map. Edit mode flips only when the slide animation ends, and an EventBus
 * subscription, registered in initViews and removed in onDestroy, reloads the list when a
 * selection event arrives.
 */
package com.dratetia.module.carservice.ui.activity.oil_card_recharge;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dratetia.support.http.ApiClient;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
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

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.bean.CarServiceOilCardRechargeInfoModel;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import com.dratetia.module.carservice.bean.OilCard;
import com.dratetia.module.carservice.ui.activity.BaseActivity;
import com.dratetia.module.carservice.util.GsonHolder;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.widget.AddOilCardFragment;
import com.dratetia.module.carservice.widget.CustomDialogFragment;
import com.dratetia.module.carservice.widget.CustomProgressFragment;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 历史油卡界面
 */

public class AddOilCardActivity extends BaseActivity {

    /**
     * Event delivered through EventBus to onEvent; a true selected flag makes the activity reload
     * the card list.
     */
    public static class SelectionEvent {
        private boolean selected;

        public boolean getSelected() {
            return selected;
        }

        /**
         * Returns this so an event can be built and posted in one expression, such as new
         * SelectionEvent().setSelected(true).
         */
        public SelectionEvent setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }
    }

    private CustomProgressFragment progressFragment;//Dialog
    /**
     * Ticked cards keyed by card number, so two list entries with the same number share one slot.
     * Row checkbox listeners fill and empty it, the delete button and the deletion request read
     * it, and a successful delete clears it.
     */
    private ArrayMap<String, OilCard> selectedCards = new ArrayMap<>();//选中的卡

    private RecyclerView recyclerView;//油卡列表
    private OilCardAdapter adapter;
    private TextView addButton;//添加按钮
    private TextView deleteButton;//删除按钮
    private TextView editButton;//编辑按钮
    private TextView entranceText; //优惠活动入口
    /**
     * Changed only in the animation end listeners of the edit toggle, so during the 250 ms slide
     * it still holds the old mode; rows bound or tapped meanwhile behave as in the old mode.
     */
    private boolean editMode = false;//编辑模式？

    /**
     * Turns dp values into pixels for the 30 dp row shift; with a density of 2.0, rows move 60 px.
     */
    private float screenDensity;//像素密度 屏幕的缩放密度

    private CarServiceOilCardRechargeInfoModel rechargeInfo; //油卡充值信息
    /**
     * Provider entries from the recharge info response, passed to the add-card fragment; it stays
     * null until loadRechargeInfo succeeds, and a failed load leaves it null.
     */
    private ArrayList<CarServiceOilCardRechargeInfoModel.ProviderInfo> providerInfos; //油卡供应商的信息

    @Override
    protected int getLayoutId() {
        //设置layout
        return R.layout.clcarservice_activity_add_oil_card;
    }

    //RecyclerView的Holder;
    private static class OilCardViewHolder extends RecyclerView.ViewHolder {
        private View contentView; //Layout的contentView
        private CheckBox checkBox; //勾选框
        private ImageView iconView; //图标
        private TextView cardNumberView; //油卡的卡号
        private TextView ownerNameView; //油卡的姓名

        /**
         * Looks up each child view once per inflated row, so bindHolder can set them on every
         * rebind without searching the hierarchy again.
         */
        public OilCardViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            contentView = itemView.findViewById(R.id.content_view);
            iconView = itemView.findViewById(R.id.imageview_icon);
            cardNumberView = itemView.findViewById(R.id.textview_card_number);
            ownerNameView = itemView.findViewById(R.id.textview_card_owner_name);
        }


    }

    /**
     * 初始化视图、加载数据并注册事件
     */
    @Override
    protected void initViews() {
        //获取屏幕的缩放密度
        screenDensity = getResources().getDisplayMetrics().density;
        //设置标题和编辑按钮
        clearInputMethodReferences();
        //绑定视图
        bindViews();
        //加载充值信息
        loadRechargeInfo();
        //加载卡片列表
        loadCardList();
        // Registered after the views and adapter exist, so an event delivered from here on can
        // call loadCardList safely; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(SelectionEvent event) {
        // A selected event reloads the list from the server rather than patching the adapter
        // locally.
        if (event != null && event.getSelected()) {
            loadCardList();
        }

        // Any event, selected or not, sets RESULT_OK with from set to exponent, so the caller gets
        // a result even if the user then backs out; a later row tap replaces it with the chosen
        // card number.
        Intent intent = new Intent();
        intent.putExtra("from", "exponent");
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * 设置标题并在标题栏添加编辑按钮
     */
    private void clearInputMethodReferences() {
        //设置Title
        toolbar.setTitle("历史油卡");
        // The edit button is built in code and placed on the toolbar; its id android.R.id.text1 is
        // what the shared onClick checks to tell it apart from the add and delete buttons.
        editButton = new AppCompatTextView(this);
        editButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editButton.setGravity(Gravity.CENTER);
        editButton.setTextColor(getResources().getColor(R.color.clcs_black));
        editButton.setText("编辑");
        editButton.setId(android.R.id.text1);
        editButton.setOnClickListener(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // 10 dp converted to pixels by hand; at density 3.0 the right margin is 30 px.
        params.rightMargin = (int) (10 * displayMetrics.density);
        toolbar.addView(editButton, params);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        //绑定RecyclerView视图
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_oil_card);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no list, so getItemCount reports 0 until loadCardList supplies cards.
        adapter = new OilCardAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        addButton = (TextView) findViewById(R.id.textview_add_oil_card);
        addButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.textview_delete_oil_card);
        deleteButton.setOnClickListener(this);


        // Left as laid out until bindFavourableLink shows it with promotional text from the
        // recharge info.
        entranceText= (TextView) findViewById(R.id.oil_card_text_entrance_text);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textview_add_oil_card) {
            // providerInfos can still be null here if the recharge info has not arrived or its
            // request failed.
            AddOilCardFragment addOilCardFragment = AddOilCardFragment.newInstance(providerInfos);
            getSupportFragmentManager().beginTransaction()
                    .add(addOilCardFragment, null)
                    .commitAllowingStateLoss();
            return;
        } else if (id == R.id.textview_delete_oil_card) {
            Analytics.logEvent(this, "585_youkachongzhi", "多张油卡删除");
            //删除油卡点击事件
            final CustomDialogFragment dialog = new CustomDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "温馨提示");
            bundle.putString("content", "确定删除选择的油卡吗?");
            bundle.putFloat("contentFontSize", 16);
            bundle.putString("buttonConfirmText", "确认");
            bundle.putString("buttonCancelText", "取消");
            dialog.setArguments(bundle);
            dialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismissAllowingStateLoss();
                }
            });
            // On confirm, the ticked cards are copied out of the map into a list and handed to
            // deleteCards; the map itself is cleared only after the server reports success, so a
            // failed delete keeps the ticks.
            dialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Iterator<Map.Entry<String, OilCard>> iterator = selectedCards.entrySet().iterator();
                    ArrayList<OilCard> tmpCards = new ArrayList<>();
                    while (iterator.hasNext()) {
                        Map.Entry<String, OilCard> next = iterator.next();
                        tmpCards.add(next.getValue());
                    }
                    deleteCards(tmpCards);
                }
            });
            getSupportFragmentManager().beginTransaction()
                    .add(dialog, "promptFragment")
                    .commitAllowingStateLoss();
            return;
        } else if (id == android.R.id.text1) {
            // Entering edit mode: the edit button is disabled until the animation ends so a second
            // tap cannot start a competing toggle, the delete button appears enabled only if cards
            // are already ticked, and the add button is hidden.
            if (!editMode) {
                editButton.setEnabled(false);
                editButton.setText("完成");

                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setEnabled(!selectedCards.isEmpty());

                addButton.setVisibility(View.GONE);

                // Each holder recorded by bindHolder slides from 0 to 30 dp; every playTogether
                // call adds one more animator to the same set, so all rows move in parallel.
                final ArrayList<OilCardViewHolder> holders = adapter.getHolders();
                AnimatorSet animatorSet = new AnimatorSet();
                if (null != holders && !holders.isEmpty()) {
                    for (int i = 0; i < holders.size(); i++) {
                        Animator animator = createTranslateAnimator(holders.get(i).itemView, 0f, screenDensity * 30);
                        animatorSet.playTogether(animator);
                    }
                }

                // editMode becomes true only here, after the slide finishes, which is also when
                // the edit button accepts taps again.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        editButton.setEnabled(true);
                        editMode = true;
                    }
                });
                animatorSet.start();

            } else {
                // Leaving edit mode mirrors the entry branch, but each row starts from its current
                // translation and returns to 0, so a row caught part way through a slide still
                // ends at rest.
                editButton.setEnabled(false);
                editButton.setText("编辑");

                deleteButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);

                final ArrayList<OilCardViewHolder> holders = adapter.getHolders();
                AnimatorSet animatorSet = new AnimatorSet();
                if (null != holders && !holders.isEmpty()) {
                    for (int i = 0; i < holders.size(); i++) {
                        Animator animator = createTranslateAnimator(holders.get(i).itemView, holders.get(i).itemView.getTranslationX(), 0f);
                        animatorSet.playTogether(animator);
                    }
                }

                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        editButton.setEnabled(true);
                        editMode = false;
                    }
                });
                animatorSet.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //RecyclerView的适配器
    private class OilCardAdapter extends RecyclerView.Adapter {
        private List<OilCard> cards; //油卡列表
        /**
         * Filled by bindHolder on each bind and never emptied here; the edit toggle animates every
         * entry it holds.
         */
        private ArrayList<OilCardViewHolder> holders = new ArrayList<>();

        public OilCardAdapter(List<OilCard> cards) {
            this.cards = cards;
        }

        /**
         * Only replaces the list reference; the caller must call notifyDataSetChanged afterwards,
         * as loadCardList does.
         */
        public void setCards(List<OilCard> cards) {
            this.cards = cards;
        }

        public OilCardViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent, because RecyclerView attaches the row
            // itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.clcarservice_item_oil_card, parent, false);
            return new OilCardViewHolder(itemView);
        }


        public ArrayList<OilCardViewHolder> getHolders() {
            return holders;
        }

        public void bindHolder(final OilCardViewHolder holder, final int position) {
            final OilCard card = cards.get(position);
            String type = card.getType();
            String cardOwnerName = card.getCardOwnerName();
            // Type "1" and a null type both get the first background and icon pair, and type "2"
            // gets the second. Any other value sets neither, so the reused holder keeps whatever
            // it showed before.
            if (null != type) {
                if (TextUtils.equals("1", type)) {
                    holder.contentView.setBackgroundResource(R.drawable.clcarservice_icon_sinopec_background);
                    holder.iconView.setImageResource(R.drawable.clcarservice_icon_sinopec);

                } else if (TextUtils.equals("2", type)) {
                    holder.contentView.setBackgroundResource(R.drawable.clcarservice_icon_petrochina_background);
                    holder.iconView.setImageResource(R.drawable.clcarservice_icon_petrochina);
                }
            } else {
                holder.contentView.setBackgroundResource(R.drawable.clcarservice_icon_sinopec_background);
                holder.iconView.setImageResource(R.drawable.clcarservice_icon_sinopec);
            }

            //设置监听器
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Outside edit mode, a tap returns this card's number to the caller as
                    // selectedOilCardNumber and closes the screen. In edit mode, taps on the card
                    // body do nothing and ticking is left to the checkbox.
                    if (!editMode) {
                        Intent intent = new Intent();
                        intent.putExtra("selectedOilCardNumber", card.getCardNumber());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });

            //设置是否是编辑模式
            if (editMode) {
                // The offset is applied again on every bind because holders are recycled and may
                // carry a translation left over from a row bound in the other mode.
                holder.itemView.setTranslationX(screenDensity * 30);
            } else {
                holder.itemView.setTranslationX(0);
            }

            String cardNumber = card.getCardNumber();
            if (!TextUtils.isEmpty(cardNumber)) {
                StringBuilder cardNumberSb = new StringBuilder();
                // Numbers longer than four characters get a space after every fourth character
                // except the last, so 1234567890 shows as 1234 5678 90 and 12345678 as 1234 5678
                // with no trailing space; four or fewer characters are shown unchanged.
                if (cardNumber.length() > 4) {
                    int length = cardNumber.length();
                    for (int i = 0; i < length; i++) {
                        cardNumberSb.append(String.valueOf(cardNumber.charAt(i)));
                        if (i % 4 == 3 && i != length - 1) {
                            cardNumberSb.append(" ");
                        }
                    }
                    holder.cardNumberView.setText(cardNumberSb.toString());
                } else
                    holder.cardNumberView.setText(cardNumber); //设置卡号
            } else {
                holder.cardNumberView.setText("");
            }
            holder.ownerNameView.setText(cardOwnerName); //设置所有者
            //复用的Holder上仍挂着上一张卡的监听，先移除再设置勾选状态
            holder.checkBox.setOnCheckedChangeListener(null);
            //选中
            holder.checkBox.setChecked(selectedCards.get(card.getCardNumber()) != null);
            //监听勾选
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Each tick adds or removes this card under its number; the delete button's
                    // enabled state is refreshed only while the button is visible, which is in
                    // edit mode.
                    if (b) {
                        selectedCards.put(card.getCardNumber(), card);
                    } else {
                        selectedCards.remove(card.getCardNumber());
                    }
                    if (deleteButton.getVisibility() == View.VISIBLE) {
                        deleteButton.setEnabled(!selectedCards.isEmpty());
                    }
                }
            });

            // Recorded so the edit toggle can find this row's view to animate.
            holders.add(holder);
        }

        @Override
        public int getItemCount() {
            // Treats a null list as empty, as happens at construction or when a successful
            // response carries no data.
            if (null != cards) {
                return cards.size();
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((OilCardViewHolder) holder, position);
        }
    }

    /**
     * Reuses one progress dialog across loads and deletes, creating it once and showing it only if
     * it is not already added, then fetches the user's cards asynchronously.
     */
    private void loadCardList() {
        if (progressFragment == null) {
            progressFragment = new CustomProgressFragment();
        }
        if (!progressFragment.isAdded()) {
            progressFragment.showSafely(getSupportFragmentManager());
        }

        ApiClient.createService(CarServiceApi.class)
                .getUserOilCards()
                .enqueue(new Callback<ApiResponse<List<OilCard>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<List<OilCard>>> call, Response<ApiResponse<List<OilCard>>> response) {
                        // A finishing screen skips all work, including dismissing the dialog, so
                        // no fragment transaction runs on a closing activity.
                        if (isActivityFinishing()) {
                            return;
                        }

                        progressFragment.dismissAllowingStateLoss();
                        ApiResponse<List<OilCard>> body = response.body();
                        if (body != null) {
                            // Code 0 means success: the list is replaced and redrawn, and edit
                            // mode is left if nothing is ticked. Other codes show the server
                            // message only when it is non-empty, and a null body just dismisses
                            // the dialog.
                            if (body.getCode() == 0) {
                                adapter.setCards(body.getData());
                                adapter.notifyDataSetChanged();
                                exitEditIfEmpty();
                            } else if (!TextUtils.isEmpty(body.getMessage())) {
                                Toast.makeText(AddOilCardActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<List<OilCard>>> call, Throwable throwable) {
                        if (isActivityFinishing()) {
                            return;
                        }

                        progressFragment.dismissAllowingStateLoss();
                        // Transport failures keep the current list on screen and only report the
                        // error.
                        Toast.makeText(AddOilCardActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 退出编辑
     */
    private void exitEditIfEmpty() {
        // performClick runs the edit toggle, so in edit mode with no ticks the rows slide back and
        // editMode turns false once the animation completes; outside edit mode nothing happens.
        if (editMode && selectedCards.isEmpty()) {
            editButton.performClick();
        }
    }

    /**
     * 加载充值信息
     */
    private void loadRechargeInfo() {
        // No progress dialog is shown for this request, and failures are ignored, leaving
        // providerInfos null and the entrance text untouched.
        ApiClient.createService(CarServiceApi.class)
                .getOilCardRechargeInfo()
                .enqueue(new Callback<ApiResponse<CarServiceOilCardRechargeInfoModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<CarServiceOilCardRechargeInfoModel>> call, Response<ApiResponse<CarServiceOilCardRechargeInfoModel>> response) {
                        if (isActivityFinishing()) {
                            return;
                        }

                        ApiResponse<CarServiceOilCardRechargeInfoModel> body = response.body();
                        // A missing body or missing data returns early and leaves the fields
                        // unchanged.
                        if (body == null || body.getData() == null) {
                            return;
                        }

                        rechargeInfo = body.getData();
                        providerInfos = rechargeInfo.getMenu();

                        // Runs after rechargeInfo is assigned, because bindFavourableLink reads
                        // that field directly.
                        bindFavourableLink();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<CarServiceOilCardRechargeInfoModel>> call, Throwable t) {

                    }
                });
    }

    private void deleteCards(List<OilCard> cards) {
        if (progressFragment == null) {
            progressFragment = new CustomProgressFragment();
        }
        if (!progressFragment.isAdded()) {
            progressFragment.showSafely(getSupportFragmentManager());
        }

        // The request carries the card numbers as a JSON array string built by Gson, for example
        // ["111","222"] for two ticked cards.
        List<String> cardNumbers = new ArrayList<>();
        for (OilCard card : cards) {
            cardNumbers.add(card.getCardNumber());
        }
        ApiClient.createService(CarServiceApi.class)
                .deleteOilCard(GsonHolder.getGson().toJson(cardNumbers))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (isActivityFinishing()) {
                            return;
                        }

                        progressFragment.dismissAllowingStateLoss();
                        BaseResponse body = response.body();
                        if (body != null) {
                            if (body.getCode() == 0) {
                                // On success, the ticks are dropped before callOnClick runs the
                                // edit toggle, and the reload that follows refreshes the list.
                                // callOnClick invokes the listener directly, without the click
                                // sound or accessibility event that performClick adds.
                                selectedCards.clear();
                                editButton.callOnClick();
                                loadCardList();
                            } else if (!TextUtils.isEmpty(body.getMessage())) {
                                Toast.makeText(AddOilCardActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                        if (isActivityFinishing()) {
                            return;
                        }

                        // A failed delete leaves the ticks, edit mode and list as they were, so
                        // the user can retry from the same state.
                        progressFragment.dismissAllowingStateLoss();
                        Toast.makeText(AddOilCardActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 加载 活动入口
     */
    private void bindFavourableLink() {
        // The entrance is shown only when the link carries non-empty content, and it is made
        // clickable only when the link carries a non-empty URL; each part is checked on its own.
        final CarServiceOilCardRechargeInfoModel.FavourableLink favourable_link = rechargeInfo.getFavourable_link();
        if (null != favourable_link) {
            if (!TextUtils.isEmpty(favourable_link.getContent())) {
                entranceText.setVisibility(View.VISIBLE);
                entranceText.setText(favourable_link.getContent());
            }
            if (!TextUtils.isEmpty(favourable_link.getLink()))
                entranceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The courier module is looked up at tap time, and if none is registered
                        // the tap does nothing.
                        AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
                        if (null != courierClient) {
                            courierClient.openUrl(AddOilCardActivity.this, favourable_link.getLink(), "");
                        }
                    }
                });
        }
    }

    /**
     * 水平移动
     */
    private Animator createTranslateAnimator(final View targetView, float from, float to) {
        // Animates a float from the from value to the to value over 250 ms at constant speed and
        // writes each frame to the view's translationX; the caller starts it, here as part of an
        // AnimatorSet.
        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(250);
        // The evaluator returns start plus (end minus start) times fraction; for a slide from 0 to
        // 90 px, fraction 0.5 yields 45 px.
        animator.setEvaluator(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                return interpolate(fraction, (Float) startValue, (Float) endValue);
            }

            public Float interpolate(float fraction, Float start, Float end) {
                return start + (end - start) * fraction;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame's value is applied directly as the horizontal offset, so the view
                // ends exactly at the to value when the animation completes.
                float value = (Float) animation.getAnimatedValue();
                targetView.setTranslationX(value);
            }
        });
        return animator;
    }
}
