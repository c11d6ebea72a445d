/*
 * Runs one background send of a stored draft. Every SendTask goes to a single static single-thread
 * executor, so submitted tasks run one at a time in submission order. Each run takes the first
 * draft in state 1 from the draft store, reports it through onDraftSaved, and moves it to state 2.
 * The draft then passes through the image upload handler and is sent as a reply. With no such
 * draft it calls onStart instead, and any exception becomes a failure callback.
 */
package com.branonex.libries.send.service;

import android.content.Context;
import android.util.Log;

import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.sender.DraftSender;
import com.branonex.libries.send.sender.ImageUploadHandler;
import com.branonex.libries.send.sender.ReplySender;
import com.branonex.libries.send.service.callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台上传任务
 */
public class SendTask implements Runnable {
    private Context context;
    private SuccessCallback callback;
    private ForumDraftModel draftModel;
    private List<DraftSender> senders;
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private SendTask(Context context, SuccessCallback callback) {
        this.context = context;
        this.callback = callback;
        senders = new ArrayList<>();
        senders.add(new ImageUploadHandler());
    }

    @Override
    public void run() {
        try {
            if (draftModel == null) {
                // draftModel is assigned only here, so each run starts from the store lookup.
                draftModel = SendManager.getDraftStore(context).getFirstDraftByState(1);
            }

            if (draftModel != null) {
                callback.onDraftSaved(draftModel);

                // Moves the draft out of state 1, the state the lookup queries, before any upload
                // starts.
                SendManager.getDraftStore(context).updateState(draftModel.getId(), 2);
                for (DraftSender sender : senders) {
                    // A false result ends the task at once: the reply send is skipped, and this
                    // method makes no further callback.
                    if (!sender.send(draftModel, context, callback)) {
                        return;
                    }
                }

                new ReplySender().send(draftModel, context, callback);
            } else {
                callback.onStart();
            }
        } catch (Exception e) {
            callback.onFail(new FailModel(4, -1, Log.getStackTraceString(e), -1));
        }
    }

    /**
     * 提交一个上传任务
     */
    public static void submit(Context context, SuccessCallback callback) {
        SendTask task = new SendTask(context, callback);

        executor.submit(task);
    }
}
