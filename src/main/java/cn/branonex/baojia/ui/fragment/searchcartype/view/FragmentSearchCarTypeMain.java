/*
 * Renders the car-type search screen: a search box, history tags, hot search tags, hot-car image
 * tiles and service icon tiles. It implements SearchCarTypeView so SearchCarTypePresenter can fill
 * those sections. onCreate prepares the Glide RequestManager, inflater and screen width that the
 * tile builders use. onCreateView binds the views, wires listeners and creates the presenter. Each
 * search path (keyboard action or tag tap) records the query through presenter.search, logs an
 * event and opens the result screen via BaojiaContainerActivity, while tiles open their own URLs
 * through UrlRouter.
 */
package cn.branonex.baojia.ui.fragment.searchcartype.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.SearchHotData;
import cn.branonex.baojia.model.TitleDateItem;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.fragment.searchcartype.presenter.SearchCarTypePresenter;
import cn.branonex.baojia.utils.UrlRouter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.courier.CourierManager;

import java.util.List;

public class FragmentSearchCarTypeMain extends Fragment implements SearchCarTypeView {
    private TextView cancelView;
    private EditText searchInput;
    private RelativeLayout topLayout;
    private TextView hotSearchTitle;
    private TextView historyTitle;
    private FlowLayout hotSearchFlow;
    private TextView clearView;
    private TextView hotTitle;
    private RelativeLayout historyLayout;
    private FlowLayout historyFlow;
    private ImageView cameraView;
    private TextView imgTitle;
    private LinearLayout imgTagLayout;
    private LinearLayout serviceTagLayout;
    private SearchCarTypePresenter presenter;
    private LayoutInflater inflater;
    private RequestManager requestManager;
    private int screenWidth;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tying Glide to the activity lets image loads follow the activity's lifecycle.
        this.requestManager = Glide.with(getActivity());
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Screen width in pixels, the basis for both tile sizes computed below.
        this.screenWidth = DeviceInfo.getScreenWidth(getContext());
    }

    public static Fragment newInstance() {
        return new FragmentSearchCarTypeMain();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflating without a parent means the root's own layout attributes from the XML are not
        // applied.
        View inflate = layoutInflater.inflate(R.layout.bj_fragment_search_main, null);
        this.cancelView = (TextView) inflate.findViewById(R.id.tvCancel);
        this.searchInput = (EditText) inflate.findViewById(R.id.etSearch);
        this.topLayout = (RelativeLayout) inflate.findViewById(R.id.rlTop);
        this.hotSearchTitle = (TextView) inflate.findViewById(R.id.tvHotSearch);
        this.imgTagLayout = (LinearLayout) inflate.findViewById(R.id.llImgTag);
        this.serviceTagLayout = (LinearLayout) inflate.findViewById(R.id.llServiceTag);
        this.hotSearchFlow = (FlowLayout) inflate.findViewById(R.id.flHotSearch);
        this.historyTitle = (TextView) inflate.findViewById(R.id.tvSearchHistory);
        this.clearView = (TextView) inflate.findViewById(R.id.tvClear);
        this.historyLayout = (RelativeLayout) inflate.findViewById(R.id.rlHistory);
        this.historyFlow = (FlowLayout) inflate.findViewById(R.id.llSearchHistory);
        this.cameraView = (ImageView) inflate.findViewById(R.id.iv_car_camera);
        this.hotTitle = (TextView) inflate.findViewById(R.id.tv_hot_title);
        this.imgTitle = (TextView) inflate.findViewById(R.id.tv_img_title);
        // The camera shortcut is shown only when the host app's name matches this string resource.
        // INVISIBLE still reserves its space, so the top bar does not shift.
        if (getContext().getResources().getString(R.string.bj_cwz_app_name).equals(CourierManager.getInstance().getAppInfo().getAppName())) {
            this.cameraView.setVisibility(View.VISIBLE);
        } else {
            this.cameraView.setVisibility(View.INVISIBLE);
        }
        bindListeners();
        // The presenter is created after the listeners are bound; they only use it when they fire
        // later.
        this.presenter = new SearchCarTypePresenter(this);
        return inflate;
    }

    private void bindListeners() {
        this.cancelView.setOnClickListener(this::onCancelClick);
        this.cameraView.setOnClickListener(this::onCameraClick);
        this.searchInput.setOnEditorActionListener(this::onEditorAction);
        this.clearView.setOnClickListener(this::onClearClick);
    }

    private void onCancelClick(View view) {
        getActivity().finish();
    }

    private void onCameraClick(View view) {
        UrlRouter.openUrl(getContext(), "autopaiwz://toolkit/identifycartype", null);
    }

    private boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only IME_ACTION_SEARCH (3) and IME_ACTION_UNSPECIFIED (0) start a search; returning
        // false lets the system handle other actions.
        if (i != 3 && i != 0) {
            return false;
        }
        String trim = this.searchInput.getText().toString().trim();
        String trim2 = null;
        if (this.searchInput.getHint() != null) {
            trim2 = this.searchInput.getHint().toString().trim();
        }
        // Blank input falls back to the hint, which setTitleKey fills from the server. For
        // example, input "  " trims to "", so a hint "X" searches "X"; if there is no hint either,
        // a toast asks for a keyword.
        if (TextUtils.isEmpty(trim)) {
            if (TextUtils.isEmpty(trim2)) {
                Toast.makeText(getContext(), "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                return true;
            }
            this.presenter.search(trim2);
            // Hint-based and typed searches are logged under different label prefixes so they can
            // be told apart.
            EventLogger.logEventWithValue(getActivity(), "732_newssyV1.1.0", "快速搜索_" + trim2);
            BaojiaContainerActivity.startSearchCarTypeResult(getContext(), trim2);
            return true;
        }
        EventLogger.logEventWithValue(getActivity(), "732_newssyV1.1.0", "自定搜索_" + trim);
        this.presenter.search(trim);
        BaojiaContainerActivity.startSearchCarTypeResult(getActivity(), trim);
        return true;
    }

    private void onClearClick(View view) {
        // The only button calls onClearConfirm; dismissing the dialog leaves history intact.
        AlertDialogFactory.create(getContext()).setMessage("确认清空历史记录？").setNegativeButton("确认", this::onClearConfirm).create().show();
    }

    private void onClearConfirm(DialogInterface dialogInterface, int i) {
        this.presenter.clearHistory();
        // Passing null hides the history section and removes its tags without reloading anything.
        setHistoryView(null);
    }

    @Override
    public void setHistoryView(List<TitleDateItem> list) {
        if (list != null && list.size() != 0) {
            this.historyLayout.setVisibility(View.VISIBLE);
            this.historyFlow.removeAllViews();
            // Iterates from last to first because the model appends the newest query last, so [a,
            // b, c] shows c, b, a.
            for (int size = list.size() - 1; size >= 0; size--) {
                // Type 1 marks the tag as history for the event label in createTagView.
                View view = createTagView(list.get(size).title, 1);
                this.historyFlow.addView(view);
            }
            return;
        }
        this.historyLayout.setVisibility(View.GONE);
        this.historyFlow.removeAllViews();
    }

    @Override
    public void setHotTagView(SearchHotData.SearchResultData searchResultData) {
        // Missing or empty keywords keep the previously shown tags rather than clearing them.
        if (searchResultData == null || searchResultData.hot_search_keys == null || searchResultData.hot_search_keys.length == 0) {
            return;
        }
        this.hotSearchFlow.removeAllViews();
        for (String keyword : searchResultData.hot_search_keys) {
            View view = createTagView(keyword, 0);
            this.hotSearchFlow.addView(view);
        }
    }

    @Override
    public void setHotTagImgView(SearchHotData.SearchResultData searchResultData) {
        if (searchResultData != null && searchResultData.expressway != null && !TextUtils.isEmpty(searchResultData.expressway.title)) {
            this.hotTitle.setText(searchResultData.expressway.title);
        }
        setHotServiceImgView(searchResultData);
        if (searchResultData != null && searchResultData.hot_cars != null && searchResultData.hot_cars.size() != 0) {
            this.imgTitle.setVisibility(View.VISIBLE);
            this.imgTagLayout.removeAllViews();
            // At most three hot cars are shown, even if the server sends more.
            int size = searchResultData.hot_cars.size() > 3 ? 3 : searchResultData.hot_cars.size();
            for (int i = 0; i < size; i++) {
                SearchHotData.SearchResultData.HotCarItem hotCarItem = searchResultData.hot_cars.get(i);
                View inflate = this.inflater.inflate(R.layout.bj_row_car_type_img, null);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.ivImg);
                TextView textView = (TextView) inflate.findViewById(R.id.tvTitle);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Three tiles share the screen minus 20dp, and the height keeps a 106:56 ratio. At
                // 1080px and density 3: (1080 - 60) / 3 = 340 wide, 340 * 56 / 106 = 179 high
                // after integer division.
                int dpToPx = (this.screenWidth - DensityUtils.dpToPx(20.0f)) / 3;
                layoutParams.height = (dpToPx * 56) / 106;
                layoutParams.width = dpToPx;
                imageView.setLayoutParams(layoutParams);
                this.requestManager.load(hotCarItem.image_url).into(imageView);
                textView.setText(hotCarItem.key);
                this.imgTagLayout.addView(inflate);
                // Each listener captures its own hotCarItem, so every tile logs and opens its own
                // URL.
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventLogger.logEventWithValue(FragmentSearchCarTypeMain.this.getActivity(), "732_newssyV1.1.0", "大家都在看_" + hotCarItem.key);
                        UrlRouter.openUrl(FragmentSearchCarTypeMain.this.getContext(), hotCarItem.url, null);
                    }
                });
            }
        }
    }

    /**
     * Shows up to five service tiles from the expressway entries; with no expressway data it
     * returns before touching the existing tiles.
     */
    public void setHotServiceImgView(SearchHotData.SearchResultData searchResultData) {
        if (searchResultData == null || searchResultData.expressway == null || searchResultData.expressway.list.size() == 0) {
            return;
        }
        this.serviceTagLayout.removeAllViews();
        List<SearchHotData.SearchLinkItem> list = searchResultData.expressway.list;
        // Caps the row at five; each tile takes a fifth of the screen width with wrap-content
        // height (-2).
        int size = list.size() > 5 ? 5 : list.size();
        for (int i = 0; i < size; i++) {
            SearchHotData.SearchLinkItem searchLinkItem = list.get(i);
            View inflate = this.inflater.inflate(R.layout.bj_row_car_type_img, null);
            inflate.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth / 5, -2));
            ImageView imageView = (ImageView) inflate.findViewById(R.id.ivImg);
            TextView textView = (TextView) inflate.findViewById(R.id.tvTitle);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            double d = this.screenWidth;
            Double.isNaN(d);
            // The icon is a square whose side is 6% of the screen width, e.g. 1080 * 0.06 = 64.8,
            // truncated to 64.
            layoutParams.width = (int) (d * 0.06d);
            layoutParams.height = layoutParams.width;
            imageView.setLayoutParams(layoutParams);
            this.requestManager.load(searchLinkItem.icon).into(imageView);
            textView.setText(searchLinkItem.desc);
            textView.setTextSize(12.0f);
            this.serviceTagLayout.addView(inflate);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithValue(FragmentSearchCarTypeMain.this.getActivity(), "732_newssyV1.1.0", "大家都在看_" + searchLinkItem.desc);
                    UrlRouter.openUrl(FragmentSearchCarTypeMain.this.getContext(), searchLinkItem.url, null);
                }
            });
        }
    }

    /**
     * The int selects the event label on tap: 0 for hot search, anything else for history. Returns
     * null when the fragment has no context.
     */
    private View createTagView(final String keyword, final int i) {
        if (getContext() == null) {
            return null;
        }
        View inflate = View.inflate(getContext(), R.layout.bj_tag_hot, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tvItem);
        textView.setText(keyword);
        // Text colour is fixed in code rather than taken from the layout.
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a tag re-adds it to history, which moves it to the newest position.
                FragmentSearchCarTypeMain.this.presenter.search(keyword);
                if (i == 0) {
                    EventLogger.logEventWithValue(FragmentSearchCarTypeMain.this.getActivity(), "732_newssyV1.1.0", "热门搜索_" + keyword);
                } else {
                    EventLogger.logEventWithValue(FragmentSearchCarTypeMain.this.getActivity(), "732_newssyV1.1.0", "历史搜索_" + keyword);
                }
                BaojiaContainerActivity.startSearchCarTypeResult(FragmentSearchCarTypeMain.this.getContext(), keyword);
            }
        });
        return inflate;
    }

    @Override
    public Activity getContentActivity() {
        // Returns null once the fragment is detached; the presenter checks this before updating
        // views.
        return getActivity();
    }

    @Override
    public void setTitleKey(String hint) {
        // The hint is shown to the user and also serves as the fallback query in onEditorAction.
        this.searchInput.setHint(hint);
    }

    @Override
    public void showHotTitle() {
        // Only ever made visible here; nothing in this class hides it again.
        this.hotSearchTitle.setVisibility(View.VISIBLE);
    }
}
