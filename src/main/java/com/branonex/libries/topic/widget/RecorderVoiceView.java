/*
 * Provides a press-and-hold voice recorder widget that can also play back and delete a clip,
 * either one just recorded or one supplied through setVoice as a local path or an HTTP URL.
 * Touches on the voice icon drive a small state machine held in recordState (init, recording,
 * stopped, error, playing). VoiceRecorder callbacks, a 50 ms Timer and playback callbacks report
 * back by sending numbered messages to one Handler, so view updates run on the thread that built
 * the view. recordSeconds, duration, voiceFile and voiceUrl are shared across these paths, and
 * VoiceChangeListener hears when a clip is finished, set or removed.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.branonex.common.voice.VoiceRecorder;
import cn.branonex.common.voice.listener.VoicePlayListener;
import cn.branonex.common.voice.listener.VoiceRecordListener;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.listener.EmptyDownloadListener;
import com.dratetia.support.download.entity.DownloadInfo;
import com.branonex.libries.send.R;
import com.branonex.libries.send.model.Media;
import com.branonex.libries.topic.util.CacheDirs;
import com.branonex.libries.topic.util.NumberUtils;
import com.branonex.libries.topic.util.UrlUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class RecorderVoiceView extends LinearLayout {

	private View rootView;

	private VoiceRecorderBtn recordButton;
	private ImageView voiceIcon;
	public ImageView deleteIcon;

	private VoiceBgView voiceBgView;

	/**
	 * Local clip: a fresh cache file per recording, or an existing file from setVoice; set to null
	 * on a recorder error or a delete.
	 */
	private File voiceFile;
	/**
	 * Compared against maxRecordSeconds * 1000 and passed to parseSecondsFromMillis, so it is held
	 * in milliseconds; 0 means no clip.
	 */
	private int duration;
	/**
	 * Remote clip from setVoice; while non-null, playback downloads it instead of using voiceFile.
	 */
	private String voiceUrl;

	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Counts up once per recorder progress callback while recording, then is reused as the
	 * countdown shown during playback.
	 */
	private int recordSeconds;

	/**
	 * Time of the last ACTION_DOWN, used on release to spot a press shorter than 200 ms.
	 */
	private long startTime;

	public VoiceChangeListener voiceChangeListener;

	public final int maxRecordSeconds = 60;

	/**
	 * Same value as stateInit. The state values are distinct bits, but recordState is only ever
	 * compared by equality.
	 */
	public final int stateIdle = 0x1;
	private final int stateInit = 0x1;
	private final int stateRecording = 0x2;
	private final int stateStopped = 0x4;
	private final int stateError = 0x8;
	private final int statePlaying = 0x10;

	private int recordState = stateInit;

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Sent 200 ms after ACTION_DOWN; a release before then removes it, so a quick tap
			// never starts the recorder.
			if (msg.what == 1) {
				startRecording();
			}//开始录音
            else if (msg.what == 3) {//正在录音状态
				if (recordState != stateError) {
					// recordSeconds rises by one per progress callback, so this trips on the 61st;
					// the button resets at once and the recorder is stopped 500 ms later.
					if (recordSeconds > 60) {//录音过程中超过60s自动停止录音
						recordButton.reset();
						Tips.show(getContext(), "\u65f6\u95f4\u64cd\u4f5c60\u79d2,\u5f55\u97f3\u505c\u6b62");
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								VoiceRecorder.getInstance().stopRecord();//停止录音
							}
						}, 500);
					} else {
						recordButton.setText(recordSeconds + "\"");
						recordButton.setVolume(recordSeconds);
					}
				}
			} else if (msg.what == 4) {//录音结束
				recordButton.reset();
				// The too-short path sets stateError before the recorder ends, so its end message
				// is dropped here instead of publishing a clip; a repeat after stateStopped is
				// dropped too.
				if (recordState == stateError || recordState == stateStopped) {
					AdLog.d("handler=========================" + recordState);
					return true;
				}
				recordState = stateStopped;
				deleteIcon.setVisibility(View.VISIBLE);
				voiceIcon.setImageResource(R.drawable.cs_record_voice_player_icon);
				if (voiceChangeListener != null) {
					voiceChangeListener.onVoiceChanged(duration, voiceFile);
				}

				AdLog.d("handler=========================" + recordState);
				// Ends the volume timer and hides the background animation.
				stopRecording();
			} else if (msg.what == 5) {//录音异常
				Tips.show(getContext(), "\u5f55\u97f3\u8bbe\u5907\u5f02\u5e38,\u8bf7\u91cd\u8bd5\u91cd\u542f");
				recordState = stateError;
				recordButton.reset();
				stopRecording();
			} else if (msg.what == 6) {
				// Sent every 50 ms by the TimerTask from the timer's own thread; the level is read
				// and animated here on the handler's thread.
				int recordLevel = VoiceRecorder.getInstance().getRecordLevel();
				voiceBgView.animateVolume(recordLevel);
			} else if (msg.what == 7) {
				// Playback countdown, floored at 1: if playback seeds recordSeconds with 5, the
				// button shows 4, 3, 2, 1 and then stays at 1.
				recordSeconds--;
				if (recordSeconds < 1) {
					recordSeconds = 1;
				}
				recordButton.setText(recordSeconds + "\"");
			}
			return true;
		}
	});

	public RecorderVoiceView(Context context) {
		super(context);
		initView(context);
	}

	public RecorderVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RecorderVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public RecorderVoiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	private void initView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.cs_forum_record_voice, this, true);

		recordButton = (VoiceRecorderBtn) rootView.findViewById(R.id.cs_record_time_tv);
		voiceIcon = (ImageView) rootView.findViewById(R.id.cs_record_voice_icon);
		deleteIcon = (ImageView) rootView.findViewById(R.id.cs_delete_voice_icon);
		voiceBgView = (VoiceBgView) rootView.findViewById(R.id.cs_voice_bg);

		int p = DensityUtils.dpToPx(15.0F);
		setPadding(p, p, p, p);

		setOrientation(LinearLayout.VERTICAL);//设置布局为垂直方向

		// Runs once, as the listener removes itself before the first draw and hands the button its
		// own laid-out width through setWidth.
		recordButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				recordButton.getViewTreeObserver().removeOnPreDrawListener(this);//移除监听
				int currentWidth = recordButton.getWidth();//当前组件的宽度
				recordButton.setWidth(currentWidth);//设置组件的宽
				return true;
			}
		});

		resetViews();

		voiceIcon.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Masking drops the pointer-index bits so multi-touch events still match the plain
				// actions.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN: {
						startTime = System.currentTimeMillis();

						// In init or error a press schedules the delayed start; in stopped or
						// playing it toggles playback instead.
						if (recordState == stateInit || recordState == stateError) {

							handler.removeMessages(1);
							handler.sendEmptyMessageDelayed(1, 200);

							voiceIcon.setImageResource(R.drawable.cs_voice_recording);

						} else if (recordState == stateStopped) {
							startPlayback();
						} else if (recordState == statePlaying) {
							stopPlayback();
						}
					}
					break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL: {
						// Recording has not begun yet, so the pending start is cancelled and the
						// start icon restored.
						if (recordState == stateInit || recordState == stateError) {

							handler.removeMessages(1);

							voiceIcon.setImageResource(R.drawable.cs_voice_start);

						} else if (recordState == stateRecording) {

							long current = System.currentTimeMillis();
							long diff = current - startTime;

							// Only acts while the recorder reports it is running; otherwise this
							// release changes nothing.
							if (VoiceRecorder.getInstance().isRecording()) {

								// At most one progress callback has fired, so the clip is too
								// short: the view resets, stateError makes a later message 4 be
								// ignored, the file is deleted and the listener told it is gone.
								if (recordSeconds <= 1) {

									resetViews();
									recordState = stateError;
									recordButton.reset();

									Tips.show(getContext(), "\u65f6\u95f4\u592a\u77ed,\u5f55\u5236\u5931\u8d25");

									// A press under 200 ms gets the recorder stopped after a
									// further 200 ms rather than at once.
									if (diff < 200) {
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												VoiceRecorder.getInstance().stopRecord();
											}
										}, 200);
									} else {
										stopRecording();
									}
									if (voiceFile != null && voiceFile.exists() && voiceFile.isFile()) {
										voiceFile.delete();
									}
									voiceFile = null;
									duration = 0;
									recordSeconds = 0;

									if (voiceChangeListener != null) {
										voiceChangeListener.onVoiceDeleted();
									}

								} else {
									// A valid clip: the recorder is stopped 200 ms after release
									// and the clip is published when message 4 arrives.
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											VoiceRecorder.getInstance().stopRecord();
										}
									}, 200);
								}
							}
						} else if (recordState == stateError) {
							resetViews();
							stopRecording();
						}
					}
					break;
				}

				return true;
			}
		});

		deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteVoice();
			}
		});

	}

	/**
	 * Leaves voiceFile and voiceUrl alone; callers delete or clear those themselves.
	 */
	private void resetViews() {
		recordSeconds = 0;
		duration = 0;
		recordButton.setText("\u6309\u4f4f\u5f55\u97f3");
		recordState = stateInit;
		voiceIcon.setImageResource(R.drawable.cs_voice_start);
		deleteIcon.setVisibility(View.GONE);
	}

	private void startRecording() {
		// Set before the recorder starts so a release right after the delayed start is handled as
		// a recording.
		recordState = stateRecording;
		voiceFile = new File(CacheDirs.newVoicePath(getContext()));
		VoiceRecorder.getInstance().startRecord(0, voiceFile.getAbsolutePath(), new VoiceRecordListener() {
			@Override
			public void OnRecordBeginEvent(int i) {
				// Posted so the background view and a new Timer are set up on the handler's
				// thread; the timer fires at once and then every 50 ms.
				handler.post(new Runnable() {
					@Override
					public void run() {
						voiceBgView.show();
						timerTask = new TimerTask() {
							@Override
							public void run() {
								handler.sendEmptyMessage(6);
							}
						};

						timer = new Timer();
						timer.schedule(timerTask, 0, 50);
					}
				});
			}

			@Override
			public void OnRecordProcessEvent(int i) {
				recordSeconds++;
				handler.sendEmptyMessage(3);//正在录音
			}

			@Override
			public void OnRecordEndEvent(int i, int time) {
				// The end time is capped at maxRecordSeconds * 1000, so 61200 becomes 60000,
				// before message 4 publishes it.
				duration = time;
				if (duration > maxRecordSeconds * 1000) {
					duration = maxRecordSeconds * 1000;
				}
				handler.sendEmptyMessage(4);
				AdLog.d("=========================" + time);
			}

			@Override
			public void OnRecordErrEvent(int i, int i1) {
				AdLog.d("=========================" + i1);
				// Drops the file reference before message 5 switches the view to stateError.
				voiceFile = null;
				handler.sendEmptyMessage(5);
			}
		});
	}

	/**
	 * Stops the recorder, then cancels both the timer and its task; always returns true.
	 */
	private boolean stopRecording() {
		VoiceRecorder.getInstance().stopRecord();

		voiceBgView.hide();

		if (timer != null) {
			timer.purge();
			timer.cancel();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}

		return true;
	}

	private void startPlayback() {
		// A remote URL takes priority over any local file.
		if (voiceUrl != null) {
			DownloadManager.getInstance().download(voiceUrl, new VoiceDownloadListener(RecorderVoiceView.this));
		} else {
			playFile(voiceFile);
		}
	}

	/**
	 * A null or missing file leaves the state and icon as they were.
	 */
	private void playFile(File file) {
		if (file != null && file.exists()) {
			recordState = statePlaying;
			voiceIcon.setImageResource(R.drawable.cs_record_voice_stop_icon);
			VoiceRecorder.getInstance().startPlay(0, file.getAbsolutePath(), new VoicePlayListener() {
				@Override
				public void OnPlayBeginEvent(int i) {
					// Seeds the countdown that message 7 lowers once per playback progress
					// callback.
					recordSeconds = NumberUtils.parseSecondsFromMillis(duration + "");
				}

				@Override
				public void OnPlayProcessEvent(int i) {
					handler.sendEmptyMessage(7);
				}

				@Override
				public void OnPlayEndEvent(int i, int i1) {
					// End and error callbacks are both posted to the handler so stopPlayback runs
					// on its thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							stopPlayback();
						}
					});
				}

				@Override
				public void OnPlayErrEvent(int i, int i1) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							stopPlayback();
						}
					});
				}
			});
		}
	}

	/**
	 * Called when playback ends and by deleteVoice; it rewrites the button text from duration,
	 * undoing the countdown.
	 */
	private void stopPlayback() {
		recordState = stateStopped;
		recordButton.setText(NumberUtils.parseSecondsFromMillis(duration + "") + "\"");
		voiceIcon.setImageResource(R.drawable.cs_record_voice_player_icon);
		VoiceRecorder.getInstance().stopPlay();
	}

	private void deleteVoice() {
		// Playback is stopped first, then resetViews returns the state to init.
		stopPlayback();
		resetViews();
		// 避免残留
		if (voiceFile != null && voiceFile.exists() && voiceFile.isFile()) {
			voiceFile.delete();
		} else if (voiceUrl != null) {
			voiceUrl = null;
		}
		voiceFile = null;
		duration = 0;


		if (voiceChangeListener != null) {
			voiceChangeListener.onVoiceDeleted();
		}
	}

	public void setVoice(int duration, String voicePath) {
		// Ignored for a null path or zero duration, and below for a local path that does not
		// exist.
		if (voicePath == null || duration == 0) {
			return;
		}
		// For a URL, voiceFile keeps whatever it held before, and that value is what the listener
		// receives.
		if (UrlUtils.isHttpUrl(voicePath)) {
			voiceUrl = voicePath;
			this.duration = duration;
		} else {
			File f = new File(voicePath);
			if (!f.exists()) {
				return;
			}
			voiceFile = f;
		}
		this.duration = duration;
	    //录音结束
		recordState = stateStopped;

		recordButton.setText(NumberUtils.parseSecondsFromMillis(duration + "") + "\"");

		deleteIcon.setVisibility(View.VISIBLE);
		voiceIcon.setImageResource(R.drawable.cs_record_voice_player_icon);

		if (voiceChangeListener != null) {
			voiceChangeListener.onVoiceChanged(duration, voiceFile);
		}
	}

	public Media getMediaData() {
		// Only a local file with nonzero duration yields data; with no local file the result is
		// null.
		if (voiceFile != null && duration != 0) {

			Media media = new Media();
			media.setUrl(voiceFile.getAbsolutePath());
			media.setVoiceTime(duration);

			return media;
		}
		return null;
	}

	public VoiceChangeListener getVoiceChangeListener() {
		return voiceChangeListener;
	}

	public void setVoiceChangeListener(VoiceChangeListener voiceChangeListener) {
		this.voiceChangeListener = voiceChangeListener;
	}

	/**
	 * Static with a weak reference so a pending download does not keep the view alive. Each
	 * callback returns early if the view is gone or its voiceUrl is empty or differs from the
	 * download's URL, dropping results for a deleted or replaced voice.
	 */
	private static class VoiceDownloadListener extends EmptyDownloadListener {
		WeakReference<RecorderVoiceView> viewRef;

		public VoiceDownloadListener(RecorderVoiceView view) {
			viewRef = new WeakReference<>(view);
		}

		@Override
		public void onError(DownloadInfo downloadInfo, DownloadException e) {
			RecorderVoiceView view = viewRef.get();
			if (view == null) return;
			if (TextUtils.isEmpty(view.voiceUrl) || !TextUtils.equals(view.voiceUrl, downloadInfo.getUrl())) {
				return;
			}
			// Codes 12 and 10 show one tip and 14 another; any other code shows nothing.
			if (e.getCode() == 12 || e.getCode() == 10) {
				Tips.show(view.getContext(), "\u7f51\u7edc\u5f02\u5e38");
			} else if (e.getCode() == 14) {
				Tips.show(view.getContext(), "\u4e0b\u8f7d\u5931\u8d25,\u8bf7\u91cd\u8bd5");
			}


		}

		@Override
		public void onComplete(DownloadInfo downloadInfo, File file) {
			RecorderVoiceView view = viewRef.get();
			if (view == null) return;
			if (TextUtils.isEmpty(view.voiceUrl) || !TextUtils.equals(view.voiceUrl, downloadInfo.getUrl())) {
				return;
			}

			// Plays the downloaded file, which moves the view to statePlaying.
			view.playFile(file);
		}

		@Override
		public void onStart(DownloadInfo downloadInfo) {
			// Only performs the same view and URL check; a started download changes nothing here.
			RecorderVoiceView view = viewRef.get();
			if (view == null) return;
			if (TextUtils.isEmpty(view.voiceUrl) || !TextUtils.equals(view.voiceUrl, downloadInfo.getUrl())) {
				return;
			}
		}
	}

	/**
	 * onVoiceChanged fires when a recording finishes or setVoice loads a clip; onVoiceDeleted
	 * fires on delete and when a recording is discarded as too short.
	 */
	public interface VoiceChangeListener {

		void onVoiceChanged(int duration, File voiceFile);

		void onVoiceDeleted();
	}
}
