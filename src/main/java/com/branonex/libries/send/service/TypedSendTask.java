/*
 * Sends the first draft in state 1 in the same way as SendTask, but uploads images, audio and
 * video before it picks the final sender by the draft's type. Typed tasks share their own static
 * single-thread executor, which is separate from the one SendTask uses. They therefore run in
 * submission order among themselves but may overlap a SendTask. A found draft triggers
 * onDraftSaved and moves to state 2; if none is found, onStart is called. Exceptions from the
 * store, the senders or the callbacks end in onFail.
 */
package com.branonex.libries.send.service;

import android.content.Context;
import android.util.Log;

import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.sender.AudioUploadHandler;
import com.branonex.libries.send.sender.CommentSender;
import com.branonex.libries.send.sender.DraftSender;
import com.branonex.libries.send.sender.ImageUploadHandler;
import com.branonex.libries.send.sender.ReplySender;
import com.branonex.libries.send.sender.TopicSender;
import com.branonex.libries.send.sender.VideoUploadHandler;
import com.branonex.libries.send.service.callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 分门别类
 */
public class TypedSendTask implements Runnable {
    private Context context;
    private SuccessCallback callback;
    private ForumDraftModel draftModel;
    private List<DraftSender> senders;
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * This order is the upload order in run: image, then audio, then the two VideoUploadHandler
     * instances built with 256 and 512.
     */
    private TypedSendTask(Context context, SuccessCallback callback) {
        this.context = context;
        this.callback = callback;
        senders = new ArrayList<>();
        senders.add(new ImageUploadHandler());
        senders.add(new AudioUploadHandler());
        senders.add(new VideoUploadHandler(256));
        senders.add(new VideoUploadHandler(512));
    }

    @Override
    public void run() {
        try {
            if (draftModel == null) {
                draftModel = SendManager.getDraftStore(context).getFirstDraftByState(1);
            }

            if (draftModel != null) {
                callback.onDraftSaved(draftModel);

                SendManager.getDraftStore(context).updateState(draftModel.getId(), 2);

                //处理图片、音频和视频
                for (DraftSender sender : senders) {
                    // Stops at the first sender that returns false, so no type-specific send
                    // follows a failed upload.
                    if (!sender.send(draftModel, context, callback)) {
                        return;
                    }
                }

                // Maps the draft type to its final sender, and the TopicSender argument need not
                // equal the type: type 3 builds TopicSender(2). Types 2 and 7 both go to
                // ReplySender and type 6 to CommentSender. Any other type, for example 5, matches
                // no branch, so run returns with no further call from this method after the
                // uploads.
                if (draftModel.getType() == 1) {
                    new TopicSender(1).send(draftModel, context, callback);
                } else if (draftModel.getType() == 3) {
                    new TopicSender(2).send(draftModel, context, callback);
                } else if (draftModel.getType() == 11) {
                    new TopicSender(11).send(draftModel, context, callback);
                } else if (draftModel.getType() == 2 || draftModel.getType() == 7) {
                    new ReplySender().send(draftModel, context, callback);
                } else if (draftModel.getType() == 6) {
                    new CommentSender().send(draftModel, context, callback);
                }
            } else {
                callback.onStart();
            }
        } catch (Exception e) {
            // Builds the same FailModel as SendTask: 4, -1, the stack trace text, and -1.
            callback.onFail(new FailModel(4, -1, Log.getStackTraceString(e), -1));
        }
    }

    /**
     * 提交一个上传任务
     */
    public static void submit(Context context, SuccessCallback callback) {
        TypedSendTask task = new TypedSendTask(context, callback);

        executor.submit(task);
    }
}
