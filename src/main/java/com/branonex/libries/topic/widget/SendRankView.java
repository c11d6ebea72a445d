/*
 * Edits the options of a poll, kept either as picked car series (voteMode 1) or as typed text
 * (voteMode 0), in two lists shown by a RecyclerView that stays hidden until a change listener
 * reports a count above zero. Car choices are requested through the SendManager listener and come
 * back as a ForumSelection event or in onActivityResult, while text choices are edited in
 * EditRankActivity and come back in onActivityResult; voteMode decides which result extra is read.
 * The view registers on the default EventBus when built, so release must be called to unregister
 * it and clear both lists.
 */
package com.branonex.libries.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.topic.EditRankActivity;
import com.branonex.libries.topic.util.ForumSelection;
import com.branonex.libries.topic.widget.adapter.SendRankAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SendRankView extends RelativeLayout {

    public interface OnChangeListener {
        void onChanged(int count);
    }

    private TextView carTypeButton;
    private TextView textVoteButton;

    /**
     * The same list objects are handed to the adapter and returned by the getters; the setters
     * clear and refill them instead of replacing them.
     */
    private List<ForumCarModel> voteCars = new ArrayList<>();
    private List<String> voteTexts = new ArrayList<>();

    /**
     * 1为选择车系投票
     * 0为手动输入投票
     */
    private int voteMode;

    private OnChangeListener changeListener;

    RecyclerView recyclerView;
    SendRankAdapter adapter;

    public SendRankView(Context context) {
        this(context, null);
    }

    public SendRankView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SendRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Registration happens on every constructor path, so each instance stays subscribed until
        // release is called.
        EventBus.getDefault().register(this);
        LayoutInflater.from(getContext()).inflate(R.layout.cs_send_rank_view, this, true);
        carTypeButton = (TextView) findViewById(R.id.cs_send_car_type);
        textVoteButton = (TextView) findViewById(R.id.cs_send_normal);
        recyclerView = (RecyclerView) findViewById(R.id.cs_send_view_rank_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SendRankAdapter(getContext());
        adapter.setCarModels(voteCars);
        adapter.setTextItems(voteTexts);
        recyclerView.setAdapter(adapter);

        carTypeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCarPicker();
            }
        });

        textVoteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode switches to text before launching, so the later onActivityResult reads the
                // text extra.
                voteMode = 0;
                Activity activity = (Activity) getContext();
                // From a FragmentActivity the editor is started from the fragment in cs_container,
                // so the result is delivered to that fragment; otherwise it is started from the
                // activity itself.
                if (activity instanceof FragmentActivity) {
                    FragmentManager manager = ((FragmentActivity) activity)
                            .getSupportFragmentManager();
                    Fragment fragment = manager.findFragmentById(R.id.cs_container);
                    EditRankActivity.startFromFragment(fragment, voteTexts);
                    return;
                }
                EditRankActivity.startFromActivity((Activity) getContext(), voteTexts);
            }
        });

        // Hidden until the change listener reports a count above zero.
        recyclerView.setVisibility(GONE);
    }

    /**
     * Switches to car mode and passes the ids of the cars already chosen, comma-joined in list
     * order (ids 3, 7 and 12 give "3,7,12"); if no listener is registered with SendManager nothing
     * is opened, but the mode has still changed.
     */
    public void openCarPicker() {
        voteMode = 1;
        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = voteCars.size(); i < size; i++) {
            builder.append(voteCars.get(i).getCar_id());
            if (i != size - 1) {
                builder.append(",");
            }
        }
        SendManager manager = SendManager.getInstance();
        if (manager.getListener() != null) {
            manager.getListener().selectCars(getContext(), builder.toString());
        }
    }

    /**
     * Copies the given cars into the shared list, switches to car mode, refreshes the adapter and
     * reports the new count; setVoteText does the same for text options in text mode.
     */
    public void setVoteCars(List<ForumCarModel> carModels) {
        voteCars.clear();
        voteCars.addAll(carModels);
        voteMode = 1;
        adapter.setCarModels(voteCars);
        adapter.notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.onChanged(voteCars.size());
        }
    }

    public void setVoteText(List<String> voteTexts) {
        this.voteTexts.clear();
        this.voteTexts.addAll(voteTexts);
        voteMode = 0;
        adapter.setTextItems(this.voteTexts);
        adapter.notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.onChanged(this.voteTexts.size());
        }
    }

    public List<ForumCarModel> getVoteCars() {
        return voteCars;
    }

    public List<String> getVoteText() {
        return voteTexts;
    }

    /**
     * Counts only the list of the current mode, so options left over from the other mode are
     * ignored.
     */
    public int getVoteCount() {
        if (voteMode == 1) {
            return voteCars.size();
        }
        return voteTexts.size();
    }

    public void setVoteButtonVisible(boolean visible) {
        if (EmptyChecks.isNotNull(textVoteButton)) {
            textVoteButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Wraps the caller's listener so each reported count also shows or hides the list; the wrapper
     * is given to the adapter too, so any counts it reports pass through the same path. A later
     * call replaces the previous wrapper.
     */
    public void setOnChangeListener(final OnChangeListener listener) {
        changeListener = new OnChangeListener() {
            @Override
            public void onChanged(int count) {
                listener.onChanged(count);
                recyclerView.setVisibility(count > 0 ? VISIBLE : GONE);
            }
        };
        adapter.setRankListener(changeListener);
    }

    public void release() {
        voteCars.clear();
        voteTexts.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Results other than RESULT_OK are ignored; otherwise the current mode picks the "cars" or
     * "text" extra.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (voteMode == 1) {
            setVoteCars(data.<ForumCarModel>getParcelableArrayListExtra("cars"));
        } else {
            setVoteText(data.<String>getStringArrayListExtra("text"));
        }
    }

    /**
     * Shows a limit tip when the selection is flagged, yet still applies any non-null car list it
     * carries.
     */
    @Subscribe
    public void onEvent(ForumSelection selection) {
        List<ForumCarModel> models = selection.getForums();
        if (selection.isSelected()) {
            Tips.show(getContext(), "最多只能选择5款车型来投票");
        }
        if (models != null) {
            setVoteCars(models);
        }
    }
}
