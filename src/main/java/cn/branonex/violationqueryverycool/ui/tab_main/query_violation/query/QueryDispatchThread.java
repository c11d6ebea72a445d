/*
 * Runs as a consumer thread that takes QueryTask items from the shared queue one at a time and
 * turns each into UI work posted to the handler. For each task it posts a refresh first, then a
 * dialog chosen by the message type, or an auth-code dialog for a ViolationQueryResult, and
 * finally an asset refresh. After posting the dialog the thread blocks in waitForResponse. It
 * resumes when sendStatusRequest, sendResetPassword, sendWithParams or onResult forwards a
 * QueryEvent through BaseQuery and moves state off 3. release makes take or sleep throw, which
 * ends the loop.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import android.app.Activity;
import android.os.Handler;

import cn.branonex.violationqueryverycool.model.main.ViolationResponse;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationQueryActivity;
import com.dratetia.support.clutils.util.AdLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

/**
 * 所有的消息分发都在这里。
 * 用线程阻塞的方式，保证一个任务过后才发送下一个任务。
 */
public class QueryDispatchThread extends Thread {
    
    /**
     * 3 means waiting for user input. The send methods set 1 or 4 from the UI thread, which ends
     * waitForResponse. The field is volatile, so the busy-wait sees the change.
     */
    volatile int state;
    /**
     * Set to null by release; onStart and onFinish then do nothing, since an instanceof check on
     * null is false.
     */
    Activity activity;
    /**
     * Receives every QueryEvent the send methods build, and supplies the per-type query thread
     * that validateField asks.
     */
    BaseQuery requestSender;
    private final BlockingQueue<QueryTask> queue;
    private final Handler handler;
    
    private ViolationDialogHelper dialogHelper; // 弹出框辅助类
    
    public QueryDispatchThread(Activity activity, BaseQuery requestSender, Handler handler, BlockingQueue<QueryTask> queue) {
        this.queue = queue;
        this.handler = handler;
        this.activity = activity;
        dialogHelper = new ViolationDialogHelper(activity, this);
        this.requestSender = requestSender;
    }
    
    final int actionShowDialog = 1;
    final int actionNotify = 2;
    final int actionRetry = 3;
    final int actionClose = 4;
    
    @Override
    public void run() {
        // Without a queue the thread ends at once and posts no callbacks.
        if (queue == null)
            return;
        while (true) {
            try {
                // take blocks while the queue is empty; an interrupt here throws, and the catch
                // turns that into the end of the loop.
                final QueryTask task = queue.take();
                // The handler runs posts in order, so refreshCarItem runs on the main thread
                // before the dialog posted below.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onStart();
                    }
                });
                // Every message waits for the user afterwards, even a type outside 3, 4, 5, 7 and
                // 10 that posts no dialog, so such a message holds the queue until a send method
                // or onResult changes state.
                if (task instanceof ViolationQueryMessage) {
                    final ViolationQueryMessage message = (ViolationQueryMessage) task;
                    if (message.getType() == 3) { // 图形验证码
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialogHelper.showImageCodeDialog(QueryDispatchThread.this, message.getType(), message.getModel().getHint(), message.getModel(), message.getRequestId());
                            }
                        });
                    } else if ((message.getType() == 4 || message.getType() == 5)) { // 验证
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialogHelper.showVerifyDialog(activity, message.getType(), message.getPayload(), message.getModel(), message.getRequestId());
                            }
                        });
                    } else if (message.getType() == 7) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialogHelper.showSimpleDialog(message.getModel(), message.getType(), message.getRequestId());
                            }
                        });
                    } else if (message.getType() == 10) { // 显示结果
                        handler.post(() -> showResult(message));
                    }
                    
                    // 等待用户操作后再处理下一个任务
                    waitForResponse();
                } else if (task instanceof ViolationQueryResult) {
                    // A result task always opens the auth-code dialog with its raw response and
                    // model hint, then waits just as a message does.
                    final ViolationQueryResult result = (ViolationQueryResult) task;
                    final ViolationResponse model = result.model;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialogHelper.showAuthCodeDialog(QueryDispatchThread.this, 2, result.response, model.getHint(), model, result.requestId);
                        }
                    });
                    waitForResponse();
                }
            } catch (Exception err) {
                // Any exception, including the interruption from release, is logged and stops the
                // loop for good.
                AdLog.logException(err);
                break;
            } finally {
                // The finally block runs after every taken task and once more when the loop
                // breaks, so onFinish is posted each time, queued behind that task's dialog post.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFinish();
                    }
                });
            }
        }
    }
    
    /**
     * 显示结果
     */
    private void showResult(ViolationQueryMessage message) {
        // The wait that follows still applies, so the next task stays queued until a send method
        // or onResult is called.
        dialogHelper.showConfirmDialog(message.getModel(), message.getType(), message.getRequestId());
    }
    
    // 验证某个字段是否有错误提示
    boolean validateField(int requestId, String field) {
        // The query type is read back from the upper bits of requestId; with no thread for that
        // type the field counts as having no error.
        ViolationQueryThread thread = requestSender.getThread(RequestIdGenerator.getType(requestId));
        if (thread != null) {
            return thread.hasErrorSince(field);
        }
        return false;
    }
    
    private void onStart() {
        if (activity instanceof ViolationQueryActivity) {
            ((ViolationQueryActivity) activity).refreshCarItem();
        }
    }
    
    private void onFinish() {
        if (activity instanceof ViolationQueryActivity) {
            ((ViolationQueryActivity) activity).refreshCarAssets();
        }
    }
    
    /**
     * 阻塞直到 state 不再为 3
     */
    void waitForResponse() throws Exception {
        // Polls every millisecond, and any value but 3 ends the wait, so 1 and 4 both release it;
        // an interrupt during sleep throws out to run.
        state = 3;
        while (state == 3) {
            Thread.sleep(1);
        }
    }
    
    public void sendStatusRequest(int requestId, int status) {
        // state changes before sendEvent, so the dispatch thread can move on while the event is
        // still being sent.
        state = 1;
        QueryEvent event = QueryEvent.create(3);
        event.type = 1;
        event.status = status;
        requestSender.sendEvent(requestId, event);
    }
    
    /**
     * 重置密码
     */
    public void sendResetPassword(int requestId, String temp) {
        // 恢复状态为1
        state = 1;
        QueryEvent event = QueryEvent.create(3);
        event.type = 3;
        Map<String, String> params = new HashMap<String, String>();
        params.put("reset_password", "1");
        params.put("temp", temp);
        event.setParams(params);
        requestSender.sendEvent(requestId, event);
    }
    
    /**
     * 带params的发送消息
     */
    public void sendWithParams(Map<String, String> params, int requestId) {
        if (params != null) {
            // 恢复状态为1
            state = 1;
            QueryEvent event = QueryEvent.create(3);
            event.type = 3;
            // Copying into a new map keeps later changes to the caller's map out of the event.
            Map<String, String> temp = new HashMap<String, String>();
            temp.putAll(params);
            event.setParams(temp);
            requestSender.sendEvent(requestId, event);
        } else {
            // Null params become a status request with status 4, which also ends the wait.
            sendStatusRequest(requestId, 4);
        }
    }
    
    public void onResult(int backStep, int requestId, String temp) {
        QueryEvent event = QueryEvent.create(3);
        event.type = 4;
        Map<String, String> params = new HashMap<String, String>();
        params.put("back_step", String.valueOf(backStep));
        params.put("temp", temp);
        event.setParams(params);
        requestSender.sendEvent(requestId, event);
        // Here state changes only after the event is sent; 4 ends the wait just as 1 does.
        state = 4;
    }
    
    // 销毁本线程。
    public void release() {
        // Dropping the activity first means any onStart or onFinish that runs afterwards does
        // nothing.
        activity = null;
        dialogHelper.dismissDialog();
        this.interrupt();
    }
}
