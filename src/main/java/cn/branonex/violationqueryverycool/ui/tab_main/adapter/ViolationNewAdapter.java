/*
 * Binds a list of traffic violations for one car into RecyclerView rows, optionally followed by
 * one footer row with shortcuts. Each violation row is filled by bindViolation, which hands the
 * payment area to bindPayStatus or bindDecisionStatus depending on whether a decision number
 * applies. Click handlers open photo previews, dialogs or other screens through CourierManager
 * targets, and most ticket data comes from an optional OrderCallback. The violations list,
 * carNumber and carId are shared by every row. The footer only exists when not in history mode and
 * the list is non-empty.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.extra.HeaderFooterAdapter;
import cn.branonex.violationqueryverycool.model.JsonTicketAvailableCityInfo;
import cn.branonex.violationqueryverycool.model.main.BisNearbyViolation;
import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.ui.tab_forum.ForumShowPhotoActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.PastViolationActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.ViolationSpitSlotActivity;
import cn.branonex.violationqueryverycool.utils.ColorDrawables;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import com.dratetia.libraries.clui.dialog.CommonDialogFragment;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.courier.ClcarserviceCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adds violation rows and a single trailing footer row on top of HeaderFooterAdapter, which calls
 * the data-count, item-type, create and bind hooks overridden here.
 */
public class ViolationNewAdapter extends HeaderFooterAdapter<RecyclerView.ViewHolder, BisViolation> {

    /**
     * Backing list for violation rows, changed only through appendItems and replaceItems so that
     * every change is followed by notifyDataSetChanged.
     */
    List<BisViolation> violations = new ArrayList<>();

    /**
     * View-type codes returned by getItemType and matched in createDataViewHolder; the two values
     * must stay distinct.
     */
    int itemTypeViolation = 2;
    int itemTypeFooter = 3;

    /**
     * One Date instance reused for every row's time text; bindViolation resets its time before
     * each format call.
     */
    private final Date date = new Date();

    private FragmentActivity activity;
    /**
     * Renders year, month, day, the localized weekday (E) and 24-hour time with Chinese labels.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 E HH:mm", Locale.CHINA);
    /**
     * History mode drops the footer row and changes the event label logged when a row's detail is
     * opened.
     */
    private boolean isHistory;
    private long carId;
    /**
     * Set through setCarNumber and forwarded in the bundles for order-detail and spit-slot
     * screens; stays null until set.
     */
    String carNumber;
    /**
     * Optional source of ticket availability, tips and untreated violations; every use checks it
     * for null first, so the adapter still works without one.
     */
    OrderCallback callback;

    /**
     * Callback the host supplies: availability and city info feed the city dialog and detail
     * bundles, onCallbackClick handles a tap on a payable status, and the tips map is read under
     * key "2".
     */
    public interface OrderCallback{
        boolean isTicketAvailable();
        JsonTicketAvailableCityInfo.TicketAvailableInfo getTicketInfo();
        void onCallbackClick(View v);
        Map<String, String> getUnavailableTips();
        ArrayList<BisViolation> getUntreatedViolations();
    }

    /**
     * carId is used both for the spit-slot screen and, as a string, for the past-violations
     * screen.
     */
    public ViolationNewAdapter(FragmentActivity activity, boolean isHistory, long carId) {
        this.activity = activity;
        this.isHistory = isHistory;
        this.carId = carId;
    }

    /**
     * Chooses the binder from the holder's runtime class, so a row holder reads
     * violations.get(position) while the footer holder needs no data.
     */
    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViolationViewItem) {
            BisViolation violation = violations.get(position);
            ViolationViewItem viewItem = (ViolationViewItem) holder;
            bindViolation(position, violation, viewItem);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        }

    }

    /**
     * Inflates the row or footer layout for the two view-type codes; any other code yields no
     * holder.
     */
    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder reViewHolder;
        if (viewType == itemTypeViolation) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_violation_detail_listview_body, parent, false);
            reViewHolder = new ViolationViewItem(view);
        } else if (viewType == itemTypeFooter) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_car_violation_footer, parent, false);
            reViewHolder = new FooterViewHolder(view);
        } else {
            reViewHolder = null;
        }

        return reViewHolder;
    }

    /**
     * Rows are recycled, so every branch below sets both visible and hidden states and replaces or
     * clears listeners; leaving one unset would show stale content from an earlier violation.
     */
    public void bindViolation(final int position, final BisViolation violation, final ViolationViewItem item) {
        if (violation == null) {
            return;
        }

        item.detailText.setTextColor(activity.getResources().getColor(android.R.color.black));

        //处理有无图片标识
        if (violation.getHas_viols_image() == 1) {
            item.hasPicText.setVisibility(View.VISIBLE);
        } else {
            item.hasPicText.setVisibility(View.GONE);
        }

        //有上传图片
        if (violation.viol_images != null && violation.viol_images.size() > 0) {

            // Old thumbnails are removed first, otherwise a recycled row would keep adding images
            // on every bind.
            item.imageLayout.removeAllViews();

            item.imageLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < violation.viol_images.size(); i++) {

                String url = violation.viol_images.get(i);

                ImageView imageView = new ImageView(activity);

                ImageRequest request = new ImageRequest.ImageRequestBuilder()
                        .url(url)
                        .defaultOptions()
                        .into(imageView)
                        .placeholder(ColorDrawables.placeholder)
                        .build();

                ImageLoader.displayImage(activity, request);

                // The tag holds the thumbnail index, which openPhotoPreview reads back to open the
                // gallery at that photo; for example the third thumbnail carries tag 2.
                imageView.setTag(i);
                imageView.setOnClickListener((view) -> {
                    openPhotoPreview(violation, view);
                });

                item.imageLayout.addView(imageView);
            }
        } else {
            item.imageLayout.setVisibility(View.GONE);
        }

        //罚单
        if (TextUtils.isEmpty(violation.getDecision_number()) || violation.isDecisionCombine == 1) {
            // No decision number, or isDecisionCombine equal to 1, uses the general pay-status
            // display; otherwise the row shows the decision-ticket display.
            bindPayStatus(violation, item);
        } else {
            bindDecisionStatus(violation, item);
        }

        //费用
        if (TextUtils.equals("-1", violation.getMoney())) {
            // "-1" is the sentinel for an unknown amount and is shown as a not-provided label; the
            // same sentinel is checked for points and overdue money.
            item.moneyText.setText("未提供");
        } else {
            item.moneyText.setText(violation.getMoney());
        }
        //是否提供优惠
        if (!TextUtils.isEmpty(violation.originalPrice)) {
            // A non-empty originalPrice means a discount, so the old price is shown struck through
            // and the current price is drawn in red; otherwise the default assistant colour is
            // restored.
            item.originalMoneyText.setText(violation.originalPrice);
            item.originalMoneyText.setVisibility(View.VISIBLE);
            item.moneyText.setTextColor(Color.parseColor("#F56558"));
        } else {
            item.originalMoneyText.setVisibility(View.GONE);
            //原来的颜色
            item.moneyText.setTextColor(ResourcesCompat.getColor(item.itemView.getResources(), R.color.cl_assistant_text_color, null));
        }

        //分值
        if (TextUtils.equals("-1", violation.getPoint())) {
            item.scoreText.setText("未提供");
        } else {
            item.scoreText.setText(violation.getPoint());
        }

        //滞纳金
        if (TextUtils.isEmpty(violation.overdueExplain)) {
            // The overdue field is shown only when an explanation exists, because tapping it opens
            // a dialog with that explanation.
            item.overdueText.setVisibility(View.GONE);
        } else {
            item.overdueText.setVisibility(View.VISIBLE);
            if (TextUtils.equals("-1", violation.overdueMoney)) {
                item.overdueText.setText("未提供");
            } else {
                item.overdueText.setText(violation.overdueMoney);
            }
            item.overdueText.setOnClickListener((view) -> {
                onOverdueClick(violation, view);
            });
        }

        //提示
        if (violation.tips != null) {
            // Tips show only with non-empty text; the dialog listener is attached only when
            // dialogTips has content, and cleared otherwise so a recycled row does not open
            // another violation's dialog.
            if (!TextUtils.isEmpty(violation.tips.tipsText)) {
                item.tipsText.setText(violation.tips.tipsText);
                item.tipsText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(violation.tips.dialogTips)) {
                    item.tipsText.setOnClickListener((view) -> {
                        showTipsDialog(violation, view);
                    });
                } else {
                    item.tipsText.setOnClickListener(null);
                }
            } else {
                item.tipsText.setVisibility(View.GONE);
            }
        } else {
            item.tipsText.setVisibility(View.GONE);
        }

        //处理图片还是文字
        if (violation.getViolationImg() == null) {
            //处理数据为正常数据

            item.bottomLayout.setVisibility(View.VISIBLE);
            // No violation image means a normal text record, so the text parts, arrow and bottom
            // bar are shown and the picture is hidden.
            item.violationImage.setVisibility(View.GONE);
            item.detailText.setVisibility(View.VISIBLE);
            item.timeText.setVisibility(View.VISIBLE);
            item.rightArrow.setVisibility(View.VISIBLE);

            if (violation.getDate() == 0) {
                item.timeText.setText("违章时间未提供");
            } else {
                // The stored date is in seconds; multiplying by the long literal gives
                // milliseconds in long arithmetic, e.g. 1600000000 becomes 1600000000000. A value
                // of 0 is treated as no time.
                date.setTime(violation.getDate() * 1000L);
                item.timeText.setText(dateFormat.format(date));
            }

            BisNearbyViolation nearbyPosition = violation.getPosition();

            if (nearbyPosition == null) {
                // An empty BisNearbyViolation stands in for a missing position so the getters
                // below can be called without null checks.
                nearbyPosition = new BisNearbyViolation();
            }

            item.addressText.setText(nearbyPosition.getTitle());
            item.detailText.setText(StringUtils.defaultIfEmpty(violation.getDetail(), "违反交通安全法"));

            final String posId = nearbyPosition.getPos_id();
            if (TextUtils.isEmpty(posId)) {
                item.timesText.setText("");
                item.commsText.setText("");
            } else {
                item.timesText.setText(String.valueOf(nearbyPosition.getTimes()));
                // Null comments count is shown as "0"; counts are only shown when the position has
                // an id.
                item.commsText.setText(String.valueOf(nearbyPosition.getComms() == null ? "0" : nearbyPosition.getComms()));
            }

            item.detailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen opens only for violations with a position id; a tap on
                    // other rows does nothing.
                    if (!TextUtils.isEmpty(posId)) {
                        Integer violPayStatus = violation.getPayStatus();
                        Bundle bundle = new Bundle();
                        if (violPayStatus != null) {
                            // Statuses 100 and 102 pass the ticket city info, while 101 passes the
                            // untreated violations and an unavailable tip, using the tips map
                            // entry "2" or a fixed fallback text when it is missing or empty.
                            if (violPayStatus == 100 || violPayStatus == 102) {
                                JsonTicketAvailableCityInfo.TicketAvailableInfo info = getTicketInfo();
                                if (info != null) {
                                    bundle.putParcelable("ticketAvailableCityInfo", info);
                                }
                            } else if (violPayStatus == 101) {
                                if (callback != null) {
                                    if (callback.getUntreatedViolations() != null) {
                                        bundle.putParcelableArrayList("untreatedViolationList", callback.getUntreatedViolations());
                                    }
                                    Map<String, String> tips = callback.getUnavailableTips();
                                    bundle.putString("unavailableTip", tips != null && !TextUtils.isEmpty(tips.get("2")) ? tips.get("2") : "暂时无法代缴");
                                }
                            }
                        }
                        // Logs the same event key with a different label for history and current
                        // lists before navigating.
                        if (isHistory) {
                            // 历史违章详情
                            cn.branonex.violationqueryverycool.app.EventLogger.logEventWithKey(activity, "582_tucao", "历史违章进入");
                        } else {
                            // 违章详情
                            cn.branonex.violationqueryverycool.app.EventLogger.logEventWithKey(activity, "582_tucao", "违章详情进入");
                        }

                        // The extra bundle built above is passed alongside the violation, car
                        // number, car id and history flag.
                        ViolationSpitSlotActivity.startByViolation(
                                activity,
                                violation,
                                carNumber,
                                carId,
                                isHistory,
                                bundle
                        );
                    }
                }
            });

        } else {
            item.rightArrow.setVisibility(View.GONE);
            item.bottomLayout.setVisibility(View.GONE);
            item.violationImage.setVisibility(View.VISIBLE);
            item.detailText.setVisibility(View.GONE);
            item.timeText.setVisibility(View.GONE);

            // A violation with an image shows only a placeholder picture and a fixed label; the
            // real image URL is loaded only in the preview screen.
            item.addressText.setText("图片信息");
            item.violationImage.setImageResource(R.drawable.violation_result_pic_default);

            item.detailContainer.setOnClickListener((view) -> {
                openViolationImage(violation, position, view);
            });
        }

    }


    /**
     * Builds one ImageModel per uploaded URL in list order, so the tag index set in bindViolation
     * points at the same photo in the gallery.
     */
    private void openPhotoPreview(BisViolation violation, View view) {
        ArrayList<ImageModel> models = new ArrayList<>();
        for (int i = 0; i < violation.viol_images.size(); i++) {
            ImageModel imageModel = new ImageModel();
            imageModel.url = violation.viol_images.get(i);
            models.add(imageModel);
        }
        int index = (int)view.getTag();  //传入的缩略图当前位置
        Intent intent = new Intent(activity, ForumShowPhotoActivity.class);
        intent.putParcelableArrayListExtra("tag_need_photo_model_list", models);
        intent.putExtra("tag_need_photo_current_index", index);
        activity.startActivity(intent);
    }
    /**
     * The overdue tap shows the violation's overdue explanation in a dialog titled for late fees.
     */
    private void onOverdueClick(BisViolation violation, View view) {
        showDepositDialog(violation.overdueExplain);

    }

    /**
     * Shows the tip as legacy-mode HTML with a single confirm button, then logs an exposure event
     * for the dialog.
     */
    private void showTipsDialog(BisViolation violation, View view) {
        new CommonDialogFragment.Builder()
                .setTitle("说明")
                .setContent(HtmlCompat.fromHtml(violation.tips.dialogTips, HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton("知道了", v -> onTipsConfirm(v))
                .setNegativeButtonEnabled(false)
                .show(activity.getSupportFragmentManager());

        cn.branonex.analytics.Analytics.onEvent(view.getContext(), "834_weizhangchaxun", "异地违停说明_弹框曝光");
    }

    /**
     * Opens the gallery with the single violation image, so the start index is always 0.
     */
    private void openViolationImage(BisViolation violation, int position, View view) {
        ImageModel imageModel = new ImageModel();
        imageModel.url = violation.getViolationImg();
        ArrayList<ImageModel> models = new ArrayList<>();
        models.add(imageModel);
        Intent intent = new Intent(activity, ForumShowPhotoActivity.class);
        intent.putParcelableArrayListExtra("tag_need_photo_model_list", models);
        intent.putExtra("tag_need_photo_current_index", 0);
        activity.startActivity(intent);
    }

    /**
     * CustomDialogFragment reads its title, font sizes, content and confirm text from these
     * argument keys.
     */
    private void showDepositDialog(String explain) {
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "滞纳金");
        bundle.putFloat("titleFontSize", 16);
        bundle.putFloat("contentFontSize", 14);
        bundle.putString("content", explain);
        bundle.putString("buttonConfirmText", "知道了");
        dialogFragment.setArguments(bundle);
        dialogFragment.show(activity.getSupportFragmentManager());
    }

    private static void onTipsConfirm(View view) {

    }

    /**
     * Decision-ticket display: the general status label is hidden and the ticket area is used
     * instead.
     */
    void bindDecisionStatus(final BisViolation item, final ViolationViewItem holder) {
        holder.statusText.setVisibility(View.GONE);
        holder.ticketOrderStatus.setBackgroundResource(R.drawable.blue_line_rect_background);
        holder.ticketOrderStatus.setTextColor(activity.getResources().getColor(R.color.common_blue));
        // Without an order number the ticket is decided but unpaid, so the ticket bar is shown and
        // leads to the fill-in screen; with one, the order status chip leads to the order detail.
        if (TextUtils.isEmpty(item.getDecision_orderNumber())) {
            holder.ticketLayout.setVisibility(View.VISIBLE);
            holder.ticketContent.setText("已裁决未缴款（避免产生滞纳金，请及时处理）");
            holder.ticketOrderStatus.setVisibility(View.GONE);

            holder.ticketLayout.setOnClickListener((view) -> {
                openTicketPayFillIn(item, view);
            });
        } else {
            holder.ticketLayout.setVisibility(View.GONE);
            // The status chip stays hidden when there is no status name, though its click listener
            // is still attached.
            if (!TextUtils.isEmpty(item.getDecision_payStatusName())) {
                holder.ticketOrderStatus.setVisibility(View.VISIBLE);
                holder.ticketOrderStatus.setText(item.getDecision_payStatusName());
            } else {
                holder.ticketOrderStatus.setVisibility(View.GONE);
            }

            holder.ticketOrderStatus.setOnClickListener((view) -> {
                openDecisionOrder(item, view);
            });
        }
    }

    /**
     * Logs the click and opens the ticket fill-in target with the decision number under
     * "ticketNumber".
     */
    private void openTicketPayFillIn(BisViolation item, View view) {
        // 代缴订单
        cn.branonex.violationqueryverycool.app.EventLogger.logEventWithKey(activity, "582_fadanma", "已裁决未缴款_罚单代缴点击");

        Bundle bundle = new Bundle();
        bundle.putString("ticketNumber", item.getDecision_number());
        CourierManager.getInstance().startActivity(view.getContext(),
                new CourierRequest.CourierRequestBuilder()
                        .target("PayTicketFillIn")
                        .bundle(bundle)
                        .build());
    }

    /**
     * Opens an order detail only when an order number exists and the car service module is
     * registered with CourierManager.
     */
    private void openDecisionOrder(BisViolation item, View view) {
        if (!TextUtils.isEmpty(item.getDecision_orderNumber())) {
            ClcarserviceCourierClient client = (ClcarserviceCourierClient) CourierManager.getInstance().getModule(ClcarserviceCourierClient.class);
            if (client != null) {
                // Order type "1" opens the ticket order detail and "0" the violation order detail
                // with a "from" marker; other types do nothing.
                if ("1".equals(item.getOrderType())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", item.getDecision_orderNumber());
                    bundle.putString("carNumber", carNumber);
                    CourierManager.getInstance().startActivity(activity,
                            new CourierRequest.CourierRequestBuilder()
                                    .target("PayTicketOrderDetail")
                                    .bundle(bundle)
                                    .build());
                } else if ("0".equals(item.getOrderType())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", item.getDecision_orderNumber());
                    bundle.putString("from", "fromViolationDetailActivity");
                    bundle.putString("carNumber", carNumber);
                    CourierManager.getInstance().startActivity(activity,
                            new CourierRequest.CourierRequestBuilder()
                                    .target("PayViolationOrderDetail")
                                    .bundle(bundle)
                                    .build());

                }
            }
        }
    }

    /**
     * General pay-status display: the ticket area is hidden and the status label is styled first,
     * then given a click action.
     */
    void bindPayStatus(BisViolation violation, ViolationViewItem holder) {
        holder.statusText.setVisibility(View.VISIBLE);
        holder.statusText.setBackgroundResource(R.drawable.transparent);

        holder.ticketLayout.setVisibility(View.GONE);
        holder.ticketOrderStatus.setVisibility(View.GONE);

        // A non-null status starts with the blue bordered style; an empty status name hides the
        // label, and statuses 100 and 102 switch to dark underlined text without border.
        if (violation.getPayStatus() != null) {
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.violation_blue));
            holder.statusText.setBackgroundResource(R.drawable.blue_line_rect_background);
            if (TextUtils.isEmpty(violation.getPayStatusName())) {
                holder.statusText.setVisibility(View.GONE);
            } else if (violation.getPayStatus() == 100 || violation.getPayStatus() == 102) {
                // 未支持代缴，未录入代缴
                // 样式-下划线文字，无边框
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.violation_dark_black));
                holder.statusText.setBackgroundResource(R.drawable.transparent);
                holder.statusText.setText(Html.fromHtml("<u>" + violation.getPayStatusName() + "</u>"));
            } else {
                holder.statusText.setText(violation.getPayStatusName());
            }
        } else {
            holder.statusText.setVisibility(View.GONE);
        }

        // Click actions are checked in order: payable status 101 first, then an existing order
        // number, then statuses 100 or 102. For example, status 100 with an order number opens the
        // order detail, not the city dialog.
        if (violation.getPayStatus() != null && violation.getPayStatus() == 101) {
            // 可以缴款
            holder.statusText.setOnClickListener((view) -> {
                notifyCallbackClick(view);
            });
        } else if (!TextUtils.isEmpty(violation.getOrderNumber())) {
            // 有订单号
            holder.statusText.setOnClickListener((view) -> {
                openOrderDetail(violation, view);
            });

        } else if (violation.getPayStatus() != null && (violation.getPayStatus() == 100 || violation.getPayStatus() == 102)) {
            // 未支持代缴、未录入代缴
            holder.statusText.setOnClickListener((view) -> {
                showCityDialog(view);
            });
        } else {
            holder.statusText.setOnClickListener(null);
        }
    }

    /**
     * Forwards the payable-status tap to the host, or does nothing without a callback.
     */
    private void notifyCallbackClick(View view) {
        if (callback != null) {
            callback.onCallbackClick(view);
        }
    }

    /**
     * Same routing as openDecisionOrder but uses the general order number; type "0" is violation
     * payment and "1" ticket payment.
     */
    private void openOrderDetail(BisViolation violation, View view) {
        String orderType = violation.getOrderType();
        if (!TextUtils.isEmpty(orderType)) {
            ClcarserviceCourierClient client = (ClcarserviceCourierClient) CourierManager.getInstance().getModule(ClcarserviceCourierClient.class);
            if (client != null) {
                if (orderType.equals("0")) {
                    //订单类型0=违章代缴
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", violation.getOrderNumber());
                    bundle.putString("from", "fromViolationDetailActivity");
                    bundle.putString("carNumber", carNumber);
                    CourierManager.getInstance().startActivity(activity,
                            new CourierRequest.CourierRequestBuilder()
                                    .target("PayViolationOrderDetail")
                                    .bundle(bundle)
                                    .build());
                } else if (orderType.equals("1")) {
                    //订单类型1=罚单代缴
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", violation.getOrderNumber());
                    bundle.putString("carNumber", carNumber);
                    CourierManager.getInstance().startActivity(activity,
                            new CourierRequest.CourierRequestBuilder()
                                    .target("PayTicketOrderDetail")
                                    .bundle(bundle)
                                    .build());
                }

            }
        }
    }

    /**
     * When tickets are available the dialog shows the open-city text and a confirm button leading
     * to ticket fill-in; otherwise it shows the closed-city text with the cancel button hidden.
     * Without ticket info the content is left unset.
     */
    private void showCityDialog(View view) {
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("contentFontSize", 16);
        if (isTicketAvailable()) {
            JsonTicketAvailableCityInfo.TicketAvailableInfo info = getTicketInfo();
            if (info != null) {
                bundle.putString("content", info.getOpenCityDescribe());
            }
            dialogFragment.setPositiveButtonListener((dialog, which) -> onFillInConfirm(dialog, which));
        } else {
            JsonTicketAvailableCityInfo.TicketAvailableInfo info = getTicketInfo();
            if (info != null) {
                bundle.putString("content", info.getCloseCityDescribe());
            }
            dialogFragment.hideCancel();
        }
        dialogFragment.setArguments(bundle);
        dialogFragment.setWidthMargin(60);
        if (activity instanceof FragmentActivity) {
            dialogFragment.show(activity.getSupportFragmentManager());
        }
    }

    /**
     * Logs the ticket-code click and opens the fill-in screen without a ticket number.
     */
    private void onFillInConfirm(DialogInterface dialog, int which) {
        // 代缴订单
        cn.branonex.violationqueryverycool.app.EventLogger.logEventWithKey(activity, "582_fadanma", "罚单码代缴点击");

        CourierManager.getInstance().startActivity(activity,
                new CourierRequest.CourierRequestBuilder()
                        .target("PayTicketFillIn")
                        .build()
        );
    }

    /**
     * The footer links to past violations and to the on-site or decided ticket entry, shown as
     * underlined text.
     */
    private void bindFooter(FooterViewHolder holder) {
        //检查历史违章
        holder.pastViolationText.setOnClickListener((view) -> {
            openPastViolations(view);
        });
        holder.ticketText.setVisibility(View.VISIBLE);
        holder.ticketText.setText(Html.fromHtml("<u>我有现场单或已裁决罚单?</u>"));
        holder.ticketText.setOnClickListener((view) -> {
            openSceneTicket(view);
        });
    }

    /**
     * Logs the event and launches the past-violations screen with the car id as a string.
     */
    private void openPastViolations(View view) {
        cn.branonex.violationqueryverycool.app.EventLogger.logEventWithKey(view.getContext(), "630_violation_list", "历史违章");

        PastViolationActivity.launch(view.getContext(), String.valueOf(carId));
    }

    /**
     * Logs the on-site ticket click; the fill-in screen launches only when a callback is attached.
     */
    private void openSceneTicket(View view) {
        // 代缴订单
        cn.branonex.violationqueryverycool.app.EventLogger.logEventWithKey(activity, "582_fadanma", "现场单点击");

        if (callback != null) {
            CourierManager.getInstance().startActivity(activity,
                    new CourierRequest.CourierRequestBuilder()
                            .target("PayTicketFillIn")
                            .build()
            );
        }
    }

    /**
     * Must be called before rows are tapped so that order and spit-slot screens receive the car
     * number.
     */
    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }


    /**
     * Returns false when no callback is attached.
     */
    private boolean isTicketAvailable() {
        if (callback != null) {
            return callback.isTicketAvailable();
        }
        return false;
    }

    /**
     * Outside history mode with data, the last position is the footer, assuming getItemCount
     * matches getDataCount; for example 3 violations give 4 items and position 3 is the footer.
     */
    @Override
    public int getItemType(int position) {
        if (!isHistory && violations.size() > 0) {
            if (position == getItemCount() - 1) {
                return itemTypeFooter;
            } else {
                return itemTypeViolation;
            }
        } else {
            return itemTypeViolation;
        }
    }

    /**
     * Returns null when no callback is attached, so each caller checks the result before use.
     */
    public JsonTicketAvailableCityInfo.TicketAvailableInfo getTicketInfo() {
        if (callback != null) {
            return callback.getTicketInfo();
        }
        return null;
    }

    /**
     * Adds one footer slot only when not in history mode and the list is non-empty: 3 violations
     * give 4, and 0 give 0, so an empty list shows no footer.
     */
    @Override
    public int getDataCount() {
        if (!isHistory) {
            // The footer slot is counted here, so bindDataViewHolder never indexes violations at
            // that position because the footer holder is matched first.
            return violations.size() > 0 ? violations.size() + 1 : violations.size();
        } else {
            // 历史违章无底部代办代缴元素
            return violations.size();
        }
    }

    /**
     * Adds to the end and refreshes the whole list, footer included.
     */
    @Override
    public void appendItems(List<BisViolation> items) {
        this.violations.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Clears before adding so the list holds exactly the new items, then refreshes everything.
     */
    @Override
    public void replaceItems(List<BisViolation> items) {
        this.violations.clear();
        this.violations.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Holds the two footer text links.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView pastViolationText;
        TextView ticketText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            pastViolationText = (TextView) itemView.findViewById(R.id.textview_view_past_violation);
            ticketText = (TextView) itemView.findViewById(R.id.textview_ticket);
        }
    }

    /**
     * Caches every view a violation row binds, looked up once per inflated row.
     */
    public static class ViolationViewItem extends RecyclerView.ViewHolder {

        public TextView timeText;
        public TextView addressText;
        public TextView detailText;
        public TextView timesText;
        public TextView commsText;
        public View detailContainer;
        public View bottomLayout;
        public ImageView violationImage;
        public TextView hasPicText;
        public ViewGroup imageLayout;
        private TextView moneyText;
        private TextView originalMoneyText;
        private TextView scoreText;
        private TextView overdueText;
        private TextView tipsText;

        public View rightArrow;
        public TextView statusText;
        public View ticketLayout;
        public TextView ticketContent;
        public View ticketGoButton;
        public TextView ticketOrderStatus;

        /**
         * Looks up the views by layout ids; detailContainer is the tappable area that
         * bindViolation wires to the detail or image screen.
         */
        public ViolationViewItem(View itemView) {
            super(itemView);
            detailContainer = itemView.findViewById(R.id.tmp01);
            timeText = (TextView) itemView.findViewById(R.id.main_violation_time);
            addressText = (TextView) itemView.findViewById(R.id.main_violation_address);
            detailText = (TextView) itemView.findViewById(R.id.main_violation_detail);
            timesText = (TextView) itemView.findViewById(R.id.main_violation_times);
            commsText = (TextView) itemView.findViewById(R.id.main_violation_comms);
            bottomLayout = itemView.findViewById(R.id.bottom_layout);
            violationImage = (ImageView) itemView.findViewById(R.id.violation_img);
            imageLayout = (ViewGroup) itemView.findViewById(R.id.violation_img_layout);
            rightArrow = itemView.findViewById(R.id.right_arrow_iv);
            statusText = (TextView) itemView.findViewById(R.id.textview_violation_status);
            ticketLayout = itemView.findViewById(R.id.ticket_layout);
            ticketContent = (TextView) itemView.findViewById(R.id.ticket_content);
            ticketGoButton = itemView.findViewById(R.id.ticket_go_tv);
            ticketOrderStatus = (TextView) itemView.findViewById(R.id.ticket_order_status);
            hasPicText = (TextView) itemView.findViewById(R.id.has_pic_tv);

            moneyText = itemView.findViewById(R.id.main_violation_money);
            originalMoneyText = itemView.findViewById(R.id.main_violation_original_money);
            overdueText = itemView.findViewById(R.id.main_violation_overdue);
            scoreText = itemView.findViewById(R.id.main_violation_score);
            tipsText = itemView.findViewById(R.id.main_violation_tips);

            // The strike-through flag is set once per holder, so the original price always appears
            // crossed out.
            originalMoneyText.setPaintFlags(originalMoneyText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
