package com.dratetia.libraries.clvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;

import cn.branonex.common.video.VideoFile;

import com.dratetia.libraries.clvideo.util.VideoLog;
import com.dratetia.libraries.clvideo.callback.CallBack;
import com.dratetia.libraries.clvideo.callback.VideoConvertInterface;
import com.dratetia.libraries.clvideo.loader.VideoLibLoader;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用来管理视频播放，方便写视频播放流程，比如用什么服务，怎么进入回调
 */
public class VideoPlayManager {

    private SparseArray<CallBack> callBacks = new SparseArray<>();

    private static final int BEGIN = 0;
    private static final int ERROR = 1;
    private static final int FRAME = 2;
    private static final int END = 3;
    private Handler handler;
    private SoLoadListener listener;

    private AtomicInteger init = new AtomicInteger(0);

    private static final int UNINIT = 0;
    private static final int INITING = 1;
    private static final int INITED = 2;

    private static final int INIT_ERROR = 16;
    private static final int INIT_SUC = 17;
    private static final int INIT_START = 18;

    /**
     * 转码过程中线程锁，保证在转码过程中不会被切
     */
    private final Lock _lock = new ReentrantLock();

    private VideoPlayManager() {
        handler = new CallBackHandler(this, Looper.getMainLooper());
    }

    /**
     * 在主线程分发加载和播放回调，弱引用持有管理器
     */
    private static class CallBackHandler extends Handler {

        private WeakReference<VideoPlayManager> reference;

        public CallBackHandler(VideoPlayManager videoPlayManager, Looper mainLooper) {
            super(mainLooper);
            reference = new WeakReference<>(videoPlayManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == reference) {
                return;
            }
            VideoPlayManager videoPlayManager = reference.get();
            if (null == videoPlayManager) {
                return;
            }

            switch (msg.what) {
                case INIT_ERROR:
                    videoPlayManager.init.set(UNINIT);
                    videoPlayManager.listener.error();
                    break;
                case INIT_SUC:
                    videoPlayManager.init.set(INITED);
                    videoPlayManager.init();
                    videoPlayManager.listener.success();
                    break;
                case BEGIN:
                    int beginPlayID = (int) msg.obj;
                    CallBack beginCallBack = videoPlayManager.callBacks.get(beginPlayID);
                    if (beginCallBack == null) {
                        return;
                    }
                    beginCallBack.onBegin();
                    break;
                case END:
                    int endPlayID = (int) msg.obj;
                    CallBack endCallBack = videoPlayManager.callBacks.get(endPlayID);
                    if (endCallBack == null) {
                        return;
                    }
                    endCallBack.onEnd();
                    break;
                case ERROR:
                    int errPlayID = (int) msg.obj;
                    CallBack errCallBack = videoPlayManager.callBacks.get(errPlayID);
                    if (errCallBack == null) {
                        return;
                    }
                    errCallBack.onError();
                    break;
                case FRAME:
                    int framePlayID = (int) msg.obj;
                    CallBack frameCallBack = videoPlayManager.callBacks.get(framePlayID);
                    if (frameCallBack == null) {
                        return;
                    }
                    frameCallBack.onFrame();
                    break;
            }

        }
    }

    /**
     * 静态内部类
     * 实现单例模式，保证线程安全
     */
    private static class SingletonHolder {
        private static VideoPlayManager instance = new VideoPlayManager();
    }

    public static VideoPlayManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 检查视频库是否已初始化
     */
    public boolean checkInit() {
        //调试模式直接初始化
        if (VideoLog.DEBUG && init.compareAndSet(UNINIT, INITING)) {
            handler.sendEmptyMessage(INIT_SUC);
        }
        return VideoLog.DEBUG || init.get() == INITED;
    }

    /**
     * 进行静默视频库加载
     */
    public void loadAndInit(final Context context) {
        //调试模式直接初始化
        if (VideoLog.DEBUG) {
            handler.sendEmptyMessage(INIT_SUC);
            return;
        }

        if (init.get() != UNINIT) {
            return;
        }

        init.set(INITING);
        listener.start();

        new Thread() {
            @Override
            public void run() {
                try {
                    VideoLibLoader.updateAndLoad(context, "VideoFile");
                    handler.sendEmptyMessage(INIT_SUC);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(INIT_ERROR);
                }

            }
        }.start();
    }

    /**
     * 初始化视频库，注册播放回调
     */
    private void init() {
        VideoFile.initPlayMP4File(4, new VideoPlayerEvent(), 0);
    }

    /**
     * 设置so库加载监听器，分别提供开始、成功和失败回调
     *
     * @param listener 加载监听器
     */
    public void setListener(SoLoadListener listener) {
        this.listener = listener;
    }

    public interface SoLoadListener {
        void start();

        void success();

        void error();
    }

    /**
     * @param mSurfaceView surface
     * @param url          播放本地目录
     * @param callBack     回调函数
     * @return 如果不是负数证明是合法的
     */
    public int playForeverSilence(  Surface mSurfaceView, String url, CallBack callBack) {
        int id = VideoFile.startPlayMP4File(url, mSurfaceView, 0x1001);

        if (id > 0) {
            callBacks.append(id, callBack);
        }
        return id;
    }

    /**
     * @param mSurfaceView surface
     * @param url          本地目录
     * @param callBack     回调函数
     * @return 播放ID，大于0为成功
     */
    public int playForever(  Surface mSurfaceView, String url, CallBack callBack) {
        int id = VideoFile.startPlayMP4File(url, mSurfaceView, 0x1101);

        if (id > 0) {
            callBacks.append(id, callBack);
        }
        return id;
    }

    /**
     * 停止视频播放就调用
     *
     * @param picID 播放ID
     */
    public int stopPlay(int picID) {
        if (picID >= 0) {
            callBacks.remove(picID);
            return VideoFile.stopPlayMP4File(picID, 0);
        }
        return picID;
    }

    /**
     * 停止播放全部
     */
    public void stopAll() {
        callBacks.clear();
        VideoFile.stopAllPlayMP4File(0);
    }

    /**
     * 释放播放资源
     */
    public void release() {
        callBacks.clear();
        VideoFile.cleanPlayMP4File();
    }

    /**
     * 从视频信息中取时间，取不到返回0
     */
    public int getTime(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        int[] args = VideoFile.getPlayMP4FileInfo(path);
        if (args == null || args.length <= 2) {
            return 0;
        }
        return args[2];
    }

    /**
     * 开始转码，具体基本和VideoFile一致
     * 加锁，直到调用 closeTranscodeMP4File 释放
     */
    public int startTranscodeMP4File(String szInFile, String szOutFile, VideoConvertInterface fun, int nTransType, int nOutPutX) {
        _lock.lock();
        return VideoFile.startTranscodeMP4File(szInFile, szOutFile, fun, nTransType, nOutPutX);
    }

    /**
     * 结束转码并释放锁
     */
    public int closeTranscodeMP4File() {
        int nret = VideoFile.closeTranscodeMP4File();
        _lock.unlock();
        return nret;
    }

    /**
     * 播放状态回调对象
     */
    private class VideoPlayerEvent {
        // 播放开始事件，直接记录一下nPlayID，用于区分是哪个Surface产生的回调
        public void OnPlayerBeginEvent(int nPlayID) {
            handler.obtainMessage(BEGIN, nPlayID).sendToTarget();
            VideoLog.d(TAG, "Begin nPlayID : " + nPlayID);
        }

        // 播放错误事件，直接记录一下nPlayID，用于区分是哪个Surface产生的回调
        public void OnPlayerErrEvent(int nPlayID) {
            handler.obtainMessage(ERROR, nPlayID).sendToTarget();
            VideoLog.d(TAG, "Err nPlayID : " + nPlayID);
        }

        // 播放帧事件，直接记录一下nPlayID，用于区分是哪个Surface产生的回调
        public void OnPlayerFrameEvent(int nPlayID) {
            handler.obtainMessage(FRAME, nPlayID).sendToTarget();
            VideoLog.d(TAG, "Frame nPlayID : " + nPlayID);
        }

        // 播放结束事件，直接记录一下nPlayID，用于区分是哪个Surface产生的回调
        public void OnPlayerEndEvent(int nPlayID) {
            handler.obtainMessage(END, nPlayID).sendToTarget();
            VideoLog.d(TAG, "End nPlayID : " + nPlayID);
        }
    }

    private static final String TAG = VideoPlayManager.class.getSimpleName();
}
