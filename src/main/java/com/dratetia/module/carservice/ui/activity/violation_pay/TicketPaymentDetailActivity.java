/*
 * Shows the detail page for one ticket-payment order, identified by the order id in the launching
 * intent. initViews binds the views once. It then starts separate async work: the order detail
 * request (written into the views by bindOrderDetail), an optional prize check that ends by
 * loading share content, an operation banner and an evaluation view. The order's status string
 * decides which explanation texts, tracker step, voucher images and refund rows appear. After the
 * id check the screen registers with EventBus, so a refresh event reloads and rebinds the order,
 * and the Retrofit callbacks that write to views first check isActivityFinishing.
 */
package com.dratetia.module.carservice.ui.activity.violation_pay;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.api.PayTicketApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.CLCSPrizeModel;
import com.dratetia.module.carservice.bean.CarServiceRefundInfo;
import com.dratetia.module.carservice.bean.CarServiceType;
import com.dratetia.module.carservice.bean.OperationBannerData;
import com.dratetia.module.carservice.bean.OrderDetail;
import com.dratetia.module.carservice.bean.ShareInfo;
import com.dratetia.module.carservice.prefs.UserInfoPrefs;
import com.dratetia.module.carservice.share.ServiceType;
import com.dratetia.module.carservice.ui.activity.ShareActivity;
import com.dratetia.module.carservice.ui.activity.new_yearly_inspection.CLCSInspectionStartActivity;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.util.KefuParams;
import com.dratetia.module.carservice.util.ServiceViewBinder;
import com.dratetia.module.carservice.util.VoucherShareUtil;
import com.dratetia.module.carservice.widget.CLCSPrizeDialogFragment;
import com.dratetia.module.carservice.widget.CustomDialogFragment;
import com.dratetia.module.carservice.widget.CustomProgressFragment;
import com.dratetia.module.carservice.widget.CustomerServiceButton;
import com.dratetia.module.carservice.widget.EvaluateView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clwebview.MembershipEvent;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.sourcetracker.SourceTracker;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * getLayoutId and initViews override hooks of ShareActivity. The toolbar, shareView, tipView and
 * activity fields and the isActivityFinishing check used below are not declared here and come from
 * the superclass chain.
 */
public class TicketPaymentDetailActivity extends ShareActivity {
    /**
     * Order id from the launching intent. The detail, prize, share and evaluation requests are all
     * keyed by it, and initViews closes the screen when it is empty.
     */
    private String orderId;

    private TextView orderIdText;
    private TextView orderDateText;
    private TextView ticketNumberText;
    private TextView ticketStatusText;

    private RelativeLayout refundReasonLayout;
    private TextView refundReasonText;

    private TextView fineSumText;
    private TextView couponDescText;
    private TextView couponSumText;
    private TextView overdueSumText;
    private TextView serviceChargeText;
    private TextView paymentSumText;

    private RelativeLayout paymentVoucherLayout;
    private ImageView paymentVoucherImage;
    private ImageView paymentVoucherBigImage;

    private TextView payExplain1Text;
    private TextView payExplain2Text;
    private TextView payExplain3Text;

    private ImageView shareImage;
    /**
     * Latest share content. It is set by loadShareVoucher and by the share-click callback, and it
     * is handed back to handleShareActivity on each tap, so it can still be null if a tap comes
     * before any content arrives.
     */
    private ShareInfo ticketInfo;

    private View incorrectPayView;
    private View processProgressView;
    private TextView predictCompletingTimeText;
    private TextView incorrectAmountText;

    private LinearLayout processIndicator;
    private LinearLayout refundInfoLayout;
    private ImageView questionImage;
    private TextView hieOrderText;
    private TextView operationText;
    private RelativeLayout inspectionLayout;

    /**
     * Created on first use and reused by showPrizeDialog, which replaces its arguments before
     * every show.
     */
    private CLCSPrizeDialogFragment prizeDialog;
    /**
     * Value of the "from" extra; only "fromPaymentOrder" makes checkPrizeAndLoad ask the server
     * for a prize.
     */
    private String fromPage;
    /**
     * Plate number from the intent, used only in the customer-service button's parameters.
     */
    private String carNumber;

    private RelativeLayout fillDataLayout;
    private TextView fillDataTitleText;

    /**
     * Stores the three extras under the keys "orderId", "from" and "carNumber", which initViews
     * reads back. Passing an empty orderId makes the new screen close as soon as it initialises.
     */
    public static void start( Context context, String orderId, String carNumber, String from ) {
        Intent intent = new Intent( context, TicketPaymentDetailActivity.class );
        intent.putExtra( "orderId", orderId );
        intent.putExtra( "from", from );
        intent.putExtra( "carNumber", carNumber );
        context.startActivity( intent );
    }

    @Override
    protected int getLayoutId( ) {
        return R.layout.clcs_activity_ticket_payment_detail;
    }

    @Override
    protected void initViews( ) {
        Intent intent = getIntent( );
        orderId = intent.getStringExtra( "orderId" );
        // An empty order id closes the screen and skips the setup below.
        if ( TextUtils.isEmpty( orderId ) ) {
            finish( );
            return;
        }
        // Registered here so onEvent can reload the order on a refresh broadcast; onDestroy
        // unregisters.
        EventBus.getDefault( ).register( this );
        Analytics.logEvent( this, "582_fadanma", "罚单代缴订单页面曝光" );

        fromPage = intent.getStringExtra( "from" );
        carNumber = intent.getStringExtra( "carNumber" );
        toolbar.setTitle( "订单详情" );

        // Views have to be bound before the requests below start, because their callbacks write
        // straight into these fields.
        initContentViews( );

        //加载订单信息
        loadOrderDetail( );

        //检查是否有奖励弹窗要加载
        checkPrizeAndLoad( );

        loadOperationBanner( );

        loadEvaluation();
    }

    private void loadEvaluation( ) {
        // Passes the order id, the ticket-payment service type value and a label to EvaluateView,
        // which makes its own request.
        EvaluateView eva = findViewById( R.id.eva );
        eva.requestEvaluate( orderId, CarServiceType.TICKET_PAY.getValue( ), "罚单代缴" );
    }

    /**
     * 请求分享内容
     */
    private void loadShareVoucher( ) {
        VoucherShareUtil.requestShareContent( orderId, CarServiceType.TICKET_PAY.getValue( ), new VoucherShareUtil
                .ShareResultCallback( ) {
            @Override
            public void onShareResult( boolean canShare ) {
                if ( isActivityFinishing( ) ) {
                    return;
                }
                // When the server reports that sharing is unavailable, the share icon is removed
                // from the layout entirely.
                shareImage.setVisibility( canShare ? View.VISIBLE : View.GONE );
            }

            @Override
            public void onShareContent( ShareInfo info ) {
                if ( isActivityFinishing( ) ) {
                    return;
                }
                ticketInfo = info;
                // An attached activity supplies its own icon URL for the share button; without one
                // the bundled red voucher icon is used.
                if ( info.activity != null ) {
                    ImageRequest request = new ImageRequest.ImageRequestBuilder( )
                            .url( info.activity.icon )
                            .into( shareImage )
                            .build( );
                    ImageLoader.load( TicketPaymentDetailActivity.this, request );
                } else {
                    shareImage.setImageResource( R.drawable.clcs_share_voucher_red );
                }
            }
        } );
    }

    private void loadOperationBanner( ) {
        // Asks for the operation text under the "order_fadan_text" key; only the first entry of
        // the returned list is shown.
        Call<ApiResponse<OperationBannerData>> call = ApiClient.createService( CarServiceApi.class ).getMessages(
                "order_fadan_text" );
        call.enqueue( new Callback<ApiResponse<OperationBannerData>>( ) {
            @Override
            public void onResponse( Call<ApiResponse<OperationBannerData>> call, Response<ApiResponse<OperationBannerData>> response ) {
                if ( isActivityFinishing( ) ) {
                    return;
                }
                if ( response.isSuccessful( ) ) {
                    ApiResponse<OperationBannerData> repsonse = response.body( );
                    // Any outcome other than code 0 with a non-empty list leaves operationText as
                    // it was.
                    if ( repsonse.getCode( ) == 0 && repsonse.getData( ) != null && repsonse.getData( ).getList( ) != null && !repsonse.getData( ).getList( ).isEmpty( ) ) {
                        final List<OperationBannerData.OperationBanner> banner = repsonse.getData( ).getList( );
                        final OperationBannerData.OperationBanner op = banner.get( 0 );
                        // The title is parsed as HTML, so any markup in it, such as font colours,
                        // is rendered.
                        operationText.setText( Html.fromHtml( op.getTitle( ) ) );
                        operationText.setVisibility( View.VISIBLE );
                        // Without a URL the text is still shown but does not respond to taps.
                        if ( !TextUtils.isEmpty( op.getUrl( ) ) ) {
                            operationText.setOnClickListener( v -> openBanner( op, v ) );
                        }
                    }
                }
            }

            private void openBanner( OperationBannerData.OperationBanner o, View v ) {
                AppCourierClient client = CourierManager.getInstance( ).getModule( AppCourierClient.class );
                // If no AppCourierClient module is registered, the tap does nothing.
                if ( client != null ) {
                    client.openUrl( TicketPaymentDetailActivity.this, o.getUrl( ), "" );
                }
            }

            // A failed request is ignored and operationText keeps its layout state.
            @Override
            public void onFailure( Call<ApiResponse<OperationBannerData>> call, Throwable t ) {

            }
        } );
    }



    private void initContentViews( ) {

        fillDataLayout = findViewById( R.id.clcs_fill_data_layout );
        fillDataTitleText = findViewById( R.id.clcs_fill_data_title );

        orderIdText = findViewById( R.id.textview_order_id );
        orderDateText = findViewById( R.id.textview_order_date );
        ticketNumberText = findViewById( R.id.textview_ticket_number );
        ticketStatusText = findViewById( R.id.textview_ticket_status );

        refundReasonLayout = findViewById( R.id.relativelayout_refunded_reason );
        refundReasonText = findViewById( R.id.textview_refunded_reason );

        fineSumText = findViewById( R.id.textview_fine_sum );
        couponSumText = findViewById( R.id.textview_coupon_sum );
        couponDescText = findViewById( R.id.clcs_ticket_detail_coupon_desc_tv );
        overdueSumText = findViewById( R.id.textview_overdue_sum );
        serviceChargeText = findViewById( R.id.textview_service_charge );
        paymentSumText = findViewById( R.id.textview_payment_sum );

        paymentVoucherLayout = findViewById( R.id.relativelayout_payment_voucher );
        paymentVoucherImage = findViewById( R.id.imageview_payment_voucher );
        paymentVoucherBigImage = findViewById( R.id.imageview_payment_voucher_big );

        operationText = findViewById( R.id.clcs_ticket_payment_order_detail_operation );
        refundInfoLayout = findViewById( R.id.refund_info_ll );

        payExplain1Text = findViewById( R.id.textview_payment_explain_1 );
        payExplain2Text = findViewById( R.id.textview_payment_explain_2 );
        payExplain3Text = findViewById( R.id.textview_payment_explain_3 );

        shareImage = findViewById( R.id.imageview_share );
        // Share taps go through onShareClick, which reuses the ticketInfo delivered by
        // loadShareVoucher.
        shareImage.setOnClickListener( this :: onShareClick );

        // The number in the SMS notice is the value returned by UserInfoPrefs.getUserToken. When
        // it is empty the third explanation line is hidden, and bindOrderDetail can show it again
        // for statuses "3" and "4".
        String phone = UserInfoPrefs.getUserToken( this );

        if ( !TextUtils.isEmpty( phone ) ) {
            payExplain3Text.setText( Html.fromHtml( "违章进度将发送短信到" + phone ) );
        } else {
            payExplain3Text.setVisibility( View.GONE );
        }

        CustomerServiceButton assistant = findViewById( R.id.imageview_assistant );
        String userId = UserInfoPrefs.getUserId( this );
        String userToken = UserInfoPrefs.getUserToken( this );
        // The customer-service button receives the user id, token and plate number together with a
        // fixed service type, analytics event name and label; the arguments are passed through
        // unchanged.
        assistant.setModel( new KefuParams( userId, userToken,
                null, carNumber, ServiceType.WeiZhangDJ, "580_daijiao_button", "订单客服", 0 ) );

        incorrectPayView = findViewById( R.id.linearlayout_incorrect_pay );
        questionImage = findViewById( R.id.imageview_question );
        // The question icon beside the overpaid amount opens the dialog explaining the refund of
        // the difference.
        questionImage.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick( View v ) {
                showOverpayDialog( );
            }
        } );
        incorrectAmountText = findViewById( R.id.textview_incorrect_amount );
        processProgressView = findViewById( R.id.linearlayout_process_progress );
        processIndicator = findViewById( R.id.process_indicator );

        predictCompletingTimeText = findViewById( R.id.textview_predict_completing_time );
        hieOrderText = findViewById( R.id.textview_hie_order );
        // Reminder taps only log an event and show a toast in onHieOrderClick; no request is sent.
        hieOrderText.setOnClickListener( this::onHieOrderClick );

        inspectionLayout = findViewById( R.id.clcs_inspection_rl );
        // Tapping the inspection row records this page as the source and opens the
        // yearly-inspection flow.
        inspectionLayout.setOnClickListener( this::onInspectionClick );
    }

    private void onShareClick( View v ) {
        // Delegates to VoucherShareUtil with the superclass's shareView and tipView. Its callback
        // keeps ticketInfo and the icon's visibility in line with what it reports. Unlike
        // loadShareVoucher, these callbacks do not check whether the screen is finishing.
        VoucherShareUtil.handleShareActivity( orderId, CarServiceType.TICKET_PAY.getValue( ), ticketInfo,
                this, shareView, tipView, new VoucherShareUtil.ShareCallback( ) {
                    @Override
                    public void onShareContent( ShareInfo shareInfo ) {
                        ticketInfo = shareInfo;
                    }

                    @Override
                    public void onShareResult( boolean canShare ) {
                        shareImage.setVisibility( canShare ? View.VISIBLE : View.GONE );
                    }
                } );
    }

    private void onHieOrderClick( View v ) {
        Analytics.logEvent( this, "582_fadanma", "罚单代缴订单页面_催单点击" );
        Toast.makeText( activity, "畅行领导已知晓，业务人员已在加急处理", Toast.LENGTH_SHORT ).show( );
    }

    private void onInspectionClick( View v ) {
        Analytics.logEvent( this, "582_fadanma", "罚单代缴订单页面_年检点击" );
        // The source is recorded before the inspection screen is started.
        SourceTracker.getInstance( ).recordSource( "order_type_yearly_inspection", "罚单代缴订单入口" );
        CLCSInspectionStartActivity.start( this );
    }

    /**
     * Writes one OrderDetail into the views. It runs after every successful load, including
     * reloads triggered by onEvent. The warning-tips block must run before the status block,
     * because the status block reads fillDataLayout's visibility to choose the progress step.
     * Several views, such as the reminder text, the overpay row and the question icon, are only
     * ever switched to VISIBLE here, so on a rebind they stay visible from an earlier bind.
     */
    private void bindOrderDetail( OrderDetail detail ) {
        // A code-0 response with no data leaves the page unchanged.
        if ( detail == null ) {
            return;
        }

        // Precondition: the detail carries an order info object, and it is dereferenced below
        // without a check.
        final OrderDetail.OrderInfo orderInfo = detail.getOrderInfo( );

        orderIdText.setText( getString( R.string.clcs_payment_order_id, orderInfo.getOrderNumber( ) ) );
        orderDateText.setText( orderInfo.getOrderTime( ) );

        //订单状态文本
        CharSequence t = orderInfo.getStatusName( );
        // With a status URL, the whole status name is underlined and tapping it opens that URL
        // through the courier module; without a URL the status stays plain text.
        if ( !TextUtils.isEmpty( orderInfo.getStatusUrl( ) ) ) {
            SpannableString s = new SpannableString( orderInfo.getStatusName( ) );
            s.setSpan( new UnderlineSpan( ), 0, orderInfo.getStatusName( ).length( ), Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE );
            t = s;
            ticketStatusText.setOnClickListener( new View.OnClickListener( ) {
                @Override
                public void onClick( View v ) {
                    CourierManager.getInstance( )
                            .getModule( AppCourierClient.class )
                            .openUrl( TicketPaymentDetailActivity.this, orderInfo.getStatusUrl( ), "" );
                }
            } );
        }
        ticketStatusText.setText( t );

        //罚单费用展示
        fineSumText.setText( getString( R.string.clcs_money_unit, orderInfo.getViolationMoney( ) ) );

        // The coupon row appears only when the coupon money is non-empty. Its label falls back to
        // "代金券" when the description is empty, and hiding the row hides both the label and the
        // amount.
        if ( !TextUtils.isEmpty( orderInfo.getCouponMoney( ) ) ) {
            couponDescText.setVisibility( View.VISIBLE );

            String couponName = orderInfo.getCouponDesc( );
            if ( TextUtils.isEmpty( couponName ) ) {
                couponName = "代金券";
            }

            couponDescText.setText( couponName );
            couponSumText.setText( getString( R.string.clcs_coupon_money_text, orderInfo.getCouponMoney( ) ) );
        } else {
            couponDescText.setVisibility( View.GONE );
            couponSumText.setVisibility( View.GONE );
        }


        overdueSumText.setText( getString( R.string.clcs_money_unit, orderInfo.getOverdueMoney( ) ) );
        String serviceMoneyText;
        // The urgent fee is only tested for presence and only adds the suffix; the amount shown is
        // always the service money, reformatted to two decimals with Locale.CHINA so the separator
        // is a dot. Example: service money "12.5" with a non-empty urgent fee gives the money-unit
        // string of "12.50" followed by "(含加急费)". With no urgent fee it gives the unit string
        // alone. The service money must be a parseable number, otherwise Float.parseFloat throws.
        if(!TextUtils.isEmpty( orderInfo.getUrgentServiceMoney() )){
            serviceMoneyText = getString( R.string.clcs_money_unit,
                    String.format( Locale.CHINA, "%.2f", Float.parseFloat( orderInfo.getServiceMoney( ) ) ) ) + "(含加急费)";
        }else {
            serviceMoneyText = getString( R.string.clcs_money_unit,
                    String.format( Locale.CHINA, "%.2f", Float.parseFloat( orderInfo.getServiceMoney( ) ) ) );
        }
        serviceChargeText.setText( serviceMoneyText );

        // The fine, overdue and paid amounts are inserted exactly as received, without the
        // two-decimal reformatting used for the service charge.
        paymentSumText.setText( getString( R.string.clcs_money_unit, orderInfo.getPayMoney( ) ) );




        // Only the first violation is used: for the ticket number and refund reason here, and for
        // the voucher images in the status "5" branch.
        List<OrderDetail.OrderViolation> violationList = detail.getViolationList( );
        if ( violationList != null && !violationList.isEmpty( ) ) {
            OrderDetail.OrderViolation violation = violationList.get( 0 );
            //设置罚单编号
            ticketNumberText.setText( violation.getTicketNumber( ) );

            if ( !TextUtils.isEmpty( violation.getRefundReason( ) ) ) {
                refundReasonLayout.setVisibility( View.VISIBLE );
                refundReasonText.setText( violation.getRefundReason( ) );
            } else {
                refundReasonLayout.setVisibility( View.GONE );
            }
        }
        // Tips appear only when is_show equals 1. The tip URL is captured for the click handler,
        // and openTipUrl ignores an empty URL.
        if (detail.getWarningTips()!=null&&detail.getWarningTips().getIs_show() == 1){
            fillDataLayout.setVisibility( View.VISIBLE );
            fillDataTitleText.setText(detail.getWarningTips().getTip_title());
            String url = detail.getWarningTips().getTip_url();
            fillDataLayout.setOnClickListener(view -> openTipUrl(url,view));
        }else {
            fillDataLayout.setVisibility( View.GONE );
        }



        String status = orderInfo.getStatus( );
        // Status is compared as a string. "3" or "4" shows the in-progress texts, tracker and
        // optional deadline and reminder. "5" shows the completion texts, voucher, full tracker
        // and overpay notice. "7" sets one explanation line only. Any other value changes none of
        // these views.
        if ( status.equals( String.valueOf( 3 ) ) || status.equals( String.valueOf( 4 ) ) ) {
            payExplain1Text.setVisibility( View.VISIBLE );
            payExplain1Text.setText( "您的代缴款畅行已经收到，如果代缴不成功，我们将全额退款" );

            payExplain2Text.setVisibility( View.VISIBLE );
            payExplain2Text.setText( "代缴需要1-5个工作日，请耐心等待" );

            // Shows the SMS line again, even if initViews hid it, whenever a token value is
            // present at bind time.
            if ( !TextUtils.isEmpty( UserInfoPrefs.getUserToken( this ) ) ) {
                payExplain3Text.setVisibility( View.VISIBLE );
                payExplain3Text.setText( "违章进度将发送短信到" + UserInfoPrefs.getUserToken( this ) );
            }

            processProgressView.setVisibility( View.VISIBLE );
            // Example: when the warning tips are visible, the tracker stops at step 0 and the
            // middle label asks for the information to be checked; otherwise it shows step 1.
            if ( fillDataLayout.getVisibility() == View.VISIBLE ) {
                setProgressStep( 0 );
            } else {
                setProgressStep( 1 );
            }

            if ( !TextUtils.isEmpty( orderInfo.getHandleDeadline() ) ) {
                predictCompletingTimeText.setVisibility( View.VISIBLE );
                // The deadline is wrapped in a black font tag and parsed as HTML, so only the date
                // is highlighted.
                predictCompletingTimeText.setText( Html.fromHtml( "预计<font color='#000000'>"
                        + orderInfo.getHandleDeadline() + "</font>之前完成" ) );
            } else {
                predictCompletingTimeText.setVisibility( View.GONE );
            }


            // The reminder text appears only when showPush is exactly "1", and its exposure is
            // logged at the same moment.
            if ( TextUtils.equals( "1", orderInfo.getShowPush() ) ) {
                Analytics.logEvent( this, "582_fadanma", "罚单代缴订单页面_催单曝光" );
                hieOrderText.setVisibility( View.VISIBLE );
            }

        } else if ( status.equals( String.valueOf( 5 ) ) ) {
            payExplain1Text.setVisibility( View.VISIBLE );
            payExplain1Text.setText( "感谢您对畅行的信任与支持" );

            payExplain2Text.setVisibility( View.VISIBLE );
            payExplain2Text.setText( "违章已代缴，因交管局数据同步存在延迟原因，有几率出现办理成功的违章显示仍为未处理，该情况不影响年检验车等车类事务" );

            //展示凭证区域
            if ( violationList != null && !violationList.isEmpty( ) ) {
                final OrderDetail.OrderViolation violation = violationList.get( 0 );
                // Both the thumbnail URL and the full-size URL are required; if either is empty
                // the voucher section is hidden. An empty violation list leaves the section's
                // visibility untouched.
                if ( !TextUtils.isEmpty( violation.getImageSmall( ) ) &&
                        !TextUtils.isEmpty( violation.getImage( ) ) ) {
                    paymentVoucherLayout.setVisibility( View.VISIBLE );
                    ImageRequest request = new ImageRequest.ImageRequestBuilder( )
                            .url( violation.getImageSmall( ) )
                            .into( paymentVoucherImage )
                            .build( );
                    ImageLoader.load( this, request );

                    //设置查看图片点击事件
                    paymentVoucherImage.setOnClickListener( new View.OnClickListener( ) {
                        @Override
                        public void onClick( View v ) {
                            ImageRequest request = new ImageRequest.ImageRequestBuilder( )
                                    .url( violation.getImage( ) )
                                    .into( paymentVoucherBigImage )
                                    .build( );
                            ImageLoader.load( TicketPaymentDetailActivity.this, request );
                            ServiceViewBinder.fadeIn( paymentVoucherBigImage );
                        }
                    } );
                    paymentVoucherBigImage.setOnClickListener( new View.OnClickListener( ) {
                        @Override
                        public void onClick( View v ) {
                            ServiceViewBinder.fadeOut( paymentVoucherBigImage );
                        }
                    } );
                } else {
                    paymentVoucherLayout.setVisibility( View.GONE );
                }
            }

            processProgressView.setVisibility( View.VISIBLE );
            setProgressStep( 2 );

            // For finished orders the same text view shows the finish time instead of a deadline,
            // and it is hidden when that time is empty.
            if ( !TextUtils.isEmpty( orderInfo.getFinishTime() ) ) {
                predictCompletingTimeText.setVisibility( View.VISIBLE );
                predictCompletingTimeText.setText(
                        Html.fromHtml( "已于<font color='#000000'>" + orderInfo.getFinishTime( ) + "</font>之前完成" ) );
            } else {
                predictCompletingTimeText.setVisibility( View.GONE );
            }

            String unusualMoney = orderInfo.getUnusualRefundMoney( );
            if ( !TextUtils.isEmpty( unusualMoney ) ) {
                incorrectPayView.setVisibility( View.VISIBLE );
                incorrectAmountText.setText(
                        Html.fromHtml( "<font color='#ff646a'>" + "\uffe5" + unusualMoney + "</font>" ) );

                questionImage.setVisibility( View.VISIBLE );
            }

        } else if ( status.equals( String.valueOf( 7 ) ) ) {
            payExplain1Text.setVisibility( View.VISIBLE );
            payExplain1Text.setText( "代缴成功的违章已处理完毕，部分地区交管局官网可能更新会有延迟，代缴成功的违章不会影响您的车务办理。" );


        }
        // Refund rows are replaced on each bind. Each refresh event reloads and rebinds the
        // order, so rows from the previous bind are removed first.
        List<CarServiceRefundInfo> refundInfos = orderInfo.getRefundInfoList( );
        if ( refundInfos != null && !refundInfos.isEmpty( ) ) {
            refundInfoLayout.setVisibility( View.VISIBLE );
            refundInfoLayout.removeAllViews( );
            for ( CarServiceRefundInfo info : refundInfos ) {
                View itemView = createRefundView( info );
                // createRefundView returns null for entries without a message, and those are
                // skipped. If every entry lacks a message, the section is visible but has no rows.
                if ( itemView != null ) {
                    refundInfoLayout.addView( itemView );
                }
            }
        } else {
            refundInfoLayout.setVisibility( View.GONE );
        }
    }

    /**
     * Opens the tip URL only when the courier module is registered and the URL is non-empty.
     */
    private void openTipUrl( String tipUrl, View view){
        AppCourierClient client = CourierManager.getInstance( ).getModule( AppCourierClient.class );
        if ( client != null && !TextUtils.isEmpty( tipUrl)) {
            client.openUrl( this, tipUrl, "" );
        }
    }
    @Subscribe
    public void onEvent( MembershipEvent event ) {
        // Only the ticket-order refresh action triggers a reload. Each reload shows a new progress
        // dialog and rebinds every section through bindOrderDetail.
        if ( TextUtils.equals( "action_ticket_order_refresh", event.action ) ) {
            //刷新展示订单信息
            loadOrderDetail( );
        }
    }

    /**
     * Builds one full-width refund row with 10dp padding on every side, a 5dp bottom margin, a
     * pressed-state background and 16sp text parsed as HTML. A row with a URL also gets a right
     * arrow and opens the URL on tap; without one it is not clickable.
     */
    private View createRefundView( final CarServiceRefundInfo info ) {
        if ( TextUtils.isEmpty( info.getMessage( ) ) ) {
            return null;
        }

        TextView textView = new TextView( this );
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );
        params.bottomMargin = DensityUtils.dpToPx( 5f );
        textView.setLayoutParams( params );
        textView.setBackgroundResource( R.drawable.clcs_selector_default_white_pressed_grey );
        textView.setPadding( DensityUtils.dpToPx( 10f ),
                DensityUtils.dpToPx( 10f ), DensityUtils.dpToPx( 10f ), DensityUtils.dpToPx( 10f ) );
        textView.setTextSize( 16f );
        textView.setText( Html.fromHtml( info.getMessage( ) ) );
        if ( !TextUtils.isEmpty( info.getUrl( ) ) ) {
            textView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.clcs_icon_arrow_right_gray, 0 );
            textView.setOnClickListener( new View.OnClickListener( ) {
                @Override
                public void onClick( View v ) {
                    openRefundUrl( info, v );
                }
            } );
        }
        return textView;
    }

    /**
     * Like the other URL openers, this does nothing if the courier module is absent.
     */
    private void openRefundUrl( final CarServiceRefundInfo info, View v ) {
        AppCourierClient client = CourierManager.getInstance( )
                .getModule( AppCourierClient.class );
        if ( client != null ) {
            client.openUrl( this, info.getUrl( ), "" );
        }
    }

    private void loadOrderDetail( ) {
        // A new progress fragment is created on every call, and each callback dismisses only its
        // own instance. If the activity is finishing, the callbacks return before dismissing it.
        final CustomProgressFragment progressFragment = new CustomProgressFragment( );
        progressFragment.showSafely( getSupportFragmentManager( ) );

        Call<ApiResponse<OrderDetail>> call = ApiClient.createService( PayTicketApi.class )
                .getOrderDetail( orderId );
        call.enqueue( new Callback<ApiResponse<OrderDetail>>( ) {
            @Override
            public void onResponse( Call<ApiResponse<OrderDetail>> call, Response<ApiResponse<OrderDetail>> response ) {
                if ( isActivityFinishing( ) ) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss( );
                // A null body, which Retrofit returns for non-2xx responses, just dismisses the
                // progress. A non-zero code shows a toast only when the server sent a message.
                ApiResponse<OrderDetail> res = response.body( );
                if ( res != null ) {
                    if ( res.getCode( ) == 0 ) {
                        //展示订单信息
                        bindOrderDetail( res.getData( ) );
                    } else if ( !TextUtils.isEmpty( res.getMessage( ) ) ) {
                        Toast.makeText( TicketPaymentDetailActivity.this, res.getMessage( ), Toast.LENGTH_LONG )
                                .show( );
                    }
                }
            }

            @Override
            public void onFailure( Call<ApiResponse<OrderDetail>> call, Throwable t ) {
                if ( isActivityFinishing( ) ) {
                    return;
                }

                progressFragment.dismissAllowingStateLoss( );
                // Any transport failure shows a generic retry toast; nothing is retried
                // automatically.
                Toast.makeText( TicketPaymentDetailActivity.this, "获取订单信息失败，请重新尝试", Toast.LENGTH_LONG ).show( );
            }
        } );
    }

    /**
     * 检查奖励弹窗并加载分享内容
     */
    private void checkPrizeAndLoad( ) {
        // Only arrival from the payment-order flow asks the server for a prize. Every path that is
        // not cut short by the activity finishing calls loadShareVoucher exactly once, after the
        // prize result when there is one.
        if ( TextUtils.equals( fromPage, "fromPaymentOrder" ) ) {
            Call<ApiResponse<CLCSPrizeModel>> call = ApiClient.createService( CarServiceApi.class )
                    .wardMoney( CarServiceType.TICKET_PAY.getValue( ), orderId );
            call.enqueue( new Callback<ApiResponse<CLCSPrizeModel>>( ) {
                @Override
                public void onResponse( Call<ApiResponse<CLCSPrizeModel>> call, Response<ApiResponse<CLCSPrizeModel>> response ) {
                    if ( isActivityFinishing( ) ) {
                        return;
                    }
                    // Share content loads before the response is checked, so it runs even when the
                    // prize response is unsuccessful or has no body.
                    loadShareVoucher( );

                    if ( response.isSuccessful( ) ) {
                        ApiResponse<CLCSPrizeModel> res = response.body( );
                        // An empty body shows no dialog. A dialog appears only for code 0 with data.
                        if ( res != null && res.getCode( ) == 0 && res.getData( ) != null ) {
                            showPrizeDialog( res.getData( ) );
                        }
                    }
                }

                @Override
                public void onFailure( Call<ApiResponse<CLCSPrizeModel>> call, Throwable t ) {
                    if ( isActivityFinishing( ) ) {
                        return;
                    }
                    loadShareVoucher( );
                }
            } );
        } else {
            loadShareVoucher( );
        }
    }

    /**
     * Lights up the three-stage tracker by selecting views. The first stage, and the middle
     * stage's left line and label, are always selected. Step 0 renames the middle label to "需核对信息"
     * and leaves its icon unlit, while step 1 adds the middle icon and its right line. Views are
     * only ever selected here, never deselected, and the renamed label is never restored, so a
     * later call with a lower step keeps whatever an earlier call lit.
     */
    private void setProgressStep( int step ) {
        View paySuccessIcon = processIndicator.findViewById( R.id.pay_success_iv );
        View paySuccessLine1 = processIndicator.findViewById( R.id.pay_success_line_right );
        View paySuccessTv = processIndicator.findViewById( R.id.pay_success_tv );

        View deliverIcon = processIndicator.findViewById( R.id.deliver_handling_iv );

        View deliverLine1 = processIndicator.findViewById( R.id.deliver_handling_line_left );
        View deliverLine2 = processIndicator.findViewById( R.id.deliver_line_line_right );
        TextView deliverHandlingText = processIndicator.findViewById( R.id.deliver_handling_tv );

        View completIcon = processIndicator.findViewById( R.id.complete_iv );
        View completLine1 = processIndicator.findViewById( R.id.complete_line_left );
        View completTv = processIndicator.findViewById( R.id.complete_tv );

        paySuccessIcon.setSelected( true );
        paySuccessLine1.setSelected( true );
        paySuccessTv.setSelected( true );

        deliverLine1.setSelected( true );
        deliverHandlingText.setSelected( true );

        if ( step == 0 ) {
            deliverHandlingText.setText( "需核对信息" );
        }

        if ( step == 1 ) {
            deliverLine2.setSelected( true );
            deliverIcon.setSelected( true );
        }

        // Step 2 also selects the middle icon and its right line, so a finished order shows the
        // whole tracker lit.
        if ( step == 2 ) {
            deliverLine2.setSelected( true );
            deliverIcon.setSelected( true );
            completIcon.setSelected( true );
            completLine1.setSelected( true );
            completTv.setSelected( true );
        }
    }

    private void showPrizeDialog( CLCSPrizeModel model ) {
        // Any fragment already under the "prize" tag is removed first, so only one prize dialog is
        // attached. The same instance is then shown again with the new model under the "PRIZE"
        // argument key.
        Fragment f = getSupportFragmentManager( ).findFragmentByTag( "prize" );
        if ( f != null ) {
            getSupportFragmentManager( ).beginTransaction( )
                    .remove( f )
                    .commitAllowingStateLoss( );
        }

        if ( prizeDialog == null ) {
            prizeDialog = new CLCSPrizeDialogFragment( );
        }
        Bundle bundle = new Bundle( );
        bundle.putParcelable( "PRIZE", model );
        prizeDialog.setArguments( bundle );
        prizeDialog.show( getSupportFragmentManager( ), "prize" );
    }

    /**
     * Shows an informational dialog whose title, content and font sizes are passed as arguments;
     * its cancel button is hidden before showing.
     */
    private void showOverpayDialog( ) {
        CustomDialogFragment fragment = new CustomDialogFragment( );
        Bundle bundle = new Bundle( );
        bundle.putString( "title", "多余钱款退还" );
        bundle.putFloat( "titleFontSize", 20f );
        bundle.putString( "content", "缴费金额低于您支付的金额，钱款会在2个工作日退回到您的支付账户。" );
        bundle.putFloat( "contentFontSize", 16f );
        fragment.setArguments( bundle );
        fragment.hideCancelButton( );
        fragment.showSafely( getSupportFragmentManager( ) );
    }

    @Override
    protected void onDestroy( ) {
        super.onDestroy( );
        // Matches the EventBus registration in initViews, so no refresh events reach this screen
        // after it is destroyed.
        EventBus.getDefault( ).unregister( this );
    }
}
