/*
 * Builds one editable post segment: a rich text field that supports @-mentions and rich links,
 * plus a horizontal image strip that ends in an add button. Picked images fill this segment up to
 * BaseSendFragment.maxVideoCount, and any extra images go to nextView or, failing that, to the
 * parent SendGroupView. getModel copies the current text and adapter items into the held
 * ContentModel before returning it. The shared ContentViewModel's countLive is set to 1 on every
 * text change and whenever the image list becomes empty. An adapter observer keeps the add
 * button's visibility in step with the image count; it is registered at construction, dropped on
 * detach and registered again on attach.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.text.AtRichEditText;
import com.dratetia.libraries.clui.text.model.RichLinkModel;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.http.GsonProvider;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.adapter.ForumSendContentImgsAdapter;
import com.branonex.libries.topic.fragment.BaseSendFragment;
import com.branonex.libries.topic.model.ContentModel;
import com.branonex.libries.topic.util.KeyboardUtil;
import com.branonex.libries.topic.util.PhotoPicker;
import com.branonex.libries.topic.util.SendMsgPresenter;
import com.branonex.libries.topic.util.prefs.ContentViewModel;
import com.branonex.libries.topic.util.prefs.SendPrefs;
import com.branonex.libries.topic.widget.data.ItemBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SendContentView extends RelativeLayout {

    protected AtRichEditText contentEdit;
    protected RecyclerView imgsRecycler;
    protected ForumSendContentImgsAdapter imgsAdapter;
    private ImageView deleteButton;

    private View addImgView;
    private SendMsgPresenter msgHandler;
    private PhotoPicker imagePicker;
    /**
     * Starts as an empty model, so getModel works before setContentModel is called;
     * setContentModel also swaps a null argument for a fresh instance.
     */
    private ContentModel contentModel = new ContentModel();
    /**
     * Segment that receives images beyond this segment's limit; while null, the overflow goes to
     * the parent SendGroupView instead.
     */
    private SendContentView nextView;
    private ContentViewModel viewModel;
    /**
     * Sent as the "fid" extra when the @ page opens; stays null until setFid is called.
     */
    private String fid;
    /**
     * Tracks whether dataObserver is registered on imgsAdapter, so attach and detach never
     * register it twice or unregister it when it is not registered.
     */
    private boolean observerRegistered;

    /**
     * Removes this whole segment from its parent; the parent must be a ViewGroup for the cast to
     * hold.
     */
    private void onDeleteClick(View v) {
        ((ViewGroup) getParent()).removeView(this);
    }

    private void initView() {
        inflate(getContext(), R.layout.cs_row_forum_send_content, this);
        if (!isInEditMode()) {
            // The cast requires the context to be a FragmentActivity; in the layout editor the
            // lookup is skipped and viewModel stays null.
            viewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(ContentViewModel.class);
        }
        contentEdit = findViewById(R.id.cs_etContent);
        imgsRecycler = findViewById(R.id.cs_recyclerImgs);
        deleteButton = findViewById(R.id.cs_ivDelete);
        deleteButton.setOnClickListener(this::onDeleteClick);

        // The adapter must exist before initAddImgView runs, because that method adds the add
        // button as the adapter's footer.
        imgsAdapter = new ForumSendContentImgsAdapter();
        // This observer is unregistered in onDetachedFromWindow and registered again on reattach.
        imgsAdapter.registerAdapterDataObserver(dataObserver);
        observerRegistered = true;
        imgsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        imgsRecycler.setAdapter(imgsAdapter);

        initAddImgView();

        contentEdit.setOnFocusChangeListener(this::onFocusChanged);
        contentEdit.setOnClickListener(this::onEditClick);
        contentEdit.setOnAtListener(new AtRichEditText.OnAtListener() {
            @Override
            public void onAtInput() {
                openAtPage(getContext(), fid);
            }

            @Override
            public void onAtAdded(String nick) {
                // @用户时保存最近@的用户
                saveAtHistory(nick);
                // The nick is saved to history before the limit check, so it stays in history even
                // when checkAtLimit then removes the mention.
                checkAtLimit();
            }

            @Override
            public void onAtCountChanged(int num) {
                if (msgHandler != null) {
                    // Passes the group-wide count from getAtCount rather than num, so the
                    // presenter sees 0 whenever the parent is not a SendGroupView.
                    msgHandler.updateAtNum(getAtCount());
                }
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The value is always 1; observers are notified on each set, so every edit
                // triggers them even though the value never changes.
                viewModel.countLive.setValue(1);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /*** 输入框获得焦点时弹出键盘*/
    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            KeyboardUtil.showSoftInput(v);
            if (msgHandler != null) {
                isFirstChild();
                // Makes this segment's edit field the presenter's current input target whenever
                // the field gains focus.
                msgHandler.setupInput(contentEdit, 125);
            }
        }
    }

    /*** 点击EditText事件回调的处理*/
    private void onEditClick(View v) {
        if (msgHandler != null) {
            isFirstChild();
            msgHandler.setupInput(contentEdit, 125);
        }
        ItemBuilder itemBuilder = new ItemBuilder();
        // Posts an ItemBuilder of type 3005 on the default EventBus; VideoHistoryItemView reacts
        // only to types 3000 and 3001.
        EventBus.getDefault().post(itemBuilder.setType(3005));
    }

    protected void initAddImgView() {
        // 添加一个添加图片的小按钮在图片列表后面
        addImgView = LayoutInflater.from(getContext()).inflate(R.layout.cs_row_forum_send_content_img_add, imgsRecycler, false);
        // Footers come after the data items, so the add button always sits at the end of the
        // strip.
        imgsAdapter.addFooter(addImgView);
        addImgView.setOnClickListener(this::onAddImgClick);
    }

    /*** 添加图片onClick回调的处理* @param v*/
    private void onAddImgClick(View v) {
        if (imagePicker != null) {
            // Uses the images still free across the whole group, e.g. maxImageCount 9 with 7
            // already used gives 2; outside a SendGroupView it is 0, which ends in the limit tip.
            final int maxNum = getParent() instanceof SendGroupView ? BaseSendFragment.maxImageCount - ((SendGroupView) getParent()).getImgNum()
                    : 0;
            // getModel also copies the adapter items into the model, so urls reflects what is
            // shown right now.
            final List<ContentModel.ImageItem> urls = getModel().getUrls();
            int picMount;
            if (urls == null) {
                picMount = Math.min(BaseSendFragment.maxVideoCount, maxNum);
            } else {
                // Takes the smaller of this segment's free slots and the group's free slots, e.g.
                // maxVideoCount 3 with 1 image and maxNum 2 gives min(2, 2) = 2.
                picMount = Math.min(BaseSendFragment.maxVideoCount - urls.size(), maxNum);
            }
            // A zero or negative count shows the limit tip and does not open the picker.
            if (picMount <= 0) {
                Tips.show(getContext(), "已达到添加图片上限");
                return;
            }
            imagePicker.pick(this::onImagesPicked, picMount);  // 调用图片选择类，选择图片
        }
    }

    /*** 添加选择好的图片逻辑关系*/
    private void onImagesPicked(List<String> pickedPics) {
        // A cancelled or empty pick changes nothing.
        if (pickedPics == null || pickedPics.isEmpty()) return;
        addImages(pickedPics);
    }

    /*** 创建AdapterDataObserver 用于监控数据改变*/
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int start, int count) {
            super.onItemRangeInserted(start, count);
            // Insertions and removals are routed to onChanged, so one check covers all three
            // notifications; other notifications, such as item moves or item changes, do not
            // refresh the button.
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            super.onItemRangeRemoved(start, count);
            onChanged();
        }

        @Override
        public void onChanged() {
            super.onChanged();  // 数据改变的时候 判断图片上限
            if (addImgView != null) {
                // For example, with maxVideoCount 3 the button shows at 0 to 2 images and is
                // hidden at 3.
                if (imgsAdapter.getDataCount() < BaseSendFragment.maxVideoCount) {
                    addImgView.setVisibility(VISIBLE);  // 加号按钮显示
                } else {
                    addImgView.setVisibility(GONE);     // 加号按钮消失
                }
            }
            // Skipped in the layout editor, where viewModel is null.
            if (imgsAdapter.getDataCount() == 0 && !isInEditMode()) {
                viewModel.countLive.setValue(1);  // 无图片时通知数量变化
            }
        }
    };

    /**
     * Field initializers, including dataObserver and contentModel, run before initView, so the
     * observer exists when it is registered.
     */
    public SendContentView(Context context) {
        super(context);
        initView();
    }

    public void setDeleteVisible(boolean visible) {
        if (!visible) {
            deleteButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(VISIBLE);
        }
    }

    /*** 设置输入框的提示文字*/
    public void setTextHint(CharSequence hint) {
        contentEdit.setHint(hint);
    }

    public void setText(CharSequence text) {
        contentEdit.setText(text);
    }

    public void setAtFriend(Map<String, String> atFriend) {
        contentEdit.setAtFriend(atFriend);
    }

    public Map<String, String> getAtFriend() {
        return contentEdit.getAtFriend();
    }

    public Editable getText() {
        return contentEdit.getText();
    }

    public void addRichLink(String url, String name) {
        RichLinkModel richLinkModel = new RichLinkModel();
        richLinkModel.setUrl(url);
        richLinkModel.setName(name);
        contentEdit.addRichLink(richLinkModel);
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void requestContentFocus() {
        if (!isInEditMode()) {
            KeyboardUtil.showSoftInput(contentEdit);
            contentEdit.requestFocus();
        }
    }

    /*** 设置图片等图片选择类*/
    public void setImagePicker(PhotoPicker photoPicker) {
        imagePicker = photoPicker;
    }

    /**
     * Filling or clearing the adapter notifies dataObserver, which updates the add button; an
     * empty describe leaves the current text in the field.
     */
    public void setContentModel(ContentModel send) {
        contentModel = send;
        /*** 添加图片列表*/
        if (contentModel == null) {
            contentModel = new ContentModel();
        }
        if (contentModel.getUrls() == null) {
            imgsAdapter.clearItems();
        } else {
            imgsAdapter.setItems(contentModel.getUrls());
        }
        // 添加编辑文字
        if (!TextUtils.isEmpty(contentModel.getDescribe())) {
            contentEdit.setText(contentModel.getDescribe());
        }
    }

    /*** @return 返回ContentModel（内含文字和图片列表）*/
    public ContentModel getModel() {
        // Overwrites describe and urls on each call and returns the same instance that
        // setContentModel stored, so callers share that object.
        contentModel.setDescribe(contentEdit.getOriginalText().toString());
        contentModel.setUrls(imgsAdapter.getItems());
        return contentModel;
    }

    public void setNext(SendContentView nextView) {
        this.nextView = nextView;
    }

    public void setMsgHandler(SendMsgPresenter presenter) {
        msgHandler = presenter;
        // If the field already has focus, onFocusChanged will not fire again, so the presenter is
        // set up here instead.
        if (contentEdit != null && contentEdit.isFocused()) {
            isFirstChild();
            presenter.setupInput(contentEdit, 125);
        }
    }

    /*** 添加图片，超出本段上限的图片交给下一段* @param list 图片列表*/
    void addImages(List<String> list) {
        // Example with maxVideoCount 3: with 1 image shown and 4 picked, all is 5, so 2 are
        // appended here and the other 2 go on to nextView or the parent.
        int picMount = imgsAdapter.getDataCount();  // 目前添加的图片数量
        int all = list.size() + picMount;
        List<ContentModel.ImageItem> imageItems = new ArrayList<>();
        // When all is below the limit, every path is appended; when all equals the limit, the else
        // branch appends them all and the remaining sublist is empty.
        if (all < BaseSendFragment.maxVideoCount) {
            for (int i = 0; i < list.size(); i++) {
                ContentModel.ImageItem item = new ContentModel.ImageItem();
                item.path = list.get(i);
                imageItems.add(item);
            }
            imgsAdapter.appendItems(imageItems);  // 增加的图片添加到图片数据里去
        } else {
            for (int i = 0; i < BaseSendFragment.maxVideoCount - picMount; i++) {
                ContentModel.ImageItem item = new ContentModel.ImageItem();
                item.path = list.get(i);
                imageItems.add(item);
            }
            imgsAdapter.appendItems(imageItems);  // 增加的图片添加到图片数据里去
            // Index maxVideoCount - picMount is where this segment's share ends; the sublist is a
            // view of list starting there.
            List<String> subList = list.subList(BaseSendFragment.maxVideoCount - picMount, list.size());
            if (subList.isEmpty())
                return;
            if (nextView != null) {
                nextView.addImages(subList);
            } else {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent instanceof SendGroupView) {
                    ((SendGroupView) parent).addImagePaths(subList);
                }
            }
        }
    }

    /**
     * True when this view is the parent's first child; the parent must not be null.
     */
    private boolean isFirstChild() {
        ViewGroup parent = (ViewGroup) getParent();
        return parent.indexOfChild(this) == 0;
    }

    public static void openAtPage(Context context, String fid) {
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        // Routes through CourierManager to module "main", page "at", with the bundle carrying fid.
        CourierManager.getInstance().startActivity(context,
                new CourierRequest.CourierRequestBuilder().module("main").page("at")
                        .params(bundle).build());
    }

    /**
     * Keeps up to 5 nicks in JSON, newest first. Starting from [a,b,c]: adding b moves it to the
     * front, giving [b,a,c]; adding a leaves the list as it is, because index 0 needs no move; a
     * new nick is put at the front, and a sixth entry is cut so that only the first 5 remain.
     */
    private void saveAtHistory(String nick) {
        Gson gson = GsonProvider.getGson();
        String lastHistory = SendPrefs.getAtUser(getContext());
        List<String> atHistory;
        if (TextUtils.isEmpty(lastHistory)) {
            atHistory = new ArrayList<>();
            atHistory.add(nick);
        } else {
            atHistory = gson.fromJson(lastHistory, new TypeToken<ArrayList<String>>() {
            }.getType());
            int i = atHistory.indexOf(nick);
            if (i > 0) {
                atHistory.remove(i);
                atHistory.add(0, nick);
            } else if (i < 0) {
                atHistory.add(0, nick);
            }
            if (atHistory.size() > 5) {
                List<String> tail = new ArrayList<>();
                for (String s : atHistory) {
                    tail.add(s);
                    if (tail.size() == 5)
                        break;
                }
                atHistory.clear();
                atHistory.addAll(tail);
            }
        }
        String json = gson.toJson(atHistory);
        SendPrefs.saveAtUser(getContext(), json);
    }

    private boolean checkAtLimit() {
        String value = ConfigManager.getInstance().getValue("sq_max_at_count");
        int max = 10;
        try {
            // A missing or non-numeric config value throws here and is swallowed, so max stays 10.
            max = Integer.valueOf(value);
        } catch (Throwable t) {
        }
        // Only a count strictly above max triggers, e.g. 11 mentions with max 10; the newest
        // mention is then removed and a tip is shown.
        if (getAtCount() > max) {
            Tips.show(getContext(), "最多只能@" + max + "个车友");
            contentEdit.removeLastAt();
            return true;
        }
        return false;
    }

    private int getAtCount() {
        // Outside a SendGroupView the count is 0, so the limit never triggers.
        if (getParent() instanceof SendGroupView) {
            return ((SendGroupView) getParent()).getAtCount();
        } else {
            return 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!observerRegistered) {
            imgsAdapter.registerAdapterDataObserver(dataObserver);
            observerRegistered = true;
            // Changes made while detached were not observed, so onChanged is replayed to bring the
            // add button up to date.
            dataObserver.onChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (observerRegistered) {
            imgsAdapter.unregisterAdapterDataObserver(dataObserver);
            observerRegistered = false;
        }
    }
}
