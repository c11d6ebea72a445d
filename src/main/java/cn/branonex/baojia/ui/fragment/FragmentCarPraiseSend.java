/*
 * Lets the user rate a car on a set of categories, write a review text and post both. onCreate
 * reads the arguments and sets carSelectMode. onCreateView inflates the layout once, builds the
 * toolbar, the category grid and the editor, then starts the category request. getData and
 * showPraiseItems fill the shared praiseItems list, which the adapter, the popup callback,
 * validateInput and submitPraise all read, and which the popup choice changes. Car choices come
 * back as EventBus events after onClick opens a picker, and the draft text is saved per series in
 * onDestroy unless a post succeeded.
 */
package cn.branonex.baojia.ui.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.event.CarInfo;
import cn.branonex.baojia.event.BooleanHolder;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.praise.RateListResponse;
import cn.branonex.baojia.model.praise.SerialResponse;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.model.praise.RateItem;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.SelectCarBrandActivity;
import cn.branonex.baojia.ui.SelectCarTypeActivity;
import cn.branonex.baojia.ui.adapter.praise.CarPraiseCategoryAdapter;
import cn.branonex.baojia.utils.GsonHolder;
import cn.branonex.baojia.utils.prefs.CarInfoPrefs;
import cn.branonex.baojia.utils.prefs.CarPraisePrefs;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.utils.ToastUtils;
import com.dratetia.libraries.clui.tips.PageAlertView;
import cn.branonex.baojia.widget.tip.PraiseCategoryChooseView;
import cn.branonex.baojia.widget.toolbar.ClTextMenuItemProvider;

import com.dratetia.libraries.clui.text.AutoFitTextView;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment to send car praises (口碑).
 */
public class FragmentCarPraiseSend extends Fragment implements View.OnClickListener {

    /**
     * Kept after the view is destroyed, so onCreateView hands back the same tree without setting
     * it up again or loading it again, and the typed text and choices survive.
     */
    private View rootView;
    private View loadingView;
    private PageAlertView alertView;
    private ClToolbar toolbar;
    private AutoFitTextView carNameView;
    private RecyclerView categoryRecyclerView;

    private CarPraiseCategoryAdapter categoryAdapter;

    // values passed through the arguments
    private String seriesId;
    private String carTypeId;
    private String carTypeName;
    /**
     * Set in onCreate: 1 when both car type id and name are present, 2 when only a series id is, 3
     * otherwise. It decides whether the car name view is clickable and which picker onClick opens.
     */
    private int carSelectMode; // 1-选定型号 2-选定车系 3-未选择
    /**
     * Only compared with 1002 after a successful post.
     */
    private int type;   // the source type

    private RichEditText contentEditText;
    /**
     * The same instance backs the category adapter. It is refilled from the server response, its
     * items are changed in place by the popup choice, and it is turned into JSON on submit.
     */
    private List<RateItem> praiseItems = new ArrayList<>();

    /**
     * Set only after a successful post, so onDestroy stores an empty draft instead of the typed
     * text.
     */
    private boolean published = false;

    /**
     * Car type variant: with both id and name non-empty, onCreate picks mode 1 and the car name is
     * locked.
     */
    public static FragmentCarPraiseSend newInstance(String carTypeId,
                                                    String carTypeName, int action) {
        FragmentCarPraiseSend fragment = new FragmentCarPraiseSend();
        Bundle args = new Bundle();
        args.putString("extra_string_car_type_id", carTypeId);
        args.putString("extra_string_car_type_name", carTypeName);
        args.putInt("extra_type", action);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Series variant: with a non-empty id and no car type, onCreate picks mode 2; an empty id
     * falls through to mode 3.
     */
    public static FragmentCarPraiseSend newInstance(String seriesID, int action) {
        FragmentCarPraiseSend fragment = new FragmentCarPraiseSend();
        Bundle args = new Bundle();
        args.putString("extra_string_series_id", seriesID);
        args.putInt("extra_type", action);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentCarPraiseSend() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so a CarInfo posted while a picker
        // activity is on top still reaches onEventCarSelected.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            seriesId = getArguments().getString("extra_string_series_id");
            carTypeId = getArguments().getString("extra_string_car_type_id");
            carTypeName = getArguments().getString("extra_string_car_type_name");
            type = getArguments().getInt("extra_type");

            // Example: a type id and name give 1 even when a series id was also passed; only a
            // series id gives 2; neither gives 3. With no arguments at all the mode stays 0, and
            // no case in initViews or onClick matches it.
            if (!TextUtils.isEmpty(carTypeId) && !TextUtils.isEmpty(carTypeName)) {
                carSelectMode = 1;
            } else if (!TextUtils.isEmpty(seriesId)) {
                carSelectMode = 2;
            } else {
                carSelectMode = 3;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent, so the container's layout params are not applied to the
            // root.
            rootView = inflater.inflate(R.layout.bj_fragment_car_praise_send, null);
            initToolbar();
            initViews();
            getData();
        }
        return rootView;
    }

    private void initToolbar() {
        // Skipped when detached, since the action provider below needs a context.
        if (getContext() == null) {
            return;
        }
        toolbar = (ClToolbar) rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle("发表口碑");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        MenuItem menuItem = toolbar.getMenu().add(0, 0, 0, "发表");
        MenuItemCompat.setActionProvider(menuItem, new ClTextMenuItemProvider(getContext()));
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The action provider supplies the item's view, so taps on that view are forwarded through
        // performIdentifierAction to reach the OnMenuItemClickListener set below.
        MenuItemCompat.getActionView(menuItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar.getMenu().performIdentifierAction(menuItem.getItemId(), 0);
            }
        });

        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                submitPraise();
                // Logged on every tap, whether or not validation lets the post go out.
                EventLogger.logEventWithValue(getContext(),
                        "612_boubenew",
                        "发表");
                return true;
            }
        });
    }

    private void initViews() {
        if (getContext() == null) {
            return;
        }
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        // Stays visible until getData gets a response or a failure.
        loadingView.setVisibility(View.VISIBLE);

        carNameView = (AutoFitTextView) rootView.findViewById(R.id.bj_car_praise_send_carname);
        // In mode 1 the car is fixed and shown as text; modes 2 and 3 route taps to onClick, which
        // picks the matching picker.
        switch (carSelectMode) {
            case 1:
                carNameView.setEnabled(false);
                // remove drawable
                carNameView.setCompoundDrawables(null, null, null, null);
                carNameView.setText(carTypeName);
                break;
            case 2:
                carNameView.setEnabled(true);
                carNameView.setOnClickListener(this);
                break;
            case 3:
                carNameView.setEnabled(true);
                carNameView.setOnClickListener(this);
                break;
        }

        categoryRecyclerView = (RecyclerView) rootView.findViewById(R.id.bj_car_praise_send_category_layout);
        contentEditText = (RichEditText) rootView.findViewById(R.id.bj_car_praise_send_content);
        // set saved content if any
        contentEditText.setText(CarPraisePrefs.getContent(seriesId));
        // The adapter holds the praiseItems instance itself, so clearing and refilling that list,
        // then calling notifyDataSetChanged, is how the grid gets updated.
        categoryAdapter = new CarPraiseCategoryAdapter(getContext(), 3, praiseItems);
        categoryAdapter.setCategoryClickListener(new CarPraiseCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(final int position, final RateItem item) {
                // The position is used as an index into the attached children; when no child is
                // there, the tap ends without a popup.
                View categoryView = categoryRecyclerView.getChildAt(position);
                if (null == categoryView) {
                    return;
                }
                RecyclerView.ViewHolder viewHolder = categoryRecyclerView.getChildViewHolder(categoryView);
                View button = null;
                if (null != viewHolder
                        && viewHolder instanceof CarPraiseCategoryAdapter.CategoryViewHolder) {
                    CarPraiseCategoryAdapter.CategoryViewHolder holder = (CarPraiseCategoryAdapter.CategoryViewHolder) viewHolder;
                    button = holder.itemView;
                }
                if (null == button) {
                    return;
                }
                // Stays selected while the popup is open; the popup's click handler clears it.
                button.setSelected(true);
                final View finalButton = button;
                // The current choice preselects the popup; validateInput treats any non-zero value
                // as rated.
                int chooseValue = item.isGood();
                showTipPopup(finalButton, chooseValue, new PraiseCategoryChooseView.OnChooseListener() {
                    @Override
                    public void onChoose(int value) {
                        // update the original value
                        if (value == 1) {
                            item.good_num = 1;
                            item.bad_num = 0;
                            EventLogger.logEventWithValue(getContext(),
                                    "612_boubenew",
                                    "好评");
                        } else if (value == -1) {
                            item.good_num = 0;
                            item.bad_num = 1;
                            EventLogger.logEventWithValue(getContext(),
                                    "612_boubenew",
                                    "差评");
                        } else if (value == 0) {
                            item.good_num = 0;
                            item.bad_num = 0;
                        }
                        categoryAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // Four category cells per row.
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        categoryRecyclerView.setAdapter(categoryAdapter);
    }

    /**
     * Created once per fragment instance when the fields are set up, and shared by getData and
     * submitPraise.
     */
    CarApi apiService = ApiClient.createService(CarApi.class);

    /**
     * Loads the rating items and updates the views.
     */
    private void getData() {
        if (getContext() == null) {
            return;
        }
        // Retrofit on Android delivers this callback on the main thread, so the views are touched
        // directly. The context check drops a response that arrives after the fragment is
        // detached.
        apiService.getPraiseCategories("1", null).enqueue(new Callback<RateListResponse>() {
            @Override
            public void onResponse(Call<RateListResponse> call, Response<RateListResponse> response) {
                if (getContext() == null) {
                    return;
                }
                RateListResponse body = response.body();
                loadingView.setVisibility(View.GONE);
                // The main content is shown in both branches, so the user can still write text
                // when the categories are missing.
                rootView.findViewById(R.id.bj_car_praise_send_main).setVisibility(View.VISIBLE);
                // Example: code 1 with two items shows the grid; code 1 with an empty list, any
                // other code, or a null body hides it.
                if (body != null && body.getCode() == 1
                        && body.data != null && body.data.size() > 0) {
                    alertView.hideAlert();
                    showPraiseItems(body.data);
                } else {
                    categoryRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<RateListResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // A failed request hides only the grid and leaves the editor usable.
                loadingView.setVisibility(View.GONE);
                rootView.findViewById(R.id.bj_car_praise_send_main).setVisibility(View.VISIBLE);
                categoryRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    private void showPraiseItems(List<RateItem> data) {
        if (getContext() == null) {
            return;
        }
        if (data.size() == 0) {
            return;
        }
        if (data.isEmpty()) {
            categoryRecyclerView.setVisibility(View.GONE);
        } else {
            // Refills the list in place, because the adapter holds this same instance.
            praiseItems.clear();
            praiseItems.addAll(data);
            categoryAdapter.notifyDataSetChanged();

            // select the first category once the grid has been laid out
            categoryRecyclerView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        boolean laidOut = false;

                        @Override
                        public void onGlobalLayout() {
                            if (!laidOut) {
                                categoryRecyclerView.getChildAt(0).performClick();
                                laidOut = true;
                            }
                        }
                    });
        }
    }

    /**
     * Adds a full-screen PraiseCategoryChooseView straight onto the activity's decor FrameLayout,
     * so it covers the toolbar too, and points it at the tapped cell. When the decor view is not a
     * FrameLayout nothing is shown and the cell stays selected.
     */
    private void showTipPopup(View button, int default_value, final PraiseCategoryChooseView.OnChooseListener chooseListener) {
        if (getContext() == null) {
            return;
        }
        Window topWindow = getActivity().getWindow();
        View decorView = topWindow.getDecorView();
        if (decorView instanceof FrameLayout) {
            final FrameLayout root = (FrameLayout) decorView;
            final PraiseCategoryChooseView tipView = new PraiseCategoryChooseView(getContext(), chooseListener);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            tipView.setLayoutParams(params);

            // based on the target item, calculate the rectangle of the item.
            int loc[] = new int[2];
            // Window coordinates match the space of the decor view that the overlay fills.
            button.getLocationInWindow(loc);
            int w = button.getWidth();
            int h = button.getHeight();
            int paddingValue = DensityUtils.dpToPx(5);
            // Example: a cell at (100, 400) that is 80 by 60, with 5dp as 10px, gives Rect(110,
            // 410, 180, 460); only the left and top edges are inset.
            final Rect rect = new Rect(loc[0] + paddingValue, loc[1] + paddingValue, loc[0] + w, loc[1] + h);

            // show popup
            tipView.showTip(rect, default_value);

            // hide popup when clicking outside
            final View button_target = button;
            tipView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the overlay and unselecting the cell undoes the setup done when it
                    // was shown.
                    root.removeView(v);
                    tipView.clearTip();
                    button_target.setSelected(false);
                }
            });

            root.addView(tipView);
            CarInfoPrefs.saveLoanBtnShowStatus(true);
        }
    }

    /**
     * Check all required input, to ensure that it is correct.
     *
     * @return boolean true if user input valid.
     */
    private boolean validateInput() {
        // validate login first
        if (null != UrlRouter.courierClient) {
            // Login is checked only when courierClient is set; with it null, validation goes
            // straight to the ratings. An empty access token starts login and blocks this submit.
            String acToken = CourierManager.getInstance().getAppInfo().getAccessToken();
            if (TextUtils.isEmpty(acToken)) {
                UrlRouter.courierClient.doLogin(getContext(), "发口碑登录", true);
                return false;
            }
        }

        // At least one category needs a non-zero choice; an empty or all-zero list fails.
        boolean hasRate = false;
        for (RateItem item : praiseItems) {
            if (item.isGood() != 0) {
                hasRate = true;
                break;
            }
        }
        // check the ratings first. at least one rating to choose,
        if (!hasRate) {
            ToastUtils.showToast(getContext(), "至少需要选择1个评价项");
            // Opens the first category's popup again to lead the user to a rating.
            if (categoryRecyclerView.getChildAt(0) != null) {
                categoryRecyclerView.getChildAt(0).performClick();
            }
            return false;
        }

        // check car
        if (TextUtils.isEmpty(carTypeId)) {
            // A car type id is required even in mode 2, where only a series is known until the
            // user picks a type.
            ToastUtils.showToast(getContext(), "请选择具体车型");
            return false;
        }

        // check input
        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
            ToastUtils.showToast(getContext(), "请填写你的评价吧");
            return false;
        }

        // check string minimum length
        if (contentEditText.getText().toString().trim().length() < 15) {
            // Length counts UTF-16 chars after trimming, so 15 Chinese characters pass, while 14
            // characters with spaces around them fail.
            ToastUtils.showToast(getContext(), "发布口碑至少需要15个字");
            return false;
        }

        return true;
    }

    private void submitPraise() {
        // A failed check has already shown its own toast or login, so nothing more happens here.
        if (validateInput()) {
            loadingView.setVisibility(View.VISIBLE);
            String content = contentEditText.getText().toString().trim();
            // Sends the whole praiseItems list, unrated items included, as JSON made by the Gson
            // from getGsonWithExclusion.
            String ratelist = GsonHolder.getGsonWithExclusion().toJson(praiseItems);
            apiService.addPraise(carTypeId, content, ratelist).enqueue(new Callback<SerialResponse>() {
                @Override
                public void onResponse(Call<SerialResponse> call, Response<SerialResponse> response) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Hidden in every branch after a response, so the user can retry after an
                    // error.
                    loadingView.setVisibility(View.GONE);
                    SerialResponse body = response.body();
                    if (null != body) {
                        if (body.getCode() == 1) {
                            ToastUtils.showToast(getContext(), "发表成功");
                            published = true;
                            // The follow-up runs only when data is non-null: type 1002 opens the
                            // comparison page for seriesId, and a BooleanHolder with value true is
                            // posted on EventBus. With code 1 the activity finishes either way.
                            if (body.data != null) {
                                // opened from the car comparison page
                                if (type == 1002) {
                                    BaojiaContainerActivity.startCarCompareBySeries(getContext(), seriesId, null);
                                }
                                BooleanHolder booleanHolder = new BooleanHolder();
                                booleanHolder.value = true;
                                EventBus.getDefault().post(booleanHolder);
                            }
                            getActivity().finish();
                        } else {
                            // A code other than 1 shows the server's message and keeps the page
                            // open with the input intact.
                            ToastUtils.showToast(getContext(), body.getMsg());
                        }
                    } else {
                        ToastUtils.showToast(getContext(), "网络不给力");
                    }
                }

                @Override
                public void onFailure(Call<SerialResponse> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showToast(getContext(), "网络不给力");
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered before the draft is saved, so no late CarInfo event changes the fields at
        // this point.
        EventBus.getDefault().unregister(this);

        // After a successful post an empty string is stored, so the next open for the same series
        // starts blank; otherwise the trimmed text is saved as the draft.
        String content = published ? "" : contentEditText.getText().toString().trim();
        CarPraisePrefs.saveContent(seriesId, content);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Only modes 2 and 3 register this listener. The picker's result comes back as a CarInfo
        // event to onEventCarSelected.
        if (v == carNameView) {
            switch (carSelectMode) {
                case 2:
                    SeriesDetail seriesDetail = new SeriesDetail();
                    seriesDetail.setSerialID(seriesId);
                    SelectCarTypeActivity.start(v.getContext(), seriesDetail, "1");
                    break;
                case 3:
                    SelectCarBrandActivity.startWithShowAll(v.getContext(), "1");
                    break;
            }
        }
    }

    @Subscribe
    public void onEventCarSelected(CarInfo e) {
        // a rank of -1 means no matching car type was found, so the former selection is reset
        if (carSelectMode == 2 && e.rank == -1) {
            carNameView.setText("");
            seriesId = "";
            carTypeId = "";
            carTypeName = "";
            carSelectMode = 3;
            ToastUtils.showToast(getContext(), "没有相应车款哦，请重新选择");
            return;
        }

        String newType = e.carId;
        // Checked only after the reset branch, which already touched the views.
        if (getContext() == null) {
            return;
        }
        // An empty id, or the id already chosen, is ignored; for example, picking the current type
        // changes nothing. The mode is left as it is, so the view stays clickable and seriesId
        // keeps its value.
        if (!TextUtils.isEmpty(newType) && !TextUtils.equals(newType, carTypeId)) {
            carTypeId = newType;
            carTypeName = e.getDisplayName();
            carNameView.setText(carTypeName);
        }
    }
}
