/*
 * Base fragment for composing a forum topic. onCreateView inflates the layout and wires the title,
 * content group, tag, message and forum-selector views. initToolbar then reads the fragment
 * arguments, and the subclass's loadDraft restores a draft into the views. Drafts are built from
 * the views by DraftHelper and stored through SendManager's DraftStore. The activity-scoped
 * ContentViewModel count drives the length warnings and the draft-box button. The host activity
 * must implement BackHandledInterface, and the fragment is registered on the default EventBus from
 * onCreate until onDestroy. Preview opens a result request, and an OK result leads to publish,
 * which subclasses extend.
 */
package com.branonex.libries.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.common.voice.VoiceRecorder;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.db.DraftStore;
import com.branonex.libries.send.draft.DraftHelper;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.send.model.Media;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.util.ClTextMenuItemProvider;
import com.branonex.libries.send.util.GsonHelper;
import com.branonex.libries.send.util.SendPreferencesKt;
import com.branonex.libries.topic.callback.BackHandledInterface;
import com.branonex.libries.topic.event.StringPair;
import com.branonex.libries.topic.event.TextInsertEvent;
import com.branonex.libries.topic.exception.TranscodeException;
import com.branonex.libries.topic.model.ContentModel;
import com.branonex.libries.topic.util.EventLogger;
import com.branonex.libries.topic.util.ForumConfig;
import com.branonex.libries.topic.util.KeyboardUtil;
import com.branonex.libries.topic.util.MenuUtils;
import com.branonex.libries.topic.util.NumberUtils;
import com.branonex.libries.topic.util.PhotoPicker;
import com.branonex.libries.topic.util.SendMsgPresenter;
import com.branonex.libries.topic.util.prefs.ContentViewModel;
import com.branonex.libries.topic.util.prefs.SendPrefs;
import com.branonex.libries.topic.widget.SendChelunhuiView;
import com.branonex.libries.topic.widget.SendGroupView;
import com.branonex.libries.topic.widget.SendMsgView;
import com.branonex.libries.topic.widget.SendTagView;
import com.branonex.libries.topic.widget.data.ItemBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseSendFragment extends Fragment {
    /**
     * publishDraft returns at once while this is true.
     */
    protected boolean isPublishing;
    protected ClToolbar toolbar;
    protected RichEditText titleEditText;
    protected SendGroupView contentGroupView;
    protected SendTagView tagView;
    protected SendMsgView msgView;
    protected SendChelunhuiView chelunhuiView;
    protected SendChelunhuiView addCarMenu;
    protected View dividerLine;
    /**
     * Static, so the value is shared by every instance; initArguments overwrites it from
     * "tag_max_image" (default 27) whenever arguments are present.
     */
    public static int maxImageCount = 27;
    public static int maxVideoCount = 9;

    /**
     * Draft being edited; loadDraft sets it, createDraft replaces it with the stored copy, and
     * saveImages keys images by its id.
     */
    protected ForumDraftModel draftModel;
    /**
     * Scoped to the activity, so its countLive is shared with anything else using the same
     * activity's ViewModelProvider.
     */
    protected ContentViewModel contentViewModel;

    protected BackHandledInterface backHandledHost;
    private View draftButton;
    private View rootView;

    /**
     * Stays 0 until onCreateView runs, and the dwell-time log is skipped while it is 0.
     */
    private long startTimeMillis = 0;
    /**
     * Created with this fragment as its owner; photos returned under request code 455 are handed
     * to it.
     */
    protected PhotoPicker photoUtils = new PhotoPicker(this);
    // bit 0: 1500-char tip shown, bit 1: 2000-char tip shown
    private int tipShownFlags = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast with ClassCastException, so the later casts and host calls never see a host
        // of the wrong type.
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException(
                    "Hosting Activity must implement BackHandledInterface");
        } else {
            this.backHandledHost = (BackHandledInterface) getActivity();
        }
        // Needed for onEvent and onForumEvent to receive posts; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so the host is told again after the fragment
        // returns to the foreground.
        this.backHandledHost.setSelectedFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        startTimeMillis = System.currentTimeMillis();

        contentViewModel = ViewModelProviders.of(requireActivity()).get(ContentViewModel.class);
        // Observed with the fragment as lifecycle owner; each count value re-runs the length
        // warnings and draft-button logic.
        contentViewModel.countLive.observe(this, (obj) -> {
            refreshDraftEntry(obj);
        });

        rootView = inflater.inflate(getLayoutId(), null);

        draftButton = rootView.findViewById(R.id.cs_go_draft);
        draftButton.setVisibility(ForumConfig.isDraftEnabled(requireContext()) ? View.VISIBLE : View.GONE);
        draftButton.setOnClickListener(v -> openDraftBox(v));
        // Order matters: initContentViews uses msgView from initMsgViews, and initToolbar calls
        // initArguments, which uses the content, selector, message and tag views.
        initMsgViews();
        initContentViews();
        initToolbar();

        // Runs after initArguments so the forum selector already holds its fid when a subclass
        // filters drafts by it.
        loadDraft();
        msgView.getPreview().setOnClickListener(v -> onPreviewClick(v));
        return rootView;
    }

    /**
     * Each warning fires once per crossing. For example, text growing to 1600 chars sets bit 0 and
     * shows the first tip, and 2100 chars sets bit 1. Dropping to 1800 clears bit 1 only, and
     * dropping to 1400 clears bit 0 as well.
     */
    private void refreshDraftEntry(@Nullable Integer count) {
        Pair<String, List<TopicImageModel>> content = DraftHelper.buildSendContent(contentGroupView);
        if (!TextUtils.isEmpty(content.first) && content.first.length() >= 1500 && (tipShownFlags & 1) != 1) {
            Tips.showWarning(getActivity(), "已输入1500字， 还可输入500字");
            tipShownFlags |= 1;
        }

        if (!TextUtils.isEmpty(content.first) && content.first.length() >= 2000 && (tipShownFlags & 2) != 2) {
            Tips.showWarning(getActivity(), "最多只能输入2000字");
            tipShownFlags |= 2;
        }

        // Flags are cleared only while some text exists; emptying the content entirely leaves them
        // as they were.
        if (!TextUtils.isEmpty(content.first) && content.first.length() < 2000) {
            tipShownFlags &= ~(1 << 1);
        }

        if (!TextUtils.isEmpty(content.first) && content.first.length() < 1500) {
            tipShownFlags &= ~1;
        }


        // With drafts disabled, the length warnings above still run, but the draft button is left
        // alone.
        if (!ForumConfig.isDraftEnabled(requireContext())) {
            return;
        }

        // Only a count of exactly 1 triggers a recount of the user's stored drafts; other values
        // and null skip this.
        if (count != null && count == 1) {
            int amount = SendManager.getDraftStore(getActivity()).countByUser();
            // No stored drafts for the user, so the draft-box entry is hidden.
            if (amount <= 0) {
                draftButton.setVisibility(View.GONE);
            } else {
                if (getContext() != null) {
                    // A nonzero "hasDraft" value is rewritten to 0 when the editor is empty and to
                    // -1 otherwise; an existing 0 is left unchanged.
                    int p = SendPreferencesKt.loadInt(getContext(), "hasDraft");
                    if (p != 0) {
                        SendPreferencesKt.saveInt(getContext(), "hasDraft", isDraftEmpty() ? 0 : -1);
                    }
                }
                // The button is shown only while the editor holds no content.
                draftButton.setVisibility(isDraftEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void openDraftBox(View v) {
        EventLogger.sendEventIfAttached(v.getContext(), "send_topic", "草稿箱");
        Intent intent = SendManager.getInstance().getShareInfoProvider().getDraftBoxIntent(v.getContext());
        // Type filter passed to the draft-box screen as an int array.
        intent.putExtra("type", new int[]{1, 3, 11});
        startActivity(intent);
    }

    /**
     * Builds a fresh ForumDraftModel with type 1 and publish false, so the preview does not reuse
     * draftModel.
     */
    private void onPreviewClick(View v) {
        EventLogger.sendEventIfAttached(v.getContext(), "send_topic", "预览");
        Pair<String, List<TopicImageModel>> content = DraftHelper.buildSendContent(contentGroupView);
        ForumDraftModel draft = new ForumDraftModel();
        DraftHelper.saveDraft(getActivity(), draft, chelunhuiView, titleEditText, contentGroupView, msgView, 1, content, false);
        openTopicPreview(draft);
    }

    /**
     * Uses request code 1001, which matches the branch in onActivityResult that calls publish when
     * the preview returns OK.
     */
    protected void openTopicPreview(ForumDraftModel draft) {
        Bundle params = new Bundle();
        params.putParcelable("draft", draft);
        CourierRequest request = new CourierRequest.CourierRequestBuilder()
                .setPath("topicPreview")
                .setModule("community")
                .setParams(params).build();
        CourierManager.getInstance().startFragmentForResult(this, request, 1001);
    }

    private void initToolbar() {
        toolbar = rootView.findViewById(R.id.cs_navigationBar);
        toolbar.setDividerVisibility(View.GONE);
        // The navigation icon finishes the activity directly, without going through
        // handleBackPressed.
        toolbar.setNavigationOnClickListener(v -> onBackClick(v));
        // Called before the menu item is added; it sets forum, tag and feature data on the views.
        initArguments();
        MenuItem item = toolbar.getMenu().add(Menu.NONE, 1, 0, "发布");
        MenuItemCompat.setActionProvider(item, new ClTextMenuItemProvider(getActivity()));
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuUtils.setMenuItemTitleColor(item, getResources().getColor(R.color.cs_common_blue));
        View actionView = MenuItemCompat.getActionView(item);
        // Without an action view, the added item gets no click handler here.
        if (actionView != null) {
            actionView.setOnClickListener(v -> onPublishClick(v));
        }
    }

    private void onBackClick(View v) {
        EventLogger.sendEventIfAttached(getActivity(), "send_topic", "返回按钮");

        getActivity().finish();
    }

    /**
     * The dwell time is whole seconds by integer division; opened 95,300 ms earlier, it logs 95.
     */
    private void onPublishClick(View v) {
        if (startTimeMillis > 0) {
            EventLogger.sendEventIfAttached(getActivity(), "send_topic", "发帖停留时长:" + ((System.currentTimeMillis() - startTimeMillis) / 1000));
        }
        EventLogger.sendEventIfAttached(getActivity(), "send_topic", "发布按钮");
        publish();
    }

    /**
     * Runs only for a draft with an id. It deletes the stored images first and then inserts
     * content.second, so the store ends up holding exactly the current list.
     */
    protected void saveImages(Pair<String, List<TopicImageModel>> content) {
        if (draftModel != null && EmptyChecks.isNotEmpty(draftModel.getId())) {
            SendManager.getDraftStore(getContext()).deleteImagesByDraft(draftModel.getId());
            SendManager.getDraftStore(getContext()).insertImages(content.second, draftModel.getId());
        }
    }

    /**
     * Images are saved before the draft row. A missing draft or id 0 means nothing is stored yet,
     * so a new row is created; otherwise the existing row is updated. Both paths use type 16 and
     * publish true.
     */
    protected void publishDraft() {
        if (isPublishing) {
            return;
        }
        Pair<String, List<TopicImageModel>> content = DraftHelper.buildSendContent(contentGroupView);
        saveImages(content);
        if (draftModel != null) {
            if (draftModel.getId() == 0) {
                createDraft(16, content, true);
            } else {
                saveDraft(draftModel, 16, content, true);
            }
        } else {
            createDraft(16, content, true);
        }
    }


    /**
     * The DraftHelper result is returned whatever the store does next. On success, the row is
     * updated while the editor has content, or deleted once everything has been cleared.
     */
    protected boolean saveDraft(@NonNull ForumDraftModel draft, int type, Pair<String, List<TopicImageModel>> content, boolean publish) {
        boolean ok = DraftHelper.saveDraft(getActivity(), draft, chelunhuiView, titleEditText, contentGroupView, msgView, type, content, publish);
        if (ok) {
            fillDraftExtra(draft, draft.getExtra());
            if (!isDraftEmpty()) {
                getForumDbTool().update(draft);
            } else {
                getForumDbTool().deleteDraft(draft.getId());
            }

        }
        return ok;
    }



    /**
     * Records the "from" argument, falling back to the default string when there are no arguments
     * or the key is absent.
     */
    protected void fillDraftExtra(ForumDraftModel draftModel, ForumDraftModel.DraftExtra draftExtra) {
        draftExtra.setFrom(getArguments() != null ? getArguments().getString("from", "其他") : "其他");
    }


    /**
     * The local model shadows the field. Nothing is stored when saving fails or the editor is
     * empty, yet the DraftHelper result is still returned. A positive insert id reloads the field
     * from the store so it carries that id.
     */
    protected boolean createDraft(int type, Pair<String, List<TopicImageModel>> content, boolean publish) {
        ForumDraftModel draftModel = new ForumDraftModel();
        boolean ok = DraftHelper.saveDraft(getActivity(), draftModel, chelunhuiView, titleEditText, contentGroupView, msgView, type, content, publish);
        if (ok && !isDraftEmpty()) {
            fillDraftExtra(draftModel, draftModel.getExtra());
            int id = getForumDbTool().insert(draftModel);
            if (id > 0) {
                this.draftModel = getForumDbTool().getDraft(id);
            }
        }
        return ok;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice playback and posts the same type-3005 item used by the title click and
        // back handling.
        VoiceRecorder.getInstance().stopPlay();
        EventBus.getDefault().post(new ItemBuilder().setType(3005));
    }

    @Override
    public void onDestroy() {
        // msgView is released before unregistering, while events can still reach this fragment.
        msgView.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Uses EventBus's default posting thread; the key and value go into whichever content item
     * holds focus.
     */
    @Subscribe
    public void onEvent(TextInsertEvent event) {
        contentGroupView.insertIntoFocused(event.key, event.value);
    }

    /**
     * Saved as the default forum, which initArguments falls back to whenever no forum id argument
     * is given.
     */
    @Subscribe
    public void onForumEvent(StringPair stringPair) {
        SendPrefs.saveDefaultForum(getContext(), stringPair.value, stringPair.key);
        contentGroupView.setFid(stringPair.key);
        chelunhuiView.updateForumInfo(stringPair.key, stringPair.value);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-OK result is dropped, including a cancelled preview, so publish is not called
        // then.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request codes are routed to the view that started each request: 102 to the rank view,
        // 201 to the tag view, and 455 to the photo picker.
        if (requestCode == 102) {
            msgView.getRankView().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 201) {
            tagView.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 455) {
            if (data != null) {
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("photos");
                // A null or empty photo list is ignored.
                if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
                    photoUtils.deliverSelection(selectedPhotos);
                }
            }
        } else if (requestCode == 1001) {
            publish();
        }

    }

    /**
     * Returns true when the message panel's flipper was open, after closing it; false leaves the
     * back press to the host.
     */
    public boolean handleBackPressed() {
        if (msgView.getFlipper().getVisibility() == View.VISIBLE) {
            msgView.closePanel();
            EventBus.getDefault().post(new ItemBuilder().setType(3005));
            return true;
        }
        return false;
    }

    private void initMsgViews() {
        msgView = rootView.findViewById(R.id.cs_send_msg_view);
        tagView = rootView.findViewById(R.id.cs_send_tag_view);
        chelunhuiView = rootView.findViewById(R.id.viewChelunhui);
        addCarMenu = rootView.findViewById(R.id.cs_add_car_menu);

        // Links the tag and forum views into msgView, which refers to them later.
        msgView.setSendTagView(tagView);
        msgView.setViewChelunhui(chelunhuiView);
        msgView.setMActivity(getActivity());
        titleEditText = rootView.findViewById(R.id.cs_topic_title);
        dividerLine = rootView.findViewById(R.id.cd_divider_line);
        titleEditText.setOnFocusChangeListener((v, hasFocus) -> onTitleFocusChanged(v, hasFocus));
        titleEditText.setOnClickListener((v) -> onTitleClick(v));
    }

    /**
     * Only gaining focus reacts; losing focus does nothing.
     */
    private void onTitleFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            msgView.hideFlipper(v);
            msgView.updateVisibility(15);
        }
    }

    /**
     * Unlike a focus change, a click also hides the keyboard and posts the type-3005 item.
     */
    private void onTitleClick(View v) {
        KeyboardUtil.hideKeyboard(titleEditText);
        msgView.hideFlipper(v);
        msgView.updateVisibility(15);
        EventBus.getDefault().post(new ItemBuilder().setType(3005));
    }

    /**
     * msgView must already be set, since location registration and the add-image button come from
     * it.
     */
    protected void initContentViews() {
        contentGroupView = rootView.findViewById(R.id.cs_llContent);

        msgView.registerLocation();
        msgView.getMTvAddImg().setOnClickListener((v) -> onAddImageClick(v));
        contentGroupView.setHasImageAdd(isImageAddEnabled());

        if (getArguments() != null) {
            String tagContent = getArguments().getString("tag_content");
            // Preset text from "tag_content"; a draft restored afterwards by fillDraftData sets
            // the text again.
            if (!TextUtils.isEmpty(tagContent)) {
                contentGroupView.setText(tagContent);
            }
        }
        contentGroupView.setPhotoUtils(photoUtils);
        contentGroupView.setMsgHandler(new SendMsgPresenter(msgView));
    }

    private void onAddImageClick(View v) {
        EventLogger.sendEventIfAttached(v.getContext(), "send_topic", "添加图片的按钮");
        // Each tap appends one empty ContentModel to the content group.
        contentGroupView.addItem(new ContentModel());
    }

    /**
     * The default false makes checkForumSelected pass without a forum.
     */
    protected boolean isCarSelectRequired() {
        return false;
    }

    /**
     * A null draft leaves the views untouched. Images are read from the store by draft id, and
     * at-friends JSON is parsed only when both the content and the at-friend string are non-empty.
     */
    @SuppressWarnings("ConstantConditions")
    protected void fillDraftData(ForumDraftModel draft) {
        if (draft == null) {
            return;
        }
        List<ForumDraftModel.Image> imageList = getForumDbTool().listImages(draft.getId());
        titleEditText.setText(NumberUtils.nullToEmpty(draft.getTitle()));
        contentGroupView.setText(NumberUtils.nullToEmpty(draft.getContent()));
        contentGroupView.addImages(imageList);
        if (!TextUtils.isEmpty(draft.getContent()) && !TextUtils.isEmpty(draft.getAtFriend())) {
            // TypeToken keeps the generic Map<String, String> type, so Gson yields string values.
            Map<String, String> atFriends = GsonHelper.getGson().fromJson(draft.getAtFriend(), new TypeToken<Map<String, String>>() {
            }.getType());
            contentGroupView.setAtFriends(atFriends);
        }

        contentGroupView.restoreDraft(draft);
        msgView.restoreDraft(draft);
        tagView.bindDraft(draft);
        chelunhuiView.updateForumInfo(draft.getFid(), draft.getBname());
    }

    protected int getMenuLayout() {
        return R.menu.cs_send_topic_menu;
    }

    protected int getLayoutId() {
        return R.layout.cs_forum_send_topic;
    }

    /**
     * Every item click returns false from onMenuItemSelected.
     */
    protected final Toolbar.OnMenuItemClickListener getMenuListener() {
        return item -> BaseSendFragment.this.onMenuItemSelected(item);
    }

    private boolean onMenuItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Does the same as onPublishClick: logs the dwell time and the button event, then
        // publishes.
        if (id == R.id.cs_menu_ok_btn) {
            if (startTimeMillis > 0) {
                EventLogger.sendEventIfAttached(getActivity(), "send_topic", "发帖停留时长:" + ((System.currentTimeMillis() - startTimeMillis) / 1000));
            }
            EventLogger.sendEventIfAttached(getActivity(), "send_topic", "发布按钮");
            publish();
        }
        return false;
    }

    /**
     * The forum id comes from "tag_forum_id" when present. An empty one falls back to the saved
     * default forum and shows the selector. A given id shows the selector only when "tags_key" is
     * non-empty. With no arguments, the defaults are used and the selector's visibility is not
     * changed.
     */
    private void initArguments() {
        String fid;
        String carName;
        ArrayList queueIdStringMap = null;
        if (getArguments() != null) {
            fid = getArguments().getString("tag_forum_id");
            carName = getArguments().getString("tag_topic_name");
            maxImageCount = getArguments().getInt("tag_max_image", 27);
            queueIdStringMap = getArguments().getParcelableArrayList("tags_key");
            if (TextUtils.isEmpty(fid)) {
                fid = SendPrefs.getDefaultForumFid(getActivity());
                carName = SendPrefs.getDefaultForumName(getActivity());
                chelunhuiView.setVisibility(View.VISIBLE);
            } else {
                chelunhuiView.updateForumInfo(fid, carName);
                if (queueIdStringMap != null && !queueIdStringMap.isEmpty()) {
                    chelunhuiView.setVisibility(View.VISIBLE);
                } else {
                    chelunhuiView.setVisibility(View.GONE);
                }
                contentGroupView.setFid(fid);
            }
        } else {
            fid = SendPrefs.getDefaultForumFid(getActivity());
            carName = SendPrefs.getDefaultForumName(getActivity());

        }
        // Applied on every path, including the one with no arguments.
        chelunhuiView.updateForumInfo(fid, carName);
        String featureId = getArguments() != null ? getArguments().getString("tag_feature_id") : null;
        msgView.setFeatureId(featureId);
        // The label is shown only for a non-null, non-empty feature id.
        if (featureId == null || featureId.isEmpty()) {
            chelunhuiView.setHasLabel(false);
        } else {
            chelunhuiView.setHasLabel(true);
        }

        contentGroupView.setFid(fid);
        // The tag list may be null when no arguments or no "tags_key" were given.
        tagView.setTags(queueIdStringMap);
    }

    /**
     * Looked up through the activity on each call rather than cached.
     */
    final DraftStore getForumDbTool() {
        return SendManager.getDraftStore(getActivity());
    }


    /**
     * Called from onCreateView after all views and arguments are set up.
     */
    protected abstract void loadDraft();

    protected abstract void loadData();

    protected boolean isImageAddEnabled() {
        return true;
    }

    /**
     * When a forum is required but none is chosen, the selector is animated and a tip is shown,
     * and the method returns false.
     */
    protected boolean checkForumSelected() {
        if (isCarSelectRequired() && TextUtils.isEmpty(chelunhuiView.getFid())) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.cs_anim_select_bar_aphla);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Resets the selector to full opacity once the animation ends.
                    chelunhuiView.setAlpha(1.0f);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            chelunhuiView.startAnimation(anim);
            Tips.showTip(getActivity(), "还没有选择车轮会");
            return false;
        }
        return true;
    }

    /**
     * The base version runs only the forum check.
     */
    protected void publish() {
        checkForumSelected();
    }

    /**
     * A draft counts as empty only when every part is empty: title, text, images, voice,
     * at-friends, votes, tags, and both video paths. A TranscodeException is treated as having no
     * transcoded path.
     */
    protected boolean isDraftEmpty() {
        String title = titleEditText.getOriginalText().toString();
        Pair<String, List<TopicImageModel>> content = DraftHelper.buildSendContent(contentGroupView);
        // Voice counts as empty when it is null or has an empty URL.
        Media voice = msgView.getVoiceView().getMediaData();

        Map<String, String> atFriends = contentGroupView.getAtFriend();

        List<ForumCarModel> voteCars = msgView.getRankView().getVoteCars();

        List<String> voteText = msgView.getRankView().getVoteText();
        String video = contentGroupView.getVideoView().getPath();
        String transVideo = null;
        try {
            transVideo = contentGroupView.getVideoView().getTransPath();
        } catch (TranscodeException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(content.first)
                && (content.second == null || content.second.isEmpty())
                && (voice == null || TextUtils.isEmpty(voice.getUrl())) && atFriends.isEmpty()
                && voteCars.isEmpty() && voteText.isEmpty()
                && (tagView.getTags() == null || tagView.getTags().isEmpty())
                && TextUtils.isEmpty(video) && TextUtils.isEmpty(transVideo);
    }
}
