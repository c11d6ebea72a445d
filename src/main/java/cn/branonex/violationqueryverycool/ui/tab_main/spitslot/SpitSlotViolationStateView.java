/*
 * Renders one violation's fine, points, overdue fee and payment state, and routes taps to the
 * matching payment, order or explanation screen. setData stores the host activity, the violation,
 * an extras bundle, the car id and the car number, then calls updateViews, which picks one
 * display: hidden when there is no violation, a ticket entry when a separate decision number
 * exists, or otherwise a branch on the pay status. The click handlers use the stored activity for
 * fragment managers, logging and CourierManager navigation, so setData must run before any tap.
 * The extras bundle supplies "ticketAvailableCityInfo" and "untreatedViolationList" for two of the
 * branches.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.spitslot;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.JsonTicketAvailableCityInfo;
import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.SelectViolationToPayActivity;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.sourcetracker.SourceTracker;

import java.util.ArrayList;

public class SpitSlotViolationStateView extends FrameLayout {

	private View rootView;
	private RelativeLayout stateLayout;
	private BisViolation violation;
	private ViolationSpitSlotActivity activity;
	private TextView fineText;
	private TextView pointsText;
	private TextView overdueLabel;
	private TextView overdueText;
	private TextView statusText;
	private TextView paymentText;
	private RelativeLayout ticketInfoLayout;
	private LinearLayout stateContainer;

	private Bundle extras;

	/**
	 * carId is passed to SelectViolationToPayActivity; carNumber is forwarded in the order-detail
	 * bundles.
	 */
	private long carId;
	private String carNumber;

	public SpitSlotViolationStateView(Context context) {
		super(context);
		initViews();
	}

	public SpitSlotViolationStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SpitSlotViolationStateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// With attachToRoot true, inflate returns this view itself, so hiding rootView hides the
		// whole component.
		rootView = inflater.inflate(R.layout.row_spit_slot_violation_state, this, true);

		stateLayout = (RelativeLayout) rootView.findViewById(R.id.violation_state_rl);
		fineText = (TextView) rootView.findViewById(R.id.fine_amount_tv);
		pointsText = (TextView) rootView.findViewById(R.id.points_tv);
		overdueLabel = (TextView) rootView.findViewById(R.id.overdue_label_tv);
		overdueText = (TextView) rootView.findViewById(R.id.overdue_tv);
		statusText = (TextView) rootView.findViewById(R.id.violation_status_tv);
		paymentText = (TextView) rootView.findViewById(R.id.payment_tv);
		ticketInfoLayout = (RelativeLayout) rootView.findViewById(R.id.ticket_info_rl);
		stateContainer = (LinearLayout) rootView.findViewById(R.id.ll_state);
	}

	public void setData(ViolationSpitSlotActivity activity, BisViolation violation, Bundle extras, long carId, String carNumber) {
		this.activity = activity;
		this.violation = violation;
		this.extras = extras;
		this.carId = carId;
		this.carNumber = carNumber;
		updateViews();
	}

	private void updateViews() {
		if (violation == null) {
			rootView.setVisibility(GONE);
			return;
		}

		rootView.setVisibility(VISIBLE);
		String fine = violation.getMoney();
		String points = violation.getPoint();
		// A value of "-1" is shown as blank; any other value is parsed as HTML, so "200" shows 200
		// and markup in the server string is rendered.
		fineText.setText(Html.fromHtml("" + ("-1".equals(fine) ? "" : fine)));

		pointsText.setText(Html.fromHtml("" + ("-1".equals(points) ? "" : points)));

		// The overdue label and amount appear only when an explanation exists, and tapping the
		// label shows that explanation in a dialog.
		if (TextUtils.isEmpty(violation.overdueExplain)) {
			overdueLabel.setVisibility(GONE);
			overdueText.setVisibility(GONE);
		} else {
			overdueLabel.setVisibility(VISIBLE);
			overdueText.setVisibility(VISIBLE);
			overdueText.setText(Html.fromHtml("" + ("-1".equals(violation.overdueMoney) ? "" : violation.overdueMoney)));
			overdueLabel.setOnClickListener(this::onOverdueClick);
		}

		// A decision number that is not combined (isDecisionCombine other than 1) switches to the
		// ticket entry and returns early, so stateLayout keeps whatever visibility and listener it
		// already had.
		if (!TextUtils.isEmpty(violation.getDecision_number()) && violation.isDecisionCombine != 1) {
			paymentText.setVisibility(GONE);
			statusText.setVisibility(GONE);
			ticketInfoLayout.setVisibility(VISIBLE);
			ticketInfoLayout.setOnClickListener(this::onUnpaidTicketClick);
			return;
		}

		// A null pay status hides the whole state row; only non-null statuses get a click target.
		Integer status = violation.getPayStatus();
		if (status != null) {
			stateLayout.setVisibility(VISIBLE);
			// Statuses 100 and 102 show a status message taken from remote config, falling back to
			// blank text.
			if (status == 100 || status == 102) {
				statusText.setVisibility(VISIBLE);
				paymentText.setVisibility(GONE);

				int colorId = Color.parseColor("");
				stateContainer.setBackgroundColor(colorId);

				String disableText = ConfigManager.getInstance().getString("violation_detail_disable_text");
				if (!TextUtils.isEmpty(disableText)) {
					statusText.setText(disableText);
				} else {
					statusText.setText("");
				}

				String cityName = null;
				if (null != extras) {
					JsonTicketAvailableCityInfo.TicketAvailableInfo ticketAvailableInfo = extras.getParcelable("ticketAvailableCityInfo");
					if (null != ticketAvailableInfo) {
						cityName = ticketAvailableInfo.getOpenCityDescribe();
					}
				}
				// The row is only clickable when extras carry a city description; the config
				// switch "qcp_ticket_paid_switch" equal to "1" decides whether that dialog offers
				// a pay action.
				if (!TextUtils.isEmpty(cityName)) {
					boolean enableOperate = "1".equals(ConfigManager.getInstance().getString("qcp_ticket_paid_switch"));
					String dialogContent = cityName;
					stateLayout.setOnClickListener(v -> showConfirmDialog(dialogContent, enableOperate, v));
				}
			} else if (status == 101) {
				statusText.setVisibility(GONE);
				paymentText.setVisibility(VISIBLE);
				if (null != extras) {
					ArrayList untreatedViolationList = extras.getParcelableArrayList("untreatedViolationList");
					stateLayout.setOnClickListener(v -> onUntreatedClick(untreatedViolationList, v));
				}
			} else {
				// Other statuses keep the existing status text unless config provides a non-empty
				// replacement.
				String enableTip = ConfigManager.getInstance().getString("violation_detail_enable_text");
				if (!TextUtils.isEmpty(enableTip)) {
					statusText.setText(enableTip);
				}
				// Only statuses 3 to 6 link to an order-detail screen using the violation's order
				// number and type.
				if (status == 3 || status == 4 || status == 5 || status == 6) {
					String orderId = violation.getOrderNumber();
					String orderType = violation.getOrderType();
					stateLayout.setOnClickListener(v -> onOrderClick(orderType, orderId, v));
				}
			}
		} else {
			stateLayout.setVisibility(GONE);
		}
	}

	private void onOverdueClick(View v) {
		showOverdueDialog(violation.overdueExplain);
	}

	//弹出缴罚单弹窗
	private void showConfirmDialog(String cityName, boolean enableOperate, View v) {
		CustomDialogFragment dialogFragment = new CustomDialogFragment();
		Bundle args = new Bundle();
		args.putString("content", cityName);
		args.putFloat("contentFontSize", 16);
		dialogFragment.setArguments(args);
		dialogFragment.setWidthMargin(60);
		// When paying is disabled the dialog keeps a single button with no action; when enabled,
		// the positive button opens the ticket fill-in screen.
		if (!enableOperate) {
			dialogFragment.hideCancel();
		} else {
			dialogFragment.setPositiveButtonListener(this::onTicketConfirm);
		}
		dialogFragment.show(activity.getSupportFragmentManager());
	}

	private void onTicketConfirm(DialogInterface dialog, int which) {
		EventLogger.logEventWithKey(activity, "", "");
		CourierRequest request =
				new CourierRequest.CourierRequestBuilder().setName("PayTicketFillIn").build();
		CourierManager.getInstance().startActivity(activity, request);
	}

	private void onUntreatedClick(ArrayList untreatedViolationList, View v) {
		EventLogger.logEventWithKey(activity, "", "");
		// The same source record and navigation run when checkLogin returns true and when its
		// listener reports success, so both paths open the payment selection with this car's id.
		if (LoginUtils.getInstance().checkLogin(activity, "", new LoginUtils.OnLoginListener() {

			@Override
			public void success() {
				SourceTracker.getInstance().recordSource("order_type_pay_violation",
						"已经来到违章查询页面，但不知道前置入口");
				SelectViolationToPayActivity.start(activity, carId, untreatedViolationList);
			}
		})) {
			SourceTracker.getInstance().recordSource("order_type_pay_violation",
					"已经来到违章查询页面，但不知道前置入口");
			SelectViolationToPayActivity.start(activity, carId, untreatedViolationList);
		}
	}

	private void onOrderClick(String orderType, String orderId, View v) {
		// Order type "0" opens the violation order detail, "1" the ticket order detail; an empty
		// or any other type does nothing.
		if (TextUtils.isEmpty(orderType)) {
			return;
		}

		if (orderType.equals("0")) {
			// The "from" marker is added only for violation orders, not for ticket orders.
			Bundle bundle = new Bundle();
			bundle.putString("orderId", orderId);
			bundle.putString("from", "fromViolationComment");
			bundle.putString("carNumber", carNumber);

			CourierRequest request =
					new CourierRequest.CourierRequestBuilder().setName("PayViolationOrderDetail")
							.setBundle(bundle).build();
			CourierManager.getInstance().startActivity(activity, request);
			return;
		}

		if (orderType.equals("1")) {
			Bundle bundle = new Bundle();
			bundle.putString("orderId", orderId);
			bundle.putString("carNumber", carNumber);
			CourierRequest request =
					new CourierRequest.CourierRequestBuilder().setName("PayTicketOrderDetail")
							.setBundle(bundle).build();
			CourierManager.getInstance().startActivity(activity, request);
		}
	}

	private void onUnpaidTicketClick(View v) {
		// The source is recorded before navigation so the ticket fill-in flow can be attributed to
		// this entry.
		SourceTracker.getInstance().recordSource("order_type_pay_ticket", "已裁决未缴款");
		CourierRequest request =
				new CourierRequest.CourierRequestBuilder().setName("PayTicketFillIn").build();
		CourierManager.getInstance().startActivity(activity, request);
	}

	/**
	 * Uses the violation's overdueExplain as content with a smaller font than the title, and no
	 * custom button listener.
	 */
	private void showOverdueDialog(String content) {
		CustomDialogFragment dialogFragment = new CustomDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", "");
		args.putFloat("titleFontSize", 16);
		args.putFloat("contentFontSize", 14);
		args.putString("content", content);
		args.putString("buttonConfirmText", "");
		dialogFragment.setArguments(args);
		dialogFragment.show(activity.getSupportFragmentManager());
	}
}
