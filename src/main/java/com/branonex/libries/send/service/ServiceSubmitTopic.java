/*
 * Runs an Android service that submits forum drafts and keeps one status notification (id 0) in
 * step with each submission. onStartCommand calls registerCallback, which passes a TopicCallback
 * to TypedSendTask.submit. The callback methods turn each event into a message for the handler: 1
 * means started or draft saved, 2 means failed, 3 means succeeded, and 4 removes the notification.
 * The handler updates the notification through onSubmitFailed or updateNotification, and each
 * finished submission calls registerCallback again. isSubmitting and a single shared
 * NotificationCompat.Builder are the only state the steps share.
 */
package com.branonex.libries.send.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.dratetia.support.compat.notification.NotificationChannels;
import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.courier.ShareInfoProvider;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.callback.SuccessCallback;
import com.branonex.libries.topic.util.EventLogger;

import java.lang.ref.WeakReference;

public class ServiceSubmitTopic extends Service {

    /**
     * The handler sets this true when it gets message 1 with a draft and false on failure, success
     * or a message 1 without a draft. While it is true, onStartCommand does not submit again.
     */
    private boolean isSubmitting;

    //Notification
    private final int notificationId = 1;
    /**
     * Built once in onCreate and changed by every update. A field that a later state does not
     * overwrite keeps its old value, such as the content intent while "sending" is shown.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        isSubmitting = false;
        notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Starts with an empty ticker and text. The title and icons come from the
        // ShareInfoProvider, so it must be set on SendManager before the service is created for it
        // to apply.
        notificationBuilder = createNotificationBuilder("", "");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands while a submission is in progress do nothing here.
        if (!isSubmitting) {
            registerCallback();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Built in a field initializer with no Looper argument, so it binds to the looper of the
     * thread that constructs the service. Callback events from whatever thread they arrive on are
     * posted here, so all notification work runs on that looper. It returns true, so every message
     * counts as handled.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            //handle success and fail
            if (msg.what == 1) {
                isSubmitting = true;
                // onDraftSaved sends message 1 with the draft in obj, and onStart sends it
                // without. No draft means there is nothing to show, so the flag is cleared and the
                // service stops itself.
                if (msg.obj != null) {
                    ForumDraftModel draftModel = (ForumDraftModel) msg.obj;
                    // Status 3 shows the "sending" text, except for type 6 drafts.
                    updateNotification(3, 0, null, draftModel.getType());
                } else {
                    isSubmitting = false;
                    stopSelf();
                }
            } else if (msg.what == 2) {
                isSubmitting = false;
                FailModel failModel = msg.getData().getParcelable("model");
                onSubmitFailed(failModel);
            } else if (msg.what == 3) {
                isSubmitting = false;
                SuccessModel model = msg.getData().getParcelable("model");
                if (model != null) {
                    ForumDraftModel draftModel = model.getDraftModel();
                    // Status 1 shows success, calls registerCallback and schedules message 4 two
                    // seconds later. The SendManager listener is told only after that.
                    updateNotification(1, draftModel.getId(), null, draftModel.getType());
                    if (SendManager.getInstance().getListener() != null) {
                        SendManager.getInstance().getListener().onSuccess(model);
                    }
                }
            } else if (msg.what == 4) {
                // Removes notification 0, the id used by every notify call in this class.
                notificationManager.cancel(0);
            }
            return true;
        }
    });

    /**
     * Each call hands TypedSendTask a new callback. It is called on start, after each failure of
     * state 2 or 4, and after each success, so each outcome leads to another submit call.
     */
    private void registerCallback() {
        TypedSendTask.submit(this, new TopicCallback(this));
    }

    /**
     * Static, holding the service only through a WeakReference, so a pending submission does not
     * keep the service alive. Events that arrive after the service is collected are dropped at the
     * null checks.
     */
    private static class TopicCallback implements SuccessCallback {

        private WeakReference<ServiceSubmitTopic> topicRef;

        TopicCallback(ServiceSubmitTopic topic) {
            this.topicRef = new WeakReference<>(topic);
        }

        @Override
        public void onDraftSaved(ForumDraftModel draftModel) {
            ServiceSubmitTopic topic = topicRef.get();
            // For type 1 drafts the event is logged before the null check on topic. The source
            // falls back to a fixed label when extra is null.
            if (draftModel.getType() == 1) {
                EventLogger.logAndSendEvent(topic, "cl_stat_publish",
                        draftModel.getExtra() == null ? "其他" : draftModel.getExtra().getSource());
            }
            if (topic != null) {
                Message msg = topic.handler.obtainMessage(1);
                msg.obj = draftModel;
                topic.handler.sendMessage(msg);
            }
        }

        @Override
        public void onStart() {
            ServiceSubmitTopic topic = topicRef.get();
            if (topic != null) {
                Message msg = topic.handler.obtainMessage(1);
                topic.handler.sendMessage(msg);
            }
        }

        @Override
        public void onFail(FailModel failModel) {
            ServiceSubmitTopic topic = topicRef.get();
            if (topic != null) {
                Message msg = topic.handler.obtainMessage(2);
                // The FailModel travels as a Parcelable under "model", the key the handler reads
                // back for message 2.
                Bundle bundle = new Bundle();
                bundle.putParcelable("model", failModel);
                msg.setData(bundle);
                topic.handler.sendMessage(msg);
            }
        }

        @Override
        public void onSuccess(SuccessModel successModel) {
            ServiceSubmitTopic topic = topicRef.get();
            // Only type 1 drafts are logged. The source is prefixed to the label when extra is
            // present.
            if (successModel.getDraftModel() != null && successModel.getDraftModel().getType() == 1) {
                if (successModel.getDraftModel().getExtra() != null) {
                    EventLogger.logAndSendEvent(topic, "cl_stat_publish_succ", successModel.getDraftModel().getExtra().getSource() + "发帖成功");
                } else {
                    EventLogger.logAndSendEvent(topic, "cl_stat_publish_succ", "发帖成功");
                }
            }
            if (topic != null) {
                Message msg = topic.handler.obtainMessage(3);
                Bundle bundle = new Bundle();
                bundle.putParcelable("model", successModel);
                msg.setData(bundle);
                topic.handler.sendMessage(msg);
            }
        }
    }

    /**
     * Handles only states 2 and 4; any other state does nothing and does not register again. State
     * 2 tells the listener and then either deletes a classifty 6 draft with no notification or
     * shows a failure that points to the drafts box. State 4 shows the server message. Both set
     * the draft's state to 8 in the draft store and register again.
     */
    private void onSubmitFailed(FailModel model) {
        if (model.getState() == 2) {
            if (SendManager.getInstance().getListener() != null) {
                SendManager.getInstance().getListener().onFail(model);
            }
            if (model.getClassifty() == 6) {
                // A classifty 6 failure removes the draft outright instead of keeping it for
                // another try.
                SendManager.getDraftStore(ServiceSubmitTopic.this).deleteDraft(model.getDraftId());
            } else {
                if (model.getClassifty() == 2) {
                    // Classifty 2 gets the reply-failed ticker; every other value gets the
                    // publish-failed one.
                    notificationBuilder.setTicker("回复失败 " + model.getMsg());
                } else {
                    notificationBuilder.setTicker("发表失败 " + model.getMsg());
                }
                notificationBuilder.setContentText("去草稿箱继续提交");
                if (SendManager.getInstance().getShareInfoProvider() != null) {
                    Intent intent = SendManager.getInstance().getShareInfoProvider().createShareIntent(getBaseContext());
                    if (intent != null) {
                        // Request code 1 with FLAG_ONE_SHOT, so the pending intent can be sent
                        // only once.
                        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT);
                        notificationBuilder.setContentIntent(contentIntent);
                    }
                }
                SendManager.getDraftStore(ServiceSubmitTopic.this).updateState(model.getDraftId(), 8);
                // Drops a pending message 4 from an earlier success so its two-second timer does
                // not remove this failure notice.
                handler.removeMessages(4);
                notificationManager.notify(0, notificationBuilder.build());
            }

            registerCallback();
        } else if (model.getState() == 4) {

            if (model.getClassifty() == 2) {
                notificationBuilder.setTicker("回复失败 " + model.getMsg());
            } else {
                notificationBuilder.setTicker("发表失败 " + model.getMsg());
            }
            // The text shown is the message in the FailModel, for example the fixed network-error
            // text that SubmitTopicTask puts in when the request fails.
            notificationBuilder.setContentText(model.getMsg());
            if (SendManager.getInstance().getShareInfoProvider() != null) {
                Intent intent = SendManager.getInstance().getShareInfoProvider().createShareIntent(getBaseContext());
                if (intent != null) {
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT);
                    notificationBuilder.setContentIntent(contentIntent);
                }
            }
            handler.removeMessages(4);
            notificationManager.notify(0, notificationBuilder.build());
            SendManager.getDraftStore(ServiceSubmitTopic.this).updateState(model.getDraftId(), 8);
            registerCallback();
        }
    }

    /**
     * Only status 1 (success) and status 3 (sending) do anything; other values leave the
     * notification alone. The handler calls it as (3, 0, null, type) when a draft is saved and as
     * (1, draftId, null, type) on success.
     */
    private void updateNotification(int status, int id, String msg, int type) {
        if (status == 1) {
            if (type == 2) {
                notificationBuilder.setTicker("回复成功");
                notificationBuilder.setContentText("回复成功");
            } else {
                notificationBuilder.setTicker("发表成功");
                notificationBuilder.setContentText("发表成功");
            }
            Intent intent = new Intent();

            // Replaces any content intent left by a failure with one wrapping an empty Intent.
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT);
            notificationBuilder.setContentIntent(contentIntent);
            notificationManager.notify(0, notificationBuilder.build());
            registerCallback();
            // Removes the success notification after 2000 ms through message 4.
            handler.sendEmptyMessageDelayed(4, 2 * 1000);
        } else if (status == 3) {
            if (type == 6) {
                //此类型不显示通知
                return;
            }
            if (type == 2) {
                notificationBuilder.setTicker("正在回复..");
                notificationBuilder.setContentText("正在回复..");
            } else {
                notificationBuilder.setTicker("正在发表..");
                notificationBuilder.setContentText("正在发表..");
            }

            // Cancels a pending removal so the "sending" notice is not removed two seconds after
            // an earlier success.
            handler.removeMessages(4);
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    /**
     * Starts from the launcher icon and a fixed app label. The provider overrides the title when
     * its share title is non-empty, the small icon when getShareType() is above 0 (that value is
     * used as the drawable id), and the large icon when it returns a bitmap. Auto-cancel removes
     * the notice when it is tapped, and only the default lights are requested.
     */
    public NotificationCompat.Builder createNotificationBuilder(String title, String content) {
        NotificationCompat.Builder builder = null;
        int smallIconId = R.drawable.ic_launcher;
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        String channelTitle = "示例应用";
        ShareInfoProvider shareInfoProvider = SendManager.getInstance().getShareInfoProvider();
        if (shareInfoProvider != null) {
            if (!TextUtils.isEmpty(shareInfoProvider.getShareTitle())) {
                channelTitle = shareInfoProvider.getShareTitle();
            }
            if (shareInfoProvider.getShareType() > 0) {
                smallIconId = shareInfoProvider.getShareType();
            }
            Bitmap icon = shareInfoProvider.getShareIcon(this);
            if (icon != null) {
                largeIcon = icon;
            }
        }
        builder = new NotificationCompat.Builder(getBaseContext(), NotificationChannels.INSTANCE.createDefaultChannel(this))
                .setWhen(System.currentTimeMillis())
                .setContentText(content)
                .setContentTitle(channelTitle)
                .setSmallIcon(smallIconId)
                .setLargeIcon(largeIcon)
                .setAutoCancel(true).setTicker(title).setDefaults(Notification.DEFAULT_LIGHTS);
        return builder;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
