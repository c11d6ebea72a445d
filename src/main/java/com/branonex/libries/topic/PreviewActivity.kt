package com.branonex.libries.topic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clui.NoStatusBarActivity
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.clmedia.video.ClVideoView
import com.branonex.libries.send.R
import com.branonex.libries.topic.event.FinishEvent
import com.branonex.libries.topic.event.VideoInfo
import com.branonex.libries.topic.viewmodel.PreVideoViewModel
import org.greenrobot.eventbus.EventBus

/**
 * Plays a video before it is sent. Opened to look only (the send box's video), it just closes;
 * opened on a new recording, "使用视频" hands the video to the send box (a sticky VideoInfo with
 * its length) and closes the recorder.
 */
class PreviewActivity : NoStatusBarActivity() {

    companion object {
        fun start(context: Context, path: String, previewOnly: Boolean, jsonObject: String?) {
            val starter = Intent(context, PreviewActivity::class.java)
            starter.putExtra("path", path)
            starter.putExtra("previewOnly", previewOnly)
            starter.putExtra("jsonObject", jsonObject)
            context.startActivity(starter)
        }
    }

    private lateinit var playerView: ClVideoView
    private var duration: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cs_activity_video_preview)
        val path = intent.getStringExtra("path") ?: ""
        playerView = findViewById(R.id.cs_preview_player)
        playerView.setVideoUrl(path)
        findViewById<View>(R.id.cs_preview_close).setOnClickListener { finish() }
        val useButton = findViewById<View>(R.id.cs_preview_use)
        useButton.visibility = if (intent.getBooleanExtra("previewOnly", true)) View.GONE else View.VISIBLE
        useButton.setOnClickListener { useVideo(path) }
        val viewModel = ViewModelProviders.of(this).get(PreVideoViewModel::class.java)
        viewModel.videoInfo.observe(this, { info -> duration = info?.duration ?: 0 })
        viewModel.loadVideoInfo(path)
    }

    private fun useVideo(path: String) {
        if (duration <= 0) {
            Tips.show(this, "视频录制失败,格式不正确")
            return
        }
        EventBus.getDefault().postSticky(VideoInfo(path, duration))
        EventBus.getDefault().post(FinishEvent())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        playerView.stop()
    }
}
