/*
 * Shows a front camera preview from the TXUGCRecord singleton inside the layout's
 * TXCloudVideoView. The preview is tied to the visible lifecycle, so it restarts each time the
 * screen becomes visible again.
 */
package com.branonex.libries.topic.widget

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.branonex.libries.send.R
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.ugc.TXRecordCommon
import com.tencent.ugc.TXUGCRecord

class Test1Activity : AppCompatActivity() {

    private lateinit var mVideoView: TXCloudVideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test1)
        // The view with id tv must be a TXCloudVideoView, or this cast throws.
        mVideoView = findViewById<View>(R.id.tv) as TXCloudVideoView
    }

    private fun startPreview() {
        // getInstance is called in each lifecycle method rather than held in a field, and run
        // scopes the calls to that recorder.
        TXUGCRecord.getInstance(this).run {
            val config = TXRecordCommon.TXUGCSimpleConfig().apply {
                videoQuality = 2
                isFront = true
                minDuration = 1000 * 5 // 5s
                maxDuration = 1000 * 60    // 60s
                touchFocus = false
            }
            startCameraSimplePreview(config, mVideoView)
        }
    }

    /**
     * Runs on every onStart; the preview is stopped in onStop and the recorder is released in onDestroy.
     */
    override fun onStart() {
        super.onStart()
        startPreview()
    }

    override fun onStop() {
        TXUGCRecord.getInstance(this).stopCameraPreview()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The preview is stopped again before release, so release always follows a stop.
        TXUGCRecord.getInstance(this).stopCameraPreview()
        TXUGCRecord.getInstance(this).release()
    }
}
