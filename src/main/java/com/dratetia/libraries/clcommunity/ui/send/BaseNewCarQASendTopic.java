/*
 * Turns the shared topic-sending fragment into a new-car question screen. It hides the rank vote
 * button, shows an add-car-model menu, sets the title and the content hint, and stamps fixed
 * fields onto each send request. Subclasses decide, through isCarSelectionEnabled, whether a post
 * may be sent with no car chosen. fillDraftIds gates the send and shows a loading tip. attachTask
 * installs addPublishParams as the sender callback that writes into the request map. On success a
 * BaseEvent is posted before the parent's handling. showCarGuide lays a mask and a pointer image
 * over the window, and tapping the mask removes both.
 */
package com.dratetia.libraries.clcommunity.ui.send;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.BaseEvent;
import com.dratetia.libraries.clui.mask.MaskView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.ForumDraftSender;
import com.branonex.libries.topic.fragment.NormalSyncFragment;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseNewCarQASendTopic extends NormalSyncFragment {

    @Override
    protected void initTopicViews() {
        // The parent's setup runs first, so the car-question settings below are applied last
        // within this call.
        super.initTopicViews();
        setupCarQuestionViews();
    }

    @Override
    protected boolean fillDraftIds() {
        // The send is blocked only when no car is picked and the subclass returns false. In that
        // case no loading tip is shown. If isCarSelectionEnabled() returns true, an empty car list
        // still passes.
        if (msgView.getRankView().getVoteCars().isEmpty() && !isCarSelectionEnabled()) {
            return false;
        }
        tipDialog.showLoading("正在处理贴子");
        return true;
    }

    private void setupCarQuestionViews() {
        msgView.setRankVoteButtonVisible(false);
        addCarMenu.setFName("添加车型");
        addCarMenu.setVisibility(View.VISIBLE);
        // The menu and the rank panel's picker are linked only through this click handler.
        addCarMenu.setOnClickListener(this::onAddCarClick);

        toolbar.setTitle("选车问题");

        contentGroupView.setTextHint("问题描述(选购新车你有什么疑问吗,让老司机给你参谋参谋)");
    }

    private void onAddCarClick(View view) {
        // The picker opens first. The panel switch below runs only when the rank layout is not
        // already selected, so an open panel is left as it is.
        msgView.getRankView().openCarPicker();

        // 添加车型菜单被点击, 那么车标签 rankView 同样需要展开
        if (!msgView.getRank_layout().isSelected()) {
            msgView.switchPanel(msgView.getRank_layout(), 2);
        }
    }

    /**
     * Protected, so subclasses can override it. Here it returns false for every question screen.
     */
    protected boolean isTitleRequired() {
        return false;
    }

    @Override
    protected int getMenuLayout() {
        return R.menu.clcom_question_topic_menu;
    }

    @Override
    protected void onSubmitSuccess(SuccessModel successModel) {
        // The event is posted before super, so subscribers receive it before the parent's success
        // handling runs.
        EventBus.getDefault().post(new BaseEvent());
        super.onSubmitSuccess(successModel);
    }

    @Override
    protected void attachTask(ForumDraftSender<SuccessModel> forumDraftSender) {
        // The sender hands each request's map to this callback, which lets addPublishParams write
        // into it before sending.
        forumDraftSender.setCallback(this::addPublishParams);
    }

    /**
     * Adds fixed publish fields to every send request. "classifty" is 11 for a small video and 2
     * otherwise, as on the question screen.
     */
    private void addPublishParams(ForumDraftModel forumDraftModel, Map map) {
        map.put("pub", "1");
        // TextUtils.isEmpty treats a null path as empty, so no video also gives "2".
        if (!TextUtils.isEmpty(contentGroupView.getVideoView().getPath())) {
            map.put("classifty", "11");
        } else {
            map.put("classifty", "2");
        }
    }

    /**
     * Package-private and abstract, so only subclasses in this package can implement it. Returning
     * true lets a post go out with no car chosen.
     */
    abstract boolean isCarSelectionEnabled();

    protected void showCarGuide() {
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        // FrameLayout.LayoutParams margins place the guide only inside a FrameLayout, so with any
        // other decor view the method does nothing.
        if (rootView instanceof FrameLayout) {
            MaskView maskView = new MaskView(getActivity());
            ImageView carGuide = new ImageView(getActivity());
            carGuide.setId(R.id.carGuide);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtils.dpToPx(177.0F), DensityUtils.dpToPx(87.0F));
            carGuide.setLayoutParams(lp);
            carGuide.setImageResource(R.drawable.clcom_icon_new_car_ask_choose_car);
            // The mask covers the whole decor view, so a tap anywhere lands on it and dismisses
            // the guide.
            maskView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            Rect rect = new Rect();
            // The guide's left edge sits 15 dp left of the menu's right edge, and its top sits 95
            // dp above the menu's top. For example, at 3x density with right = 1000 and top = 400,
            // the margins are 955 and 115. The margins are set on the lp object already attached
            // to the guide, so they take effect when it is added.
            addCarMenu.getGlobalVisibleRect(rect);
            lp.setMargins(rect.right - DensityUtils.dpToPx(15.0F), rect.top - DensityUtils.dpToPx(95.0F), 0 , 0);
            maskView.setId(R.id.carMask);
            maskView.applyConfig(new MaskView.MaskConfig().setMaskType(1).setMaskColor(0));
            // The lambda captures the root and the guide, so one tap removes both overlays.
            maskView.setOnClickListener(v -> removeGuideViews(rootView, carGuide, v));
            // The mask is added before the guide, so the guide, as the later child of the
            // FrameLayout, draws on top of it.
            rootView.addView(maskView);
            rootView.addView(carGuide);
        }
    }

    private static void removeGuideViews(ViewGroup rootView, ImageView guide, View maskView) {
        rootView.removeView(maskView);
        rootView.removeView(guide);
    }
}
