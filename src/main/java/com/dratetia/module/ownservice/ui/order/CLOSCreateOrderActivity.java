/*
 * Shows a checkout screen for one shop service and runs its payment. The Launcher packs the
 * service, the order payload, the amount and optional tracking ids and event names into Intent
 * extras. initViews reads the service, then binds views, fills them from the extras and sets up
 * the toolbar, in that order because populateOrderDetails writes into views that bindViews looks
 * up. The subtotal view drives payment: its pay click calls startPayment, its onPaid callback
 * stores the order number and paid amount, and the success callback uses them to open the
 * pay-complete screen before closing this one. Back and toolbar navigation both go through a
 * confirm dialog.
 */
package com.dratetia.module.ownservice.ui.order;

import kotlin.text.StringsKt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.branonex.analytics.Analytics;
import cn.branonex.clbussinesscommon.model.coupon.OrderDetail;
import com.dratetia.module.carservice.bean.OrderInfo;
import cn.branonex.clbussinesscommon.normalwidget.pay.CLBCPaymentChannelsView;
import cn.branonex.clbussinesscommon.normalwidget.pay.CLBCPreferentialView;
import cn.branonex.clbussinesscommon.normalwidget.pay.CLBCSubtotalView;
import cn.branonex.clbussinesscommon.normalwidget.pay.PayCallback;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import cn.branonex.clbussinesscommon.core.EventTracker;
import com.dratetia.module.base.model.ShopServiceModel;
import com.dratetia.module.base.ui.CLOSBaseActivity;
import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.ui.paycomplete.CLOSPayCompleteActivity;
import com.dratetia.module.ownservice.ui.widget.CLOSPayFailedDialog;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.dratetia.support.sourcetracker.SourceRecord;
import com.dratetia.support.sourcetracker.SourceTracker;

/**
 * 下单页面（通用）
 */
public final class CLOSCreateOrderActivity extends CLOSBaseActivity {

	/**
	 * Set only when the "service" extra is present; populateOrderDetails reads it without a null
	 * check, which holds because initViews finishes instead of binding when it is absent.
	 */
	private ShopServiceModel service;

	private TextView serviceNameTextView, serviceMoneyTextView;
	private CLBCPreferentialView preferentialView;
	private CLBCSubtotalView subtotalView;
	private CLBCPaymentChannelsView payChannelView;


	/**
	 * Order payload from the launching screen, handed unchanged to subtotalView.startPay.
	 */
	private String orderData;
	/**
	 * Optional tracking pairs read from extras; each pair is tracked only when both its id and its
	 * event are non-null and not blank.
	 */
	private String payClickStatisticId, payClickStatisticEvent;
	private String cancelPayStatisticId;
	private String payEventName;
	private String continuePayStatisticId, continuePayStatisticEvent;
	private String payDialogExposureId, payDialogExposureEvent;

	/**
	 * Amount from the "payMoney" extra, 0 when the extra is missing.
	 */
	private double payMoney;
	/**
	 * Filled by onPaid; falls back to 0.0 when the paid amount text does not parse as a number.
	 */
	private double paidMoney;
	/**
	 * Stays null until onPaid sees order info; onPaySuccess opens the completion screen only when
	 * it is set.
	 */
	private String orderNumber;
	/**
	 * Parsed from the service order type, -1 when missing or not an integer; passed to the
	 * preferential view, to payment and to the completion screen.
	 */
	private int orderTypeCode = -1;

	@Override
	public int getLayoutId() {
		return R.layout.clos_activity_create_order;
	}

	private void bindViews() {
		serviceNameTextView = findViewById(R.id.clos_create_order_service_name);
		serviceMoneyTextView = findViewById(R.id.clos_create_order_service_charge);
		preferentialView = findViewById(R.id.clos_create_order_service_preferential);
		subtotalView = findViewById(R.id.clos_create_order_subtotal);
		payChannelView = findViewById(R.id.clos_create_order_service_pay_channel);
		// Chains the widgets so preferential changes reach the payment channels and channel
		// changes reach the subtotal.
		preferentialView.setPaymentChannelsView(payChannelView);
		payChannelView.setSubtotalView(subtotalView);

		subtotalView.setListener(new CLBCSubtotalView.PayListener() {
			@Override
			public void onPriceChanged() {
				// Any price recalculation turns the pay button back on.
				subtotalView.setPayEnabled(true);
			}

			@Override
			public void onPayClick() {
				startPayment();
				// If either the id or the event name is null or blank, the click is not tracked.
				if (payClickStatisticId != null && !StringsKt.isBlank(payClickStatisticId) && payClickStatisticEvent != null && !StringsKt.isBlank(payClickStatisticEvent)) {
					EventTracker.trackEvent(CLOSCreateOrderActivity.this, payClickStatisticId, payClickStatisticEvent);
				}
			}

			@Override
			public void onPaid(OrderDetail info) {
				// For example, a pay money text of "19.90" stores 19.9 in paidMoney, while "abc"
				// stores 0.0.
				OrderInfo orderInfo = info.getOrderInfo();
				orderNumber = orderInfo != null ? orderInfo.getOrderNumber() : null;
				String payMoneyText = info.getPaymentInfo().getPayMoney();
				Double parsedPayMoney = StringsKt.toDoubleOrNull(payMoneyText);
				paidMoney = parsedPayMoney != null ? parsedPayMoney : 0.0;
			}
		});
	}

	private void startPayment() {
		// Cancelling does nothing, so the user stays on this screen and can pay again.
		subtotalView.startPay(orderTypeCode, orderData, getSupportFragmentManager(), new PayCallback() {
			@Override
			public void onPayCancel() {
			}

			@Override
			public void onPayFailed(int resultCode, String message) {
				// Payment results can arrive after the activity is gone; returning early avoids
				// showing a dialog through a destroyed activity's fragment manager.
				if (LifecycleUtils.isActivityDestroyed(CLOSCreateOrderActivity.this)) return;
				CLOSPayFailedDialog payFailedDialog = new CLOSPayFailedDialog();
				payFailedDialog.showDialog(getSupportFragmentManager());
				EventTracker.trackEvent(CLOSCreateOrderActivity.this, "", "支付失败弹框出现");
			}

			@Override
			public void onPaySuccess() {
				if (LifecycleUtils.isActivityDestroyed(CLOSCreateOrderActivity.this)) return;
				String orderTypeSource = "", orderTypeName = "unknown";
				// source tracker key per order type; a blank record name keeps "unknown"
				switch (orderTypeCode) {
					// Codes 63 to 66 each read their own SourceTracker key; a missing record is
					// handled the same as a blank name.
					case 63: {
						SourceRecord washCarV2Record = SourceTracker.getInstance().get("order_type_wash_car_v2");
						String washCarV2Name = washCarV2Record == null ? null : washCarV2Record.getName();
						if (washCarV2Name != null && !StringsKt.isBlank(washCarV2Name)) {
							orderTypeName = washCarV2Name;
						}
						break;
					}
					case 64: {
						SourceRecord beautifyRecord = SourceTracker.getInstance().get("order_type_car_beautify");
						String beautifyName = beautifyRecord == null ? null : beautifyRecord.getName();
						if (beautifyName != null && !StringsKt.isBlank(beautifyName)) {
							orderTypeName = beautifyName;
						}
						break;
					}
					case 65: {
						SourceRecord paintingsRecord = SourceTracker.getInstance().get("order_type_painting");
						String paintingsName = paintingsRecord == null ? null : paintingsRecord.getName();
						if (paintingsName != null && !StringsKt.isBlank(paintingsName)) {
							orderTypeName = paintingsName;
						}
						break;
					}
					case 66: {
						SourceRecord maintainRecord = SourceTracker.getInstance().get("order_type_car_maintain");
						String maintainName = maintainRecord == null ? null : maintainRecord.getName();
						if (maintainName != null && !StringsKt.isBlank(maintainName)) {
							orderTypeName = maintainName;
						}
						break;
					}
					// Any other code, including the -1 fallback, keeps "unknown".
					default:
						break;
				}
				if (!StringsKt.isBlank(orderTypeSource)) {
					// The label joins source and name with an underscore, so source "x" with name
					// "unknown" gives "x_unknown".
					Analytics.trackEvent(CLOSCreateOrderActivity.this, "612_dingdanlaiyuan", orderTypeSource + "_" + orderTypeName);
				}

				// Without an order number the completion screen is skipped, but the activity still
				// finishes below.
				if (orderNumber != null) {
					CLOSPayCompleteActivity.Launcher.start(
							CLOSCreateOrderActivity.this,
							orderNumber,
							paidMoney,
							orderTypeCode
					);
				}
				// Finishing after success keeps the user from paying for the same order again from
				// this screen.
				CLOSCreateOrderActivity.this.finish();
			}
		});
	}


	private void setupToolbar() {
		ClToolbar toolbar = getToolbar();
		// The base activity may provide no toolbar; when it does, navigation goes through the same
		// exit dialog as back.
		if (toolbar != null) {
			toolbar.setTitle("");
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showExitDialog();
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; only the dialog's positive button finishes it.
		showExitDialog();
	}

	private void showExitDialog() {
		new AlertDialog.Builder(this)
				.setMessage("")
				.setNegativeButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (continuePayStatisticId != null && !StringsKt.isBlank(continuePayStatisticId) && continuePayStatisticEvent != null && !StringsKt.isBlank(continuePayStatisticEvent)) {
							EventTracker.trackEvent(CLOSCreateOrderActivity.this, continuePayStatisticId, continuePayStatisticEvent);
						}
					}
				})
				.setPositiveButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cancel event name comes from the "cancelPayStatisticEvent" extra,
						// stored in payEventName.
						if (cancelPayStatisticId != null && !StringsKt.isBlank(cancelPayStatisticId) && payEventName != null && !StringsKt.isBlank(payEventName)) {
							EventTracker.trackEvent(CLOSCreateOrderActivity.this, cancelPayStatisticId, payEventName);
						}
						finish();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (continuePayStatisticId != null && !StringsKt.isBlank(continuePayStatisticId) && continuePayStatisticEvent != null && !StringsKt.isBlank(continuePayStatisticEvent)) {
					EventTracker.trackEvent(CLOSCreateOrderActivity.this, continuePayStatisticId, continuePayStatisticEvent);
				}
			}
		}).show();
	}


	private void populateOrderDetails() {
		payMoney = getIntent().getDoubleExtra("payMoney", 0);

		serviceNameTextView.setText(service.getServiceName());
		// The amount is shown through a formatted money string resource.
		serviceMoneyTextView.setText(getResources().getString(R.string.clos_money_unit_float, payMoney));

		String orderType = service.getOrderType();
		// For example, "64" gives 64, while null or "abc" gives -1.
		Integer parsedOrderType = orderType != null ? StringsKt.toIntOrNull(orderType) : null;
		orderTypeCode = parsedOrderType != null ? parsedOrderType : -1;
		payClickStatisticId = getIntent().getStringExtra("payClickStatisticId");
		payClickStatisticEvent = getIntent().getStringExtra("payClickStatisticEvent");
		cancelPayStatisticId = getIntent().getStringExtra("cancelPayStatisticId");
		payEventName = getIntent().getStringExtra("cancelPayStatisticEvent");
		continuePayStatisticId = getIntent().getStringExtra("continuePayStatisticId");
		continuePayStatisticEvent = getIntent().getStringExtra("continuePayStatisticEvent");
		payDialogExposureId = getIntent().getStringExtra("payDialogExposureId");
		payDialogExposureEvent = getIntent().getStringExtra("payDialogExposureEvent");

		orderData = getIntent().getStringExtra("orderData");

		// Needs bindViews to have run, since the preferential view passes its result on to the
		// channel and subtotal views chained there.
		preferentialView.setPreferentialData(orderTypeCode, orderTypeCode, payMoney, null, 1);
	}

	@Override
	public void initViews() {
		// Without a service the screen shows a tip and finishes without binding any views.
		ShopServiceModel s = getIntent().getParcelableExtra("service");
		if (s != null) {
			service = s;
			bindViews();
			populateOrderDetails();
			setupToolbar();
		} else {
			Tips.show(this, "");
			finish();
		}
	}

	/**
	 * Shared entry point; the private constructor makes this the only Launcher instance.
	 */
	public static final Launcher launcher = new Launcher();

	public static final class Launcher {
		/**
		 * Each argument is stored under an extra key that populateOrderDetails and initViews read
		 * back by the same string, so a key renamed on only one side silently reads null or 0.
		 */
		public void start(Context context, ShopServiceModel service, String orderData, double payMoney, String payClickStatisticId, String payClickStatisticEvent,
						  String cancelPayStatisticId, String cancelPayStatisticEvent, String continuePayStatisticId, String continuePayStatisticEvent, String payDialogExposureId,
						  String payDialogExposureEvent) {
			Intent intent = new Intent(context, CLOSCreateOrderActivity.class);
			intent.putExtra("service", (Parcelable) service);
			intent.putExtra("orderData", orderData);
			intent.putExtra("payMoney", payMoney);
			intent.putExtra("payClickStatisticId", payClickStatisticId);
			intent.putExtra("payClickStatisticEvent", payClickStatisticEvent);
			intent.putExtra("cancelPayStatisticId", cancelPayStatisticId);
			intent.putExtra("cancelPayStatisticEvent", cancelPayStatisticEvent);
			intent.putExtra("continuePayStatisticId", continuePayStatisticId);
			intent.putExtra("continuePayStatisticEvent", continuePayStatisticEvent);
			intent.putExtra("payDialogExposureId", payDialogExposureId);
			intent.putExtra("payDialogExposureEvent", payDialogExposureEvent);
			context.startActivity(intent);
		}

		private Launcher() {
		}
	}

}
