/*
 * Shows the user where to post their inspection papers and records the courier shipment for the
 * order. The merchant's address, phone and receiver come from the order, and thumbnails open
 * full-size sample images of the required documents. The user picks a courier from a list fetched
 * from the server and types a tracking number, and both are sent with modifyExpressOrder.
 * newInstance stores the order in the arguments, and onCreateView inflates the layout and binds
 * the views. onActivityCreated then reads the order, wires the listeners and preloads the courier
 * list silently, so the views must be bound before it runs. The courier list is cached in
 * expressCompanies and reused by the selection dialog.
 */
package com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;

import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CLCSExpressCompany;
import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionFreeCheckActivity;
import com.dratetia.module.carservice.ui.fragment.BaseFragment;
import com.dratetia.module.carservice.util.ServiceViewBinder;
import com.dratetia.module.carservice.widget.CustomProgressFragment;
import com.dratetia.support.http.ApiClient;

import java.util.List;

/**
 * 邮寄证件
 *
 */

public class CLCSInspectionFreeCheckPostPapersFragment extends BaseFragment {

    /**
     * Null until a courier-list load succeeds. Whether this is null decides if tapping the courier
     * row starts a load or opens the dialog at once.
     */
    private List<CLCSExpressCompany> expressCompanies;

    private ImageView licenseImage;
    private ImageView insuranceImage;
    private ImageView idImage;
    private TextView addressText;
    private TextView phoneText;
    private TextView receiverText;
    private ViewGroup expressCompanyLayout;
    private TextView expressCompanyText;
    private EditText expressNumberInput;
    private TextView completeButton;
    /**
     * Created in bindViews and shared by submitPapers and by non-silent courier loads.
     */
    private CustomProgressFragment progressFragment;

    /**
     * Overlay for an example image: the document thumbnails fade it in and tapping the overlay
     * fades it out.
     */
    private ImageView sampleImage;

    private Group licenseGroup;

    /**
     * Read from the arguments in onActivityCreated; setupViews and submitPapers dereference it
     * without a null check.
     */
    private CLCSInspectionOrderDetail orderDetail;

    /**
     * Set only by choosing an item in the courier dialog; checkInput refuses to submit while it is
     * null, and its id is sent to the server.
     */
    private CLCSExpressCompany selectedCompany;

    /**
     * The "orderDetail" key must match the key read back in onActivityCreated.
     */
    public static CLCSInspectionFreeCheckPostPapersFragment newInstance(CLCSInspectionOrderDetail orderDetail) {
        CLCSInspectionFreeCheckPostPapersFragment fragment = new CLCSInspectionFreeCheckPostPapersFragment();
        Bundle args = new Bundle();
        args.putParcelable("orderDetail", orderDetail);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept across onCreateView calls so the same view hierarchy, including any typed tracking
     * number, is returned again.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and bind only on the first call; later calls return the cached view, so
        // bindViews runs once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.clcs_fragment_inspection_free_check_post_papers, container, false);
            bindViews();
        }
        return rootView;
    }

    private void setupViews() {
        licenseImage.setOnClickListener(v -> onLicenseClick(v));
        insuranceImage.setOnClickListener(v -> onInsuranceClick(v));
        idImage.setOnClickListener(v -> onIdClick(v));
        sampleImage.setOnClickListener(v -> onSampleClick(v));

        // The licence group is shown only when needDriveLicence is exactly "1". TextUtils.equals
        // treats null as unequal, so a missing value hides the group.
        if(TextUtils.equals("1",orderDetail.needDriveLicence)){
            licenseGroup.setVisibility(View.VISIBLE);
        }else {
            licenseGroup.setVisibility(View.GONE);
        }

        // With no merchant contact the three fields keep their layout text. The address joins
        // region and address with one space, so region "A" and address "B" display as "A B".
        if (orderDetail.merchantContact != null) {
            String address = orderDetail.merchantContact.region + " " + orderDetail.merchantContact.address;
            addressText.setText(address);
            phoneText.setText(orderDetail.merchantContact.phone);
            receiverText.setText(orderDetail.merchantContact.name);
        }

        expressCompanyLayout.setOnClickListener(v -> onExpressCompanyClick(v));
        completeButton.setOnClickListener(v -> onCompleteClick(v));
    }

    private void onLicenseClick(View view) {
        showSampleImage(R.drawable.clcs_driving_license_example);
    }

    private void onInsuranceClick(View view) {
        showSampleImage(R.drawable.clcs_insurance_example);
    }

    private void onIdClick(View view) {
        showSampleImage(R.drawable.clcarservice_identity_card_example);
    }

    private void onSampleClick(View view) {
        ServiceViewBinder.fadeOut(sampleImage);
    }

    /**
     * If the silent preload failed, the first tap retries with a spinner and opens the dialog only
     * when that load succeeds.
     */
    private void onExpressCompanyClick(View view) {
        if (expressCompanies == null) {
            loadExpressCompanies(false);
        } else {
            showExpressCompanyDialog();
        }
    }

    private void onCompleteClick(View view) {
        if (checkInput()) {
            submitPapers();
        }
    }

    /**
     * Runs only after checkInput, so selectedCompany is non-null and the tracking number is
     * non-empty here.
     */
    private void submitPapers() {
        progressFragment.showSafely(getFragmentManager());

        CarServiceApi api = ApiClient.createService(CarServiceApi.class);
        Call<BaseResponse> call = api.modifyExpressOrder(orderDetail.orderId, selectedCompany.id, expressNumberInput.getText().toString());
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Once the fragment is finishing or destroyed, the callback returns before
                // touching the spinner, toasts or the activity.
                if (isFinishingOrDestroyed()) {
                    return;
                }

                progressFragment.dismissAllowingStateLoss();

                if (response.isSuccessful()) {
                    // An HTTP success whose body code is not 0 shows the same network-error toast
                    // as a transport failure.
                    if (response.body().getCode() == 0) {
                        // On success the only action is calling the host activity, so the fragment
                        // must be hosted by CLCSInspectionFreeCheckActivity for this cast.
                        CLCSInspectionFreeCheckActivity parent = (CLCSInspectionFreeCheckActivity) getActivity();
                        parent.clearInputMethodReferences();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isFinishingOrDestroyed()) {
                    return;
                }

                progressFragment.dismissAllowingStateLoss();
                Toast.makeText(getContext(), getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fields are checked in order: courier first, then tracking number. The first one missing
     * shows its toast and returns false.
     */
    private boolean checkInput() {
        if (selectedCompany == null) {
            Toast.makeText(getContext(), "请选择快递公司", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(expressNumberInput.getText().toString())) {
            Toast.makeText(getContext(), "请输入快递单号", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must come before setupViews, which reads orderDetail.
        orderDetail = getArguments().getParcelable("orderDetail");

        setupViews();

        // Silent preload: no spinner, no dialog and no error toast. A successful result is only
        // cached for a later tap on the courier row.
        loadExpressCompanies(true);
    }

    /**
     * silent controls the spinner, the dialog and the error toast. A successful list is cached in
     * either mode.
     */
    private void loadExpressCompanies(boolean silent) {
        if (!silent) {
            progressFragment.showSafely(getFragmentManager());
        }

        CarServiceApi api = ApiClient.createService(CarServiceApi.class);
        Call<ApiResponse<List<CLCSExpressCompany>>> call = api.getExpressCompanies();
        call.enqueue(new Callback<ApiResponse<List<CLCSExpressCompany>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<CLCSExpressCompany>>> call, Response<ApiResponse<List<CLCSExpressCompany>>> response) {
                if (isFinishingOrDestroyed()) {
                    return;
                }

                if (!silent) {
                    progressFragment.dismissAllowingStateLoss();
                }

                if (response.isSuccessful()) {
                    ApiResponse<List<CLCSExpressCompany>> body = response.body();
                    // A zero code with null data is treated as a failure and falls through to the
                    // toast below.
                    if (body.getCode() == 0 && body.getData() != null) {
                        expressCompanies = body.getData();
                        if (!silent) {
                            showExpressCompanyDialog();
                        }
                        // Returning here skips the error toast that follows.
                        return;
                    }
                }

                if (!silent) {
                    Toast.makeText(getContext(), getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<CLCSExpressCompany>>> call, Throwable t) {
                if (isFinishingOrDestroyed()) {
                    return;
                }

                if (!silent) {
                    progressFragment.dismissAllowingStateLoss();
                    Toast.makeText(getContext(), getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a single-choice dialog over the cached list. Checked index -1 leaves nothing
     * preselected, and a tap passes the item's index to onExpressCompanySelected.
     */
    private void showExpressCompanyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setSingleChoiceItems(new ArrayAdapter<CLCSExpressCompany>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, expressCompanies) {

            @Override
            public CLCSExpressCompany getItem(int position) {
                return getCompany(position);
            }

            public CLCSExpressCompany getCompany(int position) {
                return expressCompanies.get(position);
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // simple_list_item_1 has a TextView as its root, which is why convertView can be
                // cast to TextView below.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                }

                CLCSExpressCompany company = getCompany(position);
                if (company != null) {
                    ((TextView) convertView).setText(company.getName());
                }
                return convertView;
            }
        }, -1, (dialog, which) -> onExpressCompanySelected(dialog, which));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * which is a position in expressCompanies, the same list the adapter displays.
     */
    private void onExpressCompanySelected(DialogInterface dialog, int which) {
        selectedCompany = expressCompanies.get(which);
        expressCompanyText.setText(selectedCompany.getName());

        dialog.dismiss();
    }

    /**
     * The image is set before the fade-in so the overlay appears already showing the requested
     * sample.
     */
    private void showSampleImage(int imageResourceId) {
        sampleImage.setImageResource(imageResourceId);
        ServiceViewBinder.fadeIn(sampleImage);
    }

    private void bindViews() {
        licenseImage = rootView.findViewById(R.id.clcs_inspection_free_check_post_papers_license_image);
        insuranceImage = rootView.findViewById(R.id.clcs_inspection_free_check_post_papers_insurance_image);
        idImage = rootView.findViewById(R.id.clcs_inspection_free_check_post_papers_id_image);
        addressText = rootView.findViewById(R.id.clcs_inspection_free_check_post_papers_address);
        phoneText = rootView.findViewById(R.id.clcs_inspection_free_check_post_papers_phone);
        receiverText = rootView.findViewById(R.id.clcs_inspection_free_check_post_papers_receiver);
        expressCompanyLayout = rootView.findViewById(R.id.clcs_inspection_free_check_post_papers_express_company);
        expressCompanyText = rootView.findViewById(R.id.clcs_inspection_free_check_post_papers_express_company_text);
        expressNumberInput = rootView.findViewById(R.id.clcs_inspection_free_check_post_papers_express_number_input);
        completeButton = rootView.findViewById(R.id.clcs_inspection_free_check_post_papers_complete);
        sampleImage = rootView.findViewById(R.id.clcs_inspection_free_check_post_papers_sample);
        licenseGroup = rootView.findViewById(R.id.clcs_inspection_free_check_post_papers_license_group);

        // Created together with the views so it exists before any spinner is shown or dismissed.
        progressFragment = new CustomProgressFragment();
    }

}
