/*
 * A reply bar in which tab buttons (voice, picture, emotion, at) switch a ViewFlipper of input
 * panels, badges show how many photos or recordings are attached, and a chip shows a cached city
 * from a shared location helper. Tab clicks go through toggleComponent, which updates tab
 * selection, swaps the flipper's child and posts a delayed show or hide message to the handler.
 * The location chip is redrawn by refreshLocation when the helper reports, on each attach and on
 * chip clicks. The activity field must be assigned before a tab is first opened, because
 * hideKeyboard reads it.
 */
package cn.branonex.violationqueryverycool.widget.sendMsg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.view.ViewCompat;

import cn.branonex.common.voice.VoiceRecorder;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.prefs.CommonStatusPref;
import cn.branonex.violationqueryverycool.utils.PermissionUtils;

import com.amap.api.location.AMapLocation;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.location.LocationHelper;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.topic.widget.EmotionView;
import com.branonex.libries.topic.widget.RecorderVoiceView;
import com.branonex.libries.topic.widget.SelectRelativeLayout;

import java.io.File;
import java.util.List;

public class ReplyMsgView extends RelativeLayout {
    /**
     * Lets onLayout record layoutTop only once, on the first pass after layoutReady becomes true.
     */
    private boolean firstLayout = true;
    public View rootView;
    Handler handler;
    public Activity activity;
    /**
     * Top offset from that first recorded layout pass; later layouts never change it.
     */
    public int layoutTop;
    public SelectRelativeLayout voiceLayout;
    public SelectRelativeLayout pictureLayout;
    public SelectRelativeLayout emotionLayout;
    public SelectRelativeLayout atLayout;
    public TextView voiceNum;
    public TextView pictureNum;
    public TextView atNum;
    public ViewFlipper componentFlipper;
    public EmotionView emotionView;
    /**
     * The tab most recently selected through toggleComponent, used there to deselect the previous
     * tab; it keeps pointing at a tab even after that tab is deselected.
     */
    public View selectedView;
    public TakePhotoView photoView;
    public RecorderVoiceView voiceView;
    public TextView selectBarText;
    public TextView animaBarText;
    public int maxCount = 150;
    public View locationLayout;
    public ImageView locationIcon;
    public TextView locationText;
    public LocationHelper locationHelper;
    /**
     * Nothing in this class assigns it, and until it is true onLayout leaves layoutTop unset.
     */
    public boolean layoutReady;


    /**
     * Handler message codes: msgShow and msgHide change the flipper's visibility, while msgFirst
     * and msgSecond are accepted and do nothing.
     */
    public final int msgFirst = 1;
    public final int msgSecond = 2;
    public final int msgShow = 3;
    public final int msgHide = 4;

    /**
     * Success and failure both redraw the chip, so it leaves the "locating" text whichever way the
     * fix ends.
     */
    LocationHelper.LocationListener locationListener = new LocationHelper.LocationListener() {
        @Override
        public void onLocationReceived(AMapLocation location) {
            refreshLocation(getContext());
        }

        @Override
        public void onLocationFailed() {
            refreshLocation(getContext());
        }

    };


    public ReplyMsgView(Context context) {
        super(context);
        initView(context);
    }

    public ReplyMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    private void initView(Context context) {
        // A Handler built without a Looper binds to the constructing thread's looper, normally the
        // UI thread, so the delayed show and hide messages touch the flipper there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == msgFirst || msg.what == msgSecond) {
                    // these messages need no handling

                } else if (msg.what == msgShow) {
                    // Skips setVisibility when the flipper is already shown, e.g. when switching
                    // straight from one panel to another.
                    if (!isComponentVisible(componentFlipper)) {
                        componentFlipper.setVisibility(View.VISIBLE);
                    }
                } else if (msg.what == msgHide) {
                    componentFlipper.setVisibility(View.GONE);
                }
                return true;
            }
        });
        ViewCompat.setFitsSystemWindows(this, true);
        // With attachToRoot true, inflate returns this view, so rootView and the lookups below
        // search the inflated children added to it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.include_reply_msg_layout, this, true);

        voiceLayout = (SelectRelativeLayout) rootView.findViewById(R.id.voice_layout);
        pictureLayout = (SelectRelativeLayout) rootView.findViewById(R.id.picture_layout);
        emotionLayout = (SelectRelativeLayout) rootView.findViewById(R.id.emotion_layout);
        atLayout = (SelectRelativeLayout) rootView.findViewById(R.id.at_layout);

        voiceNum = (TextView) rootView.findViewById(R.id.voice_num);
        pictureNum = (TextView) rootView.findViewById(R.id.picture_num);
        atNum = (TextView) rootView.findViewById(R.id.at_num);

        locationLayout = rootView.findViewById(R.id.location_layout);
        locationIcon = (ImageView) rootView.findViewById(R.id.location_icon);
        locationText = (TextView) rootView.findViewById(R.id.location_text);

        selectBarText = (TextView) rootView.findViewById(R.id.select_bar_tv);
        animaBarText = (TextView) rootView.findViewById(R.id.anima_bar_tv);

        componentFlipper = (ViewFlipper) rootView.findViewById(R.id.component);
        emotionView = (EmotionView) rootView.findViewById(R.id.emotion_view);
        photoView = (TakePhotoView) rootView.findViewById(R.id.photo_view);
        voiceView = (RecorderVoiceView) rootView.findViewById(R.id.voice_view);


        voiceLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(final View view) {
                // Panel 0 opens only once RECORD_AUDIO is granted; a denial leaves the tab and
                // flipper unchanged.
                PermissionUtils.requestStoragePermission(view.getContext(), Manifest.permission.RECORD_AUDIO, "录音权限", new PermissionUtils.PermissionCallback() {
                    @Override
                    public void callBack(boolean result) {
                        if (result) {
                            toggleComponent(view, 0);
                        }
                    }
                });
            }
        });
        // While the voice tab is selected its badge is hidden. When it is deselected, the badge
        // shows only if its text parses to a positive integer. Empty, non-numeric or zero text
        // keeps it hidden, so "0" from onVoiceDeleted stays hidden and "1" from a recording shows.
        voiceLayout.setOnSelectListener((boolean isSelected) -> {
            voiceNum.setVisibility(isSelected ? View.INVISIBLE : View.VISIBLE);
            if (!isSelected) {
                if (TextUtils.isEmpty(voiceNum.getText().toString())) {
                    voiceNum.setVisibility(View.INVISIBLE);
                } else {
                    String photoCountStr = voiceNum.getText().toString();
                    try {
                        int photoCount = Integer.valueOf(photoCountStr);
                        if (photoCount <= 0) {
                            voiceNum.setVisibility(View.INVISIBLE);
                        }
                    } catch (Throwable e) {
                        voiceNum.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // The picture panel is index 1 and opens without a permission check.
        pictureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleComponent(view, 1);
            }
        });
        // Same badge rule as the voice tab, applied to the photo count.
        pictureLayout.setOnSelectListener((boolean isSelected) -> {
            pictureNum.setVisibility(isSelected ? View.INVISIBLE : View.VISIBLE);
            if (!isSelected) {
                if (TextUtils.isEmpty(pictureNum.getText().toString())) {
                    pictureNum.setVisibility(View.INVISIBLE);
                } else {
                    String photoCountStr = pictureNum.getText().toString();
                    try {
                        int photoCount = Integer.valueOf(photoCountStr);
                        if (photoCount <= 0) {
                            pictureNum.setVisibility(View.INVISIBLE);
                        }
                    } catch (Throwable e) {
                        pictureNum.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // The emotion panel is index 2; the at tab has no panel here and gets its click handler
        // only through setAtListener.
        emotionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleComponent(view, 2);
            }
        });
        // Every callback writes the new count into the badge and hides it at zero; a non-zero
        // count is shown only while the picture tab is deselected. For example, adding a third
        // photo while the tab is selected sets the text to "3" but keeps it hidden, and the select
        // listener shows it on deselect because 3 parses above zero.
        photoView.setChangeListener(new TakePhotoView.PhotoChangeListener() {
            @Override
            public void onImagesReplaced(int count, List<TopicImageModel> photoModels) {
                if (count == 0) {
                    pictureNum.setVisibility(View.INVISIBLE);
                } else if (!pictureLayout.isSelected()) {
                    pictureNum.setVisibility(View.VISIBLE);
                }
                pictureNum.setText(String.valueOf(count));
            }

            @Override
            public void onImageRemoved(int count, int position) {
                if (count == 0) {
                    pictureNum.setVisibility(View.INVISIBLE);
                } else if (!pictureLayout.isSelected()) {
                    pictureNum.setVisibility(View.VISIBLE);
                }
                pictureNum.setText(String.valueOf(count));
            }

            @Override
            public void onImageAdded(int count, TopicImageModel imageItem) {
                if (count == 0) {
                    pictureNum.setVisibility(View.INVISIBLE);
                } else if (!pictureLayout.isSelected()) {
                    pictureNum.setVisibility(View.VISIBLE);
                }
                pictureNum.setText(String.valueOf(count));
            }
        });
        voiceView.setVoiceChangeListener(new RecorderVoiceView.VoiceChangeListener() {
            @Override
            public void onVoiceChanged(int seconds, File file) {
                // The badge reads "1" for any recording, whatever its length in seconds.
                voiceNum.setText("1");
                voiceNum.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVoiceDeleted() {
                voiceNum.setVisibility(View.INVISIBLE);
                // Writing "0" keeps the badge hidden later, because the deselect rule hides counts
                // of zero or less.
                voiceNum.setText("0");
                voiceView.deleteIcon.setVisibility(View.GONE);
            }
        });
        initLocation();
        locationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isLocality = CommonStatusPref.isFlagSet(view.getContext(), "location_has_enable");
                // With no cached city the click starts a new fix unless state 2 shows one is
                // already running; with a cached city it instead flips the user's show-location
                // flag and redraws the chip.
                if (TextUtils.isEmpty(LocalCityHelper.getString(view.getContext(), "pre_location_city", null))){
                    // 2: location is in progress
                    if (locationHelper.state == 2) {
                        return;
                    }
                    locationText.setText("正在定位中...");
                    locationHelper.startLocation();
                } else {
                    CommonStatusPref.setFlag(view.getContext(), "location_has_enable", !isLocality);
                    refreshLocation(view.getContext());
                }

            }
        });
    }


    public void setAtListener(OnClickListener onClickListener){
        atLayout.setOnClickListener(onClickListener);
    }

    /**
     * If the tab is not yet selected, the keyboard is hidden, the panel at index is displayed at
     * once, the flipper is shown after 100 ms, and any other selected tab is deselected. Clicking
     * the selected tab again hides the flipper after 100 ms and deselects it. For example, with
     * voice open, tapping picture switches to child 1 and deselects voice, and the pending msgShow
     * does nothing because the flipper is already visible.
     */
    public void toggleComponent(View view, int index) {
        if (!view.isSelected()) {
            hideKeyboard();
            handler.sendEmptyMessageDelayed(msgShow, 100);
            componentFlipper.setDisplayedChild(index);
            view.setSelected(true);
            if (selectedView != null && view!= selectedView){
                selectedView.setSelected(false);
            }
            selectedView = view;
        } else {
            dismissKeyboard();
            handler.sendEmptyMessageDelayed(msgHide, 100);
            view.setSelected(false);
        }

    }

    /**
     * Unregisters from the shared helper returned by getInstance so it stops calling into this
     * view once it is off the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (locationHelper != null) {
            locationHelper.removeListener(locationListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The voice recorder is initialised on every attach, before any recording starts from the
        // voice panel.
        VoiceRecorder.getInstance().init(getContext());
        if (locationHelper != null) {
            // initLocation already registered the listener in the constructor, so removing it
            // first keeps a single registration across the first attach and any detach/attach
            // cycles.
            locationHelper.removeListener(locationListener);
            locationHelper.addListener(locationListener);
            refreshLocation(getContext());
        }
    }


    private void initLocation() {
        // The helper comes from getInstance and is shared, so release stops location for every
        // user of that instance.
        locationHelper = LocationHelper.getInstance(getContext());
        locationHelper.addListener(locationListener);

        refreshLocation(getContext());
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layoutReady && firstLayout) {
            layoutTop = t;
            firstLayout = false;
        }
    }

    /**
     * Three outcomes: a cached city with the flag on (the default is true) shows the city and
     * deselects the chip; a cached city with the flag off shows the add-city prompt and selects
     * the chip; no city shows either the locating text or the retry text, depending on whether the
     * helper's state is 2.
     */
    public void refreshLocation(Context context) {
        boolean isLocality = CommonStatusPref.getFlag(context, "location_has_enable",true);
        String city = LocalCityHelper.getString(context, "pre_location_city", null);
        if (!TextUtils.isEmpty(city)){
            if (isLocality){
                locationLayout.setSelected(false);
                locationText.setText(city);
            } else {
                locationText.setText("点击添加城市");
                locationLayout.setSelected(true);
            }
        } else {
            // 2: location is in progress
            if (LocationHelper.getInstance(context).state == 2){
                locationText.setText("正在定位中...");
            } else {
                locationText.setText("失败,点击重试");
            }
        }

    }

    protected void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * With no focused view, the keyboard is toggled closed only if the input method is accepting
     * text. With a focused EditText it is hidden through that view's window token. With any other
     * focused view it is left alone.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            if (imm.isAcceptingText()) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else if (view instanceof EditText) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }



    private boolean isComponentVisible(View componentFlipper) {
        return this.componentFlipper.getVisibility() == VISIBLE;
    }

    /**
     * Stops the shared location fix, detaches the emotion panel from its edit text and stops the
     * flipper's automatic flipping; the location listener stays registered until detach.
     */
    public void release(){
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
        if (emotionView != null){
            emotionView.setEmotionEditText(null);
        }
        componentFlipper.stopFlipping();
    }


    /**
     * Emoji chosen in the emotion panel are inserted into this edit text until release clears it.
     */
    public void setEditTextForEmotion(RichEditText messageEditText){
        if (emotionView != null){
            emotionView.setEmotionEditText(messageEditText);
        }
    }

    /**
     * Hides the flipper at once rather than after the 100 ms delay and deselects the current tab,
     * but keeps selectedView set, so toggleComponent still knows which tab to clear next time.
     */
    public void hideComponent(View componentFlipper) {
        this.componentFlipper.setVisibility(GONE);
        if (selectedView != null){
            selectedView.setSelected(false);
        }
    }
}
